// Stand-in for Google Maps' CameraUpdate (the map renderer can't be had here): the change a camera move makes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final LatLng target; // null keeps the current target
    private final float zoom, bearing; // NaN keeps the current value

    CameraUpdate(LatLng target, float zoom, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
    }

    CameraPosition applyTo(CameraPosition current) {
        return new CameraPosition.Builder().target(target != null ? target : current.target)
                .zoom(Float.isNaN(zoom) ? current.zoom : zoom).bearing(Float.isNaN(bearing) ? current.bearing : bearing).build();
    }
}
