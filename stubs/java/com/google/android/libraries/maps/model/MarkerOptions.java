// Stand-in for the Google Maps SDK (not served here). Nothing is drawn, so the icon, dragging and
// collision settings are only kept.
package com.google.android.libraries.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private boolean draggable;
    private BitmapDescriptor icon;
    private int collisionBehavior;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions collisionBehavior(int collisionBehavior) {
        this.collisionBehavior = collisionBehavior;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
