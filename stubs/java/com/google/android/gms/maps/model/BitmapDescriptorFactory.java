// Stand-in for BitmapDescriptorFactory of Google Maps (play-services-maps draws with Google's renderer and
// services, which cannot run here; a renderer is not rebuilt).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
