// Stand-in for Google Maps' UiSettings: there are no map controls here, so settings are ignored.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMapToolbarEnabled(boolean enabled) {
    }
}
