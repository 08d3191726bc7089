/*
 * Connects to the device's billing service as soon as it is built, starts purchase screens,
 * handles purchase updates and fetches product details, and reports what happens to a
 * PurchaseListener. The constructor starts the connection on the client kept in billingClient.
 * Results known at once go straight to a BillingSetupListener, and a later result goes through the
 * service connection. launchBillingFlow and querySkuDetailsAsync check first that the connection
 * is live and stop with an error result if it is not. Purchase updates arrive in a(A, List<C>),
 * which reports each SKU to the listener and sends an acknowledgement back through billingClient
 * when one is still needed.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import c.a.a.a.A;
import c.a.a.a.B;
import c.a.a.a.C;
import c.a.a.a.D;
import c.a.a.a.E;
import c.a.a.a.F;
import c.a.a.a.p;
import c.a.a.a.q;
import c.a.a.a.r;
import c.a.a.a.w;
import c.a.a.a.y;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Passed to the client as its callback object, so purchase updates and launch errors come back to
 * a(A, List<C>).
 */
public class BillingManager implements D, c.a.a.a.c_2 {
    public static final String TAG =
        "c";
    /**
     * Maps the item type "subs" to its single product ID. The map is static, so every instance
     * shares it, and getSkus returns null for any other type.
     */
    public static final HashMap<String, List<String>> SUBSCRIPTION_SKUS = new HashMap<>();
    static {
        SUBSCRIPTION_SKUS.put("subs", Arrays.asList(new String[]{"com.call.taxi.pro"}));
    }
    /**
     * Always built as a w in the constructor; every method casts it back to w and relies on that.
     */
    public final c.a.a.a.f_2 billingClient;
    public final PurchaseListener listener;

    /**
     * The listener is stored before the null check, but a null context still throws before any
     * connection is attempted.
     */
    public BillingManager(Context context, PurchaseListener listener) {
        this.listener = listener;
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // Passes this manager as the callback object; launchBillingFlow later gets it back through
        // the client's receiver and calls a(A, List) on it.
        billingClient = new w(context, 0, 0, true, this);
        BillingSetupListener setupListener = new BillingSetupListener(this, listener);
        // Connects to the Play billing service and reports the setup result
        w client = (w) billingClient;
        A result;
        // A live connection needs no new setup, so B.l is reported at once.
        if (client.b()) {
            c.a.a.b.a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
            result = B.l;
        } else {
            // The logged messages show the states: 1 is "connecting", 3 is "closed for good", and
            // any other value starts a new connection.
            int state = client.a;
            if (state == 1) {
                c.a.a.b.a_2.c("BillingClient", "Client is already in the process of connecting to billing service.");
                result = B.d;
            } else if (state == 3) {
                c.a.a.b.a_2.c("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                result = B.m;
            } else {
                // Set to 1 before binding, so a second attempt while this one runs gets B.d; every
                // failure path below resets it to 0.
                client.a = 1;
                c.a.a.a.e_2 broadcastManager = client.d;
                c.a.a.a.e_2.a_2 receiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The flag on the receiver stops it being registered twice with the same context.
                if (!receiver.b) {
                    receiverContext.registerReceiver(receiver, filter);
                    receiver.b = true;
                }
                c.a.a.b.a_2.b("BillingClient", "Starting in-app billing setup.");
                client.i = client.new a_2(setupListener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Finds the services that handle the bind action inside the store package; only
                // the first match is tried.
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ResolveInfo resolveInfo = services.get(0);
                    ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = resolveInfo.serviceInfo.name;
                        String message;
                        // Binds only if the match comes from the store package and names a class;
                        // otherwise it logs that the store is invalid.
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. A successful bind returns here
                            // without calling setupListener, which then waits for the connection
                            // callback.
                            if (client.e.bindService(bindIntent, client.i, 1)) {
                                c.a.a.b.a_2.b("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        c.a.a.b.a_2.c("BillingClient", message);
                    }
                }
                // Every failed bind path ends here: the state goes back to 0 so a later attempt
                // can try again, and B.c_4 is reported.
                client.a = 0;
                c.a.a.b.a_2.b("BillingClient", "Billing service unavailable on device.");
                result = B.c_4;
            }
        }
        // Reached only for results known at once: already connected, already connecting, closed,
        // or unavailable.
        setupListener.a(result);
    }

    /**
     * Builds launch parameters holding only the given product details, checks them against what
     * the client supports, and fetches a buy intent on a worker with a 5 s limit. On success it
     * starts ProxyBillingActivity. A nonzero service response goes to a(A, List) with null
     * purchases, and every other failure goes to client.a at the end.
     */
    public void launchBillingFlow(Activity activity, E skuDetails) {
        String tag = TAG;
        skuDetails.b.optString("description");
        String tag2 = TAG;
        skuDetails.b.optString("title");
        y flowParams = new y();
        flowParams.a = skuDetails;
        flowParams.b = null;
        flowParams.c = null;
        flowParams.d = false;
        flowParams.e = 0;
        flowParams.f = null;
        // Validates the flow parameters, then starts the purchase screen
        w client = (w) billingClient;
        A result;
        // A break out of finish keeps the chosen result. A break out of disconnected, or a client
        // that is not connected, falls through to B.m.
        finish: {
            disconnected: {
                if (client.b()) {
                    E typeDetails = flowParams.a;
                    String skuType;
                    // skuType and sku are null only when no details object was given.
                    if (typeDetails == null) {
                        skuType = null;
                    } else {
                        skuType = typeDetails.b.optString("type");
                    }
                    E idDetails = flowParams.a;
                    String sku;
                    if (idDetails == null) {
                        sku = null;
                    } else {
                        sku = idDetails.b.optString("productId");
                    }
                    E details = flowParams.a;
                    int extraParamsSet = 1;
                    int hasRewardToken;
                    if (details != null && details.b.has("rewardToken")) {
                        hasRewardToken = 1;
                    } else {
                        hasRewardToken = 0;
                    }
                    if (sku == null) {
                        c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SKU can't be null.");
                        result = B.j;
                        break finish;
                    }
                    if (skuType == null) {
                        c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SkuType can't be null.");
                        result = B.k;
                        break finish;
                    }
                    // Subscriptions need client.j, and an old-SKU update needs client.k.
                    if (skuType.equals("subs") && !client.j) {
                        c.a.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions.");
                        result = B.o;
                        break finish;
                    }
                    int hasOldSku;
                    if (flowParams.b != null) {
                        hasOldSku = 1;
                    } else {
                        hasOldSku = 0;
                    }
                    if (hasOldSku != 0 && !client.k) {
                        c.a.a.b.a_2.c("BillingClient", "Current client doesn't support subscriptions update.");
                        result = B.p;
                        break finish;
                    }
                    // With the parameters built above, the first term is always 0. So, for
                    // example, details carrying a reward token with client.l false give B.g, and
                    // without a token the check passes.
                    if ((!flowParams.d && flowParams.c == null && flowParams.f == null && flowParams.e == 0 ? 0 : extraParamsSet) != 0 && !client.l
                            || hasRewardToken != 0 && !client.l) {
                        c.a.a.b.a_2.c("BillingClient", "Current client doesn't support extra params for buy intent.");
                        result = B.g;
                        break finish;
                    }
                    c.a.a.b.a_2.b("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
                    Callable callable;
                    // When client.l is set, the request goes through p with an extras bundle;
                    // otherwise q handles an old-SKU update and r a plain purchase.
                    if (client.l) {
                        Bundle extraParams = c.a.a.b.a_2.a(flowParams, client.m, client.n, client.b);
                        // details cannot be null here, because a null details object would already
                        // have stopped at the null-SKU check.
                        if (!details.b.optString("skuDetailsToken").isEmpty()) {
                            extraParams.putString("skuDetailsToken", details.b.optString("skuDetailsToken"));
                        }
                        if (hasRewardToken != 0) {
                            extraParams.putString("rewardToken", details.b.optString("rewardToken"));
                            // The two age fields are added only for reward purchases, and only
                            // when they are nonzero.
                            int childDirected = client.f;
                            if (childDirected != 0) {
                                extraParams.putInt("childDirected", childDirected);
                            }
                            int underAgeOfConsent = client.g;
                            if (underAgeOfConsent != 0) {
                                extraParams.putInt("underAgeOfConsent", underAgeOfConsent);
                            }
                        }
                        // Example: client.m false and flowParams.d false give 6; d true gives 7;
                        // client.m true gives 9 whatever d is.
                        int apiVersion = client.m ? 9 : flowParams.d ? 7 : 6;
                        callable = new p(client, apiVersion, sku, skuType, extraParams);
                    } else {
                        callable = hasOldSku != 0 ? new q(client, flowParams, sku) : new r(client, sku, skuType);
                    }
                    // The task is submitted with a 5000 ms limit and no timeout handler, and get
                    // waits the same 5000 ms.
                    Future future = client.a(callable, 5000L, null);
                    try {
                        Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        // Reads the response code and debug message from the returned bundle; any
                        // nonzero code stops the launch.
                        int responseCode = c.a.a.b.a_2.b(buyIntentBundle, "BillingClient");
                        String debugMessage = c.a.a.b.a_2.a(buyIntentBundle, "BillingClient");
                        if (responseCode != 0) {
                            c.a.a.b.a_2.c("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            A.a_2 resultBuilder = A.a();
                            resultBuilder.a = responseCode;
                            resultBuilder.b = debugMessage;
                            A errorResult = resultBuilder.a();
                            ((BillingManager) c.a.a.a.e_2.a_2.a(client.d.b)).a(errorResult, null);
                            return;
                        }
                        // ProxyBillingActivity receives the pending buy intent and client.p as its
                        // result receiver.
                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                        intent.putExtra("result_receiver", client.p);
                        intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                        activity.startActivity(intent);
                    } catch (TimeoutException | CancellationException ex) {
                        c.a.a.b.a_2.c("BillingClient",
                                "Time out while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                        result = B.n;
                        break finish;
                    } catch (Exception ex) {
                        c.a.a.b.a_2.c("BillingClient",
                                "Exception while launching billing flow: ; for sku: " + sku + "; try to reconnect");
                        break disconnected;
                    }
                    A okResult = B.l;
                    // A successful launch returns without reporting anything; the purchase outcome
                    // arrives later through a(A, List).
                    return;
                }
            }
            result = B.m;
        }
        // Every failure except a nonzero service response ends here and passes its result to
        // client.a.
        client.a(result);
    }

    /**
     * Reports every purchase in the list to the listener as success when purchase.a() is 1 and
     * failure otherwise; a null list reports nothing. Acknowledgements are sent only on result
     * code 0.
     */
    public void a(A billingResult, List<C> purchases) {
        if (billingResult.a == 0 && purchases != null) {
            for (C purchase : purchases) {
                String tag = TAG;
                StringBuilder builder = new StringBuilder();
                builder.append("onPurchasesUpdated() response: ");
                builder.append(billingResult.a);
                builder.toString();
                String sku = purchase.c();
                String purchasedMessage = "Purchased SKU: " + sku;
                if (purchase.a() == 1) {
                    listener.onPurchase(sku, true);

                    // A missing "acknowledged" key counts as true, so no acknowledgement is sent
                    // for it.
                    if (!purchase.c_4.optBoolean("acknowledged", true)) {
                        String token = purchase.b();

                        c.a.a.a.b_2 acknowledgePurchaseParams =
                            new c.a.a.a.b_2(null);
                        // Field a takes a fixed text, and field b takes the purchase token the
                        // acknowledgement applies to.
                        acknowledgePurchaseParams.a = "Removed Ads";
                        acknowledgePurchaseParams.b = token;

                        // Passes this manager as the callback for the acknowledgement request.
                        billingClient.a(acknowledgePurchaseParams, this);
                    }
                } else {
                    listener.onPurchase(sku, false);
                }
            }
        } else if (billingResult.a == 1) {
            // Result code 1 reports the purchases the same way but never sends an acknowledgement.
            if (purchases != null) {
                for (C purchase : purchases) {
                    String tag = TAG;
                    StringBuilder builder = new StringBuilder();
                    builder.append("onPurchasesUpdated() response: ");
                    builder.append(billingResult.a);
                    builder.toString();
                    String sku = purchase.c();
                    String purchasedMessage = "Purchased SKU: " + sku;
                    if (purchase.a() == 1) {
                        listener.onPurchase(sku, true);
                    } else {
                        listener.onPurchase(sku, false);
                    }
                }
            }

            String tag = TAG;
            StringBuilder builder = new StringBuilder();
            builder.append("onPurchasesUpdated() response: User cancelled");
            builder.append(billingResult.a);
            builder.toString();
        } else {
            // Any other code also reports purchases without acknowledging them.
            if (purchases != null) {
                for (C purchase : purchases) {
                    String tag = TAG;
                    StringBuilder builder = new StringBuilder();
                    builder.append("onPurchasesUpdated() response: ");
                    builder.append(billingResult.a);
                    builder.toString();
                    String sku = purchase.c();
                    String purchasedMessage = "Purchased SKU: " + sku;
                    if (purchase.a() == 1) {

                        listener.onPurchase(sku, true);
                    } else {
                        listener.onPurchase(sku, false);
                    }
                }
            }

        }
    }
    /**
     * Results known at once go to the wrapped listener with a null list: B.m when not connected,
     * B.f for an empty item type, or client.a() when the task could not be submitted.
     */
    public void querySkuDetailsAsync(String itemType, List<String> skuList,
                                        final F listener) {

        // The copy keeps the request apart from later changes the caller makes to skuList.
        ArrayList<String> ids = new ArrayList<>(skuList);
        c.a.a.a.f_2 skuDetailsClient = billingClient;
        LoggingSkuDetailsListener skuDetailsResponseListener = new LoggingSkuDetailsListener(this, listener);

        w client = (w) skuDetailsClient;
        A result;
        if (!client.b()) {
            result = B.m;
        } else if (TextUtils.isEmpty(itemType)) {
            c.a.a.b.a_2.c("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = B.f;
        } else {
            // Runs h with a 30000 ms limit and i as the handler for that limit; a non-null future
            // means the answer will come through the wrapper later.
            if ((Future) client.a(new c.a.a.a.h(client, itemType, ids, skuDetailsResponseListener), 30000L,
                    new c.a.a.a.i(client, skuDetailsResponseListener)) != null) {
                return;
            }
            result = client.a();
        }
        skuDetailsResponseListener.a(result, null);
    }
    /**
     * Does nothing with the result it receives.
     */
    public void a(A result) {
    }
    /**
     * Returns null for any item type except "subs".
     */
    public List<String> getSkus(String itemType) {
        return SUBSCRIPTION_SKUS.get(itemType);
    }

}
