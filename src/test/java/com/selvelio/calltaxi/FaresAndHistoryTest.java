/*
 * Drives the fare list, the add / edit fare form, trip history and a trip's details under
 * Robolectric. Fares and trips are seeded straight into FareDatabase and TripDatabase or saved
 * through the form, and results are read back from views, shared preferences, the started-intent
 * queue and the database. Saving takes two steps: the form hands the write to
 * DbUpdateIntentService, and save runs that service on this thread so later lookups see the row.
 * The history helpers share the history field, which a test must set before calling row(int),
 * rows() or tapInDeleteMode. The tests rely on each one starting with empty tables, so inserted
 * fares and trips get ids 1, 2, 3 in insertion order.
 */
package com.selvelio.calltaxi;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.LatLng;
import com.selvelio.calltaxi.db.DbUpdateIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.fare.FareUtils;
import app.fare.data.FareDatabase;
import app.fare.data.FareRate;
import app.fare.data.TripDatabase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The fare list, the add / edit fare form, the trip history and a trip's details. */
@RunWith(RobolectricTestRunner.class)
public class FaresAndHistoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the form through full setup. -1 asks for a new fare; any other value is the fare id to
     * edit, as the edit test shows when it loads fare 1 and reads back its name.
     */
    private AddFareActivity form(int fareId) {
        Intent intent = new Intent(app, AddFareActivity.class).putExtra("selectedIndex", fareId);
        return Robolectric.buildActivity(AddFareActivity.class, intent).setup().get();
    }

    /**
     * Treats the ids as a path, looking each one up inside the view the previous one found, so
     * (R.id.permilefare, R.id.value) reaches the value field inside the per-mile row. A missing id
     * ends in a NullPointerException.
     */
    static TextView tv(View v, int... ids) {
        for (int id : ids) v = v.findViewById(id);
        return (TextView) v;
    }

    static String text(View v, int... ids) {
        return tv(v, ids).getText().toString();
    }

    static String text(android.app.Activity a, int... ids) {
        return text(a.getWindow().getDecorView(), ids);
    }

    /**
     * Sets the text directly, so no key events run, but text-change listeners still fire.
     */
    static void type(AddFareActivity a, String value, int... ids) {
        tv(a.getWindow().getDecorView(), ids).setText(value);
    }

    @org.junit.Before
    public void setUp() {
        StubServerRule.forgetFileProviderRoots();
    }

    private static void clickSave(AddFareActivity a) {

        // The Save button is found as the view right after the surge seek bar in the same parent,
        // so moving either in the layout makes this click another view.
        View seek = a.findViewById(R.id.surgeSeekBar);
        ViewGroup form = (ViewGroup) seek.getParent();
        form.getChildAt(form.indexOfChild(seek) + 1).performClick(); // the Save button
    }

    /** Taps Save and runs the write it handed to DbUpdateIntentService. */
    private void save(AddFareActivity a) {
        clickSave(a);
        // getNextStartedService removes the queued intent, and the service is created and its
        // intent handled on this thread, so the fare row exists once save returns.
        Robolectric.buildIntentService(DbUpdateIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        // The form finishes itself only after a save it accepted.
        assertTrue(a.isFinishing());
    }

    @Test
    public void addTwoFaresThenEditOneAndAnEmptyNameSavesNothing() {
        AddFareActivity city = form(-1);
        // An empty name is rejected before anything else: a toast appears, no service intent is
        // queued and the form stays open.
        clickSave(city);
        assertEquals(city.getString(R.string.name_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(city.isFinishing());
        type(city, "City", R.id.fareNameValue);
        type(city, "2.5", R.id.permilefare, R.id.value);
        // The currency field opens a picker dialog, and choosing its first item sets the spinner
        // text to USD and the per-mile row's symbol to $.
        city.findViewById(R.id.currency_spinner).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(0);
        assertEquals("USD", text(city, R.id.currency_spinner));
        assertEquals("$", text(city, R.id.permilefare, R.id.currency));
        ((SeekBar) city.findViewById(R.id.surgeSeekBar)).setProgress(15);
        // Progress 15 shows as Surge x 1.5 and is saved as surge 1.5, as the final database check
        // confirms.
        assertEquals("Surge x 1.5", text(city, R.id.surgeTextView));
        // A new fare starts per km.
        assertEquals("Fare per km", text(city, R.id.permilefare, R.id.name));
        save(city);

        AddFareActivity metro = form(-1);
        type(metro, "Metro", R.id.fareNameValue);
        // The unit toggle switches the label to per mile, and the fare is saved with isKM false.
        metro.findViewById(R.id.mile_or_km).performClick();
        assertEquals("Fare per mile", text(metro, R.id.permilefare, R.id.name));
        save(metro);

        // Fare 1 is City, the first fare saved. Only the per-km value changes, from 2.5 to 2.2,
        // and the currency and surge set earlier must survive the edit.
        AddFareActivity edit = form(1);
        assertEquals("City", text(edit, R.id.fareNameValue));
        type(edit, "2.2", R.id.permilefare, R.id.value);
        save(edit);
        // Reopening fare 2 checks that the per-mile choice was stored and reloaded, then saves it
        // unchanged.
        AddFareActivity perMile = form(2);
        assertEquals("Fare per mile", text(perMile, R.id.permilefare, R.id.name));
        save(perMile);

        FareDatabase db = new FareDatabase(app);
        FareRate first = db.findFare(1), second = db.findFare(2);
        db.close();
        assertEquals("City $ true 2.2 x1.5", first.name + " " + first.currency + " " + first.isKM + " "
                + first.perMileFare + " x" + first.surge);
        assertEquals("Metro false", second.name + " " + second.isKM);
    }

    private void addFares() {
        FareDatabase db = new FareDatabase(app);
        // Counting km down from 1 inserts City (is_km 1) before Metro (is_km 0), which gives them
        // ids 1 and 2. Both cost 2.5 in $.
        for (int km = 1; km >= 0; km--) {
            db.getWritableDatabase().execSQL("INSERT INTO fareList (name, per_mile_fare, is_km, currency) VALUES (?, 2.5, ?, '$')",
                    new Object[] {km == 1 ? "City" : "Metro", km});
        }
        db.close();
    }

    private static View row(FareListActivity a, int position) {
        // Idles the main looper so posted adapter updates and layout finish before the lookup.
        // findViewByPosition returns null for a position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(R.id.fare_list)).getLayoutManager().findViewByPosition(position);
    }

    private static int shown(FareListActivity a, int position, int id) {
        return row(a, position).findViewById(id).getVisibility();
    }

    private String started() {
        // Takes the next started activity off the queue, so each call consumes one intent. It
        // returns the class name relative to the package, such as .AddFareActivity.
        return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();
    }

    private int selected() {
        // selectedFare holds the chosen fare id, or -1 when none has been chosen.
        return FareUtils.getFarePrefs(app, 0).getInt("selectedFare", -1);
    }

    @Test
    public void listSelectEditAndBack() {
        addFares();
        FareListActivity a = Robolectric.buildActivity(FareListActivity.class).setup().get();
        // Row 1 is Metro, matching insertion order, and shows its unit label and the currency
        // before the price.
        assertEquals("Metro Fare per mile $2.5", text(row(a, 1), R.id.name) + " "
                + text(row(a, 1), R.id.priceType) + " " + text(row(a, 1), R.id.priceValue));

        // A normal tap selects the fare: id 2 goes into the preferences and the row's check
        // appears.
        row(a, 1).performClick();
        assertEquals(2, selected());
        assertEquals(View.VISIBLE, shown(a, 1, R.id.selectedCheck));

        // In edit mode each row shows an edit icon, and a tap opens the form for that fare instead
        // of selecting it. peek leaves the intent queued so started() can still consume it.
        shadowOf(a).clickMenuItem(R.id.edit_fare);
        assertEquals(View.VISIBLE, shown(a, 0, R.id.edit_fare_item));
        row(a, 0).performClick();
        Intent edit = shadowOf(app).peekNextStartedActivity();
        assertEquals(".AddFareActivity 1", started() + " " + edit.getIntExtra("selectedIndex", -1));

        // The first back only leaves edit mode and hides the icon; the second back finishes the
        // list.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, shown(a, 0, R.id.edit_fare_item));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addingMoreAndChangingTheChosenFareNeedPro() {
        FareListActivity a = Robolectric.buildActivity(FareListActivity.class).setup().get();
        // With no fares stored, adding one needs no pro.
        a.findViewById(R.id.new_fare_fab).performClick();
        assertEquals(".AddFareActivity", started());

        addFares();
        // The list reads its fares at setup, so a new activity is built after seeding. With two
        // fares and no pro flag, adding more leads to the subscribe screen.
        a = Robolectric.buildActivity(FareListActivity.class).setup().get();
        a.findViewById(R.id.new_fare_fab).performClick();
        assertEquals(".subscribe.SubscribeActivity", started());
        // Fare 1 can be chosen without pro, but choosing fare 2 opens the subscribe screen and
        // keeps 1 selected.
        row(a, 0).performClick();
        assertEquals(1, selected());
        row(a, 1).performClick();
        assertEquals(".subscribe.SubscribeActivity", started());
        assertEquals(1, selected());

        // Setting the pro flag in the subscription preferences unlocks both actions, and the same
        // activity sees it without being rebuilt.
        FareUtils.getSubscriptionPrefs(app, 0).edit().putBoolean("com.call.taxi.pro", true).apply();
        row(a, 1).performClick();
        assertEquals(2, selected());
        a.findViewById(R.id.new_fare_fab).performClick();
        assertEquals(".AddFareActivity", started());
    }

    /**
     * Each history test sets this before the row helpers use it.
     */
    private HistoryActivity history;

    /** Trip ids count from 1; prices are $10, $11, $12 for types 0 (Taxi), 1 (Uber), 2 (Lyft). */
    private void addTrip(int type, String start, String end) {
        // Three inserts in a row give ids 1, 2 and 3 in type order. The fixed time_at makes the
        // shown date predictable.
        TripDatabase db = new TripDatabase(app);
        db.getWritableDatabase().execSQL("INSERT INTO triphistory (price, type, time_at, start_at, end_at, distance, duration)"
                + " VALUES (?, ?, 1623758400000, ?, ?, '5.1 km', '00:01:00')", new Object[] {"$" + (10 + type), type, start, end});
        db.close();
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts attached rows, which matches list position only while every row fits.
        // Past the last row it returns null, and that null ends rows().
        return ((RecyclerView) history.findViewById(R.id.history_list)).getChildAt(position);
    }

    private String rows() {
        String s = "";
        // Joins amount and name for each row, so the three seeded trips read $12 Lyft;$11 Uber;$10
        // Taxi;.
        for (int i = 0; row(i) != null; i++) s += text(row(i), R.id.amountDue) + " " + text(row(i), R.id.name) + ";";
        return s;
    }

    private AlertDialog tapInDeleteMode(int position) {
        // Only for delete mode, where a tap raises a confirmation dialog instead of opening
        // details. The helper checks the dialog's message before returning it.
        row(position).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(history.getString(R.string.dialog_message_delete_trip), text(dialog.getWindow().getDecorView(), android.R.id.message));
        return dialog;
    }

    @Test
    public void deleteTheMiddleTripThenOpenAnother() {
        for (int type = 0; type < 3; type++) addTrip(type, null, null);
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The newest trip comes first, so the Lyft trip, inserted last, is row 0.
        assertEquals("$12 Lyft;$11 Uber;$10 Taxi;", rows());
        assertTrue(text(row(0), R.id.description).contains(",2021 "));

        // The delete menu item puts the rows into delete mode, each showing a delete icon.
        shadowOf(history).clickMenuItem(R.id.delete_history_item);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.delete_history_item).getVisibility());
        AlertDialog dialog = tapInDeleteMode(1);
        // Cancel closes the dialog, keeps all three trips and starts no activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("$12 Lyft;$11 Uber;$10 Taxi;", rows());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Confirming deletes trip 2, the middle row, and the list refreshes without it.
        tapInDeleteMode(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("$12 Lyft;$10 Taxi;", rows());

        // Back leaves delete mode instead of finishing. The next tap then opens details, and row 1
        // is now the Taxi trip with id 1.
        history.onBackPressed();
        assertFalse(history.isFinishing());
        assertEquals(View.GONE, row(1).findViewById(R.id.delete_history_item).getVisibility());
        row(1).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(".HistoryFareDetails 1", details.getComponent().getShortClassName() + " " + details.getIntExtra("selectedTrip", 0));
    }

    @Test
    public void detailsShowTheTripOnTheMapAndShareItAsAnImage() {
        // Start and end are stored as lat,lng text and parsed into the markers checked below.
        addTrip(0, "40.7,-74.0", "40.8,-73.9");
        Intent open = new Intent(app, HistoryFareDetails.class).putExtra("selectedTrip", 1);
        HistoryFareDetails d = Robolectric.buildActivity(HistoryFareDetails.class, open).setup().get();
        // Idling lets the map callback and posted view updates run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$10 5.1 km 00:01:00", text(d, R.id.fare) + " " + text(d, R.id.distance) + " " + text(d, R.id.duration));
        // The regex allows two days because the date rendered from the fixed time_at depends on
        // the default time zone.
        assertTrue(text(d, R.id.date).matches("06/1[56]/21"));

        // This map records the markers added and the last camera move. The markers come in start,
        // end order.
        GoogleMap map = ((SupportMapFragment) d.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        LatLng start = new LatLng(40.7, -74.0), end = new LatLng(40.8, -73.9);
        assertEquals(2, map.markers.size());
        assertEquals(start, map.markers.get(0).getPosition());
        assertEquals(end, map.markers.get(1).getPosition());
        // Start lies south and west of end, so the camera bounds take start as southwest and end
        // as northeast.
        assertEquals(start, map.lastCamera.bounds.southwest);
        assertEquals(end, map.lastCamera.bounds.northeast);

        // Sharing first asks for storage permission and sends nothing until it is granted.
        d.findViewById(R.id.share_details_fab).performClick();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(d).getLastRequestedPermission().requestedPermissions);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The queue may hold nothing or some other activity, so this check only rules out a send.
        assertTrue(next == null || !Intent.ACTION_SEND.equals(next.getAction()));

        // Calling the result callback with the permission granted triggers the share: a PNG sent
        // as a stream whose URI ends in fare.png.
        d.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " image/png", share.getAction() + " " + share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("fare.png"));
    }
}
