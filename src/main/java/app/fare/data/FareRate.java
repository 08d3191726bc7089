/*
 * Fare rate record that FareDatabase.findFare fills from the fareList table. Gson maps it to and
 * from JSON, with each field exposed under its own name. It implements Serializable.
 */
package app.fare.data;

import java.io.Serializable;

public class FareRate implements Serializable
{
    @com.google.gson.annotations.SerializedName("id")
    @com.google.gson.annotations.Expose
    public int id;
    @com.google.gson.annotations.SerializedName("name")
    @com.google.gson.annotations.Expose
    public String name;
    @com.google.gson.annotations.SerializedName("perMileFare")
    @com.google.gson.annotations.Expose
    public double perMileFare;
    @com.google.gson.annotations.SerializedName("baseFare")
    @com.google.gson.annotations.Expose
    public double baseFare;
    @com.google.gson.annotations.SerializedName("perMinFare")
    @com.google.gson.annotations.Expose
    public double perMinFare;
    @com.google.gson.annotations.SerializedName("isKM")
    @com.google.gson.annotations.Expose
    public boolean isKM;
    @com.google.gson.annotations.SerializedName("currency")
    @com.google.gson.annotations.Expose
    public String currency;
    @com.google.gson.annotations.SerializedName("surge")
    @com.google.gson.annotations.Expose
    public double surge;
    /**
     * extraFare has no column in fareList, so a rate read by findFare keeps extraFare at 0.0.
     */
    @com.google.gson.annotations.SerializedName("extraFare")
    @com.google.gson.annotations.Expose
    public double extraFare;

    public double getExtraFare() {
        return extraFare;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String toString()
    {
        // Only the name and the base fare appear; for example, name City with baseFare 2.5 gives
        // Name :City;baseFare : 2.5.
        StringBuilder sb = new StringBuilder("Name :" + name + ";baseFare : ");
        sb.append(baseFare);
        return sb.toString();
    }
}
