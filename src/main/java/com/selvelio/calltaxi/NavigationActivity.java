/*
 * Runs the live trip screen: onCreate reads the trip extras, starts FareCalService with them and
 * sets up the map, ads and fonts, while onStart binds to the same service. Updates arrive as
 * Messages on NavigationMessageHandler: what 3 carries a location plus fare and distance text,
 * what 4 the chronometer base, and what 5 the directions list. The route is drawn only once
 * onMapReady supplies the map, and the first location fix creates the position circles that later
 * fixes animate. The trip is left through endTrip, which stops the service, or through
 * launchNavigation, which hands the trip to ChatHeadService and returns to the home screen.
 */
package com.selvelio.calltaxi;

import android.support.v7.app.AlertDialog;
import com.google.android.gms.maps.CameraUpdateFactory;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.OnMapReadyCallback;
import app.fare.FareUtils;
import app.fare.NavigationAnimatorListener;
import app.fare.MarkerAnimator;
import app.fare.NavigationCallback;
import app.fare.NavigationPaddingRunnable;
import app.fare.NavigationServiceConnection;
import app.fare.NavigationToggleClickListener;
import app.fare.PopupClickListener;
import app.fare.NavigationActionClickListener;
import app.fare.NavigationDialogClickListener;
import app.fare.FinishClickListener;
import app.fare.CancelDialogListener;
import app.model.route.RideInfo;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvelio.calltaxi.subscribe.SubscribeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen trip view. It shows the route, the current position and the fare, distance and
 * duration that FareCalService pushes over a Messenger. The map arrives later through onMapReady(...), and
 * only then is the route drawn.
 */
public class NavigationActivity extends FragmentActivity implements OnMapReadyCallback{

	/**
	 * Null until onMapReady runs; updateLocation checks it, so fixes that arrive earlier only
	 * record lastLatLng.
	 */
	public GoogleMap map;
	private RideInfo route = null;
	/**
	 * Coordinates of the newest fix from the service, rewritten on every what-3 message.
	 */
	LatLng lastLatLng = null;
    /**
     * Starting distance taken from the "distance" extra and passed on unchanged to both
     * FareCalService and ChatHeadService.
     */
    double distance = 0.0;
	private Location gpsLocation = null;
	/**
	 * Stays null until the first fix that arrives after the map is ready, so updateLocation uses
	 * it to tell the first fix (create circles, move camera) from later ones (animate).
	 */
	public Circle bearingMarker = null;
	public Circle accuracyCircle = null;
	private Location destinationLocation = null;
	/**
	 * Request code that ties the settings screen started in requestOverlayPermission to the check
	 * in onActivityResult.
	 */
	private int overlayRequestCode = 100;
    private FirebaseAnalytics analytics;
    /**
     * Null until something assigns it; unbindFareService skips the unregister message while it is
     * null.
     */
    public Messenger serviceMessenger = null;
    /**
     * Built with the activity, so the handler attaches to the looper of the thread that creates
     * the activity, and messages are handled on that thread, where views may be touched.
     */
    public final Messenger replyMessenger = new Messenger(new NavigationMessageHandler());
	/**
	 * Dispatches service messages by their what code; unknown codes fall through to Handler's
	 * default handling.
	 */
	class NavigationMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3: {
					Bundle bundle = msg.getData();
					Location location = bundle.getParcelable("location");
					updateLocation(location);
					// Missing keys fall back to "0.0", so the fare and distance views show zero
					// instead of null text.
					String fare = bundle.getString("fare", "0.0");
					String distance = bundle.getString("distance", "0.0");
					setFareAndDistance(fare, distance);
					break;
				}
				case 4: {
					Bundle bundle = msg.getData();
					// Chronometer measures from a base on the SystemClock.elapsedRealtime clock,
					// so the value sent must be on that clock; a missing key gives 0, and the view
					// then counts the time since boot.
					long startTime = bundle.getLong("elapsedTime");
					Chronometer duration = (Chronometer) findViewById(R.id.duration);
					duration.setBase(startTime);
					duration.start();
					break;
				}
				case 5:
					Bundle dBundle = msg.getData();
					// Stays null until this message arrives; until then openDirections shows a
					// toast instead of opening the list.
					directions = dBundle.getStringArrayList("directionslist");
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}
	ArrayList<String> directions = null;
	/**
	 * bindService in onStart passes this instance, and unbindFareService must unbind with the same
	 * instance.
	 */
	ServiceConnection serviceConnection = new NavigationServiceConnection(NavigationActivity.this);
    /**
     * Set true as soon as bindService is called in onStart, not when the connection completes, and
     * cleared by unbindFareService.
     */
    boolean bound;


    /**
     * Puts the camera over the fix at zoom 18 and tilt 67.5 degrees without animation; when the
     * fix has no bearing, the builder's default bearing is kept instead of the fix's heading.
     */
    private void moveCamera(LatLng latLng, boolean hasBearing, float bearing) {
		CameraPosition.Builder backbuilder;
		if (hasBearing) {
			backbuilder = CameraPosition.builder();
			backbuilder.target(latLng);
			backbuilder.zoom(18f);
			backbuilder.tilt(67.5f);
			backbuilder.bearing(bearing);
		}
		else {
			backbuilder = CameraPosition.builder();
			backbuilder.target(latLng);
			backbuilder.zoom(18f);
			backbuilder.tilt(67.5f);
		}
		CameraPosition position = backbuilder.build();
		map.moveCamera(CameraUpdateFactory.newCameraPosition(position));
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display on while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigationscreen);
        analytics = FirebaseAnalytics.getInstance(this);
		// Static route prepared by FareDetailsActivity; drawRoute assumes it is non-null.
		route = FareDetailsActivity.currentRoute;
		if (map == null) {
			SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFrag.getMapAsync(this);
			View mapView = mapFrag.getView();
			// Posted so that it runs after the map view has been laid out.
			mapView.post(new NavigationPaddingRunnable(this, mapView));
		}
		// Stops the service that startFareServiceAndGoHome starts, so the trip is not shown by
		// both at once.
		stopService(new Intent(this, ChatHeadService.class));
		FloatingActionButton navigationfab = (FloatingActionButton) findViewById(R.id.navigation_fab);
		String gpssource = getIntent().getStringExtra("source");
		distance = getIntent().getDoubleExtra("distance",0.0);
		// The "source" extra must be "lat,lng"; for example "12.97,77.59" gives latitude 12.97 and
		// longitude 77.59. A missing extra, or one without a comma, throws here.
		String[] latlng = gpssource.split(",");
		gpsLocation = new Location("GPS");
        gpsLocation.setLatitude(Double.parseDouble(latlng[0]));
        gpsLocation.setLongitude(Double.parseDouble(latlng[1]));
		AdView  mAdView = (AdView) findViewById(R.id.detailsadView);
		// Ads load only for users without the "com.call.taxi.pro" subscription; for subscribers
		// the banner is hidden.
		if(!FareUtils.isSubscribed(getApplicationContext(), "com.call.taxi.pro")) {

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}else{
			mAdView.setVisibility(View.GONE);
		}
		Typeface digifont = Typeface.createFromAsset(getAssets(), "fonts/digitalfont.ttf");

		TextView distanceTV = (TextView) findViewById(R.id.distance);
		distanceTV.setTypeface(digifont);

		TextView feeTV = (TextView) findViewById(R.id.fare);
		feeTV.setTypeface(digifont);

		Chronometer durationTV = (Chronometer) findViewById(R.id.duration);
		durationTV.setTypeface(digifont);



		navigationfab.setOnClickListener(new NavigationToggleClickListener(NavigationActivity.this));
        ImageView settings = (ImageView) findViewById(R.id.popup);
        settings.setOnClickListener(new PopupClickListener(NavigationActivity.this));
        ImageView directionsview = (ImageView) findViewById(R.id.directions);
        directionsview.setOnClickListener(new NavigationActionClickListener(NavigationActivity.this));




		// Copies the trip extras into the service intent; missing doubles default to 0.0 except
		// surgeRate, which defaults to 1.0, and "type" defaults to 0.
		Intent intent = new Intent(getApplicationContext(), FareCalService.class);
		intent.putExtra("source", getIntent().getStringExtra("source"));
		intent.putExtra("from", getIntent().getStringExtra("from"));
		intent.putExtra("to", getIntent().getStringExtra("to"));
		intent.putExtra("extraFare", getIntent().getDoubleExtra("extraFare",0.0));
		intent.putExtra("type", getIntent().getIntExtra("type", 0));
		intent.putExtra("farepermeter", getIntent().getDoubleExtra("farepermeter", 0.0));
		intent.putExtra("currencysymbol", getIntent().getStringExtra("currencysymbol"));
		intent.putExtra("surgeRate",  getIntent().getDoubleExtra("surgeRate", 1.0));
		intent.putExtra("farepermin",  getIntent().getDoubleExtra("farepermin",0.0));
		intent.putExtra("initial_fare",  getIntent().getDoubleExtra("initial_fare",
				0.0));
		intent.putExtra("iskm", getIntent().getBooleanExtra("iskm", false));
		intent.putStringArrayListExtra("directionslist", getIntent().getStringArrayListExtra("directionslist"));
        intent.putExtra("distance", distance);
		// A started service keeps running after its clients unbind, so unbinding when this screen
		// stops does not by itself end the trip.
		startService(intent);
    }

	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(getApplicationContext(), FareCalService.class);
		// BIND_AUTO_CREATE creates the service if startService has not done so yet.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		bound = true;
	}

	public void showExitDialog(boolean backPressed) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage(R.string.dialog_message);
		NavigationDialogClickListener exitListener = new NavigationDialogClickListener(NavigationActivity.this);
		// Positive button exits the trip.
		dialogBuilder.setPositiveButton("Exit", exitListener);
		// Only the back-key path gets the extra go-back button; other callers show Exit and Stay
		// alone.
		if(backPressed) {
			dialogBuilder.setNegativeButton(getString(R.string.go_back), new FinishClickListener(NavigationActivity.this));
		}
		String stayText = getString(R.string.stay);
		CancelDialogListener stayListener = new CancelDialogListener(NavigationActivity.this);
		// Neutral button keeps the trip running.
		dialogBuilder.setNeutralButton(stayText, stayListener);
		AlertDialog alert = dialogBuilder.create();
		alert.show();
	}

    private void updateLocation(Location location) {
    	// Recorded even before the map is ready, so lastLatLng always holds the newest fix.
    	lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    	if (map != null) {
			if(bearingMarker != null) {
				// Later fixes animate from the circle's current center to the new coordinates
				// instead of moving the camera.
				animateMarker(bearingMarker.getCenter(), location);
			}else {
				// On the first fix with a map the camera jumps to it, then the two circles are
				// created.
				moveCamera(lastLatLng, location.hasBearing(), location.getBearing());
				com.google.android.gms.maps.model.CircleOptions circleOptions = new com.google.android.gms.maps.model.CircleOptions();
                circleOptions.center(lastLatLng);
				// Circle radii are in meters, so the dot scales with zoom, while stroke widths go
				// through dpToPx and stay fixed on screen.
				circleOptions.radius(6.0);
                circleOptions.strokeColor(Color.WHITE);
                circleOptions.fillColor(Color.parseColor("#6666ff"));
				circleOptions.strokeWidth(dpToPx(2.5f));
				bearingMarker = map.addCircle(circleOptions);


				circleOptions = new com.google.android.gms.maps.model.CircleOptions();
                circleOptions.center(lastLatLng);
				circleOptions.radius(8.0);
				circleOptions.strokeWidth(dpToPx(5));
                circleOptions.fillColor(Color.TRANSPARENT);
                circleOptions.strokeColor(Color.parseColor("#80b2b2ff"));
				accuracyCircle = map.addCircle(circleOptions);

                // Animates ints 0 to 8 over one second; repeatCount 10 means 11 runs, about 11
                // seconds, each restarting from 0, with every value handed to
                // NavigationAnimatorListener.
                final ValueAnimator animator = new ValueAnimator();
                animator.setRepeatCount(10);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.setIntValues(0, 8);
                animator.setDuration(1000);
                animator.setEvaluator(new IntEvaluator());
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new NavigationAnimatorListener(NavigationActivity.this));
                animator.start();

			}
    	}

    }

	float dpToPx(float dp){
		// Converts dp to pixels as densityDpi/160 times dp; for example densityDpi 480 gives 3 px
		// per dp, so 2.5 dp becomes 7.5 px.
		return getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f * dp;
	}

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored before drawRoute runs, since drawRoute and later updateLocation calls both read
        // the field.
        this.map = map;
		map.getUiSettings().setMapToolbarEnabled(false);
		map.setBuildingsEnabled(false);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		drawRoute();
    }


	protected void animateMarker(final LatLng latLng, final Location location) {
        // The Handler uses the calling thread's looper and goes to MarkerAnimator together with
        // the start time taken from uptimeMillis.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LinearInterpolator interpolator = new LinearInterpolator();
        // startLatLng is the new fix, and latLng is the circle's current center; both go to
        // MarkerAnimator in that order.
        final LatLng startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        handler.post(new MarkerAnimator(NavigationActivity.this, start, interpolator, startLatLng, latLng, location,
                handler));
    }

    public void setFareAndDistance(String fare, String currentDistance) {
        ((TextView) findViewById(R.id.distance)).setText(currentDistance);
        ((TextView) findViewById(R.id.fare)).setText(fare);
    }

    public void unbindFareService() {
        // The bound check turns the second call, from onStop and then onDestroy, into a no-op,
        // because unbindService throws for a connection that is no longer registered.
        if(bound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (serviceMessenger != null) {
                try {
                    // The unregister message is what 2, and replyTo set to replyMessenger
                    // identifies which client is leaving.
                    Message unregisterMsg = Message.obtain(null, 2);
                    unregisterMsg.replyTo = replyMessenger;
                    serviceMessenger.send(unregisterMsg);
                } catch (RemoteException e) {
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            // Detach our existing connection.
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestOverlayPermission() {
        // Runs only on API 23 and up, where launchNavigation calls it, because
        // Settings.canDrawOverlays does not exist on earlier versions.
        if (!Settings.canDrawOverlays(this)) {
            // Ensure that Display Over Other Apps is enabled
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));

            // Fire that Intent for the result to be checked in onActivityResult
            startActivityForResult(intent, overlayRequestCode);
        } else {
            // Permission is already granted, so the settings screen is skipped.
            startFareServiceAndGoHome();
        }
    }
    /**
     * Starts ChatHeadService with the trip extras, finishes this screen and opens the launcher
     * home screen. finish() only schedules the teardown, so the startActivity after it still runs;
     * onStop and onDestroy then unbind from FareCalService.
     */
    private void startFareServiceAndGoHome() {

        // Hand the trip details over to the overlay service.
        Intent intent = new Intent(getApplicationContext(), ChatHeadService.class);
        intent.putExtra("source", getIntent().getStringExtra("source"));
        intent.putExtra("from",  getIntent().getStringExtra(
                "from"));
        intent.putExtra("to", getIntent().getStringExtra("to"));
        intent.putExtra("extraFare",  getIntent().getDoubleExtra("extraFare", 0.0));
        intent.putExtra("farepermeter", getIntent().getDoubleExtra("farepermeter", 0.0));
        intent.putExtra("currencysymbol", getIntent().getStringExtra("currencysymbol"));
        intent.putExtra("farepermin",  getIntent().getDoubleExtra("farepermin",0.0));
        intent.putExtra("surgeRate", getIntent().getDoubleExtra("surgeRate",1.0));
        intent.putExtra("initial_fare", getIntent().getDoubleExtra("initial_fare",0.0));
        intent.putExtra("type",getIntent().getIntExtra("type",0));
        intent.putExtra("iskm", getIntent().getBooleanExtra("iskm", false));
        // Passes the field value, which equals the "distance" extra read in onCreate.
        intent.putExtra("distance", distance);
        startService(intent);
        finish();

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

	/**
	 * Logs the end event, stops FareCalService and returns to CallTaxiActivity. A bound service
	 * stops only after its clients unbind, which happens here in onStop. CLEAR_TOP removes the
	 * activities above an existing CallTaxiActivity in the task.
	 */
	public void endTrip() {
        Bundle stopParams = new Bundle();
        stopParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "TripEnd");
        stopParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "FinishTrip");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, stopParams);
        stopService(new Intent(this, FareCalService.class));
        Intent intent = new Intent(getApplicationContext(), CallTaxiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(  "EXIT", true);
        startActivity(intent);

	}

    /**
     * The tap is logged even when no directions have arrived yet.
     */
    public void openDirections() {
        Bundle detailParams = new Bundle();
        detailParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Directions");
        detailParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "DirectionsLaunch");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, detailParams);
        if(directions != null) {
            Intent intent = new Intent(getApplicationContext(), DirectionsActivity.class);
            intent.putStringArrayListExtra("directionslist", directions);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }else {
            Toast.makeText(getApplicationContext(), "Sorry!! Unable to fetch directions data", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Static, taking the activity to act on. Subscribers go through the overlay permission on API
     * 23 and up, or straight to ChatHeadService on older versions; others are sent to
     * SubscribeActivity and the trip screen stays underneath.
     */
    public static void launchNavigation(NavigationActivity mainactivity) {
        if(FareUtils.isSubscribed(mainactivity.getApplicationContext(), "com.call.taxi.pro")) {
            Bundle scheduleParams = new Bundle();
            scheduleParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Widget");
            scheduleParams.putString(FirebaseAnalytics.Param.ITEM_NAME,
                    "WindowAlertLaunch");
            mainactivity.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, scheduleParams);
            if (Build.VERSION.SDK_INT >= 23) {
                 mainactivity.requestOverlayPermission();
            }
            else {
                 mainactivity.startFareServiceAndGoHome();
            }
        }else {
            Intent detailsIntent = new Intent(mainactivity, SubscribeActivity.class);
            mainactivity.startActivity(detailsIntent);
        }
    }

    /**
     * Only the code from requestOverlayPermission is handled; if the permission is still off,
     * nothing happens and the trip screen stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check if we received the right request code
        if (requestCode == overlayRequestCode) {
            // we are now back from the Display Over Other Apps settings screen
            // thus, check again for the Display Over Other Apps permission
            if (Settings.canDrawOverlays(this)) {
                // permission granted...start the service
                startFareServiceAndGoHome();
            }
        }
    }

    @Override
	public void onBackPressed() {
		// Back never leaves directly; the dialog decides what happens.
		showExitDialog(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unbinds in case onStop did not; the bound flag makes the repeat harmless.
		unbindFareService();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Unbinds every time the screen stops; onStart binds again when it comes back.
		unbindFareService();
		super.onStop();
	}

	public void drawRoute() {
		// Needs at least two points and a summary containing "->"; fewer points or no arrow
		// throws.
		List<LatLng> polyline = route.polyline;
		LatLng start = polyline.get(0);
		String summary = route.summary;
		// For example "Home->Airport" splits into "Home" and "Airport"; any spaces around the
		// arrow stay in the marker titles.
		String[] temp = summary.split("->");
        MarkerOptions marker1 = new MarkerOptions();
        marker1.position(start);
        marker1.title(temp[0]);
        marker1.icon(
				FareUtils.getBitmapDescriptor(getApplicationContext(), R.drawable.ic_map_marker_outline));
		map.addMarker(marker1);

		// destinationLocation comes from the second polyline point, not the last one.
		LatLng nextstart = polyline.get(1);
		destinationLocation = new Location("location");
		destinationLocation.setLatitude(nextstart.latitude);
		destinationLocation.setLongitude(nextstart.longitude);
		LatLng end = polyline.get(polyline.size() - 1);
		MarkerOptions marker2 = new MarkerOptions();
		marker2.position(end);
		marker2.title(temp[1]);
        marker2.icon(
				FareUtils.getBitmapDescriptor(getApplicationContext(), R.drawable.ic_map_marker_outline));
		map.addMarker(marker2);
		// Animates the camera to the start at zoom 16; the first fix later jumps the camera to
		// zoom 18 with tilt.
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(start, 16f));

		com.google.android.gms.maps.model.PolylineOptions polylineOptions = new com.google.android.gms.maps.model.PolylineOptions();
		for (int z = 0; z < polyline.size(); z++) {
			LatLng point = polyline.get(z);
            polylineOptions.add(point);
		}
		polylineOptions.width(dpToPx(4f));
		polylineOptions.color(Color.rgb(48, 110, 255));
		map.addPolyline(polylineOptions);
		// NavigationCallback receives the same polyline options once the map has finished loading.
		map.setOnMapLoadedCallback(new NavigationCallback(NavigationActivity.this, polylineOptions));

	}

}
