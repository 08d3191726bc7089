// Part of the stub server (see StubServer), the local stand-in for the web APIs the app calls.
package stubserver;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The small invented tables behind {@link StubServer}: cities with their fare rates and taxi
 * companies, ride-hail products per country, and a few named places for geocoding. All names,
 * phone numbers, rates and products are made up; only the city centres and place coordinates
 * are approximate real-world positions so that distances come out plausible.
 */
public final class Tables {

    private Tables() {
    }

    /** A taxi company; phone is null when the table has no number for it. */
    public record Company(String name, String type, String phone) {
    }

    /**
     * A city: handle and locale as returned by /entity, centre, fare rates in the local currency,
     * average driving speed in m/s, tip percentage and its taxi companies.
     */
    public record City(String handle, String locale, double lat, double lng,
                       double initialFare, double perKm, double perMinute, String currency,
                       double speed, int tipPercentage, List<Company> companies) {

        /** Country code taken from the locale, e.g. "US" for "en_US". */
        public String country() {
            return locale.substring(locale.indexOf('_') + 1);
        }
    }

    /** A ride-hail product; prices are in currencyCode, distances in miles. */
    public record Product(String productId, String displayName, String description,
                          double base, double costPerMile, double costPerMinute,
                          String currencyCode) {
    }

    /** A named place for geocoding and for naming route ends. */
    public record Place(String name, double lat, double lng, String formattedAddress) {
    }

    public static final List<City> CITIES = List.of(
            new City("Boston", "en_US", 42.3601, -71.0589,
                    2.60, 1.74, 0.47, "USD", 8.3, 15, List.of(
                    new Company("Harbor Cab Co.", "Taxi", "+1 617-555-0100"),
                    new Company("Back Bay Limousine", "Limo", null),
                    new Company("Charles River Taxi", "Taxi", "+1 617-555-0142"))),
            new City("London", "en_GB", 51.5074, -0.1278,
                    3.20, 2.05, 0.35, "GBP", 7.0, 10, List.of(
                    new Company("Thames Minicabs", "Minicab", "+44 20 7946 0011"))),
            new City("Berlin", "de_DE", 52.5200, 13.4050,
                    3.90, 2.00, 0.50, "EUR", 9.0, 10, List.of()),
            new City("Mumbai", "en_IN", 19.0760, 72.8777,
                    28.00, 18.66, 1.50, "INR", 6.0, 0, List.of(
                    new Company("Gateway Kaali-Peeli", "Taxi", null),
                    new Company("Marine Drive Cabs", "Taxi", "+91 22 5555 0199"))));

    /** Products of the Uber-like provider, by country code. */
    public static final Map<String, List<Product>> UBER_PRODUCTS = Map.of(
            "US", List.of(
                    new Product("ub-us-economy", "Economy", "Affordable everyday rides",
                            2.00, 1.15, 0.20, "USD"),
                    new Product("ub-us-xl", "XL", "Rides for groups up to 6",
                            3.50, 1.90, 0.35, "USD"),
                    new Product("ub-us-black", "Black", "Premium rides in luxury cars",
                            7.00, 3.55, 0.65, "USD")),
            "GB", List.of(
                    new Product("ub-gb-economy", "Economy", "Affordable everyday rides",
                            2.50, 1.25, 0.15, "GBP"),
                    new Product("ub-gb-exec", "Exec", "Business rides in executive cars",
                            3.50, 2.10, 0.30, "GBP")),
            "DE", List.of(
                    new Product("ub-de-economy", "Economy", "Affordable everyday rides",
                            3.00, 1.60, 0.25, "EUR")),
            "IN", List.of(
                    new Product("ub-in-auto", "Auto", "Auto rickshaw rides",
                            25.00, 8.00, 1.00, "INR"),
                    new Product("ub-in-go", "Go", "Compact hatchbacks",
                            40.00, 12.00, 1.50, "INR"),
                    new Product("ub-in-premier", "Premier", "Comfortable sedans",
                            55.00, 16.00, 2.00, "INR")));

    /** Products of the Lyft-like provider, by country code (US only). */
    public static final Map<String, List<Product>> LYFT_PRODUCTS = Map.of(
            "US", List.of(
                    new Product("ly-us-shared", "Shared", "Share the ride, split the cost",
                            1.50, 0.95, 0.15, "USD"),
                    new Product("ly-us-standard", "Standard", "A ride for up to 4",
                            2.20, 1.20, 0.22, "USD"),
                    new Product("ly-us-lux", "Lux", "High-end cars",
                            5.00, 2.75, 0.50, "USD")));

    public static final List<Place> PLACES = List.of(
            new Place("Boston Common", 42.3550, -71.0656, "Boston Common, Boston, MA, USA"),
            new Place("Fenway Park", 42.3467, -71.0972, "Fenway Park, Boston, MA, USA"),
            new Place("Logan Airport", 42.3656, -71.0096, "Logan Airport, Boston, MA, USA"),
            new Place("Trafalgar Square", 51.5080, -0.1281, "Trafalgar Square, London, UK"),
            new Place("King's Cross Station", 51.5308, -0.1238,
                    "King's Cross Station, London, UK"),
            new Place("Brandenburg Gate", 52.5163, 13.3777, "Brandenburg Gate, Berlin, Germany"),
            new Place("Alexanderplatz", 52.5219, 13.4132, "Alexanderplatz, Berlin, Germany"),
            new Place("Gateway of India", 18.9220, 72.8347, "Gateway of India, Mumbai, India"));

    /** Great-circle distance in metres (haversine, mean Earth radius). */
    public static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The city whose centre is nearest to the point. */
    public static City nearestCity(double lat, double lng) {
        City best = null;
        double bestDist = Double.MAX_VALUE;
        for (City c : CITIES) {
            double d = metres(lat, lng, c.lat(), c.lng());
            if (d < bestDist) {
                bestDist = d;
                best = c;
            }
        }
        return best;
    }

    /** The city with this handle (case-insensitive), or null. */
    public static City cityByHandle(String handle) {
        if (handle == null) {
            return null;
        }
        for (City c : CITIES) {
            if (c.handle().equalsIgnoreCase(handle.trim())) {
                return c;
            }
        }
        return null;
    }

    /** The nearest place within maxMetres of the point, or null. */
    public static Place placeNear(double lat, double lng, double maxMetres) {
        Place best = null;
        double bestDist = maxMetres;
        for (Place p : PLACES) {
            double d = metres(lat, lng, p.lat(), p.lng());
            if (d <= bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    /**
     * Best place for a geocoding query, case-insensitive: an exact name first, then the shortest
     * name containing the query, then the longest name contained in the query; null if none or
     * the query is blank.
     */
    public static Place findPlace(String query) {
        if (query == null || query.isBlank()) {
            return null;
        }
        String q = query.trim().toLowerCase(Locale.ROOT);
        Place contains = null;
        Place contained = null;
        for (Place p : PLACES) {
            String n = p.name().toLowerCase(Locale.ROOT);
            if (n.equals(q)) {
                return p;
            }
            if (n.contains(q) && (contains == null || n.length() < contains.name().length())) {
                contains = p;
            }
            if (q.contains(n) && (contained == null || n.length() > contained.name().length())) {
                contained = p;
            }
        }
        return contains != null ? contains : contained;
    }
}
