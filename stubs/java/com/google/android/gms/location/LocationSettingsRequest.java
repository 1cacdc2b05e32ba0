// Stand-in for LocationSettingsRequest of fused location (play-services-location needs Google Play services on
// the device; a device is not rebuilt): the requests whose settings are checked (the check here does not
// depend on them).
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
