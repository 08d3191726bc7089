// Stand-in for the Play Billing client (kept under the short name BillingManager calls). It holds
// the state BillingManager's own setup and purchase code reads and writes. No store app is on this
// machine, so the service is never bound and b() stays false.
package c.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class w extends f_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a = 0;
    /** Library version, sent with the bind intent and the buy-intent extras. */
    public String b = "2.0.3";
    public e_2 d;
    public Context e;
    /** Child-directed and under-age-of-consent flags from the constructor. */
    public int f;
    public int g;
    public w.a_2 i;
    /** Feature flags a bound service would report; none without one. */
    public boolean j;
    public boolean k;
    public boolean l;
    public boolean m;
    public boolean n;
    /** Receives the purchase screen's result and passes it to the purchases listener. */
    public ResultReceiver p = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            w.this.a(new A(resultCode, c.a.a.b.a_2.a(resultData, "BillingClient")));
        }
    };

    /** The boolean (pending purchases enabled) is accepted and not used. */
    public w(Context context, int childDirected, int underAgeOfConsent, boolean enablePendingPurchases,
            D listener) {
        Context appContext = context.getApplicationContext();
        this.e = appContext != null ? appContext : context;
        this.f = childDirected;
        this.g = underAgeOfConsent;
        this.d = new e_2(this.e, listener);
    }

    /** Ready: connected and a service connection in place. */
    public boolean b() {
        return a == 2 && i != null;
    }

    /**
     * Runs the task on a single-thread background executor; if it is not done after the timeout,
     * cancels it and runs onTimeout on the main thread. Returns null when not connected.
     */
    public Future<?> a(Callable<?> task, long timeoutMillis, final Runnable onTimeout) {
        if (!b()) {
            return null;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final Future<?> future = executor.submit(task);
        executor.shutdown();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    c.a.a.b.a_2.c("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }
        }, timeoutMillis);
        return future;
    }

    /** The current connection-state result: OK when ready, else service disconnected. */
    public A a() {
        return b() ? B.l : B.m;
    }

    /** Reports a result, with no purchases, to the purchases listener given to the constructor. */
    public void a(A result) {
        e_2.a_2.a(d.b).a(result, null);
    }

    /** No billing service can be reached here: disconnected, or unavailable if ever connected. */
    @Override
    public void a(b_2 params, c_2 listener) {
        listener.a(b() ? B.c_4 : B.m);
    }

    /** Connection to the billing service; reports setup and disconnection to the setup listener. */
    public class a_2 implements ServiceConnection {
        private final x listener;

        /** The second argument is ignored (BillingManager passes null). */
        public a_2(x listener, Object ignored) {
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            w.this.a = 2;
            listener.a(B.l);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            w.this.a = 0;
            listener.a();
        }
    }
}
