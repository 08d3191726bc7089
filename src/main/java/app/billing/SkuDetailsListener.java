/*
 * Adds a subscribe button to the activity for each product returned, but only when the result code
 * is 0; every other result is ignored.
 */
package app.billing;

import c.a.a.a.A;
import c.a.a.a.E;
import c.a.a.a.F;

import com.selvelio.calltaxi.subscribe.SubscribeActivity;

import java.util.List;

public class SkuDetailsListener implements F {
    public final SubscribeActivity activity;

    @Override
    public void a(A result, List<E> skuDetails) {
        // A nonzero code leaves the screen without buy buttons.
        if (result.a != 0) return;
        for (E skuDetail : skuDetails) {
            activity.setupSubscribeButton(skuDetail);
        }
    }

    public SkuDetailsListener(SubscribeActivity activity) {
        this.activity = activity;
    }

}
