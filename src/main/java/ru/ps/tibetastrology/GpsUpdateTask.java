/*
 * Registers the owner's GPS listener for updates every 5000 ms or 1 m moved, then sets
 * gpsRequested so the registration is not posted again.
 */
package ru.ps.tibetastrology;

import android.location.LocationManager;

class GpsUpdateTask implements Runnable {

	final LocationActivity owner;

	GpsUpdateTask(LocationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.locationManager != null) {
			if (owner.gpsListener != null) {
				owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000,
						1, owner.gpsListener);
				owner.gpsRequested = true;
			}
		}
	}
}
