/*
 * Checks the reservation screen, which lists local companies for a pickup given as lat,lng in the
 * source extra, with requests answered through StubServerRule. A row with a phone number dials it;
 * a row without one shows a map icon and only a toast. An empty result, an error answer and a
 * stopped server all end in the same no-results alert, whose OK button closes the screen.
 */
package com.selvelio.calltaxi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReservationActivityTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static ReservationActivity open(String source) {
        // Only the pickup is passed; every other extra is left unset.
        Intent intent = new Intent().putExtra("source", source);
        return Robolectric.buildActivity(ReservationActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickupInBostonListsItsCompaniesAndATapDials() {
        ReservationActivity activity = open("42.3550,-71.0656");
        RecyclerView list = activity.findViewById(R.id.resultlistview);
        // The list fills after the server answers, so rows are read only once three are attached.
        StubServerRule.await(() -> list.getChildCount() == 3);
        assertEquals("Harbor Cab Co.", text(list.getChildAt(0), R.id.name));
        assertEquals("Taxi", text(list.getChildAt(0), R.id.location));
        assertEquals("+1 617-555-0100", text(list.getChildAt(0), R.id.contact));

        list.getChildAt(0).performClick();
        // A row with a phone opens the dialer with tel: and the number as shown, without placing a
        // call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+1 617-555-0100", dial.getData().toString());

        // Back Bay Limousine has no phone: the map icon, and a tap only says so.
        View limo = list.getChildAt(1);
        assertEquals(View.GONE, limo.findViewById(R.id.contact).getVisibility());
        assertEquals(R.drawable.ic_map_black_24dp,
                shadowOf(((ImageView) limo.findViewById(R.id.dial)).getDrawable()).getCreatedFromResId());
        limo.performClick();
        assertEquals("No Contact details found.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noCompaniesAnErrorAnswerOrAFailedRequestShowNoResultsAndOkayCloses() {
        noResultsCloses(open("52.5163,13.3777")); // Berlin has no companies
        noResultsCloses(open("")); // the server answers 400 to a pickup it can't read
        // Once the server is stopped, the pickup that listed three companies above fails, which
        // covers the failed-request path.
        stub.server.stop();
        noResultsCloses(open("42.3550,-71.0656"));
    }

    private static void noResultsCloses(ReservationActivity activity) {
        // The condition waited for is progressDialog reset to null. After that, the alert is the
        // latest framework AlertDialog, which ShadowAlertDialog tracks.
        StubServerRule.await(() -> activity.progressDialog == null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No results found for your search !!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing OK must lead to finishing, and the wait allows for that happening after the
        // click returns.
        StubServerRule.await(activity::isFinishing);
    }
}
