/*
 * Bridges a ResultCallback for a fare estimate onto the launcher's message loop, so the result is
 * handled on that handler's thread and not on the callback's thread.
 */
package app.fare;

import android.os.Message;

import app.model.response.FareEstimate;
import app.network.ResultCallback;

import com.selvelio.calltaxi.CallTaxiActivity;

/**
 * Hands the fare estimate to the launcher's handler as message 1; a failure goes the way of the
 * entity lookup's failure (message 3).
 */
public class FareCallbackAdapter implements ResultCallback<FareEstimate> {
    public final PriceFetchCallback parent;

    public FareCallbackAdapter(PriceFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(FareEstimate estimate) {
        // A what of 1 is the FareHandler case that dismisses the progress dialog and opens the
        // fare details, with obj read back as the FareEstimate.
        Message message = new Message();
        message.what = 1;
        message.obj = estimate;
        CallTaxiActivity.getHandler(parent.listener.activity).sendMessage(message);
    }

    @Override
    public void onError(Throwable error) {
        parent.onError(error);
    }
}
