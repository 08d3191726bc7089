/*
 * Turns Retrofit's two callbacks into one success path and one error path. A 2xx response passes
 * its body to onSuccess, and the body may still be null.
 */
package app.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            // Non-2xx responses become an HttpException, so callers get every failure as a
            // Throwable.
            onError(new HttpException(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(t);
    }
    public abstract void onSuccess(T data);
    public abstract void onError(Throwable t);
}
