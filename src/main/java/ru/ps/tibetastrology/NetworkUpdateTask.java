/*
 * Registers the owner's network listener for updates every 5000 ms or 1 m moved, then sets
 * networkRequested; it does nothing while the manager or listener is null.
 */
package ru.ps.tibetastrology;

import android.location.LocationManager;

class NetworkUpdateTask implements Runnable {
	final LocationActivity owner;

	NetworkUpdateTask(LocationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.locationManager != null) {
			if (owner.networkListener != null) {
				owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 1,
						owner.networkListener);
				owner.networkRequested = true;
			}
		}
	}
}
