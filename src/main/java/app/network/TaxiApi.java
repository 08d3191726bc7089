/*
 * Retrofit description of three GET endpoints, each taking the API key as the "key" query
 * parameter.
 */
package app.network;

import app.model.response.BusinessSearchResult;
import app.model.response.EntityInfo;
import app.model.response.FareEstimate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TaxiApi {

    /**
     * Looks up an entity by location; its handle feeds the two calls below.
     */
    @GET("/entity")
    Call<EntityInfo> fetchEntity(
            @Query("key") String key,
            @Query("location") String locationHandle);

    /**
     * Origin and destination are sent as plain strings; the entity handle picks the fare rules.
     */
    @GET("/fare")
    Call<FareEstimate> getFare(
            @Query("key") String key,
            @Query("entity_handle") String handle,
            @Query("origin") String origin,
            @Query("destination") String destination);

    /**
     * Lists businesses for one entity handle.
     */
    @GET("/businesses")
    Call<BusinessSearchResult> getBusinesses(
            @Query("key") String key,
            @Query("entity_handle") String handle);
}
