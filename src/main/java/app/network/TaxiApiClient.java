package app.network;

import app.model.response.EntityInfo;

import c.c.d.q;
import c.c.d.r;

import e.D;
import e.z;

import g.s;
import g.w;
import g.y;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaxiApiClient {
    public String apiKey = "YOUR_API_KEY";

    public w createRetrofit(String baseUrl) {
        r builder = new r();
        builder.p = true;
        q gson = builder.a();
        e.b.a_2 loggingInterceptor = new e.b.a_2();
        e.b.a_2.a_3 loggingLevel = e.b.a_2.a_3.NONE;
        loggingInterceptor.b = loggingLevel;
        D.a_2 clientBuilder = new D.a_2();
        clientBuilder.c.add(loggingInterceptor);
        D client = new D(clientBuilder);
        s platform = s.a;
        List converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        converterFactories.add(new g.a_2());
        y.a(baseUrl, "baseUrl == null");
        z httpUrl = z.b.b(baseUrl);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Illegal URL: " + baseUrl);
        }
        y.a(httpUrl, "baseUrl == null");
        List<String> pathSegments = httpUrl.i;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
        }
        y.a(client, "client == null");
        y.a(client, "factory == null");
        g.a.a.a_2 gsonConverterFactory = new g.a.a.a_2(gson);
        y.a(gsonConverterFactory, "factory == null");
        converterFactories.add(gsonConverterFactory);
        Executor callbackExecutor = platform.a();
        List adapterFactories = new ArrayList<>(callAdapterFactories);
        adapterFactories.add(platform.a(callbackExecutor));
        ArrayList allConverterFactories = new ArrayList<>(converterFactories);
        return new w(client, httpUrl, allConverterFactories, adapterFactories, callbackExecutor, false);
    }
    public void requestEntity(String location, ResultCallback<EntityInfo> callback) {
        w retrofit = createRetrofit("https://api.taxifarefinder.com");
        TaxiApi taxiApi = retrofit.a(TaxiApi.class);
        g.b_2<EntityInfo> entityCall = taxiApi.fetchEntity(apiKey, location);
        entityCall.a(new EntityCallback(this, callback));
    }

}
