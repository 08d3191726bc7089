/*
 * Sits between the billing client and another F callback: it reads the list size and each entry's
 * description and title, then forwards the result and list unchanged. A null list skips the
 * reading but is still passed on.
 */
package app.billing;

import c.a.a.a.A;
import c.a.a.a.E;
import c.a.a.a.F;

import java.util.List;

/**
 * Wraps the delegate so that every result reaches it exactly once.
 */
public class LoggingSkuDetailsListener implements F {
    public final F delegate;

    @Override
    public void a(A result, List<E> skuDetailsList) {
        if (skuDetailsList != null) {
            String tag = BillingManager.TAG;
            StringBuilder builder = new StringBuilder();
            builder.append("skudetails size ");
            builder.append(skuDetailsList.size());
            builder.toString();

            for (E entry : skuDetailsList ) {
                String tag2 = BillingManager.TAG;
                entry.b.optString("description");
                String tag3 = BillingManager.TAG;
                entry.b.optString("title");
            }
        }

        delegate.a(result, skuDetailsList);
    }

    public LoggingSkuDetailsListener(BillingManager manager, F delegate) {
        this.delegate = delegate;
    }
}
