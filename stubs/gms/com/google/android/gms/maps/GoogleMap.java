// Stand-in for Google Maps (not served here): writes the camera and markers as text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final TextView view;
    private final List<LatLng> markers = new ArrayList<>();
    private CameraUpdate camera;

    GoogleMap(TextView view) {
        this.view = view;
        draw();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options.getPosition());
        draw();
        // The returned Marker is not linked to this list, so unlike a real one it cannot move or
        // remove its entry.
        return new Marker();
    }

    public void clear() {
        markers.clear();
        draw();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        draw();
    }

    private void draw() {
        StringBuilder text = new StringBuilder("Map");
        if (camera != null) {
            text.append("\nCamera ").append(camera.target).append(" zoom ").append(camera.zoom);
        }
        for (LatLng marker : markers) {
            text.append("\nMarker ").append(marker);
        }
        view.setText(text);
    }
}
