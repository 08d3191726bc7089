// Stand-in for Play Billing's purchases broadcast manager (kept under the short name
// BillingManager uses): holds the context `a` and the receiver `b` that BillingManager registers.
package c.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class e_2 {
    public Context a;
    public e_2.a_2 b;

    public e_2(Context context, D listener) {
        this.a = context;
        this.b = new e_2.a_2(listener);
    }

    /** Receiver for purchase updates; `b` is whether it is registered. */
    public static class a_2 extends BroadcastReceiver {
        public boolean b;
        private final D listener;

        public a_2(D listener) {
            this.listener = listener;
        }

        /** The purchases listener this receiver holds. */
        public static D a(e_2.a_2 receiver) {
            return receiver.listener;
        }

        /** Nothing to do: without a store app no purchase update is ever broadcast. */
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
