// Stand-in for GeoJsonLineStringStyle of android-maps-utils (android-maps-utils draws through the real
// GoogleMap, which is stood in here): the colour of a feature's lines.
package com.google.maps.android.data.geojson;

public class GeoJsonLineStringStyle {
    private int color = 0xff000000;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
