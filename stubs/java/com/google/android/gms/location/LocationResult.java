// Stand-in for LocationResult of com.google.android.gms:play-services-location (see LocationServices): the locations
// one update delivers, oldest first.
package com.google.android.gms.location;

import android.location.Location;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
