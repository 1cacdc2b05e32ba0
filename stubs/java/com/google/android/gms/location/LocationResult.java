// Stand-in for LocationResult of fused location (play-services-location needs Google Play services on the
// device; a device is not rebuilt): a batch of locations.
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
