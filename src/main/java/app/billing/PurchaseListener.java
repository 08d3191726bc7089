/*
 * Callback the billing code uses for purchase outcomes and setup readiness.
 */
package app.billing;

public interface PurchaseListener {
    /**
     * success is true only when purchase.a() returned 1.
     */
    void onPurchase(String sku, boolean success);
    void onReady();
}
