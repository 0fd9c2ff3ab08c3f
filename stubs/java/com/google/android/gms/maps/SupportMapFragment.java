// Stand-in for SupportMapFragment of com.google.android.gms:play-services-maps, which needs Google Play services (a
// device service): without them the real map shows only that it won't run and never answers getMapAsync. This
// fragment's view is the stand-in GoogleMap's own (see GoogleMap); the map goes to each getMapAsync callback on the
// main thread once that view has been laid out, so the map's projection knows the view's size.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        if (map != null && map.view.isLaidOut()) map.view.post(this::deliver);
    }

    private void deliver() {
        List<OnMapReadyCallback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        for (OnMapReadyCallback callback : waiting) callback.onMapReady(map);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(requireContext());
        map.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                v.removeOnLayoutChangeListener(this);
                v.post(SupportMapFragment.this::deliver);
            }
        });
        return map.view;
    }
}
