// Stand-in for the Google Maps SDK (not served here). Nothing is drawn, so the icon, dragging and
// collision settings are ignored.
package com.google.android.libraries.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions collisionBehavior(int collisionBehavior) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
