// Stand-in for CameraUpdate of com.google.android.gms:play-services-maps (see SupportMapFragment): where a camera
// move ends.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
