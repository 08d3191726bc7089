/*
 * Row click handler that passes the holder's current raw direction entry to the adapter's
 * listener. It does nothing when no listener is set.
 */
package app.fare;

import android.view.View;

public class DirectionClickListener implements View.OnClickListener {
    public final DirectionsAdapter adapter;
    public final DirectionsAdapter.DirectionViewHolder holder;

    public DirectionClickListener(DirectionsAdapter adapter, DirectionsAdapter.DirectionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.listener) {
            adapter.listener.onDirectionClick(holder.text);
        }
    }
}
