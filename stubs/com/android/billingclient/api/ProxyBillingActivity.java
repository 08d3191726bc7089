// Stand-in for Play Billing's purchase-screen proxy activity. It would launch the "BUY_INTENT"
// PendingIntent; with no store app here it reports "billing unavailable" (3) to the
// "result_receiver" and finishes at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) {
            receiver.send(3, null);
        }
        finish();
    }
}
