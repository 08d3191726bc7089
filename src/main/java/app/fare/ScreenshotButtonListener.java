/*
 * Shares an image of the history fare details layout when the storage write permission is held.
 * Otherwise it asks for that permission.
 */
package app.fare;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.selvelio.calltaxi.HistoryFareDetails;
import com.selvelio.calltaxi.R;

public class ScreenshotButtonListener implements View.OnClickListener
{
    public final HistoryFareDetails details;

    public ScreenshotButtonListener(HistoryFareDetails details)
    {
        this.details = details;
    }

    @Override
    public void onClick(View v)
    {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(details, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Asks for the permission with request code 0, and this tap captures nothing.
            android.support.v4.app.ActivityCompat.requestPermissions(details, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
        }
        else
        {
            LinearLayout layout = (LinearLayout) details.findViewById(R.id.faredetailslayout);
            // Draws the faredetailslayout view into a bitmap and passes it to FareUtils.shareFare
            // with the application context.
            Bitmap bitmap = FareUtils.captureView(layout);
            FareUtils.shareFare(details.getApplicationContext(), bitmap);
        }
    }
}
