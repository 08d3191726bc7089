/*
 * Forwards a tap on a fare row to the adapter's selection callback.
 */
package app.fare;

import android.view.View;

public class FareAdapterItemClickListener implements View.OnClickListener
{
    public final FareListAdapter adapter;
    public final FareListAdapter.FareViewHolder holder;

    public FareAdapterItemClickListener(FareListAdapter adapter, FareListAdapter.FareViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v){
        // A null listener means the tap is ignored. holder.fare is read at tap time, so the tap
        // reports the fare last bound to this row.
        if (adapter.listener != null) {
            // Notify the listener that a fare has been selected.
            adapter.listener.onFareSelected(holder.fare);
        }
    }
}
