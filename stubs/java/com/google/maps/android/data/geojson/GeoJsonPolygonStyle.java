// Stand-in for GeoJsonPolygonStyle of android-maps-utils (android-maps-utils draws through the real GoogleMap,
// which is stood in here): the outline of a layer's polygons; a change applies to the polygons already on the
// map.
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

public class GeoJsonPolygonStyle {
    private final List<Polygon> polygons = new ArrayList<>();
    private float polygonStrokeWidth = 10f;
    private int strokeColor = 0xff000000;

    void apply(Polygon polygon) {
        polygons.add(polygon);
        polygon.setStrokeWidth(polygonStrokeWidth);
        polygon.setStrokeColor(strokeColor);
    }

    public float getPolygonStrokeWidth() {
        return polygonStrokeWidth;
    }

    public void setPolygonStrokeWidth(float width) {
        polygonStrokeWidth = width;
        for (Polygon polygon : polygons) {
            polygon.setStrokeWidth(width);
        }
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        for (Polygon polygon : polygons) {
            polygon.setStrokeColor(color);
        }
    }
}
