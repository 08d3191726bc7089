/*
 * JSON entity looked up by location; its handle is sent as entity_handle in the fare and business
 * queries.
 */
package app.model.response;

public class EntityInfo {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("handle")
    public String handle;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("locale")
    public String locale;

    public String getHandle() {
        return handle;
    }
}
