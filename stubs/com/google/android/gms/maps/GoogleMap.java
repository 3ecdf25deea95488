// Stand-in for Google Maps (map renderer, not served): keeps the markers and the camera it is given
// and has its SupportMapFragment show them as plain text (no tiles are drawn).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final Runnable onChange;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;

    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, onChange);
        markers.add(marker);
        onChange.run();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        onChange.run();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void clear() {
        markers.clear();
        onChange.run();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("camera " + target + " zoom " + zoom);
        for (Marker marker : markers) text.append('\n').append(marker);
        return text.toString();
    }
}
