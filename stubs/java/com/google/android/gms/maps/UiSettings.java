// Stand-in for UiSettings of com.google.android.gms:play-services-maps (see SupportMapFragment). The stand-in's map has
// no toolbar to show.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mapToolbarEnabled = true;

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
