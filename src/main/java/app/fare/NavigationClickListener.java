/*
 * Click handler that opens NavigationActivity from ChatHeadService and then stops the service. It
 * forwards the route and fare details from the service's start intent, plus the service's current
 * distance.
 */
package app.fare;

import android.content.Intent;
import android.view.View;

import com.selvelio.calltaxi.ChatHeadService;
import com.selvelio.calltaxi.NavigationActivity;

public class NavigationClickListener implements View.OnClickListener {
    public final ChatHeadService service;
    public NavigationClickListener(ChatHeadService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(service.getApplicationContext(), NavigationActivity.class);
        // Needed to start an activity from a Service context, which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each extra is copied from the intent returned by ChatHeadService.getStartIntent. Absent
        // strings become null. Absent numbers take the defaults given here, e.g. surgeRate 1.0 and
        // the fare rates 0.0.
        intent.putExtra("source", ChatHeadService.getStartIntent(service).getStringExtra("source"));
        intent.putExtra("from", ChatHeadService.getStartIntent(service).getStringExtra("from"));
        intent.putExtra("to", ChatHeadService.getStartIntent(service).getStringExtra("to"));
        intent.putExtra("surgeRate", ChatHeadService.getStartIntent(service).getDoubleExtra("surgeRate", 1.0));
        intent.putExtra("type", ChatHeadService.getStartIntent(service).getIntExtra("type", 0));
        intent.putExtra("farepermeter", ChatHeadService.getStartIntent(service).getDoubleExtra("farepermeter", 0.0));
        intent.putExtra("extraFare", ChatHeadService.getStartIntent(service).getDoubleExtra("extraFare", 0.0));
        intent.putExtra("farepermin", ChatHeadService.getStartIntent(service).getDoubleExtra("farepermin", 0.0));
        intent.putExtra("currencysymbol", ChatHeadService.getStartIntent(service).getStringExtra("currencysymbol"));
        intent.putExtra("initial_fare", ChatHeadService.getStartIntent(service).getDoubleExtra("initial_fare", 0.0));
        intent.putExtra("iskm", ChatHeadService.getStartIntent(service).getBooleanExtra("iskm", false));
        intent.putExtra("distance", service.distance);
        service.startActivity(intent);
        // The service stops only after the activity start has been requested.
        service.stopSelf();
    }
}
