// Stand-in for the Play Billing result object (kept under the short name BillingManager uses):
// a response code in `a` and a debug message in `b`.
package c.a.a.a;

public class A {
    public int a;
    public String b;

    public A(int responseCode, String debugMessage) {
        this.a = responseCode;
        this.b = debugMessage;
    }

    public static A.a_2 a() {
        return new A.a_2();
    }

    /** Builder: set `a` and `b`, then a() builds the result. */
    public static class a_2 {
        public int a;
        public String b = "";

        public A a() {
            return new A(a, b);
        }
    }
}
