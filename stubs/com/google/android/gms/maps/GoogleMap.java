// Stand-in for the Maps SDK's GoogleMap (no renderer is served here): keeps the markers, lines and
// camera that the app sets, and hands taps to the click listeners. MapView draws it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener { void onMapClick(LatLng point); }

    public interface OnMapLongClickListener { void onMapLongClick(LatLng point); }

    public static final class Marker {
        public final LatLng position;
        Marker(LatLng position) { this.position = position; }
    }

    public static final class Polyline {
        public final List<LatLng> points;
        Polyline(List<LatLng> points) { this.points = new ArrayList<>(points); }
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;
    private final MapView view;

    GoogleMap(MapView view) { this.view = view; }

    /**
     * Takes the position directly and returns this stub's own Marker, unlike the Maps SDK, whose
     * addMarker takes MarkerOptions.
     */
    public Marker addMarker(LatLng position) {
        Marker marker = new Marker(position);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(List<LatLng> points) {
        Polyline line = new Polyline(points);
        polylines.add(line);
        view.invalidate();
        return line;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /**
     * Sets target and zoom directly, unlike the Maps SDK, whose moveCamera takes a CameraUpdate.
     */
    public void moveCamera(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        view.invalidate();
    }

    public LatLng getCameraTarget() { return target; }

    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) { longClickListener = listener; }
}
