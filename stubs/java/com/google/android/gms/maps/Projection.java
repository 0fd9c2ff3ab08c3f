// Stand-in for Projection of com.google.android.gms:play-services-maps (see SupportMapFragment): the camera on a
// Web-Mercator world 256 dp wide at zoom 0 and twice as wide at each further level, seen through the map's view.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final int width;
    private final int height;
    private final double world;
    private final double centreX;
    private final double centreY;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.width = width;
        this.height = height;
        world = 256 * density * Math.pow(2, camera.zoom);
        centreX = x(camera.target);
        centreY = y(camera.target);
    }

    private double x(LatLng point) {
        return (point.longitude + 180) / 360 * world;
    }

    private double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    /** Where [point] lies on the view, on the copy of the world nearest the centre. */
    public Point toScreenLocation(LatLng point) {
        double dx = x(point) - centreX;
        dx -= Math.round(dx / world) * world;
        return new Point((int) Math.round(dx + width / 2.0), (int) Math.round(y(point) - centreY + height / 2.0));
    }

    LatLng fromScreen(double screenX, double screenY) {
        double x = centreX + screenX - width / 2.0;
        double y = Math.max(0, Math.min(world, centreY + screenY - height / 2.0));
        double longitude = ((x / world * 360) % 360 + 360) % 360 - 180;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y / world) * 2 * Math.PI)) - Math.PI / 2), longitude);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng southwest = fromScreen(0, height);
        LatLng northeast = fromScreen(width, 0);
        if (width >= world) {
            // The whole world's width is in view.
            southwest = new LatLng(southwest.latitude, -180);
            northeast = new LatLng(northeast.latitude, 180);
        }
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }
}
