// Stand-in for Google Maps' PolylineOptions (the map library can't be had here): what a new line looks like.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    List<LatLng> points = new ArrayList<LatLng>();
    int color = 0xFF000000;
    float width = 10, zIndex;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
