/*
 * Deletes one trip-history row chosen by its id when the confirming dialog button is pressed. If a
 * row was removed, it refreshes the history list from the database.
 */
package app.fare;

import android.content.DialogInterface;

import com.selvelio.calltaxi.HistoryActivity;

import app.fare.data.TripDatabase;

/** OnClickListener to delete on Yes */
public class HistoryDeleteListener implements DialogInterface.OnClickListener
{
    public final HistoryActivity activity;
    public final int rowId;

    public HistoryDeleteListener(HistoryActivity activity, int rowId)
    {
        this.activity = activity;
        this.rowId = rowId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        boolean updated = false;
        TripDatabase db = new TripDatabase(activity.getApplicationContext());
        // Each click opens a new TripDatabase and deletes from the triphistory table where id
        // equals rowId. The returned count is 0 when no such row exists.
        int deleted = db.getReadableDatabase().delete("triphistory", "id=" + rowId, null);
        if (deleted > 0) {
            updated = true;
        }
        if (updated) {
            // Replaces the adapter's whole list with a fresh load instead of removing one entry,
            // then redraws every row. When nothing was deleted, the list is left untouched.
            activity.adapter.items = db.loadTrips();
            activity.adapter.notifyDataSetChanged();
        }

    }
}
