// Stand-in for the Google Maps SDK (not served here): a marker that GoogleMap.addMarker hands out.
package com.google.android.libraries.maps.model;

public final class Marker {
    private LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
