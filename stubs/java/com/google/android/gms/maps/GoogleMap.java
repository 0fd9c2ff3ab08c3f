// Stand-in for GoogleMap of com.google.android.gms:play-services-maps, which needs Google Play services (a device
// service) to draw anything. Its view (see SupportMapFragment) shows the markers' icons on a plain background where
// the camera puts them; a tap on an icon goes to the marker-click listener (if that one takes no action, the camera
// centres on the marker), a tap elsewhere to the map-click listener. A camera move ends at once; the move-started and
// then the camera-idle listener hear of it on the main thread. There are no tiles and no gestures.
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GoogleMap {
    final View view;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private OnMarkerClickListener onMarkerClick;
    private OnMapClickListener onMapClick;
    private OnCameraMoveStartedListener onCameraMoveStarted;
    private OnCameraIdleListener onCameraIdle;

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public void moveCamera(CameraUpdate update) {
        move(update.position, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private void move(CameraPosition position, int reason) {
        camera = new CameraPosition(position.target, Math.min(position.zoom, getMaxZoomLevel()));
        view.invalidate();
        view.post(() -> {
            if (onCameraMoveStarted != null) onCameraMoveStarted.onCameraMoveStarted(reason);
            if (onCameraIdle != null) onCameraIdle.onCameraIdle();
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(view, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClick = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClick = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStarted = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdle = listener;
    }

    /** The markers from the bottom up: by z-index, then in the order they were added. */
    private List<Marker> stacked() {
        List<Marker> stacked = new ArrayList<>(markers);
        stacked.sort(Comparator.comparingDouble(Marker::getZIndex));
        return stacked;
    }

    private void tap(float x, float y) {
        Projection projection = getProjection();
        List<Marker> stacked = stacked();
        for (int i = stacked.size() - 1; i >= 0; i--) {
            Marker marker = stacked.get(i);
            Point at = projection.toScreenLocation(marker.getPosition());
            if (marker.iconBounds(at.x, at.y).contains(x, y)) {
                if (onMarkerClick == null || !onMarkerClick.onMarkerClick(marker)) {
                    move(new CameraPosition(marker.getPosition(), camera.zoom), OnCameraMoveStartedListener.REASON_API_ANIMATION);
                }
                return;
            }
        }
        if (onMapClick != null) onMapClick.onMapClick(projection.fromScreen(x, y));
    }

    private final class MapView extends View {
        MapView(Context context) {
            super(context);
            setBackgroundColor(0xFFE8EAED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = getProjection();
            for (Marker marker : stacked()) {
                Point at = projection.toScreenLocation(marker.getPosition());
                RectF bounds = marker.iconBounds(at.x, at.y);
                canvas.drawBitmap(marker.iconBitmap(), bounds.left, bounds.top, null);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) tap(event.getX(), event.getY());
            return true;
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
