// Stand-in for the Google Maps SDK (not served here): a marker image, never drawn.
package com.google.android.libraries.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
