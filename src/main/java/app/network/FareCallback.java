/*
 * Passes a fare estimate result or error straight to a ResultCallback.
 */
package app.network;

import app.model.response.FareEstimate;

/**
 * Error bodies are not parsed; the caller gets the HttpException as it is.
 */
public class FareCallback extends ApiCallback<FareEstimate> {

    public final ResultCallback<FareEstimate> callback;

    public FareCallback(TaxiApiClient client, ResultCallback<FareEstimate> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(FareEstimate data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(Throwable t) {
        callback.onError(t);
    }
}
