/*
 * Feeds a RecyclerView with business rows (name, type, phone) and, unless ads are off, a banner ad
 * at every fifth row. One position rule, shared by getItemCount, getItemViewType and
 * onBindViewHolder, decides which rows are ads and which business each other row shows. The row
 * icon shows whether a phone number exists. A click hands the bound BusinessInfo to
 * OnIconClickListener through IconItemClickListener.
 */
package app.fare;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.model.response.BusinessInfo;

import com.google.android.gms.ads.AdView;
import com.selvelio.calltaxi.R;

import java.util.List;

public class IconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<BusinessInfo> items;
    /**
     * May be null or replaced later; IconItemClickListener reads it at click time.
     */
    public OnIconClickListener listener;
    /**
     * Zero disables ads. The ad checks test it before the modulo, so it never divides by zero.
     */
    public int adInterval;

    public IconListAdapter(List<BusinessInfo> items, OnIconClickListener listener, boolean noAds) {
        this.items = items;
        this.listener = listener;
        if (noAds) {
            adInterval = 0;
        } else {
            adInterval = 5;
        }
    }

    @Override
    public int getItemCount() {
        int addCount = 0;
        // Ads are added only when items outnumber adInterval. E.g. 12 items, interval 5: (12-2)/4 = 2
        // ads, 14 rows.
        if (items.size() > 0 && adInterval >0 && items.size() > adInterval) {
            addCount = ((items.size() - 2) / (adInterval - 1));
        }
        return items.size() + addCount;
    }

    // every adInterval-th row (except the first) is a banner ad
    @Override
    public int getItemViewType(int position) {
        // Type 0 is an ad row and type 1 a business row; onCreateViewHolder branches on these
        // values.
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
                .inflate(R.layout.icon_list_item, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int currentPos = 1;
        // Same test as getItemViewType, so the cast below matches the holder type.
        if (position > 0 && adInterval > 0 && position % adInterval == 0) {
            currentPos = 0;
        }

        if (currentPos == 1) {
            IconViewHolder _holder = (IconViewHolder) holder;
            // Subtracts the ad rows already passed. At interval 5, position 13 gives 13 - 2 = 11,
            // the last of 12 items.
            _holder.icon = items.get(adInterval != 0 ? (position - (position / adInterval)) : position);
            _holder.nameView.setText(_holder.icon.name);
            // The business type is shown in the location view.
            _holder.locationView.setText(_holder.icon.type);
            _holder.contactView.setText(_holder.icon.phone);

            // A null phone hides the contact line and swaps the dial icon for a map icon. Both
            // branches set the visibility and the icon because holders are recycled.
            if (_holder.icon.phone == null) {
                _holder.contactView.setVisibility(View.GONE);
                _holder.dialView.setImageResource(R.drawable.ic_map_black_24dp);
            } else {
                _holder.contactView.setVisibility(View.VISIBLE);
                _holder.dialView.setImageResource(R.drawable.ic_local_phone_black_24dp);
            }
            // The rating bar is hidden on every row.
            _holder.ratingBar.setVisibility(View.GONE);
            _holder.itemView.setOnClickListener(new IconItemClickListener(this, _holder));

        } else {
            AdViewHolder _holder = (AdViewHolder) holder;
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            // A new ad request is loaded on every bind of an ad row.
            _holder.adView.loadAd(adRequest);
        }
    }

    public interface OnIconClickListener {
        void onIconClick(BusinessInfo item);
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView nameView;
        public final TextView locationView;
        public final TextView contactView;
        public final ImageView dialView;
        public final RatingBar ratingBar;
        /**
         * The item last bound to this holder, which is passed to the listener on click.
         */
        public BusinessInfo icon;

        public IconViewHolder(View view) {
            super(view);
            itemView = view;
            nameView = itemView.findViewById(R.id.name);
            locationView = itemView.findViewById(R.id.location);
            dialView = itemView.findViewById(R.id.dial);
            contactView = itemView.findViewById(R.id.contact);
            ratingBar=itemView.findViewById(R.id.ratingbar);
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
            // Needs the root of the item_ad layout to be an AdView.
            adView = ((AdView) view);
        }
    }
}
