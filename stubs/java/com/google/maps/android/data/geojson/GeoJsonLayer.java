// Stand-in for GeoJsonLayer of android-maps-utils (android-maps-utils draws through the real GoogleMap, which
// is stood in here). It reads a GeoJSON raw resource (a FeatureCollection, a Feature or a bare geometry) and,
// once added to the map, draws each Polygon and MultiPolygon outer ring as a map polygon in the default
// polygon style. Other geometry types and holes are not drawn.
package com.google.maps.android.data.geojson;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeoJsonLayer {
    private final GoogleMap map;
    private final List<GeoJsonFeature> features = new ArrayList<>();
    private final GeoJsonPolygonStyle defaultPolygonStyle = new GeoJsonPolygonStyle();
    private boolean onMap;

    public GeoJsonLayer(GoogleMap map, int resourceId, Context context) throws IOException, JSONException {
        this.map = map;
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            parse(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    private void parse(JSONObject json) throws JSONException {
        switch (json.optString("type")) {
            case "FeatureCollection":
                JSONArray list = json.getJSONArray("features");
                for (int i = 0; i < list.length(); i++) {
                    parse(list.getJSONObject(i));
                }
                break;
            case "Feature":
                JSONObject geometry = json.optJSONObject("geometry");
                features.add(new GeoJsonFeature(geometry != null ? polygons(geometry) : null,
                        json.has("id") ? json.getString("id") : null, null, null));
                break;
            default:
                features.add(new GeoJsonFeature(polygons(json), null, null, null));
        }
    }

    private static List<List<LatLng>> polygons(JSONObject geometry) throws JSONException {
        List<List<LatLng>> result = new ArrayList<>();
        if ("Polygon".equals(geometry.optString("type"))) {
            result.add(ring(geometry.getJSONArray("coordinates").getJSONArray(0)));
        } else if ("MultiPolygon".equals(geometry.optString("type"))) {
            JSONArray list = geometry.getJSONArray("coordinates");
            for (int i = 0; i < list.length(); i++) {
                result.add(ring(list.getJSONArray(i).getJSONArray(0)));
            }
        }
        return result;
    }

    private static List<LatLng> ring(JSONArray positions) throws JSONException {
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < positions.length(); i++) {
            JSONArray position = positions.getJSONArray(i);
            points.add(new LatLng(position.getDouble(1), position.getDouble(0)));
        }
        return points;
    }

    public void addLayerToMap() {
        if (!onMap) {
            onMap = true;
            for (GeoJsonFeature feature : features) {
                draw(feature);
            }
        }
    }

    public void addFeature(GeoJsonFeature feature) {
        features.add(feature);
        if (onMap) {
            draw(feature);
        }
    }

    public GeoJsonPolygonStyle getDefaultPolygonStyle() {
        return defaultPolygonStyle;
    }

    private void draw(GeoJsonFeature feature) {
        if (feature.polygons == null) {
            return;
        }
        for (List<LatLng> outline : feature.polygons) {
            PolygonOptions options = new PolygonOptions();
            for (LatLng point : outline) {
                options.add(point);
            }
            // Each outline takes the layer's default polygon style and follows its later changes;
            // the feature's line style is never read here, whereas android-maps-utils styles line
            // geometries with it.
            defaultPolygonStyle.apply(map.addPolygon(options));
        }
    }
}
