// Stand-in for the Google Maps SDK (not served here): a point in degrees; the latitude is clamped
// to -90..90 and the longitude wrapped into -180..180, as the real LatLng does.
package com.google.android.libraries.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        this.longitude = -180 <= longitude && longitude < 180 ? longitude : ((longitude - 180) % 360 + 360) % 360 - 180;
    }
}
