// Stand-in for Google Maps' GoogleMap (the map renderer can't be had here): keeps what the app adds (markers,
// polylines, polygons, camera, map type, traffic, my-location, listeners, info-window adapter) so the app's code runs.
// Stand-in API for reading state and acting as the user: getMarkers/getPolylines/getPolygons (live lists),
// showInfoWindow(Marker)/getInfoWindowMarker/getInfoWindowView, longClick, clickMarker, clickInfoWindow.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled, myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private Marker infoWindowMarker;
    private View infoWindowView;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, this);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, this);
        polygons.add(polygon);
        return polygon;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    /** Nothing is drawn, so the camera is at its end point at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        showInfoWindow(null);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * The flag is only stored and no location permission is checked, whereas Google Maps throws
     * SecurityException when the app holds no location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    /** Shows the marker's info window (at most one at a time), built by the adapter as the renderer would; null hides it. */
    public void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        infoWindowView = null;
        // With no adapter, or when both adapter calls give null, the view stays null here, whereas
        // Google Maps draws its default window.
        if (marker != null && infoWindowAdapter != null) {
            infoWindowView = infoWindowAdapter.getInfoWindow(marker);
            if (infoWindowView == null) {
                infoWindowView = infoWindowAdapter.getInfoContents(marker);
            }
        }
    }

    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    public View getInfoWindowView() {
        return infoWindowView;
    }

    public void longClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    /** Unless the listener takes the click, the camera centres on the marker and its info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            marker.showInfoWindow();
        }
    }

    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
