// Stand-in for LocationSettingsStates of fused location (play-services-location needs Google Play services on
// the device; a device is not rebuilt): which providers the device has and has on.
package com.google.android.gms.location;

public final class LocationSettingsStates {
    private final boolean gpsPresent;
    private final boolean gpsUsable;
    private final boolean networkPresent;

    LocationSettingsStates(boolean gpsPresent, boolean gpsUsable, boolean networkPresent) {
        this.gpsPresent = gpsPresent;
        this.gpsUsable = gpsUsable;
        this.networkPresent = networkPresent;
    }

    public boolean isGpsPresent() {
        return gpsPresent;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }

    public boolean isLocationPresent() {
        return gpsPresent || networkPresent;
    }
}
