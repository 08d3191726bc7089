/*
 * Retrofit service interface in which each method is a GET whose four coordinates become query
 * parameters, e.g.
 * start_latitude=40.7&start_longitude=-74.0&end_latitude=40.6&end_longitude=-73.8.
 */
package app.network;

import app.model.response.ProductList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ride-hail providers' product endpoints: the products at the pickup, each with its price
 * estimate for the trip.
 */
public interface RideHailApi {

    /**
     * The paths begin with a slash, so Retrofit resolves them against the host root of the base
     * URL and drops any path the base URL had.
     */
    @GET("/uber/products")
    Call<ProductList> getUberProducts(
            @Query("start_latitude") String startLatitude,
            @Query("start_longitude") String startLongitude,
            @Query("end_latitude") String endLatitude,
            @Query("end_longitude") String endLongitude);

    @GET("/lyft/products")
    Call<ProductList> getLyftProducts(
            @Query("start_latitude") String startLatitude,
            @Query("start_longitude") String startLongitude,
            @Query("end_latitude") String endLatitude,
            @Query("end_longitude") String endLongitude);
}
