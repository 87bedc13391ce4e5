/*
 * Immutable latitude/longitude pair: both doubles are fixed in the constructor without range
 * checks and are only read afterwards through the two getters.
 */
package app.model;

/**
 * A latitude/longitude pair as sent to the server (refreshSession, getSpatial).
 */
public class Coordinates {
    private final double latitude;
    private final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
