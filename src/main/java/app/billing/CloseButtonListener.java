/*
 * Closes the subscribe screen when its button is clicked.
 */
package app.billing;

import android.view.View;

import com.selvelio.calltaxi.subscribe.SubscribeActivity;

public class CloseButtonListener implements View.OnClickListener {

    public final SubscribeActivity activity;

    public CloseButtonListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
