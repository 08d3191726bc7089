/*
 * Walks the subscription path from the launcher's menu under Robolectric, where no store app
 * exists, so the billing client can only report that billing is unavailable. The started intent is
 * fed into a real SubscribeActivity, and the test checks what that answer leaves behind: the buy
 * button is shown but inert, the reward button is hidden, and no pro subscription is recorded
 * either before or after "continue with ads" closes the screen.
 */
package com.selvelio.calltaxi.subscribe;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import app.fare.FareUtils;

import com.selvelio.calltaxi.CallTaxiActivity;
import com.selvelio.calltaxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    /** Launcher menu, Subscribe: billing is unavailable, nothing is bought, "continue with ads" closes. */
    @Test
    public void subscribeFromMenuBuysNothingAndContinueCloses() {
        // Granted up front so that setting up the launcher screen meets no location request it
        // cannot satisfy.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CallTaxiActivity main = Robolectric.buildActivity(CallTaxiActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_subscribe);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), started.getComponent().getClassName());

        // Built from the intent the menu started, so the screen receives whatever the menu passed.
        SubscribeActivity screen = Robolectric.buildActivity(SubscribeActivity.class, started).setup().get();
        View buy = screen.findViewById(R.id.subscribe);
        assertTrue(buy.isShown());
        assertEquals(View.GONE, screen.findViewById(R.id.button_reward).getVisibility());
        // This BillingClient log line shows the client was set up and answered "unavailable";
        // ShadowLog keeps the logs per tag for the test to read.
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream()
                .anyMatch(l -> l.msg.equals("Billing service unavailable on device.")));
        // With billing unavailable, no click listener is ever attached to the buy button, so
        // tapping it cannot begin a purchase.
        assertFalse(buy.hasOnClickListeners());
        assertFalse(FareUtils.isSubscribed(screen, "com.call.taxi.pro"));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.continue_ad_based).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(FareUtils.isSubscribed(screen, "com.call.taxi.pro"));
    }
}
