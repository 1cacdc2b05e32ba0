// Stand-in for BitmapDescriptor of Google Maps (play-services-maps draws with Google's renderer and services,
// which cannot run here; a renderer is not rebuilt): a marker's image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
