// Stand-in for Google Maps' Polyline (the map renderer can't be had here): a line on its GoogleMap, which it
// leaves on remove().
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final GoogleMap map;

    public Polyline(PolylineOptions options, GoogleMap map) {
        this.options = options;
        this.map = map;
    }

    public void setPoints(List<LatLng> points) {
        options.points = new ArrayList<LatLng>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(options.points);
    }

    public void setZIndex(float zIndex) {
        options.zIndex = zIndex;
    }

    public void remove() {
        map.getPolylines().remove(this);
    }
}
