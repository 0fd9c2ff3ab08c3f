// Stand-in for OnMapReadyCallback of com.google.android.gms:play-services-maps (see SupportMapFragment).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
