package app.fare;

import com.selvelio.calltaxi.R;
import com.selvelio.calltaxi.RideHailActivity;

/**
 * Ad listener for the ride hail screen.
 */
public class RideHailAdListener extends c.c.b.a.a.a_2 {
    public final RideHailActivity activity;

    public RideHailAdListener(RideHailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.finish();
        // The transition must follow finish to apply to this exit, sliding the screen out to the
        // right.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void a(int i) {
        String message = "onAdFailedToLoad " + i;
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}
