// Stand-in for Play Billing's static helpers (kept under the short name BillingManager calls):
// logging, the buy-intent extra params, and reading response bundles.
package c.a.a.b;

import android.os.Bundle;
import android.util.Log;

import c.a.a.a.y;

import java.util.ArrayList;

public class a_2 {
    /** Verbose log. */
    public static void b(String tag, String msg) {
        Log.v(tag, msg);
    }

    /** Warning log. */
    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Extra params for a buy intent: the library version plus whichever flow parameters are set.
     * The two booleans are client feature flags and add nothing here.
     */
    public static Bundle a(y params, boolean flag1, boolean flag2, String version) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", version);
        if (params.b != null) {
            ArrayList<String> oldSkus = new ArrayList<>();
            oldSkus.add(params.b);
            bundle.putStringArrayList("skusToReplace", oldSkus);
        }
        if (params.c != null) {
            bundle.putString("accountId", params.c);
        }
        if (params.d) {
            bundle.putBoolean("vr", true);
        }
        if (params.e != 0) {
            bundle.putInt("prorationMode", params.e);
        }
        if (params.f != null) {
            bundle.putString("developerId", params.f);
        }
        return bundle;
    }

    /** The bundle's "RESPONSE_CODE"; 6 (error) when the bundle or the code is missing. */
    public static int b(Bundle bundle, String tag) {
        if (bundle == null) {
            c(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return ((Long) code).intValue();
        }
        c(tag, "No response code in the bundle.");
        return 6;
    }

    /** The bundle's "DEBUG_MESSAGE"; "" when missing. */
    public static String a(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }
}
