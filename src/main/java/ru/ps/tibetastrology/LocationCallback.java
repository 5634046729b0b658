/*
 * Single-method callback through which a Location is handed to its implementer.
 */
package ru.ps.tibetastrology;

import android.location.Location;

public interface LocationCallback {
    void onLocation(Location location);
}
