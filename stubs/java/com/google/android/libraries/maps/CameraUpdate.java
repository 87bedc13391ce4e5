// Stand-in for the Google Maps SDK (not served here): a camera move, applied by GoogleMap.moveCamera.
package com.google.android.libraries.maps;

import com.google.android.libraries.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
