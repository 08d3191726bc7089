// Stand-in for Play services' LocationCallback: the app overrides it to receive location fixes.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
