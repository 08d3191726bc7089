/*
 * Chooses which screen a tap on the fare list's add control opens. FareUtils.isSubscribed is
 * checked first for the product id shown. Only when that is false does
 * FareListActivity.isListEmpty decide. Either being true starts AddFareActivity, and otherwise
 * SubscribeActivity is started.
 */
package app.fare;

import android.content.Intent;
import android.view.View;

import com.selvelio.calltaxi.AddFareActivity;
import com.selvelio.calltaxi.FareListActivity;
import com.selvelio.calltaxi.subscribe.SubscribeActivity;

/** Opens the add-fare screen when allowed, otherwise the subscribe screen */
public class FareListAddClickListener implements View.OnClickListener
{
    public final FareListActivity activity;

    public FareListAddClickListener(FareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FareUtils.isSubscribed(activity.getApplicationContext(), "com.call.taxi.pro") || FareListActivity.isListEmpty(activity))
        {
            activity.startActivity(new Intent(activity, AddFareActivity.class));
        }
        else
        {
            activity.startActivity(new Intent(activity, SubscribeActivity.class));
        }
    }
}
