/*
 * Forwards a tap on a trip row to the history adapter's selection callback, and ignores the tap
 * when no callback is set.
 */
package app.fare;

import android.view.View;

public class HistoryItemClickListener implements View.OnClickListener
{
    public final HistoryListAdapter adapter;
    public final HistoryListAdapter.HistoryViewHolder holder;

    public HistoryItemClickListener(HistoryListAdapter adapter, HistoryListAdapter.HistoryViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Notify the listener that a history item has been selected.
        if (adapter.listener != null) {
            // holder.item is the trip last bound to this row by onBindViewHolder, so recycled rows
            // report their current trip.
            adapter.listener.onHistoryItemSelected(holder.item);
        }
    }
}
