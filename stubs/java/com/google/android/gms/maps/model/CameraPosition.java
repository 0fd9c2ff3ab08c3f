// Stand-in for CameraPosition of com.google.android.gms:play-services-maps (see SupportMapFragment): the point at the
// map's centre and the zoom level.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
