/*
 * Row click handler that hands the holder's bound BusinessInfo to the adapter's
 * OnIconClickListener. The listener is looked up at click time and skipped when null.
 */
package app.fare;

import android.view.View;

public class IconItemClickListener implements View.OnClickListener {
    public final IconListAdapter adapter;
    public final IconListAdapter.IconViewHolder holder;

    public IconItemClickListener(IconListAdapter adapter, IconListAdapter.IconViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.listener) {
            adapter.listener.onIconClick(holder.icon);
        }
    }
}
