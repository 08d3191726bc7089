/*
 * First step of the reservation search. On success it takes the handle of the returned entity and
 * asks the same client for businesses. That reply passes through BusinessCallback to a
 * ReservationResultCallback built on this object. On error it dismisses and clears the activity's
 * progress dialog and shows the no-results dialog.
 */
package app.fare;

import com.selvelio.calltaxi.ReservationActivity;

import app.model.response.EntityInfo;
import app.network.BusinessCallback;
import app.network.ResultCallback;
import app.network.TaxiApi;
import app.network.TaxiApiClient;

public class ReservationSearchCallback implements ResultCallback {
    public final ReservationActivity activity;
    public final TaxiApiClient client;

    public ReservationSearchCallback(ReservationActivity activity, TaxiApiClient client) {
        this.activity = activity;
        this.client = client;
    }

    @Override
    public void onSuccess(Object resultObj) {
        EntityInfo info = (EntityInfo)resultObj;
        client.withBaseUrl("https://api.taxifarefinder.com").create(TaxiApi.class)
                .getBusinesses(client.apiKey, info.getHandle())
                .enqueue(new BusinessCallback(client, new ReservationResultCallback(this)));
    }

    @Override
    public void onError(Throwable throwable) {
        activity.progressDialog.dismiss();
        activity.progressDialog = null;
        activity.showNoResultsDialog();
    }

}
