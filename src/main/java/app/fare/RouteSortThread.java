/*
 * Runs activity.requestRoutes on its own thread so that the call may block, then orders the result
 * by distanceMeters. It posts the list to mHandler as message 0, with the list as obj.
 */
package app.fare;

import android.os.Message;

import app.model.route.RideInfo;

import com.selvelio.calltaxi.FareDetailsActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fetches the route alternatives off the main thread, puts the shortest first and hands them to
 * the screen's RouteHandler.
 */
public class RouteSortThread extends Thread {
    public final FareDetailsActivity activity;

    /** Orders routes by distanceMeters, shortest first. */
    private static class ByLength implements Comparator<RideInfo> {
        public int compare(RideInfo a, RideInfo b) {
            // Integer.compare avoids the overflow that a subtraction could give; routes of equal
            // length keep their order, because Collections.sort is stable.
            return Integer.compare(a.distanceMeters, b.distanceMeters);
        }
    }

    public RouteSortThread(FareDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<RideInfo> routes = activity.requestRoutes(activity.sourceCoords, activity.destCoords);
        // requestRoutes must return a mutable list, because the sort works in place.
        Collections.sort(routes, new ByLength());
        activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 0, routes));
    }
}
