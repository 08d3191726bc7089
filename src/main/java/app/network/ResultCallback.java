/*
 * Caller-side callback that receives either the parsed result or the error.
 */
package app.network;

public interface ResultCallback<T> {
    void onSuccess(T data);
    /**
     * Receives both HTTP errors, as HttpException, and network failures.
     */
    void onError(Throwable error);
}
