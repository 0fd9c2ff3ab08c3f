// Stand-in for LocationServices of com.google.android.gms:play-services-location, whose fused location needs Google
// Play services (a device service): without them every call's task fails (API not available on this device). The
// stand-in's client (see FusedLocationProviderClient) is backed by Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
