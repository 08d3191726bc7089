/*
 * Checks that the result of the pro purchase decides both ad visibility and where the
 * meter-overlay buttons lead, on the fare form, fare details and navigation. Each test first runs
 * SubscribeActivity.onPurchase with success or failure, and then checkScreens walks the screens in
 * order: form, details, navigation. Navigation needs the meter service started with the navigation
 * intent, and that service's binder registered, before the activity binds to it. Requests from
 * fare details go through the StubServerRule.
 */
package com.selvelio.calltaxi;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;


import com.selvelio.calltaxi.subscribe.SubscribeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The pro checks, after a test's own SubscribeActivity.onPurchase. */
@RunWith(RobolectricTestRunner.class)
public class ProGatingTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    final Application app = RuntimeEnvironment.getApplication();
    static final String SUBSCRIBE = SubscribeActivity.class.getName();

    /**
     * Calls the purchase callback directly with the pro product id. Success shows the success
     * toast and closes the subscribe screen; failure shows the failure toast and leaves it open.
     */
    void purchase(boolean ok) {
        SubscribeActivity screen = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        screen.onPurchase("com.call.taxi.pro", ok);
        assertEquals(app.getString(ok ? R.string.purchase_success : R.string.purchase_failed),
                ShadowToast.getTextOfLatestToast());
        assertEquals(ok, screen.isFinishing());
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view and returns the activity (or action) the click started. */
    String click(View view) {
        // Clearing first makes the returned intent the one this click started. Explicit intents
        // give a class name, and implicit ones such as the overlay settings action give their
        // action.
        shadowOf(app).clearNextStartedActivities();
        view.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** Ads on the fare screens, and the meter overlay from fare details and navigation. */
    void checkScreens(boolean pro) {
        int ads = pro ? View.GONE : View.VISIBLE;
        // Without pro the overlay buttons lead to subscribing; with pro they go to the system
        // overlay permission screen.
        String overlay = pro ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION : SUBSCRIBE;
        assertEquals(ads, open(AddFareActivity.class, null).findViewById(R.id.settingsadView).getVisibility());

        Intent trip = new Intent(app, FareDetailsActivity.class).putExtra("from", "Your location")
                .putExtra("to", "Fenway").putExtra("source", "42.3601,-71.0589").putExtra("destination", "42.3467,-71.0972");
        FareDetailsActivity details = open(FareDetailsActivity.class, trip);
        // The condition given to await is that the progress dialog has closed, and only then is
        // the ad view read.
        StubServerRule.await(() -> !details.progressDialog.isShowing());
        assertEquals(ads, details.findViewById(R.id.detailsadView).getVisibility());
        assertEquals(overlay, click(details.findViewById(R.id.fab_google_maps)));

        shadowOf(app).clearNextStartedActivities();
        details.findViewById(R.id.fare_details_fab).performClick();
        // The details FAB starts navigation, and its intent is reused both to start the meter
        // service and to open NavigationActivity.
        Intent navigate = shadowOf(app).getNextStartedActivity();
        FareCalService.isRunning = false; // static: a meter left running by an earlier test would skip this trip
        ServiceController<FareCalService> meter = Robolectric.buildService(FareCalService.class, navigate).create().startCommand(0, 1);

        // Registers the running meter's own binder, so the bindService call from the navigation
        // screen connects to this service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FareCalService.class), meter.get().onBind(navigate));
        NavigationActivity nav = open(NavigationActivity.class, navigate);
        assertEquals(ads, nav.findViewById(R.id.detailsadView).getVisibility());
        assertEquals(overlay, click(nav.findViewById(R.id.navigation_fab)));
        meter.destroy();
    }

    @Test
    public void failedPurchaseKeepsAdsAndProPathsClosed() {
        purchase(false);
        checkScreens(false);
    }

    @Test
    public void purchaseHidesAdsAndOpensProPaths() {
        purchase(true);
        checkScreens(true);
    }
}
