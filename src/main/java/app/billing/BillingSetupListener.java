/*
 * Receives the outcome of billing setup and tells the PurchaseListener when billing is ready. Only
 * result code 0 reaches the listener, through onReady; for any other code the listener is never
 * told.
 */
package app.billing;

import c.a.a.a.A;
import c.a.a.a.x;

public class BillingSetupListener implements x {

    public final PurchaseListener listener;

    public void a() {
        String tag = BillingManager.TAG;
    }

    /**
     * The manager argument is not kept.
     */
    public BillingSetupListener(BillingManager manager, PurchaseListener listener) {
        this.listener = listener;
    }

    /**
     * Called at once by the BillingManager constructor for results it knows immediately, and later
     * through the service connection after a bind.
     */
    public void a(A billingResult) {

        if (billingResult.a == 0) {
            String tag = BillingManager.TAG;
            StringBuilder builder = new StringBuilder();
            builder.append("onBillingSetupFinished() response: ");
            builder.append(billingResult.a);
            builder.toString();
            listener.onReady();
        } else {
            String tag = BillingManager.TAG;
            StringBuilder builder = new StringBuilder();
            builder.append("onBillingSetupFinished() error code: ");
            builder.append(billingResult.a);
            builder.toString();
        }
    }

}
