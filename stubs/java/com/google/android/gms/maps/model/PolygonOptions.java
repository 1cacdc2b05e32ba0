// Stand-in for PolygonOptions of Google Maps (play-services-maps draws with Google's renderer and services,
// which cannot run here; a renderer is not rebuilt): the outline of a polygon to add.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }
}
