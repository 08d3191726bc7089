/*
 * Starts a fare estimate when its view is clicked. It checks connectivity and both endpoints,
 * shows a progress dialog that cannot be cancelled, logs a search event, and then asks a new
 * TaxiApiClient for the entity at the source coordinates. The reply goes to a PriceFetchCallback.
 * That callback holds this listener and the same client, so it can reach the activity and make the
 * fare request that follows.
 */
package app.fare;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.network.TaxiApiClient;

import com.selvelio.calltaxi.CallTaxiActivity;
import com.selvelio.calltaxi.R;

public class FareClickListener implements View.OnClickListener {
    public final CallTaxiActivity activity;

    public FareClickListener(CallTaxiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Each check below shows a toast and returns before any dialog is shown or request is
        // made, so a failed check leaves the screen as it was.
        boolean connected = activity.isNetworkAvailable();

        if (!connected) {
            Toast.makeText(activity.getApplicationContext(),

                    activity.getString(R.string.network_error),

                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The source is checked first, so if both endpoints are empty only the enter_from toast
        // appears, because the method returns early.
        if (CallTaxiActivity.getSourceCoords(activity) == null || CallTaxiActivity.getSourceCoords(activity).length() == 0) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.enter_from),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (CallTaxiActivity.getDestCoords(activity) == null || CallTaxiActivity.getDestCoords(activity).length() == 0) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.enter_to),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is stored in the activity's progressDialog field, and the calls below give it
        // the custom progress layout, a transparent window background and no cancel on back press.
        activity.progressDialog = ProgressDialog.show(activity, "", "", true);

        activity.progressDialog.setContentView(R.layout.progressbar);
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();

            /* Analytics logging */

        Bundle bundle = new Bundle();
        bundle.putString("item_name", "FareEstimate");
        bundle.putString("source", CallTaxiActivity.getSourceAddress(activity));
        bundle.putString("destination", CallTaxiActivity.getDestAddress(activity));
        bundle.putString("content_type", "Taxi");

        CallTaxiActivity.getAnalytics(activity).logEvent("search", bundle);

        TaxiApiClient client = new TaxiApiClient();
        // Only the source coordinates choose the entity; PriceFetchCallback reads the destination
        // again from the activity later.
        client.requestEntity(CallTaxiActivity.getSourceCoords(activity), new PriceFetchCallback(this, client));
    }
}
