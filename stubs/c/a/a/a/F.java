// Stand-in for Play Billing's SKU-details listener (kept under the short name the app's listeners
// implement).
package c.a.a.a;

import java.util.List;

public interface F {
    void a(A result, List<E> skuDetails);
}
