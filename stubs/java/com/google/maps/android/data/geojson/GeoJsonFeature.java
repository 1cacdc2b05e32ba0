// Stand-in for GeoJsonFeature of android-maps-utils (android-maps-utils draws through the real GoogleMap,
// which is stood in here): a feature whose geometry is a list of polygon outlines (null for none) and its line
// style; the id, properties and bounding box are not used.
package com.google.maps.android.data.geojson;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.List;

public class GeoJsonFeature {
    final List<List<LatLng>> polygons;
    private GeoJsonLineStringStyle lineStringStyle = new GeoJsonLineStringStyle();

    public GeoJsonFeature(List<List<LatLng>> polygons, String id, HashMap<String, String> properties,
                          LatLngBounds boundingBox) {
        this.polygons = polygons;
    }

    public GeoJsonLineStringStyle getLineStringStyle() {
        return lineStringStyle;
    }

    public void setLineStringStyle(GeoJsonLineStringStyle lineStringStyle) {
        this.lineStringStyle = lineStringStyle;
    }
}
