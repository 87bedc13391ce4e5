// Stand-in for the Google Maps SDK (not served here; a map renderer is not rebuilt). It keeps the
// camera position; SupportMapFragment turns a tap on its view into a camera move
// that centres the tapped point, using the Web Mercator projection of the real map.
package com.google.android.libraries.maps;

import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;

public final class GoogleMap {
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2).build();
    private OnCameraMoveListener cameraMoveListener;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        // The map neither keeps nor draws the marker, whereas Google Maps shows it until it is
        // removed.
        return new Marker(options.getPosition());
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    /** Moves the camera by a pan of dx, dy screen pixels (at the given screen density). */
    void panBy(float dx, float dy, float density) {
        double world = 256 * density * Math.pow(2, camera.zoom);
        double x = (camera.target.longitude + 180) / 360 * world + dx;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world + dy;
        LatLng target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world)))), x / world * 360 - 180);
        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(target).zoom(camera.zoom).build()));
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }
}
