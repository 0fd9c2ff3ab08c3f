// Stand-in for LocationCallback of com.google.android.gms:play-services-location (see LocationServices): hears of
// the locations a FusedLocationProviderClient's updates deliver.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
