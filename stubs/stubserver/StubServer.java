/*
 * Local stand-in for the web APIs the app calls but which cannot be reached here: the taxi-fare
 * web API (/entity, /fare, /businesses), the maps directions and geocoding API
 * (/maps/api/directions/json, /maps/api/geocode/json) and the ride-hail products APIs
 * (/uber/products, /lyft/products). It serves plain HTTP on 127.0.0.1 only. Every answer is
 * computed from the request and the small invented tables in Tables (no canned answers).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Small local HTTP server answering GET requests with JSON. See the top comment for the list of
 * endpoints. Query parameters are URL-decoded; the {@code key} parameter is ignored.
 */
public class StubServer {

    /** Road distance is the great-circle distance times this factor (fare and products). */
    public static final double ROAD_FACTOR = 1.25;
    /** Maximum distance in metres from a route end to a known place for it to be named. */
    public static final double PLACE_RADIUS = 300;
    /** Route ends farther than this from every city get ZERO_RESULTS. */
    public static final double MAX_CITY_DISTANCE = 1_000_000;
    /** Trips longer than this (great-circle metres) get an alternative route when asked. */
    public static final double ALTERNATIVE_MIN_DISTANCE = 2000;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HttpServer server;

    /** Starts listening on 127.0.0.1:port (0 picks a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        HttpServer s = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", this::handle);
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    /** Stops the server; does nothing if it is not running. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT" of the running server. */
    public synchronized String baseUrl() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------------------------------
    // Dispatch

    /** A response: HTTP status and JSON body. */
    private record Reply(int code, JsonObject body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            if (!"GET".equalsIgnoreCase(ex.getRequestMethod())) {
                reply = error(405, "METHOD_NOT_ALLOWED", "only GET is supported");
            } else {
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                reply = route(ex.getRequestURI().getPath(), q);
            }
        } catch (RuntimeException e) {
            reply = error(500, "ERROR", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(reply.code(), bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Reply route(String path, Map<String, String> q) {
        switch (path) {
            case "/entity":
                return entity(q);
            case "/fare":
                return fare(q);
            case "/businesses":
                return businesses(q);
            case "/maps/api/directions/json":
                return directions(q);
            case "/maps/api/geocode/json":
                return geocode(q);
            case "/uber/products":
                return products(q, Tables.UBER_PRODUCTS);
            case "/lyft/products":
                return products(q, Tables.LYFT_PRODUCTS);
            default:
                return error(404, "NOT_FOUND", "no such path: " + path);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Taxi-fare API

    private Reply entity(Map<String, String> q) {
        double[] loc = parseLatLng(q.get("location"));
        if (loc == null) {
            return error(400, "INVALID_REQUEST", "location must be lat,lng");
        }
        Tables.City c = Tables.nearestCity(loc[0], loc[1]);
        JsonObject o = new JsonObject();
        o.addProperty("handle", c.handle());
        o.addProperty("locale", c.locale());
        return new Reply(200, o);
    }

    private Reply fare(Map<String, String> q) {
        Tables.City c = Tables.cityByHandle(q.get("entity_handle"));
        if (c == null) {
            return error(400, "UNKNOWN_HANDLE", null);
        }
        double[] from = parseLatLng(q.get("origin"));
        double[] to = parseLatLng(q.get("destination"));
        if (from == null || to == null) {
            return error(400, "INVALID_REQUEST", "origin and destination must be lat,lng");
        }
        long distance = Math.round(Tables.metres(from[0], from[1], to[0], to[1]) * ROAD_FACTOR);
        long duration = Math.round(distance / c.speed());
        double total = c.initialFare() + c.perKm() * distance / 1000.0
                + c.perMinute() * duration / 60.0;
        JsonObject o = new JsonObject();
        o.addProperty("status", "OK");
        o.addProperty("initial_fare", c.initialFare());
        o.addProperty("total_fare", Math.round(total * 100) / 100.0);
        o.addProperty("duration", duration);
        o.addProperty("distance", distance);
        o.addProperty("tip_percentage", c.tipPercentage());
        return new Reply(200, o);
    }

    private Reply businesses(Map<String, String> q) {
        Tables.City c = Tables.cityByHandle(q.get("entity_handle"));
        if (c == null) {
            return error(400, "UNKNOWN_HANDLE", null);
        }
        JsonArray list = new JsonArray();
        for (Tables.Company co : c.companies()) {
            JsonObject b = new JsonObject();
            b.addProperty("name", co.name());
            b.addProperty("type", co.type());
            if (co.phone() != null) {
                b.addProperty("phone", co.phone());
            }
            list.add(b);
        }
        JsonObject o = new JsonObject();
        o.add("businesses", list);
        return new Reply(200, o);
    }

    // ---------------------------------------------------------------------------------------
    // Maps API

    private static final String[] ROUTE1_STREETS = {"Harbor Street", "Mill Road"};
    private static final String[] ROUTE2_STREETS = {"Canal Street", "Station Road", "Park Avenue"};

    /**
     * Only origin, destination and alternatives are read; the mode, units, language, waypoints and
     * avoid parameters are ignored, whereas the Google Directions API honours them.
     */
    private Reply directions(Map<String, String> q) {
        double[] from = parseLatLng(q.get("origin"));
        double[] to = parseLatLng(q.get("destination"));
        JsonObject o = new JsonObject();
        JsonArray routes = new JsonArray();
        // An origin or destination given as address text, or left out, gets ZERO_RESULTS here. The
        // Google Directions API geocodes address text, and it answers a missing origin or
        // destination with INVALID_REQUEST.
        if (from == null || to == null || !nearAnyCity(from) || !nearAnyCity(to)) {
            o.addProperty("status", "ZERO_RESULTS");
            o.add("routes", routes);
            return new Reply(200, o);
        }
        // Routes here are made of straight north-south and east-west segments between corner
        // points. They do not follow real roads, unlike the routes the Google Directions API
        // returns.
        double[] a = {snap(from[0]), snap(from[1])};
        double[] b = {snap(to[0]), snap(to[1])};
        double speed = Tables.nearestCity(a[0], a[1]).speed();

        // Main route: an L along the origin's meridian, then along the destination's parallel.
        routes.add(buildRoute(List.of(a, new double[]{b[0], a[1]}, b), ROUTE1_STREETS, speed));

        boolean alternatives = "true".equalsIgnoreCase(q.get("alternatives"));
        if (alternatives && Tables.metres(a[0], a[1], b[0], b[1]) > ALTERNATIVE_MIN_DISTANCE) {
            routes.add(buildRoute(detour(a, b), ROUTE2_STREETS, speed));
        }
        o.addProperty("status", "OK");
        o.add("routes", routes);
        return new Reply(200, o);
    }

    /**
     * Corners of the alternative route: it first steps sideways away from the destination by 15%
     * of the trip's main extent (at least 300 m), crosses along the main direction, then comes
     * back, so it is 2 x offset longer than the L route and never makes a U-turn.
     */
    private static List<double[]> detour(double[] a, double[] b) {
        double northSouth = Tables.metres(a[0], a[1], b[0], a[1]);
        double eastWest = Tables.metres(b[0], a[1], b[0], b[1]);
        double offset = Math.max(300, 0.15 * Math.max(northSouth, eastWest));
        if (northSouth >= eastWest) {
            double sign = b[1] >= a[1] ? 1 : -1;
            double dLng = offset / (111_195 * Math.cos(Math.toRadians(a[0])));
            double lng = snap(a[1] - sign * dLng);
            return List.of(a, new double[]{a[0], lng}, new double[]{b[0], lng}, b);
        } else {
            double sign = b[0] >= a[0] ? 1 : -1;
            double lat = snap(a[0] - sign * offset / 111_195);
            return List.of(a, new double[]{lat, a[1]}, new double[]{lat, b[1]}, b);
        }
    }

    /** One route of axis-parallel steps through the corners; zero-length segments are dropped. */
    private static JsonObject buildRoute(List<double[]> corners, String[] streets, double speed) {
        JsonArray steps = new JsonArray();
        long totalDist = 0;
        long totalSecs = 0;
        int lastHeading = -1;
        List<Integer> kept = new ArrayList<>();
        for (int i = 0; i + 1 < corners.size(); i++) {
            double[] p = corners.get(i);
            double[] r = corners.get(i + 1);
            if (p[0] != r[0] || p[1] != r[1]) {
                kept.add(i);
            }
        }
        if (kept.isEmpty()) {
            // Origin equals destination: a single zero-length step.
            kept.add(corners.size() - 2);
        }
        for (int k = 0; k < kept.size(); k++) {
            int i = kept.get(k);
            double[] p = corners.get(i);
            double[] r = corners.get(i + 1);
            int heading = heading(p, r);
            List<double[]> pts = interpolate(p, r);
            double dist = 0;
            for (int j = 0; j + 1 < pts.size(); j++) {
                double[] u = pts.get(j);
                double[] v = pts.get(j + 1);
                dist += Tables.metres(u[0], u[1], v[0], v[1]);
            }
            long metres = Math.round(dist);
            long secs = Math.round(metres / speed);
            totalDist += metres;
            totalSecs += secs;

            String street = "<b>" + streets[i % streets.length] + "</b>";
            String html;
            if (lastHeading < 0) {
                html = "Head <b>" + compass(heading) + "</b> on " + street;
            } else {
                int turn = (heading - lastHeading + 360) % 360;
                String side = turn == 90 ? "right" : turn == 270 ? "left" : null;
                html = side == null ? "Continue onto " + street
                        : "Turn <b>" + side + "</b> onto " + street;
            }
            if (k == kept.size() - 1) {
                String side = heading == 0 || heading == 90 ? "right" : "left";
                html += "<div>Destination will be on the " + side + "</div>";
            }
            lastHeading = heading;

            JsonObject step = new JsonObject();
            step.add("start_location", latLng(p));
            step.add("end_location", latLng(r));
            step.add("distance", textValue(metres, distanceText(metres)));
            step.add("duration", textValue(secs, durationText(secs)));
            step.addProperty("html_instructions", html);
            JsonObject poly = new JsonObject();
            poly.addProperty("points", Polyline.encode(pts));
            step.add("polyline", poly);
            // Always DRIVING, even when the request asks for walking, bicycling or transit. The
            // Google Directions API plans and labels the route by the requested mode.
            step.addProperty("travel_mode", "DRIVING");
            steps.add(step);
        }

        double[] start = corners.get(0);
        double[] end = corners.get(corners.size() - 1);
        JsonObject leg = new JsonObject();
        leg.addProperty("start_address", address(start));
        leg.addProperty("end_address", address(end));
        leg.add("start_location", latLng(start));
        leg.add("end_location", latLng(end));
        leg.add("distance", textValue(totalDist, distanceText(totalDist)));
        leg.add("duration", textValue(totalSecs, durationText(totalSecs)));
        leg.add("steps", steps);

        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.addProperty("summary", streets[0]);
        route.addProperty("copyrights", "Map data (c) local stub, invented");
        route.add("warnings", new JsonArray());
        route.add("legs", legs);
        return route;
    }

    /** Points along a straight step, about every 250 m (1 to 20 pieces), snapped to 1e-5. */
    private static List<double[]> interpolate(double[] p, double[] r) {
        double len = Tables.metres(p[0], p[1], r[0], r[1]);
        int n = (int) Math.max(1, Math.min(20, Math.ceil(len / 250)));
        List<double[]> pts = new ArrayList<>();
        for (int j = 0; j <= n; j++) {
            double t = (double) j / n;
            pts.add(j == n ? r : new double[]{snap(p[0] + (r[0] - p[0]) * t),
                    snap(p[1] + (r[1] - p[1]) * t)});
        }
        return pts;
    }

    /** 0 north, 90 east, 180 south, 270 west, for an axis-parallel segment. */
    private static int heading(double[] p, double[] r) {
        if (p[0] != r[0]) {
            return r[0] > p[0] ? 0 : 180;
        }
        return r[1] >= p[1] ? 90 : 270;
    }

    private static String compass(int heading) {
        switch (heading) {
            case 0:
                return "north";
            case 90:
                return "east";
            case 180:
                return "south";
            default:
                return "west";
        }
    }

    private Reply geocode(Map<String, String> q) {
        // Only the names in Tables.PLACES can be found. A result carries only formatted_address
        // and geometry.location, whereas the Google Geocoding API resolves arbitrary addresses and
        // also returns address_components, place_id and types.
        Tables.Place p = Tables.findPlace(q.get("address"));
        JsonObject o = new JsonObject();
        JsonArray results = new JsonArray();
        if (p == null) {
            o.addProperty("status", "ZERO_RESULTS");
        } else {
            JsonObject geometry = new JsonObject();
            geometry.add("location", latLng(new double[]{p.lat(), p.lng()}));
            JsonObject r = new JsonObject();
            r.addProperty("formatted_address", p.formattedAddress());
            r.add("geometry", geometry);
            results.add(r);
            o.addProperty("status", "OK");
        }
        o.add("results", results);
        return new Reply(200, o);
    }

    // ---------------------------------------------------------------------------------------
    // Ride-hail products

    private Reply products(Map<String, String> q, Map<String, List<Tables.Product>> table) {
        double[] from = parseLatLng(q.get("start_latitude") + "," + q.get("start_longitude"));
        double[] to = parseLatLng(q.get("end_latitude") + "," + q.get("end_longitude"));
        if (from == null || to == null) {
            return error(400, "INVALID_REQUEST",
                    "start_latitude, start_longitude, end_latitude, end_longitude required");
        }
        Tables.City c = Tables.nearestCity(from[0], from[1]);
        double road = Tables.metres(from[0], from[1], to[0], to[1]) * ROAD_FACTOR;
        double miles = road / 1609.344;
        double minutes = road / c.speed() / 60;
        JsonArray list = new JsonArray();
        for (Tables.Product p : table.getOrDefault(c.country(), List.of())) {
            double total = p.base() + p.costPerMile() * miles + p.costPerMinute() * minutes;
            long low = (long) Math.floor(total);
            long high = Math.max(low + 1, Math.round(total * 1.2));
            String symbol = Currency.getInstance(p.currencyCode()).getSymbol(Locale.US);
            JsonObject o = new JsonObject();
            o.addProperty("product_id", p.productId());
            o.addProperty("display_name", p.displayName());
            o.addProperty("description", p.description());
            o.addProperty("estimate", symbol + low + "-" + high);
            o.addProperty("cost_per_mile", p.costPerMile());
            o.addProperty("currency_code", p.currencyCode());
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("products", list);
        return new Reply(200, o);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    private static Reply error(int code, String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) {
            o.addProperty("message", message);
        }
        return new Reply(code, o);
    }

    /** Splits a raw query string and URL-decodes names and values; the first value wins. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(name, value);
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Parses "lat,lng" (spaces allowed) into {lat, lng}; null if missing, malformed or out of range. */
    static double[] parseLatLng(String s) {
        if (s == null) {
            return null;
        }
        String[] parts = s.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (!(Math.abs(lat) <= 90) || !(Math.abs(lng) <= 180)) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean nearAnyCity(double[] p) {
        Tables.City c = Tables.nearestCity(p[0], p[1]);
        return Tables.metres(p[0], p[1], c.lat(), c.lng()) <= MAX_CITY_DISTANCE;
    }

    private static double snap(double v) {
        return Math.round(v * 1e5) / 1e5;
    }

    /** The name of a place within PLACE_RADIUS of the point, else "lat,lng". */
    private static String address(double[] p) {
        Tables.Place place = Tables.placeNear(p[0], p[1], PLACE_RADIUS);
        return place != null ? place.name() : plain(p[0]) + "," + plain(p[1]);
    }

    private static String plain(double v) {
        BigDecimal d = BigDecimal.valueOf(v).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    private static JsonObject latLng(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    private static JsonObject textValue(long value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    /**
     * Always metric. The Google Directions API gives miles when imperial units are requested or
     * when the origin is in a country such as the US.
     */
    static String distanceText(long metres) {
        return metres < 1000 ? metres + " m"
                : String.format(Locale.US, "%.1f km", metres / 1000.0);
    }

    static String durationText(long seconds) {
        long mins = Math.max(1, Math.round(seconds / 60.0));
        if (mins < 60) {
            return mins == 1 ? "1 min" : mins + " mins";
        }
        long h = mins / 60;
        long m = mins % 60;
        String s = h == 1 ? "1 hour" : h + " hours";
        if (m > 0) {
            s += m == 1 ? " 1 min" : " " + m + " mins";
        }
        return s;
    }
}
