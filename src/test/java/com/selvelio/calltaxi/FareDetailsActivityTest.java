/*
 * Drives FareDetailsActivity against the stub route server. setUp clears the static currentRoute
 * and the FileProvider roots so each test starts blank. open builds the details intent with fixed
 * rates and waits until the progress dialog closes, which marks the end of the route request. next
 * pops the next activity started anywhere in the application. The tests cover the chosen route,
 * fare and map, the directions list and the shared image, the buttons for each ride type, the
 * no-routes dialog, and the parsers requestRoutes and populateDirections.
 */
package com.selvelio.calltaxi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.fare.FareUtils;
import app.model.route.RideInfo;
import app.model.route.Step;

import com.selvelio.calltaxi.subscribe.SubscribeActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FareDetailsActivityTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /**
     * The two endpoints in the "lat,lng" form the intent extras use.
     */
    static final String COMMON = "42.355,-71.0656", FENWAY = "42.3467,-71.0972";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // currentRoute is static, so a route left by an earlier test would otherwise satisfy later
        // waits and assertions.
        FareDetailsActivity.currentRoute = null;
        StubServerRule.forgetFileProviderRoots();
    }


    FareDetailsActivity open(String source, String from, int type) {
        // The rates 0.002 per metre, 0.5 per minute, surge 1.5 and extra 1.0 are the inputs to the
        // $16.81 worked in the first test.
        Intent in = new Intent(app, FareDetailsActivity.class)
                .putExtra("source", source).putExtra("destination", FENWAY)
                .putExtra("from", from).putExtra("to", "Fenway Park").putExtra("type", type)
                .putExtra("farepermeter", 0.002).putExtra("farepermin", 0.5)
                .putExtra("surgeRate", 1.5).putExtra("extraFare", 1.0).putExtra("currencysymbol", "$");
        FareDetailsActivity a = Robolectric.buildActivity(FareDetailsActivity.class, in).setup().get();
        // The dialog closes whether or not routes were found, so callers check the outcome
        // themselves.
        StubServerRule.await(() -> !a.progressDialog.isShowing());
        return a;
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    Intent next() {
        // The application shadow gathers starts from every screen, including DirectionsActivity,
        // into one queue.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsShortestRouteWithFareDirectionsAndShare() throws Exception {
        FareDetailsActivity a = open(COMMON, "Your location", 0);
        RideInfo r = FareDetailsActivity.currentRoute;
        assertEquals("Boston Common -> Fenway Park", r.summary);
        // The route shown must be the shortest of all the routes returned.
        for (RideInfo other : a.routes) assertTrue(r.distanceMeters <= other.distanceMeters);
        assertEquals(String.format("%.1f km", r.distanceMeters / 1000.0), text(a, R.id.distance));
        assertTrue(text(a, R.id.duration).matches("\\d+ mins"));
        // The stub's route runs 923 m south, then 2597 m west: 3520 m in 424 s (7 whole minutes),
        // so 1.5 surge x (3520 m x $0.002 + 7 min x $0.50) + $1.00 extra = $16.81.
        assertEquals(3520, r.distanceMeters);
        assertEquals("$16.81", text(a, R.id.fare));
        assertTrue(a.findViewById(R.id.fare).getHeight() > 0); // the banner that never loads takes no room
        SupportMapFragment map = (SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map);
        // The map draws exactly the route's polyline, with two markers for the ends.
        assertEquals(r.polyline, map.getMap().polylines.get(0).getPoints());
        assertEquals(2, map.getMap().markers.size());

        a.findViewById(R.id.directions).performClick();
        Intent dirs = next();
        assertEquals(DirectionsActivity.class.getName(), dirs.getComponent().getClassName());
        DirectionsActivity d = Robolectric.buildActivity(DirectionsActivity.class, dirs).setup().get();
        RecyclerView list = d.findViewById(R.id.resultlistview);
        // The five rows are the start from the summary, two steps, the destination note split off
        // the last step, and the end.
        assertEquals(5, list.getChildCount());
        View turn = list.getChildAt(2);
        assertEquals("Turn right onto Mill Road", ((TextView) turn.findViewById(R.id.directionview)).getText());
        // The arrow icon follows the turn in the text, and the end row, which has no turn, gets
        // the outline marker.
        assertEquals(R.drawable.turnright, shadowOf(((ImageView) turn.findViewById(R.id.marker)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_map_marker_outline, shadowOf(((ImageView) list.getChildAt(4).findViewById(R.id.marker)).getDrawable()).getCreatedFromResId());
        // The start row has no coordinates and starts nothing. A step row opens a street view at
        // its end location, which is FENWAY for the last step.
        list.getChildAt(0).performClick();
        assertNull(next());
        turn.performClick();
        assertEquals(Uri.parse("google.streetview:cbll=42.3467,-71.0972"), next().getData());

        a.findViewById(R.id.share).performClick();
        // Without storage permission, share asks for it with request code 0, and a granted result
        // then produces the send intent.
        assertEquals(0, shadowOf(a).getLastRequestedPermission().requestCode);
        next(); // the permission prompt
        a.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap image = BitmapFactory.decodeFile(new File(app.getCacheDir(), uri.getPath()).getPath());
        // The image height equals the outer layout's height, which shows the shared picture is a
        // capture of the whole screen.
        assertEquals(a.findViewById(R.id.faredetailsouterlayout).getHeight(), image.getHeight());
        // With the permission already held, share goes straight to ACTION_SEND.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_SEND, next().getAction());
    }

    @Test
    public void buttonsOpenBookingTripSubscribeMeterAndHail() {
        FareDetailsActivity a = open(COMMON, "Your location", 0);
        // Type 0 hides hail and shows the meter and trip buttons.
        assertEquals(View.GONE, a.findViewById(R.id.hail).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab_google_maps).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fare_details_fab).getVisibility());
        a.findViewById(R.id.book).performClick();
        Intent book = next();
        assertEquals(ReservationActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(COMMON, book.getStringExtra("source"));
        a.findViewById(R.id.fare_details_fab).performClick();
        Intent trip = next();
        assertEquals(NavigationActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(a.directionsList, trip.getStringArrayListExtra("directionslist"));
        a.findViewById(R.id.fab_google_maps).performClick();
        assertEquals(SubscribeActivity.class.getName(), next().getComponent().getClassName());
        // With the subscription flag set, fab_google_maps no longer opens the subscribe screen.
        // Instead it asks for overlay permission and starts FareCalService with the directions
        // list.
        FareUtils.getSubscriptionPrefs(a, 0).edit().putBoolean("com.call.taxi.pro", true).commit();
        a.findViewById(R.id.fab_google_maps).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().getAction());
        Intent meter = shadowOf(app).getNextStartedService();
        assertEquals(FareCalService.class.getName(), meter.getComponent().getClassName());
        assertFalse(a.directionsList.isEmpty());
        assertEquals(a.directionsList, meter.getStringArrayListExtra("directionslist"));

        // Type 1 shows only the hail button, which opens an https link.
        FareDetailsActivity hail = open(COMMON, "Boston Common", 1);
        assertNotEquals(View.VISIBLE, hail.findViewById(R.id.fab_google_maps).getVisibility());
        assertNotEquals(View.VISIBLE, hail.findViewById(R.id.fare_details_fab).getVisibility());
        assertEquals(View.GONE, hail.findViewById(R.id.book).getVisibility());
        hail.findViewById(R.id.hail).performClick();
        assertTrue(next().getDataString().startsWith("https://m.uber.com/ul?client_id="));
    }

    @Test
    public void unroutableOriginOrNoConnectionShowsNoRoutesDialogWhoseOkCloses() {
        // "0,0" has no route at the stub. The COMMON pass runs after the server was stopped at the
        // end of the first pass.
        for (String origin : new String[] {"0,0", COMMON}) {
            FareDetailsActivity a = open(origin, "Your location", 0);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.dialog_message_no_routes),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StubServerRule.await(a::isFinishing);
            stub.server.stop(); // no connection for the second
        }
    }

    @Test
    public void requestRoutesParsesRoutesStepsAndPolylines() {
        // requestRoutes returns its parsed list directly, so it is tested on an instance that was
        // never started.
        List<RideInfo> routes = new FareDetailsActivity().requestRoutes(COMMON, FENWAY);
        assertEquals(2, routes.size()); // each route once, whatever its number of steps
        RideInfo r = routes.get(0);
        assertEquals("Boston Common -> Fenway Park", r.summary);
        assertEquals(2, r.steps.size());
        Step head = r.steps.get(0), last = r.steps.get(1);
        assertEquals("Head south on Harbor Street", head.instruction);
        // The last instruction keeps its destination note joined with no separator;
        // populateDirections later splits it out.
        assertEquals("Turn right onto Mill RoadDestination will be on the left", last.instruction);
        assertEquals(new LatLng(42.355, -71.0656), head.startLocation);
        assertEquals(new LatLng(42.3467, -71.0656), head.endLocation);
        // The route distance is the sum of its steps, 923 + 2597 = 3520 m.
        assertEquals(head.distanceMeters + last.distanceMeters, r.distanceMeters);
        assertEquals(String.format("%.1f km", last.distanceMeters / 1000.0), last.distanceText);
        assertEquals(String.format("%.1f km", r.distanceMeters / 1000.0), r.distanceText);
        assertTrue(r.durationSeconds > 0);
        assertEquals(new LatLng(42.355, -71.0656), r.polyline.get(0));
        assertEquals(new LatLng(42.3467, -71.0972), r.polyline.get(r.polyline.size() - 1));
        // Every decoded point lies on one of the two legs: the southbound one on longitude
        // -71.0656 or the westbound one on latitude 42.3467.
        for (LatLng p : r.polyline)
            assertTrue(p.toString(), p.longitude == -71.0656 || p.latitude == 42.3467);
        assertTrue(routes.get(1).distanceMeters > r.distanceMeters);
        // An origin with no route gives an empty list, not null or an exception.
        assertTrue(new FareDetailsActivity().requestRoutes("0,0", FENWAY).isEmpty());
    }

    @Test
    public void populateDirectionsAddsEndsAndSplitsDestination() {
        FareDetailsActivity a = new FareDetailsActivity();
        RideInfo r = new RideInfo();
        r.summary = "Start -> End";
        r.steps.add(step("Head north", "1 km", 1, 2));
        r.steps.add(step("Turn left Destination will be on the right", "2 km", 3, 4));
        // Entries take the form "text::distance::lat,lng". The ends come from the summary and
        // carry " " as distance and no coordinates. The instruction text from "Destination" on
        // becomes its own row with no coordinates, and its leading part stays on the step.
        a.populateDirections(r);
        assertEquals(Arrays.asList("Start :: ", "Head north::1 km::1.0,2.0", "Turn left ::2 km::3.0,4.0",
                "Destination  will be on the right:: ", " End:: "), a.directionsList);
        r.steps.get(1).instruction = "Turn left";
        // A second call rebuilds the list, giving 4 entries rather than adding on to the earlier
        // 5, and without the note no extra row appears.
        a.populateDirections(r);
        assertEquals(Arrays.asList("Start :: ", "Head north::1 km::1.0,2.0", "Turn left::2 km::3.0,4.0", " End:: "), a.directionsList);
    }

    /**
     * Only the instruction, distance text and end location are set; the start location stays
     * unset.
     */
    static Step step(String text, String dist, double lat, double lng) {
        Step s = new Step();
        s.instruction = text;
        s.distanceText = dist;
        s.endLocation = new LatLng(lat, lng);
        return s;
    }
}
