// Stand-in for Play Billing's purchases-updated listener (kept under the short name BillingManager
// implements).
package c.a.a.a;

import java.util.List;

public interface D {
    void a(A result, List<C> purchases);
}
