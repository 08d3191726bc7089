/*
 * JSON wrapper for a business search result.
 */
package app.model.response;

import java.util.List;

public class BusinessSearchResult {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("businesses")
    public List<BusinessInfo> businesses = null;


}
