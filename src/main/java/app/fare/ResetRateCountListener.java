/*
 * Resets the launch counter stored under the apprater preferences, then dismisses the dialog.
 */
package app.fare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class ResetRateCountListener implements DialogInterface.OnClickListener
{
    public final Context context;

    public ResetRateCountListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a long, so readers must use getLong. commit writes synchronously before the
        // dialog closes.
        editor.putLong("launch_count",0);
        editor.commit();
        dialog.dismiss();
    }
}
