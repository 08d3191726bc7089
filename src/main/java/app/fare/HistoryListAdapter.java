/*
 * Feeds a RecyclerView of past trips with ad rows mixed in. It uses the same position rule as the
 * fare list: with adFrequency N above zero, nonzero multiples of N are ads (type 0) and other
 * positions are trips at index position - position/N. Each trip row shows price, formatted time, a
 * label chosen by trip type, and, in deleteMode, a delete button. Taps go through
 * HistoryItemClickListener to OnHistoryItemSelectedListener, and HistoryDeleteListener replaces
 * items after a deletion.
 */
package app.fare;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvelio.calltaxi.R;

import app.fare.data.Trip;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /** Trips shown in the list */
    public List<Trip> items;
    /** Interface has callback for history item selected */
    public OnHistoryItemSelectedListener listener;

    /**
     * Read only while binding, so toggling it needs the rows to be bound again before it shows.
     */
    public boolean deleteMode = false;

    /** One out of every adFrequency items is an ad
     * So if this value is 8, then every position that's a multiple of 8
     * will be an ad
     */
    public int adFrequency = 8;

    public HistoryListAdapter(List<Trip> items, OnHistoryItemSelectedListener listener, boolean hideAds)
    {
        this.items = items;
        this.listener = listener;
        // hideAds sets adFrequency to 0, which turns ads off in all three position methods.
        // Otherwise it sets 5, replacing the initial 8.
        if (hideAds) {
            adFrequency = 0;
        } else {
            adFrequency = 5;
        }
    }

    @Override
    public int getItemCount() {
        int numAds = 0;
        // e.g. 11 trips give (11-2)/4 = 2 ads and 13 rows, 14 trips 3 ads; 5 trips or fewer give none.
        if (items.size() > 0 && adFrequency > 0 && items.size() > adFrequency) {
            numAds = (items.size() - 2) / (adFrequency - 1);
        }
        return (items.size() + numAds);
    }

    @Override
    public int getItemViewType(int position) {
        // The adFrequency > 0 test must come before the modulo to avoid dividing by zero. Values 0
        // and 1 are the ones onCreateViewHolder checks.
        if (position > 0 && adFrequency > 0 && position % adFrequency == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        boolean isTrip = true;
        // Same test as getItemViewType, so the holder cast below matches the type created for this
        // position.
        if (position > 0 && adFrequency > 0 && position % adFrequency == 0) {
            isTrip = false;
        }

        if (isTrip) {
            HistoryViewHolder tripHolder = (HistoryViewHolder) holder;

            // Skips the ads above this position. With adFrequency 5, position 11 has two ads above
            // and shows items[9]. With ads hidden, the position is the index.
            tripHolder.item = items.get(adFrequency != 0 ? position - position / adFrequency : position);

            tripHolder.amountDueView.setText(tripHolder.item.price);

            // Builds a formatter on every bind. It uses the zone of a default Calendar, which is
            // the device's default zone, and the default locale for month names.
            Calendar cal = Calendar.getInstance();
            TimeZone tz = cal.getTimeZone();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");
            sdf.setTimeZone(tz);

            // timeAt is passed to Date as milliseconds since the epoch.
            tripHolder.descriptionView.setText(sdf.format(new Date(tripHolder.item.timeAt)));

            // Type 0 and type 1 each get a fixed label. Any other value gets the third label.
            if (tripHolder.item.type == 0) {
                tripHolder.nameView.setText("Taxi");
            } else if (tripHolder.item.type == 1) {
                tripHolder.nameView.setText("Uber");
            } else {
                tripHolder.nameView.setText("Lyft");
            }

            // In delete mode, the amount becomes INVISIBLE and keeps its width while the delete
            // button appears. Outside delete mode, the button is GONE.
            if (deleteMode) {
                tripHolder.deleteButton.setVisibility(View.VISIBLE);
                tripHolder.amountDueView.setVisibility(View.INVISIBLE);
            } else {
                tripHolder.deleteButton.setVisibility(View.GONE);
                tripHolder.amountDueView.setVisibility(View.VISIBLE);
            }

            // A new listener is attached per bind and reads holder.item at tap time.
            tripHolder.root.setOnClickListener(new HistoryItemClickListener(this, tripHolder));

        } else {
            //bind ad holder here
            HistoryAdViewHolder adHolder = (HistoryAdViewHolder) holder;
            // Each bind sends a fresh ad request, so a recycled ad row loads a new ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adHolder.adView.loadAd(adRequest);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the ad layout. Every other type falls through to the trip row layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ad, parent, false);
            return new HistoryAdViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hail_list_item, parent, false);
        return new HistoryViewHolder(view);
    }

    /** HistoryViewHolder encapsulates all elements of the list item UI element */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder
    {
        public final View root;
        public final TextView nameView;
        public final TextView amountDueView;
        public final TextView descriptionView;
        public final AppCompatImageView deleteButton;
        /**
         * Set in onBindViewHolder and null until the row is first bound.
         */
        public Trip item;

        public HistoryViewHolder(View root)
        {
            super(root);
            this.root = root;
            nameView = (TextView) root.findViewById(R.id.name);
            amountDueView = (TextView) root.findViewById(R.id.amountDue);
            descriptionView = (TextView) root.findViewById(R.id.description);
            deleteButton = (AppCompatImageView) root.findViewById(R.id.delete_history_item);
        }
        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }

    public static class HistoryAdViewHolder extends RecyclerView.ViewHolder
    {
        public final AdView adView;

        public HistoryAdViewHolder(View itemView) {
            super(itemView);
            // The ad layout's root must itself be an AdView for this cast to succeed.
            this.adView = (AdView) itemView;
        }
    }

    /** HistoryList uses this interface to callback when a history item is selected */
    public interface OnHistoryItemSelectedListener
    {
        void onHistoryItemSelected(Trip item);
    }
}
