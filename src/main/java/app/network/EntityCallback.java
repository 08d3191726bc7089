/*
 * Passes the entity lookup result or error straight to a ResultCallback.
 */
package app.network;

import app.model.response.EntityInfo;

/**
 * Used by TaxiApiClient.requestEntity for the /entity call.
 */
public class EntityCallback extends ApiCallback<EntityInfo> {

    public final ResultCallback<EntityInfo> callback;

    public EntityCallback(TaxiApiClient taxiApiClient, ResultCallback<EntityInfo> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess(EntityInfo data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(Throwable t) {
        callback.onError(t);
    }
}
