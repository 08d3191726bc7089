// Stand-in for Play Billing's setup-state listener (kept under the short name BillingSetupListener
// implements): a(result) when setup finishes, a() when the service disconnects.
package c.a.a.a;

public interface x {
    void a(A result);

    void a();
}
