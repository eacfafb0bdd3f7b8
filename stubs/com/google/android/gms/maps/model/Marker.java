// Stand-in for Google Maps' Marker (the map renderer can't be had here): a marker on its GoogleMap, which it
// leaves on remove(); its info window is shown through the map.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final MarkerOptions options;
    private final GoogleMap map;

    public Marker(MarkerOptions options, GoogleMap map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setRotation(float rotation) {
        options.rotation = rotation;
    }

    public float getRotation() {
        return options.rotation;
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (map.getInfoWindowMarker() == this) {
            map.showInfoWindow(null);
        }
    }

    public void remove() {
        hideInfoWindow();
        map.getMarkers().remove(this);
    }
}
