// Stand-in for LocationSettingsStatusCodes of fused location (play-services-location needs Google Play
// services on the device; a device is not rebuilt).
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
