package app.fare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/** SharedPreferences handle reading from and writing to the stored prefs,
 * and we will always be updating values in prefs for this listener, so use editor
 */
public final class RateNowListener implements DialogInterface.OnClickListener
{
    public final Context context;
    public final SharedPreferences.Editor prefsEditor;

    public RateNowListener(Context context, SharedPreferences.Editor editor)
    {
        this.context = context;
        this.prefsEditor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Opens the store page for com.selvelio.calltaxi through a market: URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selvelio.calltaxi")));
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Restarts the wait from now and keeps the stored daysuntil, or 31 when none is stored;
        // writes go through the editor passed in.
        prefsEditor.putLong("date_firstlaunch", System.currentTimeMillis());
        prefsEditor.putInt("daysuntil", prefs.getInt("daysuntil", 31));
        prefsEditor.commit();
        dialog.dismiss();
    }
}
