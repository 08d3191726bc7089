package app.fare;

/**
 * costPerMile, longitude, type and currencyCode are not set by the constructor, so they start at
 * 0.0, 0 or null.
 */
public class PlaceInfo {
    public String name;
    public String estimate;
    public String productId;
    public String description;
    public double costPerMile;
    public double longitude;
    public int type;
    public String currencyCode;

    public PlaceInfo(String name, String estimate, String productId, String description) {
        this.name = name;
        this.estimate = estimate;
        this.productId = productId;
        this.description = description;
    }
}
