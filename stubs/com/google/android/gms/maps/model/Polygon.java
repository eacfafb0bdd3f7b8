// Stand-in for Google Maps' Polygon (the map renderer can't be had here): a polygon on its GoogleMap, which it
// leaves on remove().
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private final GoogleMap map;

    public Polygon(PolygonOptions options, GoogleMap map) {
        this.options = options;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(options.points);
    }

    public void remove() {
        map.getPolygons().remove(this);
    }
}
