/*
 * Shows the fare details for one trip, drawn from the extras of the launching Intent: the from and
 * to labels, the distance, duration and fare texts, and the fare rates. onCreate fills the screen,
 * wires the helper listeners and asks for the map asynchronously. onMapReady then starts a
 * RouteSortThread with this activity. requestRoutes fetches driving routes as JSON and parses them
 * into RideInfo objects. showRouteInfo recomputes the fare from one route, and populateDirections
 * flattens a route into directionsList. The helper classes work through the public fields, which
 * all receive this activity. startFareService, launchDirections and launchNavigation forward
 * directionsList, so it must be filled first or they pass an empty list.
 */
package com.selvelio.calltaxi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fare.Flags;
import app.fare.FareUtils;
import app.fare.RouteSortThread;
import app.fare.CloseOnClickListener;
import app.fare.RouteHandler;
import app.fare.ActionClickListener;
import app.fare.SubscribeClickListener;
import app.fare.SecondActionClickListener;
import app.fare.ThirdActionClickListener;
import app.fare.RideHailClickListener;
import app.fare.FareDetailsButtonListener;
import app.fare.FareMapNoOpListener;
import app.model.route.RideInfo;
import app.model.route.Step;
import app.network.TaxiApiClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareDetailsActivity extends FragmentActivity implements
        OnMapReadyCallback {

    /**
     * Stays null until other code holding this activity assigns it.
     */
    public List<RideInfo> routes = null;
    public String apiKey = "YOUR_API_KEY";
    public ArrayList<String> directionsList = new ArrayList<>();
    public ProgressDialog progressDialog = null;
    public GoogleMap map;
    /**
     * Map markers, kept in a list owned by the activity so they can be managed as a group.
     */
    public ArrayList<com.google.android.gms.maps.model.Marker> markers = new ArrayList<>();
    /**
     * Raw "source" and "destination" extras, kept for the external map link opened by
     * startChatHeadService.
     */
    public String sourceCoords,destCoords;
    /**
     * Request code for the overlay settings screen, matched again in onActivityResult.
     */
    public int overlayRequestCode = 100;
    /**
     * Forwarded as the "distance" extra to both services; nothing here changes it from 0.
     */
    public int travelledDistance = 0;
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them.
     */
    public static RideInfo currentRoute = null;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Handler bound to this activity, so messages posted to it reach this screen's state.
     */
    public Handler mHandler = new RouteHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faredetailsscreen);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AdView mAdView = (AdView) findViewById(R.id.detailsadView);
        // Ads load only when FareUtils.isSubscribed returns false; otherwise the ad view is
        // removed from the layout.
        if(!FareUtils.isSubscribed(getApplicationContext(),"com.call.taxi.pro")) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
        else
            mAdView.setVisibility(View.GONE);
        sourceCoords=getIntent().getStringExtra("source");
        destCoords=getIntent().getStringExtra("destination");
        String from=getIntent().getStringExtra("from");
        ((TextView)findViewById(R.id.fromText)).setText(from);
        String to=getIntent().getStringExtra("to");
        ((TextView)findViewById(R.id.toText)).setText(to);
        String distance = getIntent().getStringExtra("distance");
        ((TextView) findViewById(R.id.distance)).setText(distance);

        String duration = getIntent().getStringExtra("duration");
        ((TextView) findViewById(R.id.duration)).setText(duration);
        String fare = getIntent().getStringExtra("fare");
        ((TextView) findViewById(R.id.fare)).setText(fare);
        // A missing "type" extra defaults to 0, the first layout below.
        int transportType = getIntent().getIntExtra("type",0);
        ImageView transportImage = (ImageView) findViewById(R.id.taxitype);
        TextView ttfTextView = (TextView)findViewById(R.id.ttf);
        final FloatingActionButton fareDetailFab = (FloatingActionButton)findViewById(R.id.fare_details_fab);
        fareDetailFab.setOnClickListener(new ActionClickListener(this));
        final FloatingActionButton launchGoogleMapsFab = (FloatingActionButton)findViewById(R.id.fab_google_maps);
        launchGoogleMapsFab.setOnClickListener(new SubscribeClickListener(this));
        ImageView rideHailImageView=(ImageView)findViewById(R.id.hail);
        ImageView bookingImage=(ImageView)findViewById(R.id.book);
        ImageView shareImage=(ImageView)findViewById(R.id.share);
        // Type 0 shows the booking icon and the ttf text. Types 1 and 2 swap in the hail icon and
        // hide ttf. Any other value matches no case, and the views keep their layout defaults.
        switch(transportType)
        {
            case 0:transportImage.setImageResource(R.drawable.taxigo);
                bookingImage.setVisibility(View.VISIBLE);
                rideHailImageView.setVisibility(View.GONE);
                ttfTextView.setVisibility(View.VISIBLE);
                break;
            case 1:transportImage.setImageResource(R.drawable.uber);
                bookingImage.setVisibility(View.GONE);
                rideHailImageView.setVisibility(View.VISIBLE);
                ttfTextView.setVisibility(View.GONE);
                break;
            case 2:transportImage.setImageResource(R.drawable.lyft);
                bookingImage.setVisibility(View.GONE);
                rideHailImageView.setVisibility(View.VISIBLE);
                ttfTextView.setVisibility(View.GONE);
                break;
        }
        // The two floating buttons appear only when the from label contains "Your location"; any
        // other starting label hides both.
        if(from.contains("Your location")) {
            fareDetailFab.show();
            launchGoogleMapsFab.show();
        }
        else {
            fareDetailFab.hide();
            launchGoogleMapsFab.hide();
        }
        shareImage.setOnClickListener(new SecondActionClickListener(this));
        bookingImage.setOnClickListener(new ThirdActionClickListener(this));

        rideHailImageView.setOnClickListener(new RideHailClickListener(this));
        ImageView directionsView=(ImageView)findViewById(R.id.directions);
        directionsView.setOnClickListener(new FareDetailsButtonListener(this));

        // On a fresh instance map is still null, so the map is always requested here; the result
        // arrives in onMapReady.
        if (map == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        // show already displays the dialog. Its content is then swapped for the progressbar layout
        // on a transparent window. Because it cannot be cancelled, the screen stays blocked until
        // something dismisses progressDialog.
        progressDialog = ProgressDialog.show(this, "", "Please wait ....!!!", true);
        progressDialog.setContentView(R.layout.progressbar);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Starts the overlay service and the fare service from the same Intent extras.
     */
    public final void startFareService()
    {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Widget");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "WindowAlertLaunch");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        // From API 23 the overlay permission must be granted at runtime. Below that it comes with
        // installation, so the chat head service starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            checkOverlayPermission();
        }
        else
            startChatHeadService();
        // FareCalService starts whether or not the overlay permission was granted. A missing
        // surgeRate defaults to 1.0, a neutral multiplier, and the other rates default to 0.0.
        Intent intent = new Intent(getApplicationContext(),FareCalService.class);
        intent.putExtra("source", getIntent().getStringExtra("source"));
        intent.putExtra("from",getIntent().getStringExtra("from"));
        intent.putExtra("to",getIntent().getStringExtra("to"));
        intent.putExtra("type",getIntent().getIntExtra("type",0));
        intent.putExtra("farepermeter",getIntent().getDoubleExtra("farepermeter",0.0));
        intent.putExtra("currencysymbol",getIntent().getStringExtra("currencysymbol"));
        intent.putExtra("extraFare",getIntent().getDoubleExtra("extraFare",0.0));
        intent.putExtra("surgeRate",getIntent().getDoubleExtra("surgeRate",1.0));
        intent.putExtra("farepermin",getIntent().getDoubleExtra("farepermin",0.0));
        intent.putExtra("initial_fare",getIntent().getDoubleExtra("initial_fare",0.0));
        intent.putExtra("iskm",getIntent().getBooleanExtra("iskm",false));
        intent.putStringArrayListExtra("directionslist",directionsList);
        intent.putExtra("distance",travelledDistance);
        startService(intent);
    }
    /**
     * Not cancelable, so the only way out is the OK button's CloseOnClickListener.
     */
    public void showNoRoutesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message_no_routes);
        builder.setCancelable(false);
        CloseOnClickListener okListener = new CloseOnClickListener(this);
        builder.setPositiveButton(R.string.ok, okListener);
        builder.create().show();
    }
    /**
     * Replaces the distance, duration and fare texts with values from the chosen route.
     */
    public void showRouteInfo(RideInfo route) {
        ((TextView) findViewById(R.id.distance)).setText(route.distanceText);

        ((TextView) findViewById(R.id.duration)).setText(route.durationText);
        TextView fareView = (TextView) findViewById(R.id.fare);
        double fare_per_min = getIntent().getDoubleExtra("farepermin", 0.0);
        double temp2 = route.distanceMeters;
        double surge_rate = getIntent().getDoubleExtra("surgeRate", 1.0);
        double fare_per_meter = getIntent().getDoubleExtra("farepermeter", 0.0);
        double fare_for_distance = temp2 * fare_per_meter;
        temp2 = route.durationSeconds/60;
        double fare_for_time = temp2 * fare_per_min;
        double extra_fare = getIntent().getDoubleExtra("extraFare",0.0);

        // The fare is surge × (meters × rate per meter + minutes × rate per minute) + extra. For
        // example, 5000 m at 0.002 gives 10, and 900 s at 0.5 per minute gives 15 × 0.5 = 7.5.
        // With surge 1.5 that is 1.5 × 17.5 = 26.25, and an extra of 2 brings it to 28.25.
        double fare = surge_rate * (fare_for_distance + fare_for_time) + extra_fare;
        // The currency symbol is prepended, and %.2f uses the default locale, so some locales show
        // a comma as the decimal separator.
        fareView.setText(getIntent().getStringExtra("currencysymbol") + String.format("%.2f",fare));
    }
    /**
     * Performs blocking network I/O, so Android requires it to run off the main thread. It returns
     * one RideInfo per route in the response.
     */
    public final List<RideInfo>  requestRoutes(String source, String destination)  {
        // Escaped for the query, so "Main St" becomes "Main%20St" and "&", "#" or "+" stay part of
        // the place.
        source = Uri.encode(source);
        destination = Uri.encode(destination);
        // alternatives=true lets the response hold several routes, each parsed below with its own
        // index.
        String jsonURL = TaxiApiClient.host("https://maps.google.com") + "/maps/api/directions/json?alternatives=true&";
        StringBuffer sBuf = new StringBuffer(jsonURL);
        sBuf.append("origin=");
        sBuf.append(""+source);
        sBuf.append("&destination=");
        sBuf.append(""+destination);
        sBuf.append("&sensor=true&mode=driving");
        sBuf.append("&key=");
        sBuf.append(apiKey);
        String result = sBuf.toString();
        URL url = null;
        InputStream is = null;

        try {
            url = new URL(result);
        } catch (MalformedURLException e) {
        }

        try {
            is = url.openConnection().getInputStream();

        } catch (IOException e) {
            // No connection or an error answer: no routes, so the screen shows its no-routes dialog.
            return new ArrayList<>();
        }
        // Lines are joined without separators, which does not affect parsing the JSON.
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Log.e(e.getMessage(), "Google parser, stream2string");

        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e(e.getMessage(), "Google parser, stream2string");
            }
        }
        String response = sb.toString();

        JSONObject jsonobject = null;
        JSONArray routesArray = null;
        int distanceOverall=0;

        // A JSONException stops parsing and returns the routes completed so far; the route being
        // parsed is dropped, because it is added only at the end of its loop pass.
        List<RideInfo> routeList = new ArrayList<>();
        try {
            jsonobject = new JSONObject(response);
            routesArray = jsonobject.getJSONArray("routes");

            for (int routeIdx = 0; routeIdx < routesArray.length(); routeIdx++) {
                JSONObject thisRouteJson = routesArray.getJSONObject(routeIdx);
                // Only the first leg is read. A request with just an origin and a destination
                // yields a single leg.
                JSONObject leg = thisRouteJson.getJSONArray("legs").getJSONObject(0);
                JSONArray stepsArray = leg.getJSONArray("steps");
                int stepCount = stepsArray.length();

                RideInfo route = new RideInfo();
                route.index = routeIdx;
                String startAddr = leg.getString("start_address");
                String endAddr = leg.getString("end_address");
                String summary = startAddr+" -> "+ endAddr;
                route.summary = summary;
                String copyRights = thisRouteJson.getString("copyrights");
                int legDistanceMeters = leg.getJSONObject("distance").getInt("value");
                route.distanceMeters = legDistanceMeters;
                String distanceText = leg.getJSONObject("distance").getString("text");
                route.distanceText = distanceText;
                int legDurationSeconds = leg.getJSONObject("duration").getInt("value");
                route.durationSeconds = legDurationSeconds;
                String durationText = leg.getJSONObject("duration").getString("text");
                route.durationText = durationText;

                JSONArray warnings = thisRouteJson.getJSONArray("warnings");
                String firstWarning = "";
                // isNull is also true when the array is empty, so a route without warnings keeps
                // firstWarning as "".
                if (!(warnings.isNull(0))) {
                    firstWarning = warnings.getString(0);

                }
                // Each step adds its start and end points to waypoints, giving two waypoints per
                // step. Its decoded points go to polyline, and a Step goes to steps.
                for (int stepIdx = 0; stepIdx < stepCount; stepIdx++) {
                    JSONObject step = stepsArray.getJSONObject(stepIdx);
                    JSONObject startPt = step.getJSONObject("start_location");
                    LatLng startPoint = null;
                    startPoint = new LatLng(startPt.getDouble("lat"), startPt.getDouble("lng"));
                    try {
                        startPoint = new LatLng(startPt.getDouble("lat"), startPt.getDouble("lng"));
                        route.waypoints.add(startPoint);
                    } catch (JSONException e) {
                    }
                    JSONObject endPt = step.getJSONObject("end_location");
                    LatLng endPoint = null;
                    endPoint = new LatLng(endPt.getDouble("lat"), endPt.getDouble("lng"));
                    try {
                        endPoint = new LatLng(endPt.getDouble("lat"), endPt.getDouble("lng"));
                        route.waypoints.add(endPoint);
                    } catch (JSONException e) {

                    }
                    int dist = step.getJSONObject("distance").getInt("value");
                    distanceOverall+=dist;
                    // Integer division truncates to whole kilometers; a running total of 2300 m
                    // gives 2.
                    int diston = distanceOverall/1000;
                    String distStr = step.getJSONObject("distance").getString("text");
                    // Strips markup between angle brackets from the instruction text before it is
                    // stored.
                    String instruction = step.getString("html_instructions").replaceAll("<(.*?)*>", "");

                    String poly = step.getJSONObject("polyline").getString("points");

                    // The decoder state is declared inside the step loop, so each step's polyline
                    // starts from zero; each step carries its own encoded points.
                    int j = 0;
                    int lat = 0, lng = 0;
                    int shift = 0, value = 0;
                    int b = 0x20;
                    int dlat = 0, dlng = 0;
                    double plat = 0.0, plng = 0.0;

                    // Decode the encoded polyline into points
                    List<LatLng> polyline = new ArrayList<>();
                    for (j = 0; j < poly.length(); ) {
                        shift = 0;
                        value = 0;
                        do {
                            // Each character minus 63 is a 6-bit chunk. The low 5 bits carry data,
                            // least significant first, and bit 0x20 means another chunk follows.
                            b = poly.charAt(j++) - 63;
                            value |= (b & 0x1f) << shift;
                            shift += 5;
                        } while (b >= 0x20);
                        // The lowest bit marks the sign. A value of 4 decodes to 2, and 3 decodes
                        // to ~1, which is -2.
                        dlat = ((value & 1) != 0 ? ~(value >> 1) : (value >> 1));
                        // Decoded values are deltas, added to the previous point's coordinates.
                        lat += dlat;
                        shift = 0;
                        value = 0;
                        do {
                            b = poly.charAt(j++) - 63;
                            value |= (b & 0x1f) << shift;
                            shift += 5;
                        } while (b >= 0x20);
                        dlng = ((value & 1) != 0 ? ~(value >> 1) : (value >> 1));
                        lng += dlng;
                        // Coordinates are stored in units of 1e-5 degrees, so an accumulated
                        // 3850000 becomes 38.5.
                        plat = (double) lat / 1E5;

                        plng = (double) lng / 1E5;
                        LatLng temppos = new LatLng(plat, plng);
                        polyline.add(temppos);
                    }
                    route.polyline.addAll(polyline);
                    Step routeStep = new Step();
                    routeStep.startLocation = startPoint;
                    routeStep.instruction = instruction;
                    routeStep.distanceMeters = dist;
                    routeStep.totalDistanceKm = diston;
                    routeStep.distanceText = distStr;
                    routeStep.endLocation = endPoint;
                    route.steps.add(routeStep);
                }
                routeList.add(route);
            }
        } catch (JSONException e) {
            Log.e(e.getMessage(),"Google JSON Parser - "+url);

        }
        return routeList;
    }

    /**
     * Rebuilds directionsList as "text::distance::lat,lng" entries, framed by the start and end
     * addresses.
     */
    public void populateDirections(RideInfo route) {
        if(directionsList!= null)
            directionsList.clear();
        List<Step> steps = route.getSteps();
        // summary was built as "start -> end", so the first part keeps a trailing space and the
        // second a leading one.
        String[] locations = route.summary.split("->");
        directionsList.add(locations[0]+":: ");
        for (int stepnum = 0; stepnum < steps.size(); stepnum++) {
            LatLng location = steps.get(stepnum).endLocation;
            // Each entry uses the step's end location, so the coordinates mark where that step
            // finishes.
            String crd = location.latitude+","+location.longitude;
            // Only the last step is split on "Destination". For example, "Turn rightDestination
            // will be on the left" becomes "Turn right::<distance>::<coords>" plus "Destination
            // will be on the left:: ".
            if (stepnum + 1 == steps.size()) {
                String [] temp = steps.get(stepnum).instruction.split("Destination");
                if(temp.length > 1) {
                    directionsList.add(temp[0] + "::" + steps.get(stepnum).distanceText + "::"+crd);
                    directionsList.add("Destination " + temp[1] + ":: ");
                }
                else {
                    directionsList.add(steps.get(stepnum).instruction+"::"+steps.get(stepnum).distanceText+"::"+crd);
                }
            }
            else {
                directionsList.add(steps.get(stepnum).instruction+"::"+steps.get(stepnum).distanceText+"::"+crd);
            }
        }
        directionsList.add(locations[1]+":: ");
    }

    /**
     * Scales by densityDpi / 160, the baseline density; for example, 8 dp at 480 dpi gives 24 px.
     */
    public float dpToPx(float dp) {
        Resources r = getApplicationContext().getResources();
        float px = dp * (r.getDisplayMetrics().densityDpi / 160f);
        return px;
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Map clicks go to a FareMapNoOpListener, and the map toolbar is turned off.
        map = googleMap;
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnMapClickListener(new FareMapNoOpListener(this));

        // The RouteSortThread starts only once the map exists, and it receives this activity.
        RouteSortThread obd = new RouteSortThread(this);
        obd.start();
    }
    /**
     * Settings.canDrawOverlays exists from API 23, which is why the caller checks SDK_INT first.
     */
    @TargetApi(23)
    public void checkOverlayPermission() {
        // Without the permission, the system overlay settings page for this package opens. The
        // outcome is checked again in onActivityResult.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
        else
            startChatHeadService();
    }
    public void resetAnimation(View view) {
    }
    /**
     * Opens DirectionsActivity with the current directionsList, sliding in from the left.
     */
    public final void launchDirections()
    {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Directions");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "LaunchDirections");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        Intent in = new Intent(getApplicationContext(), DirectionsActivity.class);
        in.putStringArrayListExtra("directionslist",directionsList);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
    }
    /**
     * The from and to values are read back from the on-screen TextViews and passed as
     * CharSequence. The remaining extras are copied from the launching Intent with the same
     * defaults as the services.
     */
    public final void launchNavigation()
    {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Navigation");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "LaunchNavigation");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        TextView fromNavView=(TextView)findViewById(R.id.fromText);
        TextView toNavView=(TextView)findViewById(R.id.toText);
        Intent in = new Intent(getApplicationContext(), NavigationActivity.class);
        in.putExtra("source", getIntent().getStringExtra("source"));
        in.putExtra("from",fromNavView.getText());
        in.putExtra("to",toNavView.getText());
        in.putStringArrayListExtra("directionslist",directionsList);
        in.putExtra("type",getIntent().getIntExtra("type",0));
        in.putExtra("farepermeter",getIntent().getDoubleExtra("farepermeter",0.0));
        in.putExtra("currencysymbol",getIntent().getStringExtra("currencysymbol"));
        in.putExtra("extraFare",getIntent().getDoubleExtra("extraFare",0.0));
        in.putExtra("surgeRate",getIntent().getDoubleExtra("surgeRate",1.0));
        in.putExtra("farepermin",getIntent().getDoubleExtra("farepermin",0.0));
        in.putExtra("initial_fare",getIntent().getDoubleExtra("initial_fare",0.0));
        in.putExtra("iskm",getIntent().getBooleanExtra("iskm",false));
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
    }
    /**
     * Only the "source" extra is passed to ReservationActivity.
     */
    public final void launchRideHail()
    {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "LaunchRideHail");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        Intent intent = new Intent(getApplicationContext(), ReservationActivity.class);
        intent.putExtra("source", getIntent().getStringExtra("source"));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
    }
    /**
     * Captures the outer layout as a bitmap and shares it, once storage write permission is held.
     */
    public final void shareFareDetails()
    {
        final LinearLayout myView = (LinearLayout) findViewById(R.id.faredetailsouterlayout);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Share");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ShareFareDetails");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        int resultCode = ContextCompat.checkSelfPermission(FareDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without permission, a request is made with code 0, and sharing continues in
        // onRequestPermissionsResult once the user answers.
        if (resultCode != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FareDetailsActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        }
        else {
            Bitmap bitmap = FareUtils.captureView(myView);
            FareUtils.shareFare(getApplicationContext(), bitmap);
        }
    }
    /**
     * The settings screen's result code is not used; the permission itself is re-checked, and if
     * it is still missing the chat head service is never started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == overlayRequestCode) {
            if (Settings.canDrawOverlays(this))
                startChatHeadService();
        }
    }

    /**
     * The service gets the trip labels, the fare rates and the flags showIconOnly and
     * googleMapsMode set to true.
     */
    public final void startChatHeadService() {
        Intent chatHeadServiceIntent = new Intent(getApplicationContext(),ChatHeadService.class);
        chatHeadServiceIntent.putExtra("source", getIntent().getStringExtra("source"));
        chatHeadServiceIntent.putExtra("from",getIntent().getStringExtra("from"));
        chatHeadServiceIntent.putExtra("to",getIntent().getStringExtra("to"));
        chatHeadServiceIntent.putExtra("showIconOnly",true);
        chatHeadServiceIntent.putExtra("googleMapsMode",true);
        chatHeadServiceIntent.putExtra("surgeRate",getIntent().getDoubleExtra("surgeRate",1.0));
        chatHeadServiceIntent.putExtra("farepermin",getIntent().getDoubleExtra("farepermin",0.0));
        chatHeadServiceIntent.putExtra("extraFare",getIntent().getDoubleExtra("extraFare",0.0));
        chatHeadServiceIntent.putExtra("farepermeter",getIntent().getDoubleExtra("farepermeter",0.0));
        chatHeadServiceIntent.putExtra("currencysymbol",getIntent().getStringExtra("currencysymbol"));
        chatHeadServiceIntent.putExtra("initial_fare",getIntent().getDoubleExtra("initial_fare",0.0));
        chatHeadServiceIntent.putExtra("type",getIntent().getIntExtra("type",0));
        chatHeadServiceIntent.putExtra("iskm",getIntent().getBooleanExtra("iskm",false));
        chatHeadServiceIntent.putExtra("distance",travelledDistance);
        startService(chatHeadServiceIntent);
        // Starts the service, then opens Google Maps directions between the escaped source and
        // destination coordinates through ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + Uri.encode(sourceCoords) + "&daddr=" + Uri.encode(destCoords))));

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The counter in Flags cycles from 0 to 5. From 5 the next press makes it 6, which resets
        // it to 0.
        Flags.fareDetailsBackPresses++;
        if(Flags.fareDetailsBackPresses>5)
            Flags.fareDetailsBackPresses=0;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0:{
                // grantResults can be empty when the request is interrupted, hence the length
                // check before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the capture-and-share step of shareFareDetails now that the
                    // permission is granted.
                    final LinearLayout myView = (LinearLayout) findViewById(R.id.faredetailsouterlayout);
                    Bitmap bitmap = FareUtils.captureView(myView);
                    FareUtils.shareFare(getApplicationContext(), bitmap);
                }
                return;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
