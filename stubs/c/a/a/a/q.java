// Stand-in for Play Billing's subscription-update buy-intent task (kept under the short name
// BillingManager creates). No billing service is bound here, so like p it can only answer
// "unavailable".
package c.a.a.a;

public class q extends p {
    public q(w client, y params, String sku) {
        super(client, 0, sku, null, null);
    }
}
