package app.network;

import app.model.response.BusinessSearchResult;
import app.model.response.EntityInfo;
import app.model.response.FareEstimate;

import g.b.p;

public interface TaxiApi {

    @g.b.d_2("/entity")
    g.b_2<EntityInfo> fetchEntity(
            @p("key") String key,
            @p("location") String locationHandle);

    @g.b.d_2("/fare")
    g.b_2<FareEstimate> fetchFare(
            @p("key") String key,
            @p("entity_handle") String handle,
            @p("origin") String origin,
            @p("destination") String destination);

    @g.b.d_2("/businesses")
    g.b_2<BusinessSearchResult> fetchBusinesses(
            @p("key") String key,
            @p("entity_handle") String handle);
}
