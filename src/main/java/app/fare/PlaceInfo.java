package app.fare;

/**
 * latitude, longitude, count and label are not set by the constructor, so they start at 0.0, 0 or
 * null.
 */
public class PlaceInfo {
    public String name;
    public String address;
    public String placeId;
    public String description;
    public double latitude;
    public double longitude;
    public int count;
    public String label;

    public PlaceInfo(String name, String address, String placeid, String description) {
        this.name = name;
        this.address = address;
        this.placeId = placeid;
        this.description = description;
    }
}
