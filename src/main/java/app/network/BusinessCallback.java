/*
 * Passes business search results and errors straight to a ResultCallback.
 */
package app.network;

import app.model.response.BusinessSearchResult;

/**
 * Called on the main thread, because TaxiApiClient posts Retrofit callbacks there.
 */
public class BusinessCallback extends ApiCallback<BusinessSearchResult> {

    public final ResultCallback<BusinessSearchResult> callback;

    public BusinessCallback(TaxiApiClient client, ResultCallback<BusinessSearchResult> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(BusinessSearchResult data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(Throwable t) {
        callback.onError(t);
    }
}
