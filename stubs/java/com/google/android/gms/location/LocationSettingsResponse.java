// Stand-in for LocationSettingsResponse of fused location (play-services-location needs Google Play services
// on the device; a device is not rebuilt).
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    private final LocationSettingsStates states;

    LocationSettingsResponse(LocationSettingsStates states) {
        this.states = states;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
