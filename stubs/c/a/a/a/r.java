// Stand-in for Play Billing's buy-intent task (kept under the short name BillingManager
// creates). No billing service is bound here, so it can only answer "unavailable".
package c.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class r implements Callable<Bundle> {
    public r(w client, String sku, String skuType) {
    }

    @Override
    public Bundle call() {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", B.c_4.a);
        result.putString("DEBUG_MESSAGE", B.c_4.b);
        return result;
    }
}
