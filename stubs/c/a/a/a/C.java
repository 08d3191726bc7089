// Stand-in for a Play Billing purchase (kept under the short name BillingManager uses): wraps the
// purchase JSON. No purchase is ever made here, since no store app is present.
package c.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class C {
    public JSONObject c_4;

    public C(String json) throws JSONException {
        this.c_4 = new JSONObject(json);
    }

    /** Purchase state: 2 (pending) when the JSON says 4, else 1 (purchased). */
    public int a() {
        return c_4.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    /** Purchase token. */
    public String b() {
        return c_4.optString("token", c_4.optString("purchaseToken"));
    }

    /** SKU. */
    public String c() {
        return c_4.optString("productId");
    }
}
