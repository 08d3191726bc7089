/*
 * Second step of the fare estimate that FareClickListener starts. On success it stores the entity
 * handle, the locale code and the currency symbol on the activity, then uses the same client to
 * request the fare between the source and destination coordinates. That reply passes through
 * FareCallback into a FareCallbackAdapter wrapping this object. On error it posts a message to the
 * activity's handler instead.
 */
package app.fare;

import android.os.Message;

import app.network.FareCallback;
import app.network.ResultCallback;
import app.network.TaxiApi;
import app.network.TaxiApiClient;
import app.model.response.EntityInfo;

import com.selvelio.calltaxi.CallTaxiActivity;
import com.selvelio.calltaxi.R;

import java.util.Currency;
import java.util.Locale;

public class PriceFetchCallback implements ResultCallback {
    public final FareClickListener listener;
    public final TaxiApiClient client;

    public PriceFetchCallback(FareClickListener listener, TaxiApiClient client) {
        this.listener = listener;
        this.client = client;
    }

    @Override
    public void onSuccess(Object resultObj) {
        EntityInfo info = (EntityInfo)resultObj;
        listener.activity.entityHandle = info.getHandle();
        listener.activity.countryCode = info.locale;
        // countryCode must hold a language and a country joined by an underscore: en_US splits
        // into en and US, and Locale("en", "US") then gives the symbol of that country's currency.
        String[] parts = listener.activity.countryCode.split("_");
        listener.activity.currencySymbol = Currency.getInstance( new Locale(parts[0],parts[1])).getSymbol();
        // entityHandle is assigned above because the fare request passes it as the entity handle.
        client.withBaseUrl("https://api.taxifarefinder.com").create(TaxiApi.class)
                .getFare(client.apiKey, listener.activity.entityHandle,
                        CallTaxiActivity.getSourceCoords(listener.activity),
                        CallTaxiActivity.getDestCoords(listener.activity))
                .enqueue(new FareCallback(client, new FareCallbackAdapter(this)));
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        final Message message = new Message();
        // The activity's handler receives code 3, with the price_fetch_failed text as the message
        // object.
        message.what = 3;
        message.obj = listener.activity.getString(R.string.price_fetch_failed);
        CallTaxiActivity.getHandler(listener.activity).sendMessage(message);
    }

}
