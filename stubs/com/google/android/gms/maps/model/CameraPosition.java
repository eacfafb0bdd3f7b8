// Stand-in for Google Maps' CameraPosition (the map library can't be had here): where the camera looks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float bearing;

    private CameraPosition(LatLng target, float zoom, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom, bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Unlike Google Maps, building neither rejects a null target nor normalizes the bearing
         * into 0 to 360 degrees.
         */
        public CameraPosition build() {
            return new CameraPosition(target, zoom, bearing);
        }
    }
}
