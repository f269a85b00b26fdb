// Stand-in for UiSettings of the Google Maps SDK (play-services-maps), not the real library.
// Only remembers the setting the callers make; there are no map controls to show.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
