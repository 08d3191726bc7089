/*
 * Feeds a RecyclerView with place rows showing a name, an estimate and a description, and puts a
 * banner ad at every fourth row unless ads are off. getItemCount, getItemViewType and
 * onBindViewHolder share one ad-position rule, which keeps the holder casts in onBindViewHolder
 * matching the created types. Clicks go through HailItemClickListener to the
 * FareListFragment.PriceListener, carrying the row's PlaceInfo.
 */
package app.fare;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selvelio.calltaxi.R;

import java.util.List;

public class HailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<PlaceInfo> hails;
    /**
     * May be null; the click handler checks it before calling.
     */
    public FareListFragment.PriceListener listener;
    public int adInterval;

    /**
     * The second parameter, named items, is the click listener, not data.
     */
    public HailListAdapter(List<PlaceInfo> hails, FareListFragment.PriceListener items, boolean noAds) {
        this.hails = hails;
        listener = items;
        if (noAds) {
            adInterval = 0;
        } else {
            // At interval 4, rows 4, 8, 12 and so on are ads.
            adInterval = 4;
        }
    }

    @Override
    public int getItemCount() {
        int addCount = 0;
        // Ads are added only when places outnumber adInterval. E.g. 10 places, interval 4: (10-2)/3 =
        // 2 ads, 12 rows.
        if (hails.size() > 0 && adInterval >0 && hails.size() > adInterval) {
            addCount = ((hails.size() - 2) / (adInterval - 1));
        }
        return hails.size() + addCount;
    }

    // every adInterval-th row (except the first) is a banner ad
    @Override
    public int getItemViewType(int position) {
        // The short-circuit on adInterval > 0 stops the modulo from dividing by zero when ads are
        // off.
        if (position > 0 && adInterval > 0 && position % adInterval== 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ad, parent, false);
            return new AdViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hail_list_item, parent, false);
        return new HailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int currentPos = 1;
        // Repeats getItemViewType's test so the cast below matches the holder created for this
        // row.
        if (position > 0 && adInterval > 0 && position % adInterval == 0) {
            currentPos = 0;
        }

        if (currentPos == 1) {
            HailViewHolder _holder = (HailViewHolder) holder;
            // Skips the ad rows already passed. With 10 places, position 11 maps to 11 - 11/4 = 9,
            // the last place.
            _holder.hail = hails.get(adInterval != 0 ? (position - (position / adInterval)) : position);
            _holder.nameView.setText(_holder.hail.name);
            _holder.amountDueView.setText(_holder.hail.estimate);
            _holder.descriptionView.setText(_holder.hail.description);
            // A new listener on each bind reads holder.hail at click time.
            _holder.itemView.setOnClickListener(new HailItemClickListener(this, _holder));

        } else {
            AdViewHolder _holder = (AdViewHolder) holder;
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            // A new ad request is loaded each time the ad row is bound.
            _holder.adView.loadAd(adRequest);
        }
    }

    public static class HailViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView nameView;
        public final TextView amountDueView;
        public final TextView descriptionView;
        public PlaceInfo hail;

        public HailViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = itemView.findViewById(R.id.name);
            amountDueView = itemView.findViewById(R.id.amountDue);
            descriptionView = itemView.findViewById(R.id.description);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final AdView adView;

        public AdViewHolder(View view) {
            super(view);
            // The root of item_ad must be an AdView, or this cast throws.
            adView = ((AdView) view);
        }
    }
}
