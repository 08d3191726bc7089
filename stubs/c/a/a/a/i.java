// Stand-in for Play Billing's SKU-details timeout (kept under the short name BillingManager
// creates): reports a service timeout to the listener.
package c.a.a.a;

public class i implements Runnable {
    private final F listener;

    public i(w client, F listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(B.n, null);
    }
}
