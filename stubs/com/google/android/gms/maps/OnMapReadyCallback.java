// Stand-in for Google Maps' OnMapReadyCallback (the map renderer can't be had here): told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
