// Stand-in for Play Billing's SKU details (kept under the short name BillingManager uses): wraps
// the details JSON.
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class E {
    public final JSONObject b;

    public E(String json) throws JSONException {
        this.b = new JSONObject(json);
    }
}
