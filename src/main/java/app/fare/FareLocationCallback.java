/*
 * Receives fused location results and passes every location in each batch, one by one, to
 * FareCalService.onLocationChanged.
 */
package app.fare;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.selvelio.calltaxi.FareCalService;

/**
 * Passes each location fix to the meter.
 */
public class FareLocationCallback extends LocationCallback {
    public final FareCalService service;

    public FareLocationCallback(FareCalService service) {
        this.service = service;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        for (Location location : result.getLocations()) {
            // A RemoteException for one fix is logged, and the loop goes on with the rest of the
            // batch.
            try {
                service.onLocationChanged(location);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
