// Stand-in for the Google Maps SDK (com.google.android.libraries.maps is not served here).
package com.google.android.libraries.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
