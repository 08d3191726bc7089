/*
 * Row click handler that passes the holder's bound PlaceInfo to the adapter's PriceListener. The
 * listener is read at click time and skipped when null.
 */
package app.fare;

import android.view.View;

public class HailItemClickListener implements View.OnClickListener {
    public final HailListAdapter adapter;
    public final HailListAdapter.HailViewHolder holder;

    public HailItemClickListener(HailListAdapter adapter, HailListAdapter.HailViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.listener) {
            adapter.listener.onResult(holder.hail);
        }
    }
}
