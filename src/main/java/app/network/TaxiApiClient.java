/*
 * Builds a Retrofit instance for each request, with lenient Gson parsing, logging turned off and
 * callbacks posted to the main thread. The base URL can be overridden through the host method.
 * requestEntity uses it to run the entity lookup asynchronously and passes the answer through
 * EntityCallback to the caller's ResultCallback.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import app.model.response.EntityInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;

public class TaxiApiClient {
    /**
     * Sent as the "key" query parameter on every call.
     */
    public String apiKey = "YOUR_API_KEY";

    /** Runs each callback on the main thread through its Handler. */
    static class MainThreadExecutor implements Executor {
        final Handler handler;

        MainThreadExecutor(Handler handler) {
            this.handler = handler;
        }

        public void execute(Runnable command) {
            // Posting queues the callback to run later on the main looper, in the order posted,
            // not at once.
            handler.post(command);
        }
    }

    /**
     * The base URL that stands in for the real hosts of the taxi-fare and maps web APIs when the
     * system property "calltaxi.host" is set (for example to the local stub server); the real host
     * otherwise.
     */
    public static String host(String realHost) {
        return System.getProperty("calltaxi.host", realHost);
    }

    /**
     * Each call builds a new Gson, OkHttp client and Retrofit; nothing is shared between requests.
     */
    public Retrofit withBaseUrl(String baseUrl) {
        GsonBuilder builder = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        builder.setLenient();
        Gson gson = builder.create();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE means the interceptor logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        // Results are handed back on the main thread, as Retrofit does on a device.
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(host(baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(new MainThreadExecutor(mainThread))
                .build();
    }
    /**
     * Returns at once; the result arrives later on the main thread, with HTTP errors turned into
     * HttpException by ApiCallback.
     */
    public void requestEntity(String location, ResultCallback<EntityInfo> callback) {
        Retrofit retrofit = withBaseUrl("https://api.taxifarefinder.com");
        TaxiApi taxiApi = retrofit.create(TaxiApi.class);
        Call<EntityInfo> entityCall = taxiApi.fetchEntity(apiKey, location);
        entityCall.enqueue(new EntityCallback(this, callback));
    }

}
