// Stand-in for CameraUpdate of Google Maps (play-services-maps draws with Google's renderer and services,
// which cannot run here; a renderer is not rebuilt): where to move the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
