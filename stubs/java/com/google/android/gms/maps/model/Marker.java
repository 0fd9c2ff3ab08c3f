// Stand-in for Marker of com.google.android.gms:play-services-maps (see SupportMapFragment): its icon drawn on the
// map's view at its position (the icon's anchor point there); a tap on the icon goes to the marker-click listener.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

public final class Marker {
    private final View map;
    private final MarkerOptions options;
    private Object tag;

    public Marker(View map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
        map.invalidate();
    }

    public LatLng getPosition() {
        return options.position;
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public Bitmap iconBitmap() {
        return options.icon.bitmap;
    }

    /** Where the icon lies on the map's view when the marker's position is at ([x], [y]). */
    public RectF iconBounds(float x, float y) {
        Bitmap icon = iconBitmap();
        float left = x - options.anchorU * icon.getWidth(), top = y - options.anchorV * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }
}
