/*
 * Exercises the ride-hail screen, which shows one tab of products per provider, and the fare
 * details screen it opens, with requests answered through StubServerRule. The mcc qualifier
 * decides the tabs: mcc310 gets two, and mcc316 gets only the first. Picking a product logs an
 * analytics event and passes the trip and a per-metre rate on to fare details. The hail button
 * there opens the provider's app when its package is installed and its web link otherwise. No
 * products or a failed request end in a dialog whose button closes the screen.
 */
package com.selvelio.calltaxi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.fare.FareListFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideHailActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    // Boston Common to Fenway Park
    static final String FROM = "42.3550,-71.0656", TO = "42.3467,-71.0972";

    private static RideHailActivity open(String source) {
        // Only the pickup varies between tests; the destination and both place names are fixed.
        Intent intent = new Intent().putExtra("source", source).putExtra("destination", TO)
                .putExtra("from", "Boston Common").putExtra("to", "Fenway Park");
        return Robolectric.buildActivity(RideHailActivity.class, intent).setup().get();
    }

    private static RecyclerView list(RideHailActivity activity, int tab) {
        List<?> fragments = activity.getSupportFragmentManager().getFragments();
        // Assumes the fragment order in the manager equals the tab order, with one
        // FareListFragment per tab, and reads that fragment's listView field.
        return ((FareListFragment) fragments.get(tab)).listView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "mcc310")
    public void bothProvidersListProductsAndAPickOpensFareDetailsThatHailsOnTheWeb() {
        RideHailActivity activity = open(FROM);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Uber", tabs.getTabAt(0).getText());
        assertEquals("Lyft", tabs.getTabAt(1).getText());
        // Each list loads after its own request answers, so the wait needs both fragments present
        // and three rows in each.
        StubServerRule.await(() -> activity.getSupportFragmentManager().getFragments().size() == 2
                && list(activity, 0).getChildCount() == 3 && list(activity, 1).getChildCount() == 3);
        View economy = list(activity, 0).getChildAt(0);
        assertEquals("Economy", text(economy, R.id.name));
        assertEquals("Affordable everyday rides", text(economy, R.id.description));
        // The price is a dollar range: digits, a dash, then digits.
        assertTrue(text(economy, R.id.amountDue).matches("\\$\\d+-\\d+"));
        assertEquals("Shared", text(list(activity, 1).getChildAt(0), R.id.name));

        economy.performClick();
        // The last recorded analytics event must name the first tab's provider in capitals as its
        // content type.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(activity).events;
        assertEquals("UBER", events.get(events.size() - 1).second.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(FareDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The expected value is 1.15 divided by the 1609.344 metres in a mile, so the rate reaches
        // fare details as a rate per metre.
        assertEquals(1.15 / 1609.344, details.getDoubleExtra("farepermeter", 0), 1e-12);
        assertEquals("$", details.getStringExtra("currencysymbol"));

        // Fare details is built from the exact intent the pick started, so the hail link comes
        // from what the list passed on.
        FareDetailsActivity fare = Robolectric.buildActivity(FareDetailsActivity.class, details).setup().get();
        StubServerRule.await(() -> !fare.progressDialog.isShowing());
        fare.findViewById(R.id.hail).performClick();
        // With no provider app installed, hail opens the mobile web link. The pickup and drop-off
        // nicknames are form-encoded, so a space becomes +, and the picked product id ends the
        // link.
        assertEquals("https://m.uber.com/ul?client_id=YOUR_UBER_CLIENT_ID&action=setPickup"
                        + "&pickup[latitude]=42.3550&pickup[longitude]=-71.0656&pickup[nickname]=Boston+Common"
                        + "&dropoff[latitude]=42.3467&dropoff[longitude]=-71.0972&dropoff[nickname]=Fenway+Park"
                        + "&product_id=ub-us-economy",
                shadowOf(fare).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "mcc316")
    public void onlyUberOutsideMcc310To315() {
        RideHailActivity activity = open(FROM);
        // mcc316 lies outside 310 to 315, so only the first provider's tab is made.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        StubServerRule.await(() -> list(activity, 0).getChildCount() == 3);
    }

    @Test
    @Config(qualifiers = "mcc310")
    public void noProductsOrAFailedRequestShowADialogWhoseButtonCloses() {
        dialogCloses(open("52.5163,13.3777")); // Berlin: no Lyft products
        // Once the server is stopped, the pickup that listed products above fails instead and must
        // end the same way.
        stub.server.stop();
        dialogCloses(open(FROM));
    }

    private static void dialogCloses(RideHailActivity activity) {
        // The progress dialog is also a Dialog, so the wait requires a showing AlertDialog before
        // the message is read.
        StubServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No products found for this trip",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServerRule.await(activity::isFinishing);
    }

    private static String hail(int type, String productId) {
        // Builds fare details straight from an intent, skipping the list. Types 1 and 2 pick the
        // two providers, as the expected links show, and productid is carried into the link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FareDetailsActivity.class)
                .putExtra("source", FROM).putExtra("destination", TO).putExtra("from", "Boston Common")
                .putExtra("to", "Fenway Park").putExtra("type", type).putExtra("productid", productId);
        FareDetailsActivity fare = Robolectric.buildActivity(FareDetailsActivity.class, intent).setup().get();
        StubServerRule.await(() -> !fare.progressDialog.isShowing());
        fare.findViewById(R.id.hail).performClick();
        return shadowOf(fare).getNextStartedActivity().getDataString();
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow package manager so the screen's installed-app
        // check finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void hailOpensTheProviderAppWhenInstalledElseItsWebLink() {
        install("com.ubercab");
        assertTrue(hail(1, "ub-us-xl").startsWith("uber://?client_id="));
        assertEquals("https://lyft.com/ride?id=ly-us-lux&partner=YOUR_LYFT_PARTNER_ID"
                + "&pickup[latitude]=42.3550&pickup[longitude]=-71.0656"
                + "&destination[latitude]=42.3467&destination[longitude]=-71.0972", hail(2, "ly-us-lux"));
        install("me.lyft.android");
        assertTrue(hail(2, "ly-us-lux").startsWith("lyft://ridetype?id=ly-us-lux&"));
    }
}
