/*
 * Launcher screen that collects a pickup and a destination, both as text and as "lat,lng"
 * coordinates, and opens the fare details once an estimate arrives. Coordinates come from the
 * device's location or from geocoding the typed text on a GeocodeThread, and editing a field
 * clears its coordinates through PlaceWatcher. Background work reports back through FareHandler on
 * the main thread: message 1 carries a FareEstimate, 2 a geocoded place and 3 an error text. The
 * pendingLookUps counter ties "Get fare" to the lookups it started, so the estimate goes on only
 * after all of them have returned coordinates.
 */
package com.selvelio.calltaxi;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.fare.CloseActivityListener;
import app.fare.FareClickListener;
import app.fare.FareUtils;
import app.fare.LocationSettingsListener;
import app.fare.MapClickListener;
import app.fare.RateNowListener;
import app.fare.ResetRateCountListener;
import app.fare.RewardAdListener;
import app.fare.data.FareDatabase;
import app.fare.data.FareRate;
import app.model.response.FareEstimate;
import app.network.TaxiApiClient;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvelio.calltaxi.subscribe.SubscribeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The launcher: a pickup (the device's location to start with) and a destination, and the fare
 * estimate for the trip between them.
 */
public class CallTaxiActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * dismissProgress closes the dialog and sets this back to null, so a second call does nothing.
     */
    public ProgressDialog progressDialog = null;
    /** The entity handle of the pickup's city, from the entity lookup. */
    public String entityHandle = "";
    /** The pickup city's locale, such as "en_US". */
    public String countryCode = "";
    /**
     * Put in front of the estimated fare and, when no fare is chosen, passed on as the details'
     * currency symbol.
     */
    public String currencySymbol = "";
    public FirebaseAnalytics analytics;
    public EditText fromView;
    public EditText toView;
    /** "lat,lng" of the pickup and of the destination, empty while unknown. */
    public String sourceCoords = "";
    public String destCoords = "";
    public GoogleMap map;
    /**
     * Created with the activity on the main thread, so its messages are handled on the main
     * thread.
     */
    public final Handler handler = new FareHandler();
    /** Lookups that "Get fare" waits for before the estimate goes on; 0 when none is waiting. */
    int pendingLookUps = 0;
    /**
     * One shared instance, also fired from FareHandler when the last pending lookup succeeds.
     */
    final FareClickListener fareClickListener = new FareClickListener(this);
    /**
     * Kept in a field so that the same listener can be removed from LocationManager once a fix
     * arrives.
     */
    final FirstFixListener firstFixListener = new FirstFixListener();
    /** Set when the user was offered the location settings, so that coming back looks again. */
    boolean locationOffered = false;

    // message codes: 1 fare estimate, 2 geocoded place, 3 error text
    class FareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissProgress();
                    showFareDetails((FareEstimate) msg.obj);
                    break;
                case 2:
                    // obj is {coords, address} from geocode, both null when the lookup failed;
                    // arg1 picks the field, 0 for the pickup and 1 for the destination.
                    String[] place = (String[]) msg.obj;
                    if (place[0] == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.place_not_found), Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 0) {
                        // setText fires PlaceWatcher, which clears this field's coordinates when
                        // the text changed, so the coordinates have to be set after it.
                        fromView.setText(place[1]);
                        sourceCoords = place[0];
                    } else {
                        toView.setText(place[1]);
                        destCoords = place[0];

                    }
                    // Only replies to lookups started by Get fare count down, and any failure
                    // drops the counter to 0, which abandons the estimate; e.g. with both fields
                    // typed the counter is 2, the first success makes it 1, and the second makes
                    // it 0 and starts the estimate.
                    if (msg.arg2 == 1 && pendingLookUps > 0) {
                        pendingLookUps = place[0] == null ? 0 : pendingLookUps - 1;
                        if (pendingLookUps == 0 && place[0] != null) {
                            fareClickListener.onClick(findViewById(R.id.get_fare));
                        }
                    }
                    break;
                case 3:
                    // An error also ends the wait for an estimate, so the progress dialog goes.
                    dismissProgress();
                    Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /** Looks a typed place up off the main thread and reports it as message 2 (arg2 1 when "Get fare" waits). */
    class GeocodeThread extends Thread {
        /**
         * The text to look up, captured when the thread is made so that later edits don't change
         * it.
         */
        final String place;
        /**
         * field is 0 for the pickup and 1 for the destination; forFare is 1 when Get fare waits on
         * the reply and 0 otherwise.
         */
        final int field;
        final int forFare;

        GeocodeThread(String place, int field, int forFare) {
            this.place = place;
            this.field = field;
            this.forFare = forFare;
        }

        @Override
        public void run() {
            // geocode blocks on the network, hence the thread; the result goes through handler so
            // that views are touched only on the main thread.
            handler.sendMessage(handler.obtainMessage(2, field, forFare, geocode(place)));
        }
    }

    /** The keyboard's action key looks the field's typed place up. */
    class PlaceActionListener implements TextView.OnEditorActionListener {
        final int field;

        PlaceActionListener(int field) {
            this.field = field;
        }

        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // lookUp returns false, so the editor's default action, such as hiding the keyboard or
            // moving focus, still runs.
            return lookUp(view, field);
        }
    }

    /** "Get fare": typed places without coordinates are looked up first, then the estimate goes on. */
    class GetFareListener implements View.OnClickListener {
        public void onClick(View view) {
            pendingLookUps = 0;
            if (isNetworkAvailable()) {
                // Offline, no lookup is started and the counter stays 0, so the estimate goes
                // ahead with whatever coordinates are already known; e.g. a known pickup and a
                // typed destination give 0 + 1 = 1 lookup to wait for.
                pendingLookUps = startLookUp(fromView, 0, 1) + startLookUp(toView, 1, 1);
            }
            if (pendingLookUps == 0) {
                fareClickListener.onClick(view);
            }
        }
    }

    /** The first fix that arrives while the pickup is still the unknown device location becomes the pickup. */
    class FirstFixListener implements LocationListener {
        /**
         * Updates are removed on the first fix, so this acts only once for each request made by
         * useDeviceLocation.
         */
        public void onLocationChanged(Location location) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            // The fix is used only if no coordinates arrived in the meantime and the pickup still
            // shows the your_location text; a typed pickup is left to geocoding.
            if (sourceCoords.isEmpty() && getString(R.string.your_location).equals(getSourceAddress(CallTaxiActivity.this))) {
                sourceCoords = location.getLatitude() + "," + location.getLongitude();
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Editing a field drops its coordinates: they belong to the text it had. The same text put
     * back, as when the screen is restored, keeps them.
     */
    class PlaceWatcher implements TextWatcher {
        final int field;
        String before = "";

        PlaceWatcher(int field) {
            this.field = field;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            before = s.toString();
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (s.toString().equals(before)) {
                return;
            }
            // Field 0 is fromView and 1 is toView, matching the watchers registered in onCreate.
            if (field == 0) {
                sourceCoords = "";
            } else {
                destCoords = "";
            }
        }
    }

    /**
     * These static accessors let helper classes in other packages read the screen's state through
     * the instance they hold.
     */
    public static String getSourceCoords(CallTaxiActivity activity) {
        return activity.sourceCoords;
    }

    public static String getDestCoords(CallTaxiActivity activity) {
        return activity.destCoords;
    }

    public static String getSourceAddress(CallTaxiActivity activity) {
        return activity.fromView.getText().toString();
    }

    public static String getDestAddress(CallTaxiActivity activity) {
        return activity.toView.getText().toString();
    }

    public static FirebaseAnalytics getAnalytics(CallTaxiActivity activity) {
        return activity.analytics;
    }

    /**
     * FareCallbackAdapter posts the estimate through this handler.
     */
    public static Handler getHandler(CallTaxiActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent with EXIT set to true closes the launcher at once, before any view or listener
        // is set up.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_call_taxi);
        analytics = FirebaseAnalytics.getInstance(this);
        fromView = (EditText) findViewById(R.id.from_text);
        toView = (EditText) findViewById(R.id.to_text);
        // Set before the watchers are added, so this text doesn't clear any coordinates;
        // startLookUp and FirstFixListener treat this exact string as meaning the device location.
        fromView.setText(getString(R.string.your_location));
        fromView.addTextChangedListener(new PlaceWatcher(0));
        toView.addTextChangedListener(new PlaceWatcher(1));
        fromView.setOnEditorActionListener(new PlaceActionListener(0));
        toView.setOnEditorActionListener(new PlaceActionListener(1));
        findViewById(R.id.get_fare).setOnClickListener(new GetFareListener());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // map stays null until onMapReady stores it.
        mapFragment.getMapAsync(this);

        RewardedVideoAd rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardAd.setRewardedVideoAdListener(new RewardAdListener(this, rewardAd));

        // This may ask for the permission or show the location-settings dialog before any
        // coordinates exist.
        useDeviceLocation();
        // Counts this launch and may show the rating dialog.
        showRateDialogIfDue();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An EXIT request sent to an instance that is already running arrives here and not in
        // onCreate.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back after the location settings were offered retries once; the flag is cleared
        // first, so later restarts don't retry unless the offer was made again.
        if (locationOffered) {
            locationOffered = false;
            useDeviceLocation();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Map taps are handled only once the map is ready.
        map.setOnMapClickListener(new MapClickListener(this));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return network != null && network.isConnected();
    }

    /**
     * The pickup starts at the device's last fix, or the first one to come; with location off the
     * user is offered the settings.
     */
    public void useDeviceLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult, which calls this method
            // again once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; while it is off, the user gets a dialog and the pickup
        // keeps no coordinates.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Records the offer so that onRestart tries again on return.
            locationOffered = true;
            new AlertDialog.Builder(this)
                    .setMessage(R.string.location_off)
                    .setPositiveButton(R.string.settings, new LocationSettingsListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
            return;
        }
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            // E.g. a fix at 40.7128, -74.0060 gives "40.7128,-74.006", the comma-separated form
            // that the later screens split.
            sourceCoords = last.getLatitude() + "," + last.getLongitude();
        } else {
            // A minTime of 0 and a minDistance of 0 ask for every fix; FirstFixListener removes
            // itself after the first one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, firstFixListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request ends here and is not asked again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            useDeviceLocation();
        }
    }

    /** A typed place (field 0 the pickup, 1 the destination) without coordinates yet is turned into them. */
    public boolean lookUp(TextView view, int field) {
        // forFare is 0, so this reply never counts down pendingLookUps.
        startLookUp(view, field, 0);
        // Returning false leaves the editor action unconsumed.
        return false;
    }

    /** Starts the lookup of the field's place, if it needs one; returns how many were started. */
    int startLookUp(TextView view, int field, int forFare) {
        String place = view.getText().toString().trim();
        // No lookup for an empty field, for the your_location text, or for a field that already
        // has coordinates; e.g. an untouched pickup returns 0.
        if (place.isEmpty() || place.equals(getString(R.string.your_location))
                || !(field == 0 ? sourceCoords : destCoords).isEmpty()) {
            return 0;
        }
        // The thread reports back as message 2, with arg1 set to field and arg2 set to forFare.
        new GeocodeThread(place, field, forFare).start();
        return 1;
    }

    /**
     * Blocking: asks the maps web API's geocoding endpoint for the place and returns its "lat,lng"
     * and address, or two nulls when it is not found or the request fails.
     */
    public String[] geocode(String place) {
        try {
            // The place is URL-encoded as UTF-8, so spaces and commas survive in the query string.
            URL url = new URL(TaxiApiClient.host("https://maps.google.com") + "/maps/api/geocode/json?address="
                    + URLEncoder.encode(place, "UTF-8") + "&key=" + new TaxiApiClient().apiKey);
            StringBuilder response = new StringBuilder();
            // Reads the whole body into one string; try-with-resources closes the reader even when
            // reading fails.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
            JSONArray results = new JSONObject(response.toString()).getJSONArray("results");
            // Only the first result is used; an empty results array falls through to the two
            // nulls.
            if (results.length() > 0) {
                JSONObject result = results.getJSONObject(0);
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                // E.g. lat 51.5 and lng -0.12 give "51.5,-0.12", with the formatted address as the
                // second entry.
                return new String[]{location.getDouble("lat") + "," + location.getDouble("lng"),
                        result.getString("formatted_address")};
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return new String[]{null, null};
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Opens the fare details of the estimate, with the rates of the fare chosen in the fare list;
     * with none chosen, the rate the estimate itself implies.
     */
    public void showFareDetails(FareEstimate estimate) {
        // countryCode is a locale such as "en_US", and the part after the underscore is the
        // country; with no underscore, indexOf gives -1 and the whole string is used.
        String country = countryCode.substring(countryCode.indexOf('_') + 1);
        // Only US and GB switch the display to miles.
        boolean miles = country.equals("US") || country.equals("GB");
        Intent intent = new Intent(this, FareDetailsActivity.class);
        intent.putExtra("from", getSourceAddress(this));
        intent.putExtra("to", getDestAddress(this));
        intent.putExtra("source", sourceCoords);
        intent.putExtra("destination", destCoords);
        // E.g. the symbol "$" and a totalFare of 12.5 give "$12.50"; format follows the default
        // locale, so some locales show a comma.
        intent.putExtra("fare", currencySymbol + String.format("%.2f", estimate.totalFare));
        // The distance is in metres: 8046.72 m shows as "5.0 mi" or as "8.0 km".
        intent.putExtra("distance", miles ? String.format("%.1f mi", estimate.distance / 1609.344)
                : String.format("%.1f km", estimate.distance / 1000));
        // The duration is in seconds, so 780 s shows as "13 min".
        intent.putExtra("duration", Math.round(estimate.duration / 60) + " min");
        // Fare-details type 0, set apart from the ride-hail tabs' 1 and 2.
        intent.putExtra("type", 0);
        // -1 means no fare has been chosen in the fare list.
        int selectedFare = FareUtils.getFarePrefs(this, MODE_PRIVATE).getInt("selectedFare", -1);
        if (selectedFare != -1) {
            FareRate rate = new FareDatabase(getApplicationContext()).findFare(selectedFare);
            // The stored rate per mile or per km becomes a rate per metre: e.g. 2.00 per km gives
            // 0.002, and 2.00 per mile gives about 0.00124.
            intent.putExtra("farepermeter", rate.perMileFare / (rate.isKM ? 1000 : 1609.344));
            intent.putExtra("farepermin", rate.perMinFare);
            intent.putExtra("initial_fare", rate.baseFare);
            intent.putExtra("extraFare", rate.getExtraFare());
            intent.putExtra("surgeRate", rate.surge);
            intent.putExtra("currencysymbol", rate.currency);
            intent.putExtra("iskm", rate.isKM);
        } else {
            // With no chosen fare, the rate is worked out from the estimate: e.g. 12.50 over 5000
            // m gives 0.0025 per metre; iskm follows the pickup's country.
            intent.putExtra("farepermeter", estimate.totalFare / estimate.distance);
            intent.putExtra("initial_fare", estimate.initialFare);
            intent.putExtra("currencysymbol", currencySymbol);
            intent.putExtra("iskm", !miles);
        }
        startActivity(intent);
        // Called right after startActivity so that it replaces the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * From the fifth launch, once "daysuntil" days (31 unless set) have passed since the first,
     * asks for a rating.
     */
    public void showRateDialogIfDue() {
        SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Counts every onCreate that gets this far, including recreation after a rotation.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means the value was never stored, so the first call stamps the current time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        // commit writes synchronously, so the count and first-launch time are stored before either
        // dialog listener gets the editor.
        editor.commit();
        // 24L makes the product a long, since an int would overflow from 25 days on; e.g. 31 days
        // is 2,678,400,000 ms.
        long due = firstLaunch + prefs.getInt("daysuntil", 31) * 24L * 60 * 60 * 1000;
        // Both conditions must hold: e.g. a fifth launch on day 10 doesn't ask, but a sixth launch
        // on day 32 does.
        if (launchCount >= 5 && System.currentTimeMillis() >= due) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate_now, new RateNowListener(this, editor))
                    .setNegativeButton(R.string.later, new ResetRateCountListener(this))
                    .create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call_taxi, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_fare_list) {
            startActivity(new Intent(this, FareListActivity.class));
        } else if (id == R.id.menu_history) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else if (id == R.id.menu_subscribe) {
            startActivity(new Intent(this, SubscribeActivity.class));
        } else if (id == R.id.menu_ride_hail) {
            // The ride-hail screen needs both coordinate strings, because its tabs split them on
            // the comma.
            if (sourceCoords.isEmpty() || destCoords.isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.enter_to), Toast.LENGTH_SHORT).show();
                return true;
            }
            Intent intent = new Intent(this, RideHailActivity.class);
            intent.putExtra("source", sourceCoords);
            intent.putExtra("destination", destCoords);
            intent.putExtra("from", getSourceAddress(this));
            intent.putExtra("to", getDestAddress(this));
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back asks first; No only dismisses the dialog, because its listener is null.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_message)
                .setPositiveButton(R.string.yes, new CloseActivityListener(this))
                .setNegativeButton(R.string.no, null)
                .create().show();
    }
}
