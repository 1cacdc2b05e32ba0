// Stand-in for LocationCallback of fused location (play-services-location needs Google Play services on the
// device; a device is not rebuilt).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
