/*
 * Feeds a RecyclerView with turn-by-turn direction rows and, unless ads are off, puts a banner ad
 * row at a fixed interval. Each direction string holds an instruction and a distance separated by
 * "::". Binding splits the string, picks a maneuver icon by keyword and hides the distance when it
 * is too short. getItemCount, getItemViewType and onBindViewHolder each recompute the same
 * ad-position rule, so they must change together or the holder casts will fail. Clicking a
 * direction row hands its raw entry to OnDirectionClickListener through DirectionClickListener.
 */
package app.fare;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selvelio.calltaxi.R;

import java.util.List;

public class DirectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so any change the caller makes to this list changes the row
     * count.
     */
    public final List<String> directions;
    public OnDirectionClickListener listener;
    /**
     * Zero disables ads. Every ad check tests adInterval > 0 before the modulo, so it never
     * divides by zero.
     */
    public int adInterval;

    public DirectionsAdapter(List<String> items, OnDirectionClickListener listener, boolean noAds) {
        this.directions = items;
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
        if (directions.size() > 0 && adInterval >0 && directions.size() > adInterval) {
            // Adds one ad for every adInterval-1 directions beyond the first two, and only when
            // directions outnumber adInterval. E.g. 12 directions at interval 5 give (12-2)/4 = 2
            // ads, at rows 5 and 10, for 14 rows. Five directions give no ads and 5 rows.
            addCount = ((directions.size() - 2) / (adInterval - 1));
        }
        return directions.size() + addCount;
    }

    // every adInterval-th row (except the first) is a banner ad
    @Override
    public int getItemViewType(int position) {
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
                .inflate(R.layout.directions_list_item, parent, false);
        return new DirectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int currentPos = 1;
        // Same test as getItemViewType, so the cast below matches the holder type created for this
        // position.
        if (position > 0 && adInterval > 0 && position % adInterval == 0) {
            currentPos = 0;
        }

        if (currentPos == 1) {
            DirectionViewHolder _holder = (DirectionViewHolder) holder;
            // entries have the form "instruction::distance"
            _holder.text = directions.get(adInterval == 0 ? position : position - (position / adInterval));
            // Each entry must hold "::" followed by non-empty text, or split[1] below throws.
            // split drops trailing empty parts, so "Turn left::" yields one element.
            String[] split = _holder.text.split("::");
            _holder.directionView.setText("" + split[0]);

            if (position == 0) {
                _holder.markerView.setVisibility(View.VISIBLE);
                _holder.markerView.setImageResource(R.drawable.ic_map_marker_outline);

            } else {
                int addCount = 0;
                if (directions.size() > 0 && adInterval > 0 && directions.size() > adInterval) {
                    addCount = ((directions.size() - 2) / (adInterval - 1));
                }
                // The last row (total count minus one) also gets the map marker. addCount is
                // recomputed exactly as in getItemCount.
                if (position == directions.size() + addCount - 1) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.ic_map_marker_outline);
                } else if (split[0].toLowerCase().contains("Slight Left".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.slightleft);
                } else if (split[0].toLowerCase().contains("Take".toLowerCase()) && split[0].toLowerCase().contains("Right".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.turnright);
                } else if (split[0].toLowerCase().contains("Take".toLowerCase()) && split[0].toLowerCase().contains("Left".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.turnleft);
                } else if (split[0].toLowerCase().contains("Exit".toLowerCase()) || split[0].toLowerCase().contains("Ramp".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.exitright);
                } else if (split[0].toLowerCase().contains("Slight Right".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.slightright);
                } else if (split[0].toLowerCase().contains("Turn Right".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.turnright);
                } else if (split[0].toLowerCase().contains("Turn Left".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.turnleft);
                } else if (split[0].toLowerCase().contains("Merge".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.merge);
                } else if (split[0].toLowerCase().contains("Keep Left".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.keepleft);
                } else if (split[0].toLowerCase().contains("Keep Right".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.keepright);
                } else if (split[0].toLowerCase().contains("Straight".toLowerCase()) || split[0].toLowerCase().contains("Continue".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource( R.drawable.keepstright);
                } else if (split[0].toLowerCase().contains("roundabout".toLowerCase())) {
                    _holder.markerView.setVisibility(View.VISIBLE);
                    _holder.markerView.setImageResource(R.drawable.roundabout);
                } else {
                    // Holders are recycled, so every branch sets visibility explicitly. Without
                    // this, a reused holder would keep the previous row's icon.
                    _holder.markerView.setVisibility(View.INVISIBLE);
                }
            }
            // A distance of one character or less is hidden with GONE, which collapses its space.
            // Longer text makes the view visible again after recycling.
            if (split[1].length() > 1) {
                _holder.distanceView.setText("" + split[1]);
                _holder.distanceView.setVisibility(View.VISIBLE);
            } else {
                _holder.distanceView.setVisibility(View.GONE);
            }
            // A new listener is made on each bind. It reads holder.text at click time, so it
            // reports whatever entry the holder shows now.
            _holder.itemView.setOnClickListener(new DirectionClickListener(this, _holder));

        } else {
            AdViewHolder _holder = (AdViewHolder) holder;
            // A fresh ad request is built and loaded every time an ad row is bound, including when
            // a recycled ad holder scrolls back.
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            _holder.adView.loadAd(adRequest);
        }
    }

    public interface OnDirectionClickListener {
        void onDirectionClick(String text);
    }

    public static class DirectionViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView directionView;
        public final ImageView markerView;
        public final TextView distanceView;
        /**
         * The raw entry last bound, including its "::distance" part; DirectionClickListener sends
         * it out.
         */
        public String text;

        public DirectionViewHolder(View view) {
            super(view);
            itemView = view;
            directionView = itemView.findViewById(R.id.directionview);
            markerView = itemView.findViewById(R.id.marker);
            distanceView = itemView.findViewById(R.id.distanceview);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + directionView.getText() + "'";
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public final AdView adView;

        public AdViewHolder(View view) {
            super(view);
            adView = ((AdView) view);
        }
    }
}
