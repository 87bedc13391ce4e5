/*
 * Callback that receives an android.location.Location through onLocationChanged.
 */
package app.forum3;

import android.location.Location;

public interface LocationListener2 {

    void onLocationChanged(Location location);
}
