/*
 * Gson model of a products response: a top-level "products" array whose objects map their
 * snake_case keys onto the fields of Product.
 */
package app.model.response;

import java.util.List;

public class ProductList {
    /**
     * Stays null when the key is missing from the JSON; FareListFragment treats null the same as
     * an empty list.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("products")
    public List<Product> products = null;

    public static class Product {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("product_id")
        public String productId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("display_name")
        public String displayName;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("description")
        public String description;
        /**
         * The estimate is kept as the provider's text and is not parsed into a number.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("estimate")
        public String estimate;
        /**
         * A missing cost_per_mile leaves this primitive at 0.0, not null.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("cost_per_mile")
        public double costPerMile;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("currency_code")
        public String currencyCode;
    }
}
