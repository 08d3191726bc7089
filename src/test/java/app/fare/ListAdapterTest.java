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

import static org.junit.Assert.assertEquals;

/** Without pro every fifth row (5, 10, 15...) is an ad, and every item still shows once, in order. */
@RunWith(RobolectricTestRunner.class)
public class ListAdapterTest {
    private static final Context app = RuntimeEnvironment.getApplication();

    /** Binds every row: the item ids shown, "ad" for ad rows. */
    private static String rows(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        app.setTheme(R.style.AppTheme);
        FrameLayout parent = new FrameLayout(app);
        List<Object> shown = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            RecyclerView.ViewHolder h = adapter.onCreateViewHolder(parent, adapter.getItemViewType(p));
            adapter.onBindViewHolder(h, p);
            shown.add(h.itemView instanceof AdView ? "ad" : h instanceof FareListAdapter.FareViewHolder
                    ? ((FareListAdapter.FareViewHolder) h).fare.id : ((HistoryListAdapter.HistoryViewHolder) h).item.id);
        }
        return shown.toString();
    }

    @Test
    public void everyFifthRowIsAnAdAndNoItemIsLost() {
        List<FareRate> fares = new ArrayList<>();
        List<Trip> trips = new ArrayList<>();
        List<Object> withAds = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            if (withAds.size() % 5 == 0 && i > 0) withAds.add("ad");
            withAds.add(i);
            fares.add(new FareRate());
            fares.get(i).id = i;
            fares.get(i).currency = "$";
            trips.add(new Trip());
            trips.get(i).id = i;
            if (i == 4 || i == 5 || i == 8 || i == 9 || i >= 13) { // 5, 6, 9, 10, 14... items
                assertEquals(withAds.toString(), rows(new FareListAdapter(app, fares, null, -1, false)));
                assertEquals(withAds.toString(), rows(new HistoryListAdapter(trips, null, false)));
                assertEquals(fares.size(), new FareListAdapter(app, fares, null, -1, true).getItemCount());
            }
        }
    }

}
