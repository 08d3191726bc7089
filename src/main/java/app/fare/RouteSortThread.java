package app.fare;

import android.os.Message;

import app.model.route.RideInfo;

import com.selvelio.calltaxi.FareDetailsActivity;

import java.util.Comparator;
import java.util.List;

/**
 * Fetches the route alternatives off the main thread, puts the shortest first and hands them to
 * the screen's RouteHandler.
 */
public class RouteSortThread extends Thread {
    public final FareDetailsActivity activity;

    public RouteSortThread(FareDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<RideInfo> routes = activity.requestRoutes(activity.sourceAddress, activity.destinationAddress);
        // requestRoutes keeps a route's length in metres in totalDuration.
        routes.sort(Comparator.comparingInt(route -> route.totalDuration));
        activity.mHandler.sendMessage(Message.obtain(activity.mHandler, 0, routes));
    }
}
