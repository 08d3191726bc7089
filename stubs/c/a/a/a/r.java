// Stand-in for Play Billing's buy-intent task (kept under the short name BillingManager
// creates). No billing service is bound here, so like p it can only answer "unavailable".
package c.a.a.a;

public class r extends p {
    public r(w client, String sku, String skuType) {
        super(client, 0, sku, skuType, null);
    }
}
