// Stand-in for SettingsClient of fused location (play-services-location needs Google Play services on the
// device; a device is not rebuilt): the settings check always succeeds and reports which location providers
// Android's LocationManager has and has on.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class SettingsClient {
    private final LocationManager locationManager;

    SettingsClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        List<String> providers = locationManager.getAllProviders();
        boolean gps = providers.contains(LocationManager.GPS_PROVIDER);
        return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(gps,
                gps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER),
                providers.contains(LocationManager.NETWORK_PROVIDER))));
    }
}
