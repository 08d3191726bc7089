/*
 * Checks that the five list adapters mix ad rows in among their items at a fixed interval, without
 * dropping or reordering any item. The rows helper drives an adapter the way a RecyclerView would:
 * it creates and binds one holder per position and records what each holder shows. withAds builds
 * the expected layout on its own. The test grows five parallel lists one item at a time and
 * compares the two renderings at every size from 5 to 24.
 */
package app.fare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.selvelio.calltaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.fare.data.FareRate;
import app.fare.data.Trip;
import app.model.response.BusinessInfo;

import static org.junit.Assert.assertEquals;

/**
 * Without pro every fifth row (5, 10, 15...) is an ad, every fourth in the ride-hail list, and every
 * item still shows once, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {
    /**
     * One application context serves every adapter, and rows sets the app theme on it before any
     * row is inflated.
     */
    private static final Context app = RuntimeEnvironment.getApplication();

    /** Binds every row: the item ids shown, "ad" for ad rows. */
    private static String rows(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        app.setTheme(R.style.AppTheme);
        // The parent is never attached; it only gives inflation a ViewGroup to measure layout
        // params against.
        FrameLayout parent = new FrameLayout(app);
        List<Object> shown = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // A fresh holder is made for each position from that position's view type, so ad rows
            // and item rows each get their own kind of holder.
            RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent, adapter.getItemViewType(p));
            adapter.onBindViewHolder(h, p);
            // Ad rows are detected by their AdView before any holder checks. Each item holder maps
            // to the value it was bound with: the id for fares and trips, the text before "::" for
            // directions, and the name for hails and icons. Any other holder falls through to the
            // IconViewHolder cast and fails there.
            shown.add(h.itemView instanceof AdView ? "ad" : h instanceof FareListAdapter.FareViewHolder
                    ? ((FareListAdapter.FareViewHolder) h).fare.id : h instanceof HistoryListAdapter.HistoryViewHolder
                    ? ((HistoryListAdapter.HistoryViewHolder) h).item.id : h instanceof DirectionsAdapter.DirectionViewHolder
                    ? ((DirectionsAdapter.DirectionViewHolder) h).text.split("::")[0] : h instanceof HailListAdapter.HailViewHolder
                    ? ((HailListAdapter.HailViewHolder) h).hail.name : ((IconListAdapter.IconViewHolder) h).icon.name);
        }
        // The mixed list prints as, for example, "[0, 1, 2, 3, 4, ad, 5]", which is the same
        // format withAds produces, so the two compare as plain strings.
        return shown.toString();
    }

    /** Items 0 to n - 1 with an ad at every interval-th row but the first. */
    private static String withAds(int n, int interval) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Trace for n = 10 and interval 5: before item 5 the list holds 5 rows, so "ad" goes
            // in; before item 9 it holds 10, so another goes in, giving ads at rows 5 and 10. The
            // i > 0 test keeps an ad out of row 0, and no ad ever ends the list.
            if (rows.size() % interval == 0 && i > 0) rows.add("ad");
            rows.add(i);
        }
        return rows.toString();
    }

    @Test
    public void everyFifthRowIsAnAdAndNoItemIsLost() {
        // The five data sets grow in step, so every adapter sees a list of the same length.
        List<FareRate> fares = new ArrayList<>();
        List<Trip> trips = new ArrayList<>();
        List<String> steps = new ArrayList<>();
        List<PlaceInfo> places = new ArrayList<>();
        List<BusinessInfo> companies = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            fares.add(new FareRate());
            fares.get(i).id = i;
            fares.get(i).currency = "$";
            trips.add(new Trip());
            trips.get(i).id = i;
            steps.add(i + "::1 km");
            places.add(new PlaceInfo("" + i, "", null, ""));
            companies.add(new BusinessInfo());
            companies.get(i).name = "" + i;
            if (i >= 4) { // from 5 items on
                // The expected layout is rebuilt for the current size, i + 1 items.
                String five = withAds(i + 1, 5);
                assertEquals(five, rows(new FareListAdapter(app, fares, null, -1, false)));
                assertEquals(five, rows(new HistoryListAdapter(trips, null, false)));
                assertEquals(five, rows(new DirectionsAdapter(steps, null, false)));
                assertEquals(five, rows(new IconListAdapter(companies, null, false)));
                // The hail list is the one adapter expected to use an interval of 4.
                assertEquals(withAds(i + 1, 4), rows(new HailListAdapter(places, null, false)));
                // With the last constructor argument set to true, the fare adapter reports exactly
                // as many rows as fares, so no ad rows are added.
                assertEquals(fares.size(), new FareListAdapter(app, fares, null, -1, true).getItemCount());
            }
        }
    }

}
