/*
 * Drives the fare meter service and the screens around it through whole trips under Robolectric.
 * Fake GPS fixes go in through the shadow LocationManager, and timer ticks are run by hand, after
 * which the fare, distance, notification, overlay tray and saved trip row are checked. Tests
 * either go through startTrip, which repeats the app's own order (details screen, navigation
 * screen created, meter started and bound, screen resumed), or call startMeter with a hand-made
 * intent. Every fix advances the main looper by a quarter minute, so trip time moves only through
 * fix. The meter is held in a field so that stopMeter destroys it even when a test fails.
 */
package com.selvelio.calltaxi;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import app.fare.FareUtils;
import app.fare.data.TripDatabase;

import com.selvelio.calltaxi.db.DbUpdateIntentService;
import com.selvelio.calltaxi.subscribe.SubscribeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// The meter reads System.currentTimeMillis for the trip's duration: instrumented, it follows the
// looper's clock as SystemClock does.
@Config(instrumentedPackages = "com.selvelio.calltaxi.FareCalService")
public class TripMeterTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The pickup point; every fix moves due north of it, so each distance follows from the
     * latitude alone.
     */
    static final double LAT = 42.3601, LNG = -71.0589;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startMeter; tests that destroy the meter themselves null it, so stopMeter does not
     * destroy it twice.
     */
    ServiceController<FareCalService> meter;

    @Before
    public void grantLocation() {
        // Granted before any screen or service is built, so their location requests are not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // animations off, as in the developer settings: the pulse would otherwise run the clock on
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
    }

    @After
    public void stopMeter() {
        if (meter != null) meter.destroy();
    }

    /** A GPS fix the given metres north of the pickup; the next comes a quarter minute later. */
    static Location fix(double metresNorth) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // One degree of latitude is taken as 111080 m, so 400 m north adds 400 / 111080 ≈ 0.003601
        // degrees.
        l.setLatitude(LAT + metresNorth / 111080.0);
        l.setLongitude(LNG);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(l);
        // Advancing the looper by 15 s runs whatever the fix triggered and spaces the fixes a
        // quarter minute apart, so four fixes span one minute of trip.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        return l;
    }

    /** Creates and starts the meter as the system would, with the timer's first tick done first. */
    void startMeter(Intent intent) {
        meter = Robolectric.buildService(FareCalService.class, intent).create();
        // create() alone runs onCreate; fareText is set only once the first tick's result reaches
        // the main looper, so the test waits for it here.
        StubServerRule.await(() -> !meter.get().fareText.isEmpty());
        // timer is static, so cancelling it here also stops ticks that would race the test's own
        // FareUpdateTask runs.
        FareCalService.timer.cancel(); // later ticks are run by the test
        meter.startCommand(0, 1);
    }

    /** From a fare-details screen with a chosen fare, starts the trip on the navigation screen. */
    ActivityController<NavigationActivity> startTrip() {
        // 2 / 1609.344 per metre is $2 a mile, with $0.40 a minute and a $3 base; the destination
        // 42.3745 lies about 0.0144 × 111080 ≈ 1600 m north of the pickup.
        Intent details = new Intent(app, FareDetailsActivity.class).putExtra("from", "Your location")
                .putExtra("to", "Harbor").putExtra("source", LAT + "," + LNG)
                .putExtra("destination", "42.3745,-71.0589").putExtra("currencysymbol", "$")
                .putExtra("farepermeter", 2 / 1609.344).putExtra("farepermin", 0.40)
                .putExtra("initial_fare", 3.0).putExtra("extraFare", 1.0).putExtra("surgeRate", 1.0);
        FareDetailsActivity fd = Robolectric.buildActivity(FareDetailsActivity.class, details).setup().get();
        // The route arrives in the background, so the start button is pressed only once the screen
        // holds it.
        StubServerRule.await(() -> fd.routes != null);
        fd.findViewById(R.id.fare_details_fab).performClick();
        ActivityController<NavigationActivity> nav =
                Robolectric.buildActivity(NavigationActivity.class, shadowOf(fd).getNextStartedActivity()).create();
        startMeter(shadowOf(app).getNextStartedService());
        shadowOf(app).getNextStoppedService(); // the screen closes the overlay as it opens
        Intent bind = new Intent(app, FareCalService.class);
        // Robolectric binds only to what is registered, so this hands the screen the binder of the
        // same meter the test drives.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FareCalService.class), meter.get().onBind(bind));
        nav.start().resume().visible();
        shadowOf(app).clearStartedServices(); // Robolectric lists the binding as a start
        return nav;
    }

    /**
     * Reads a TextView's text by id. The cast fails if the id names another kind of view, and an
     * absent id gives a NullPointerException.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tripIsMeteredShownAndSavedOnExit() {
        NavigationActivity nav = startTrip().get();
        Location end = null;
        // Each loop runs one tick, then moves 400 m further north, for 1600 m over one minute.
        for (int i = 1; i <= 4; i++) { // a fix and a timer tick each quarter minute
            meter.get().new FareUpdateTask().run();
            // Each 400 m step costs 0.497 at $2 a mile, rounded per step to 0.50, so four steps
            // give 2.00.
            end = fix(400 * i);
        }
        // 1600 / 1609.344 ≈ 0.994 miles, shown with two decimals.
        assertEquals("0.99 mi", text(nav, R.id.distance));
        assertEquals("$3.00", text(nav, R.id.fare)); // 2.00 for 1.6 km and 0.40 for the minute: the base shows
        // The screen's Chronometer counts from the meter's startRealtime, so the screen and the
        // meter show the same elapsed time.
        assertEquals(meter.get().startRealtime, ((Chronometer) nav.findViewById(R.id.duration)).getBase());
        assertEquals(1, nav.map.polylines.size());
        // The circle's centre is compared to within 1e-9 degrees, about a tenth of a millimetre on
        // the ground.
        assertEquals(end.getLatitude(), nav.map.circles.get(0).getCenter().latitude, 1e-9);
        // Notification 1 is the meter's; its title and text are joined with a space for a single
        // comparison, and its tap must reopen the navigation screen.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Taxi fare so far $3.00", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(NavigationActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // The popup button opens the exit dialog, and its positive button ends the trip.
        nav.findViewById(R.id.popup).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen must then start an activity carrying EXIT and stop the meter service.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(nav).getNextStartedActivity().getBooleanExtra("EXIT", false));
        assertEquals(FareCalService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The shadow only records stopService, so the test destroys the meter itself and clears
        // the field so that stopMeter skips it.
        meter.destroy();
        meter = null;
        n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1); // stays when the meter is gone
        assertEquals("Taxi fare $3.40", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Runs the intent service started during the exit synchronously, so the trip row exists
        // once handleIntent returns.
        Robolectric.buildIntentService(DbUpdateIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        // Opened on the same application context, so it reads the database the intent service
        // wrote.
        Cursor c = new TripDatabase(app).getReadableDatabase().rawQuery(
                "SELECT price, distance, duration, start_at, end_at FROM triphistory", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // Duration is the one minute from four quarter-minute steps. Start is the pickup as passed
        // in, and end is the last fix's exact coordinates, both stored as "lat,lng" text.
        assertEquals("$3.40 0.99 mi 00:01:00 42.3601,-71.0589 " + end.getLatitude() + "," + end.getLongitude(),
                c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
        c.close();
    }

    @Test
    public void billsMovesOver10mRoundedPerStepWithTheBaseAsFloor() {
        // 0.003 a metre is $3 a km; only the distance rate and a $0.50 base are passed.
        Intent trip = new Intent(app, FareCalService.class).putExtra("source", LAT + "," + LNG)
                .putExtra("currencysymbol", "$").putExtra("farepermeter", 0.003).putExtra("initial_fare", 0.50);
        startMeter(trip);
        FareCalService m = meter.get();
        fix(159); // 0.477 -> 0.48, under the base
        // 159 m is 0.0988 mi, shown as 0.1 with the trailing zero dropped.
        assertEquals("$0.50 0.1 mi", m.fareText + " " + m.distanceText);
        fix(318); // twice 0.48, not 0.954 rounded once
        assertEquals("$0.96 0.2 mi", m.fareText + " " + m.distanceText);
        fix(326); // 8 m: not counted
        assertEquals("$0.96 0.2 mi", m.fareText + " " + m.distanceText);
        // 334 − 318 = 16 m costs 0.048, rounded to 0.05, so 0.96 + 0.05 = 1.01; 334 m in all is
        // 0.2075 mi, shown as 0.21.
        fix(334); // 16 m from the last counted point
        assertEquals("$1.01 0.21 mi", m.fareText + " " + m.distanceText);

        // startMeter reassigns meter, so the first one must be destroyed here; stopMeter would
        // only reach the second.
        meter.destroy();
        // putExtra changes trip itself, so the source, rate and base carry over. One 334 m step
        // costs 1.002, and with surge 2 it shows $2.00; 334 m shows as 0.33 km.
        startMeter(trip.putExtra("iskm", true).putExtra("surgeRate", 2.0));
        fix(334);
        assertEquals("$2.00 0.33 km", meter.get().fareText + " " + meter.get().distanceText);
    }

    @Test
    public void exitDialogStaysOrGoesBackWhileTheMeterRuns() {
        NavigationActivity nav = startTrip().get();
        nav.findViewById(R.id.popup).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Opened from the popup while the meter runs, the dialog has no negative button.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The neutral button only closes the dialog; the screen stays open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing() || nav.isFinishing());

        // Back opens the dialog with a "Go back" negative button instead.
        nav.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Go back", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(nav.isFinishing());
        // Going back finishes the screen but leaves the meter running, since no service is
        // stopped.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void overlayTrayFollowsTheMeterForProUsers() {
        NavigationActivity nav = startTrip().get();
        fix(400);
        // Without the pro subscription, the overlay button only sends the user to
        // SubscribeActivity.
        nav.findViewById(R.id.navigation_fab).performClick();
        assertEquals(SubscribeActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());

        // With the pro flag set and overlays allowed, the same button finishes the screen and
        // starts the overlay service.
        FareUtils.getSubscriptionPrefs(app, 0).edit().putBoolean("com.call.taxi.pro", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        nav.findViewById(R.id.navigation_fab).performClick();
        assertTrue(nav.isFinishing());
        // Built from the intent the screen started, so the overlay gets the trip's extras.
        ChatHeadService overlay = Robolectric.buildService(ChatHeadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        assertNull(overlay.trayView); // the bubble alone, until tapped
        overlay.bubbleView.performClick();
        ShadowLooper.idleMainLooper();
        // The fare is the $3.00 base floor, and 400 m is 0.2485 mi, shown as 0.25.
        assertEquals("$3.00 0.25 mi", text(overlay.trayView, R.id.fare) + " " + text(overlay.trayView, R.id.distance));
        assertEquals(meter.get().startRealtime, ((Chronometer) overlay.trayView.findViewById(R.id.duration)).getBase());

        overlay.trayView.findViewById(R.id.launchApp).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), back.getComponent().getClassName());
        // A delta of 0 checks that the return intent carries the trip's rate unchanged.
        assertEquals(2 / 1609.344, back.getDoubleExtra("farepermeter", 0), 0);
        // Ending the trip from the tray stops the meter service, and the overlay stops itself.
        overlay.trayView.findViewById(R.id.endTrip).performClick();
        assertEquals(FareCalService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(overlay).isStoppedBySelf());
        meter.get().new FareUpdateTask().run(); // a fare on its way as the tray closes
        // A tap after the tray has closed, with a fare update still arriving, must not bring the
        // tray back.
        overlay.bubbleView.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(overlay.trayView);
    }

    @Test
    public void aStickyRestartWithNoTripSavesNothingAndStillReleasesTheMeter() {
        // No intent at all, as when the system restarts a sticky service and passes a null intent
        // to onStartCommand.
        meter = Robolectric.buildService(FareCalService.class).create();
        meter.get().onStartCommand(null, 0, 1);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // Even with no trip, the meter registers for location updates.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        meter.destroy();
        meter = null;
        // Destroying the meter must still clear the static timer and remove its location listener,
        // and must start no saving service.
        assertNull(FareCalService.timer);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
