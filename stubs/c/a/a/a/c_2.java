// Stand-in for Play Billing's acknowledge-purchase listener (kept under the short name
// BillingManager implements).
package c.a.a.a;

public interface c_2 {
    void a(A result);
}
