/*
 * Maps one business entry from the JSON response, with its name, type and phone number, through
 * Gson.
 */
package app.model.response;

public class BusinessInfo {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    public String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    public String type;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("phone")
    public String phone;

}
