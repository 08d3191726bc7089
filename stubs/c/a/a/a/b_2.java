// Stand-in for Play Billing's acknowledge-purchase parameters (kept under the short name
// BillingManager uses): `a` developer payload, `b` purchase token.
package c.a.a.a;

public class b_2 {
    public String a;
    public String b;

    /** BillingManager passes null; the argument is ignored. */
    public b_2(Object ignored) {
    }
}
