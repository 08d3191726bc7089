/*
 * Shows one recorded trip: its fare, distance, duration and date as text, plus a map with markers
 * at the start and end points when both were recorded. onCreate hides the title bar, shows a
 * banner ad only to users without the pro subscription and logs an analytics event. It then loads
 * the trip whose id arrives in the "selectedTrip" extra and stores it in the trip field. The map
 * arrives asynchronously in onMapReady, which reads that field to place the two markers and hands
 * the framing to MapBoundsUpdater. The floating button and the permission result path both capture
 * the details layout as a bitmap for sharing.
 */
package com.selvelio.calltaxi;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fare.FareUtils;
import app.fare.HistoryMapNoOpListener;
import app.fare.MapBoundsUpdater;
import app.fare.ScreenshotButtonListener;
import app.fare.data.Trip;
import app.fare.data.TripDatabase;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Displays a recorded trip's fare details and map display if location data was accessible.
 */
public class HistoryFareDetails extends AppCompatActivity implements OnMapReadyCallback
{
	public ProgressDialog progressDialog = null;
	public GoogleMap map;
	public Trip trip = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before the content view is set, which is why this call
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_history_fare_details);
		AdView adView = (AdView) this.findViewById(R.id.historydetailsadView);
		if (!FareUtils.isSubscribed(getApplicationContext(), "com.call.taxi.pro"))
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		else
		{
			adView.setVisibility(View.GONE);
		}
		// map stays null until the callback onMapReady stores it. That callback also draws the markers.
		if (map == null)
		{
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		}

		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "RideDetails");
		bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "History");
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true);
		progressDialog.setContentView(R.layout.progressbar);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog.setCancelable(false);
		progressDialog.show();
		SQLiteOpenHelper tripDatabase = new TripDatabase(getApplicationContext());
		// A missing extra falls back to id 0.
		int tripId = getIntent().getIntExtra("selectedTrip", 0);
		SQLiteDatabase db = tripDatabase.getReadableDatabase();
		// Selects rows whose id equals the extra. Fields are then read by position, in
		// TRIP_COLUMNS order.
		Cursor c = db.query("triphistory", TripDatabase.TRIP_COLUMNS, "id=?", new String[]{String.valueOf(tripId)}, null, null, null, null);
		if (c != null)
		{
			c.moveToFirst();
		}

		Trip trip = new Trip();
		trip.id = (Integer.parseInt(c.getString(0)));
		trip.from = c.getString(1);
		trip.to = c.getString(2);
		trip.startAt = (c.getString(3));
		trip.endAt = (c.getString(4));
		trip.price = (c.getString(5));
		trip.distance = c.getString(6);
		trip.duration = c.getString(7);
		trip.type = c.getInt(8);
		// timeAt is read as a long and later treated by formatDate as epoch milliseconds.
		trip.timeAt = c.getLong(9);
		c.close();
		tripDatabase.close();
		// Stored in the field so that onMapReady can read the same trip.
		this.trip = trip;

		setTextById(R.id.fare, this.trip.price);
		setTextById(R.id.distance, this.trip.distance);
		// Duration is stored as hh:mm:ss text.
		setTextById(R.id.duration, this.trip.duration);
		setTextById(R.id.date, formatDate(this.trip.timeAt));
		progressDialog.dismiss();

		FloatingActionButton detailsFab = (FloatingActionButton) findViewById(R.id.share_details_fab);
		detailsFab.setOnClickListener(new ScreenshotButtonListener(this));
	}

	public static GoogleMap getMap(HistoryFareDetails details)
	{
		return details.map;
	}

	/**
	 * Formats epoch milliseconds as a two-digit month, day and year separated by slashes, in the
	 * default time zone reported by a fresh Calendar.
	 */
	public String formatDate(long timeAt)
	{
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();
		Date mDate = new Date(timeAt);
		SimpleDateFormat mDateFormat = new SimpleDateFormat("MM/dd/yy");
		mDateFormat.setTimeZone(tz);
		return mDateFormat.format(mDate);
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		map = googleMap;
		map.getUiSettings().setMapToolbarEnabled(false);

		map.setOnMapClickListener(new HistoryMapNoOpListener(this));
		map.setIndoorEnabled(false);
		map.setBuildingsEnabled(false);
		map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		Trip trip = this.trip;
		String startAt = trip.startAt;
		String endAt = trip.endAt;

		// Either point may be missing when no location was recorded, and then the map is shown
		// without markers or reframing.
		if (startAt != null && endAt != null)
		{
			// Each point is stored as "latitude,longitude" text. For example, "12.5,80.25" splits
			// into 12.5 and 80.25 and becomes LatLng(12.5, 80.25).
			String[] startAtArray = startAt.split(",");
			LatLng startAtLatLng = new LatLng(Double.parseDouble(startAtArray[0]), Double.parseDouble(startAtArray[1]));
			String[] endAtArray = endAt.split(",");
			LatLng endAtLatLng = new LatLng(Double.parseDouble(endAtArray[0]), Double.parseDouble(endAtArray[1]));

			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.icon(FareUtils.getBitmapDescriptor(getApplicationContext(), R.drawable.ic_map_marker_outline));
			markerOptions.position(startAtLatLng);
			map.addMarker(markerOptions);

			markerOptions = new MarkerOptions();
			markerOptions.icon(FareUtils.getBitmapDescriptor(getApplicationContext(), R.drawable.ic_map_marker_outline));
			markerOptions.position(endAtLatLng);
			map.addMarker(markerOptions);

			// The bounds cover exactly the two marker positions.
			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
			boundsBuilder.include(startAtLatLng);
			boundsBuilder.include(endAtLatLng);
			final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

			final View view = mapFragment.getView();
			// The bounds update is posted to the map view's message queue instead of running at
			// once, so it executes on the UI thread after the current work.
			view.post(new MapBoundsUpdater(this, view, boundsBuilder));
		}
	}

	/**
	 * Sets the text of the TextView with the given id. Only the fare view also gets the digital
	 * font, which is loaded from assets on each call.
	 */
	public final void setTextById(int view, String value)
	{
		TextView textView = (TextView) findViewById(view);
		if (view == R.id.fare)
		{
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/digitalfont.ttf");
			textView.setTypeface(tf);
		}
		textView.setText(value);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			// Request code 0 is the only one handled, and results for any other code are ignored.
			case 0:
			{
				// Shares once the one permission asked for is granted.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					LinearLayout detailsView = (LinearLayout) findViewById(R.id.faredetailslayout);
					// captureView takes the details layout's current contents as a bitmap, which
					// shareFare then sends using the application context.
					Bitmap image = FareUtils.captureView(detailsView);
					FareUtils.shareFare(getApplicationContext(), image);
				}
			}
		}
	}
}
