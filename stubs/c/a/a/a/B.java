// Stand-in for Play Billing's fixed results (kept under the short name BillingManager uses).
// Plain response codes: 0 OK, 3 billing unavailable, 5 developer error, -1 service
// disconnected, -2 feature not supported, -3 service timeout.
package c.a.a.a;

public class B {
    public static final A c_4 = new A(3, "Billing service unavailable on device.");
    public static final A d = new A(5, "Client is already in the process of connecting to billing service.");
    public static final A f = new A(5, "SKU type can't be empty.");
    public static final A g = new A(-2, "Client doesn't support extra params for buy intent.");
    public static final A j = new A(5, "SKU can't be null.");
    public static final A k = new A(5, "SKU type can't be null.");
    public static final A l = new A(0, "");
    public static final A m = new A(-1, "Service connection is disconnected.");
    public static final A n = new A(-3, "Timeout communicating with service.");
    public static final A o = new A(-2, "Client doesn't support subscriptions.");
    public static final A p = new A(-2, "Client doesn't support subscriptions update.");
}
