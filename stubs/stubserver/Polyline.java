// Part of the stub server (see StubServer), the local stand-in for the web APIs the app calls.
package stubserver;

import java.util.List;

/**
 * Encoded-polyline format: each coordinate rounded to 1e-5 degrees, stored as the delta from
 * the previous point (the first from 0), sign folded into the lowest bit, then written in 5-bit
 * chunks, least significant first, each chunk plus 63, with 0x20 set on all but the last chunk.
 */
public final class Polyline {

    private Polyline() {
    }

    /** Encodes points given as {lat, lng} pairs. */
    public static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long prevLat = 0;
        long prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(lat - prevLat, sb);
            encodeValue(lng - prevLng, sb);
            prevLat = lat;
            prevLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long delta, StringBuilder sb) {
        long v = delta < 0 ? ~(delta << 1) : (delta << 1);
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
