/*
 * Opens a ride request for the trip on the fare details screen in an external app or web page.
 * Each tap logs an analytics event and reads coordinates from the activity. It then reads the ride
 * type, product id and addresses from the activity's launching intent, builds a URL for type 1 or
 * type 2, and opens it with a VIEW intent.
 */
package app.fare;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvelio.calltaxi.FareDetailsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RideHailClickListener implements View.OnClickListener
{
    public final FareDetailsActivity activity;

    public RideHailClickListener(FareDetailsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "LaunchRideHail");
        activity.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        PackageManager pm = activity.getPackageManager();
        // Coordinates are expected as "lat,lng": "40.7,-74.0" gives from[0]="40.7" and
        // from[1]="-74.0". The parts are inserted into the URL as text, without parsing.
        String[] from = activity.sourceCoords.split(",");
        String[] to = activity.destCoords.split(",");
        // A missing type extra reads as 0.
        int type = activity.getIntent().getIntExtra("type",0);
        String productId = activity.getIntent().getStringExtra("productid");
        String sourceAddr = activity.getIntent().getStringExtra("from");
        String destAddr = activity.getIntent().getStringExtra("to");
        String url = null;
        if (type == 1)
        {
            boolean installed = true;
            try {
                pm.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            // A failed package lookup switches from the app's own URL scheme to the https link.
            String base = installed ? "uber://" : "https://m.uber.com/ul";
            try {
                // Only this branch URL-encodes the addresses, as UTF-8. The checked exception must
                // be handled even though Java always supports UTF-8.
                url=base+"?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]="+from[0]+"&pickup[longitude]="+from[1]+"&pickup[nickname]="+ URLEncoder.encode(sourceAddr, "UTF-8")+"&dropoff[latitude]="+to[0]+"&dropoff[longitude]="+to[1]+"&dropoff[nickname]="+URLEncoder.encode(destAddr, "UTF-8")+"&product_id="+productId;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else if (type == 2)
        {
            boolean installed = true;
            try {
                pm.getPackageInfo("me.lyft.android", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            String base = installed ? "lyft://ridetype" : "https://lyft.com/ride";
            // This branch sends coordinates and the product id, but no address names.
            url=base+"?id="+productId+"&partner=YOUR_LYFT_PARTNER_ID&pickup[latitude]="+from[0]+"&pickup[longitude]="+from[1]+"&destination[latitude]="+to[0]+"&destination[longitude]="+to[1];
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
