// Stand-in for Play Billing's SKU-details query task (kept under the short name BillingManager
// creates). No billing service is bound here, so it can only report "billing unavailable".
package c.a.a.a;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;

public class h implements Callable<Void> {
    private final F listener;

    public h(w client, String skuType, List<String> skus, F listener) {
        this.listener = listener;
    }

    @Override
    public Void call() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(B.c_4, null);
            }
        });
        return null;
    }
}
