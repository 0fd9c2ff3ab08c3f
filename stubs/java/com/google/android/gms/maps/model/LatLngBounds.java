// Stand-in for LatLngBounds of com.google.android.gms:play-services-maps (see SupportMapFragment): the box between
// two corners; a box whose west edge lies east of its east edge crosses the 180th meridian.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        double west = southwest.longitude, east = northeast.longitude, lng = point.longitude;
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && (west <= east ? west <= lng && lng <= east : west <= lng || lng <= east);
    }
}
