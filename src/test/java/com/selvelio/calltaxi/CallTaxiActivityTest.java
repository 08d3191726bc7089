/*
 * Exercises the launcher screen end to end under Robolectric, with requests answered by the stub
 * server held by StubServerRule. launch grants fine location, enables GPS and plants a last known
 * fix before building the activity. type fills a field, fires the done action and polls until the
 * field's text is replaced by a resolved address. The tests cover the fare lookup and the intent
 * it sends to FareDetailsActivity, failures for input and network, exit and back handling, the
 * location-off flow, and launch counting for the rating prompt.
 */
package com.selvelio.calltaxi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.fare.FareUtils;
import app.fare.data.FareRate;

import com.selvelio.calltaxi.db.DbUpdateIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallTaxiActivityTest {
    /**
     * The rule holds the stub server, and tests call stub.server.stop() on it to make later
     * requests fail.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();
    final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher with location on and a last fix at Boston Common. */
    CallTaxiActivity start() {
        return launch().get();
    }

    ActivityController<CallTaxiActivity> launch() {
        // All location state is set before setup() because setup runs create, start and resume in
        // one call, and the pickup coordinates are read straight afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.3550);
        fix.setLongitude(-71.0656);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The controller is returned rather than the activity so callers can drive further
        // lifecycle steps such as recreate or newIntent.
        return Robolectric.buildActivity(CallTaxiActivity.class).setup();
    }

    /** Types a place into a field and presses the keyboard's done key; waits for its address. */
    static EditText type(CallTaxiActivity a, int id, String place) {
        EditText field = a.findViewById(id);
        field.setText(place);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Completion is detected by the text changing: a resolved place replaces the typed name
        // with a full address, such as "Fenway Park" becoming "Fenway Park, Boston, MA, USA".
        StubServerRule.await(() -> !field.getText().toString().equals(place));
        return field;
    }

    @Test
    public void launcherShowsItsFieldsAndUsesTheLastFixAlsoWhenRestored() {
        // recreate destroys and rebuilds the activity, so the assertions check that the fields and
        // the fix still hold after restoration.
        CallTaxiActivity a = launch().recreate().get();
        assertEquals("Your location", ((EditText) a.findViewById(R.id.from_text)).getText().toString());
        assertEquals("", ((EditText) a.findViewById(R.id.to_text)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.get_fare).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.reward_video_card).getVisibility());
        // Doubles print without trailing zeros, so the 42.3550 set in launch shows as "42.355".
        assertEquals("42.355,-71.0656", CallTaxiActivity.getSourceCoords(a));
    }

    @Test
    public void twoPlacesGiveTheFareDetailsWithTheChosenFare() {
        FareRate rate = new FareRate();
        rate.name = "Night";
        rate.perMileFare = 3.2;
        rate.baseFare = 2.5;
        rate.perMinFare = 0.4;
        rate.currency = "$";
        rate.surge = 1.5;
        // addFare only queues a service intent. The test takes that intent and runs the service
        // synchronously so the rate is in the database before the launcher starts.
        DbUpdateIntentService.addFare(app, rate);
        Robolectric.buildIntentService(DbUpdateIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        // Selecting fare 1 makes the launcher pass on the rate just added, as the rate extras
        // checked below show.
        FareUtils.getFarePrefs(app, 0).edit().putInt("selectedFare", 1).commit();

        CallTaxiActivity a = start();
        type(a, R.id.from_text, "Boston Common");
        type(a, R.id.to_text, "Fenway Park");
        a.findViewById(R.id.get_fare).performClick();
        // The lookup is asynchronous. Peeking waits for the start without consuming it, so
        // getNextStartedActivity can still return the intent.
        StubServerRule.await(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FareDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Boston Common, Boston, MA, USA", i.getStringExtra("from"));
        assertEquals("Fenway Park, Boston, MA, USA", i.getStringExtra("to"));
        assertEquals("42.355,-71.0656", i.getStringExtra("source"));
        assertEquals("42.3467,-71.0972", i.getStringExtra("destination"));
        Tables.City boston = Tables.cityByHandle("Boston");
        // The expected fare is rebuilt from the stub's own tables. The straight-line distance is
        // scaled by ROAD_FACTOR and rounded to whole metres, and the time comes from the city
        // speed. The fare is the initial fare plus the per-km and per-minute charges, rounded to
        // cents.
        long metres = Math.round(Tables.metres(42.355, -71.0656, 42.3467, -71.0972) * StubServer.ROAD_FACTOR);
        long secs = Math.round(metres / boston.speed());
        double total = boston.initialFare() + boston.perKm() * metres / 1000.0 + boston.perMinute() * secs / 60.0;
        assertEquals("$" + String.format("%.2f", Math.round(total * 100) / 100.0), i.getStringExtra("fare"));
        // The distance is given in miles of 1609.344 m to one decimal, which fits the iskm extra
        // being false.
        assertEquals(String.format("%.1f mi", metres / 1609.344), i.getStringExtra("distance"));
        assertEquals(Math.round(secs / 60.0) + " min", i.getStringExtra("duration"));
        assertEquals(0, i.getIntExtra("type", -1));
        // The per-mile rate is passed on per metre: 3.2 / 1609.344 is about 0.0019884.
        assertEquals(3.2 / 1609.344, i.getDoubleExtra("farepermeter", 0), 1e-9);
        assertEquals(0.4, i.getDoubleExtra("farepermin", 0), 1e-9);
        assertEquals(2.5, i.getDoubleExtra("initial_fare", 0), 1e-9);
        assertEquals(1.5, i.getDoubleExtra("surgeRate", 0), 1e-9);
        assertEquals("$", i.getStringExtra("currencysymbol"));
        assertFalse(i.getBooleanExtra("iskm", true));
        // The progress dialog shown during the lookup must be closed by the time the details
        // screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void typedPlacesWithoutTheActionKeyGiveTheEstimateScaledToTheRoute() {
        CallTaxiActivity a = start();
        ((EditText) a.findViewById(R.id.from_text)).setText("Boston Common");
        ((EditText) a.findViewById(R.id.to_text)).setText("Logan Airport");
        // Neither field went through the done action, so this click alone has to resolve both
        // places before the fare is estimated.
        a.findViewById(R.id.get_fare).performClick();
        StubServerRule.await(() -> shadowOf(a).peekNextStartedActivity() != null);

        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("Logan Airport, Boston, MA, USA", i.getStringExtra("to"));
        Tables.City boston = Tables.cityByHandle("Boston");
        long metres = Math.round(Tables.metres(42.355, -71.0656, 42.3656, -71.0096) * StubServer.ROAD_FACTOR);
        double total = Math.round((boston.initialFare() + boston.perKm() * metres / 1000.0
                + boston.perMinute() * Math.round(metres / boston.speed()) / 60.0) * 100) / 100.0;
        assertEquals("$" + String.format("%.2f", total), i.getStringExtra("fare"));

        // The same intent opens the details screen, so its route-based fare can be compared with
        // the launcher's estimate.
        FareDetailsActivity details = Robolectric.buildActivity(FareDetailsActivity.class, i).setup().get();
        StubServerRule.await(() -> FareDetailsActivity.currentRoute != null && !details.progressDialog.isShowing());
        double routeMetres = FareDetailsActivity.currentRoute.distanceMeters;
        // The details screen scales the launcher's total by route length over estimated length.
        // For example, $20.00 estimated for 4000 m on a 5000 m route would show $25.00.
        assertEquals("$" + String.format("%.2f", total * routeMetres / metres),
                ((TextView) details.findViewById(R.id.fare)).getText().toString());
    }

    @Test
    public void emptiedOrUnknownDestinationStopsTheEstimate() {
        CallTaxiActivity a = start();
        // The field is resolved and then cleared. The toast is checked right after the click, with
        // no waiting, so an empty destination is rejected at once.
        type(a, R.id.to_text, "Fenway Park").setText("");
        a.findViewById(R.id.get_fare).performClick();
        assertEquals(a.getString(R.string.enter_to), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.to_text)).setText("Atlantis");
        // The stub does not know "Atlantis", so the lookup ends with the not-found toast, no
        // progress dialog left set, and no activity started.
        a.findViewById(R.id.get_fare).performClick();
        StubServerRule.await(() -> a.getString(R.string.place_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(a.progressDialog);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noNetworkSaysSo() {
        CallTaxiActivity a = start();
        type(a, R.id.to_text, "Fenway Park");
        // Once the active network is cleared, the click reports the network error straight away
        // and no dialog is ever created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.get_fare).performClick();
        assertEquals(a.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverDownShowsFailureAndDismissesTheDialog() {
        CallTaxiActivity a = start();
        type(a, R.id.to_text, "Fenway Park");
        // The server is stopped only after the destination has resolved, so it is the fare request
        // that fails.
        stub.server.stop();
        a.findViewById(R.id.get_fare).performClick();
        StubServerRule.await(() -> a.getString(R.string.price_fetch_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void exitExtraAndBackCloseTheScreen() {
        Intent exit = new Intent(app, CallTaxiActivity.class).putExtra("EXIT", true);
        // The EXIT extra finishes the activity both when it is launched with it and when an
        // already running one receives it through newIntent.
        assertTrue(Robolectric.buildActivity(CallTaxiActivity.class, exit).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(CallTaxiActivity.class).setup().newIntent(exit).get().isFinishing());
        CallTaxiActivity a = start();
        // Back only asks for confirmation. The activity finishes after the positive button is
        // pressed, once the main looper has run the posted work.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void locationOffOffersTheSettingsAndAFixAfterComingBackBecomesThePickup() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off at start, the location-off dialog appears during setup.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<CallTaxiActivity> c = Robolectric.buildActivity(CallTaxiActivity.class).setup();
        CallTaxiActivity a = c.get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.location_off), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Cycling through pause, stop, restart and resume acts as the return from the settings
        // screen. No fix exists yet, so the source stays empty until an update arrives.
        c.pause().stop().restart().resume();
        assertEquals("", CallTaxiActivity.getSourceCoords(a));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.3656);
        fix.setLongitude(-71.0096);
        // simulateLocation hands the fix to registered listeners, and idling the main looper lets
        // the launcher take it as the pickup.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42.3656,-71.0096", CallTaxiActivity.getSourceCoords(a));
    }

    @Test
    public void fifthLaunchAfterTheWaitAsksForARatingAndLaterResetsTheCount() {
        SharedPreferences prefs = app.getSharedPreferences("apprater", 0);
        // A count of 3 with a first-launch value of 1, far in the past, means the waiting period
        // is over. The next start makes the count 4 and shows nothing; the one after makes it 5
        // and shows the prompt.
        prefs.edit().putLong("launch_count", 3).putLong("date_firstlaunch", 1).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button resets launch_count to 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getLong("launch_count", -1));
    }
}
