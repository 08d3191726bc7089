/*
 * Forwards a tap on its view to the static NavigationActivity.launchNavigation, passing the
 * activity it holds; the choice between overlay and subscribe screen is made inside that method.
 */
package app.fare;

import android.view.View;

import com.selvelio.calltaxi.NavigationActivity;

/**
 * navigation_fab: hands the trip to the overlay, or opens the subscribe screen without pro.
 */
public class NavigationToggleClickListener implements View.OnClickListener
{
    public final NavigationActivity activity;

    public NavigationToggleClickListener(NavigationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NavigationActivity.launchNavigation(activity);
    }
}
