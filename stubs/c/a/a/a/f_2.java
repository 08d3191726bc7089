// Stand-in for the abstract Play Billing client (kept under the short name BillingManager holds).
package c.a.a.a;

public abstract class f_2 {
    /** Acknowledges a purchase and reports the result to the listener. */
    public abstract void a(b_2 params, c_2 listener);
}
