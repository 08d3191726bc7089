package app.model.response;

/**
 * Fare estimate read from JSON. Every field is a boxed type, so it stays null when the response
 * leaves that key out, and callers must check for null before unboxing.
 */
public class FareEstimate {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("initial_fare")
    public Double initialFare;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("total_fare")
    public Double totalFare;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("duration")
    public Double duration;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("distance")
    public Double distance;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("tip_percentage")
    public Integer tipPercentage;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("status")
    public String status;

}
