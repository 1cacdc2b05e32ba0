// Stand-in for Marker of Google Maps (play-services-maps draws with Google's renderer and services, which
// cannot run here; a renderer is not rebuilt): a marker the map holds.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position");
        }
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
