// Stand-in for OnMapReadyCallback of Google Maps (play-services-maps draws with Google's renderer and
// services, which cannot run here; a renderer is not rebuilt).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
