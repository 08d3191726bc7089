// Stand-in for Play Billing's billing-flow parameters (kept under the short name BillingManager
// fills in): `a` SKU details, `b` old SKU, `c` account id, `d` VR flow, `e` proration mode,
// `f` developer id.
package c.a.a.a;

public class y {
    public E a;
    public String b;
    public String c;
    public boolean d;
    public int e;
    public String f;
}
