/*
 * Feeds a RecyclerView of fare rates with ad rows mixed in at a fixed interval. getItemCount,
 * getItemViewType and onBindViewHolder share one rule. With adFrequency N above zero, every
 * nonzero position divisible by N is an ad (type 0), and every other position is a fare (type 1)
 * at list index position - position/N. onCreateViewHolder inflates the layout for each type. Fare
 * taps go through FareAdapterItemClickListener to the OnFareSelectedListener. editMode and
 * selectedFareId change how fare rows look the next time they are bound.
 */
package app.fare;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvelio.calltaxi.R;

import app.fare.data.FareRate;

import java.util.List;

public class FareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final List<FareRate> fares;
    /**
     * May be null, in which case taps are ignored. It is not final, so it can be replaced after
     * construction.
     */
    public FareListAdapter.OnFareSelectedListener listener;
    public int selectedFareId = -1; //default to no selection

    /** One out of every adFrequency items is an ad
     * So if this value is 8, then every position that's a multiple of 8
     * will be an ad
     */
    public int adFrequency = 8;

    /**
     * Read only while binding, so a change shows once rows are bound again.
     */
    public boolean editMode = false;

    /**
     * Used in onBindViewHolder to look up the per-km and per-mile strings, so it must be non-null
     * by then.
     */
    public Context context = null;

    public FareListAdapter(Context context, List<FareRate> fares, FareListAdapter.OnFareSelectedListener listener, int selectedFareId, boolean hideAds)
    {
        this.fares = fares;
        this.listener = listener;
        this.selectedFareId = selectedFareId;
        this.context = context;
        // hideAds sets adFrequency to 0, which turns ads off in all three position methods.
        // Otherwise it sets 5, replacing the initial 8.
        if (hideAds) {
            adFrequency = 0;
        } else {
            adFrequency = 5;
        }
    }

    public interface OnFareSelectedListener {
        void onFareSelected(FareRate fare);
    }

    /**
     * Only stores the id. Rows already on screen keep their check mark until they are bound again.
     */
    public void setSelectedFareId(int selectedFareId) {
        this.selectedFareId = selectedFareId;
    }

    @Override
    public int getItemCount() {
        int numAds = 0;
        // Ads count only when fares outnumber adFrequency, one per adFrequency - 1 fares after the
        // first, so the last row is a fare; e.g. 12 fares give (12-2)/4 = 2 ads and 14
        // rows, 14 fares 3 ads, while exactly 5 fares give none.
        if (fares.size() > 0 && adFrequency > 0 && fares.size() > adFrequency) {
            numAds = (fares.size() - 2) / (adFrequency - 1);
        }
        return (fares.size() + numAds);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an ad row and 1 is a fare row, and onCreateViewHolder depends on these values.
        // The adFrequency > 0 test must run before the modulo, which would divide by zero when ads
        // are hidden. With 5, positions 5, 10 and 15 are ads and position 0 never is.
        if (position > 0 && adFrequency > 0 && position % adFrequency == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        boolean isFare = true;
        // Repeats getItemViewType's test so the cast below matches the holder created for this
        // position.
        if (position > 0 && adFrequency > 0 && position % adFrequency == 0) {
            isFare = false;
        }

        if (isFare) {
            FareViewHolder fareHolder = (FareViewHolder) holder;
            // Subtracts the ads above this position. With adFrequency 5, position 7 has one ad
            // above and shows fares[6], and position 13 has two and shows fares[11]. With ads
            // hidden, the position is the index, and dividing by zero is avoided.
            fareHolder.fare = fares.get(adFrequency != 0 ? position - position / adFrequency : position);

            fareHolder.nameView.setText(fareHolder.fare.name);
            fareHolder.priceTypeView.setText(
                    fareHolder.fare.isKM ? this.context.getString(R.string.fare_per_km) : this.context.getString(R.string.fare_per_mile));

            // Edit mode swaps the check mark and price for the edit button.
            if (this.editMode) {
                fareHolder.selectedCheck.setVisibility(View.GONE);
                fareHolder.priceValueView.setVisibility(View.GONE);
                fareHolder.editButton.setVisibility(View.VISIBLE);
            } else {
                fareHolder.selectedCheck.setVisibility(View.VISIBLE);
                fareHolder.priceValueView.setVisibility(View.VISIBLE);
                fareHolder.editButton.setVisibility(View.GONE);
            }

            // The currency symbol is followed directly by perMileFare's string form, with no
            // separator.
            fareHolder.priceValueView.setText(fareHolder.fare.currency.concat("" + fareHolder.fare.perMileFare));

            // Runs after the edit-mode block, so the check's final visibility depends only on
            // whether this fare's id equals selectedFareId. INVISIBLE keeps the check's space in
            // the row.
            if (selectedFareId == fareHolder.fare.id) {
                fareHolder.selectedCheck.setVisibility(View.VISIBLE);
            } else {
                fareHolder.selectedCheck.setVisibility(View.INVISIBLE);
            }

            // A new listener is attached on every bind and reads holder.fare when tapped, so a
            // recycled row reports its current fare.
            fareHolder.root.setOnClickListener(new FareAdapterItemClickListener(this, fareHolder));
        } else {
            //bind ad holder
            FareListAdapter.FareAdViewHolder adHolder = (FareAdViewHolder) holder;
            // Each bind sends a fresh ad request, so a recycled ad row loads a new ad.
            AdRequest adRequest = new AdRequest.Builder().build();
            adHolder.adView.loadAd(adRequest);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the types from getItemViewType. Any value other than 0 gets the fare layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ad, parent, false);
            return new FareAdViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fare_list_item, parent, false);
            return new FareViewHolder(view);
        }
    }

    /**
     * Caches the views of one fare row. fare is set in onBindViewHolder and stays null until the
     * row is first bound.
     */
    public static class FareViewHolder extends RecyclerView.ViewHolder
    {
        public final View root;
        public final TextView nameView;
        public final TextView priceTypeView;
        public final TextView priceValueView;
        public final ImageView selectedCheck;
        public final AppCompatImageView editButton;
        public FareRate fare;

        public FareViewHolder(View root)
        {
            super(root);
            this.root = root;
            nameView = (TextView) root.findViewById(R.id.name);
            priceTypeView = (TextView) root.findViewById(R.id.priceType);
            priceValueView = (TextView) root.findViewById(R.id.priceValue);
            selectedCheck = (ImageView) root.findViewById(R.id.selectedCheck);
            editButton = (AppCompatImageView) root.findViewById(R.id.edit_fare_item);

        }
        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }

    public static class FareAdViewHolder extends RecyclerView.ViewHolder
    {
        public final AdView adView;

        /**
         * The inflated root is cast to AdView, so the ad layout's root element must be an AdView.
         */
        public FareAdViewHolder(View itemView) {
            super(itemView);
            this.adView = (AdView) itemView;
        }
    }
}
