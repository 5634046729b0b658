/*
 * Runs one poll pass for LocationActivity on the scheduler thread: it re-requests location
 * updates, waits while manual mode is on without a fix, then records the hemisphere and passes the
 * effective location to onPositionUpdated.
 */
package ru.ps.tibetastrology;

import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

class LocationPollTask implements Runnable {
	final LocationActivity owner;

	LocationPollTask(LocationActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Log.d("ABaseLoc", "ping");

		owner.requestLocationUpdates();
		Location resultLocation = owner.getEffectiveLocation();

		long pingNo = 0;

		// Loops only while useManualLocation is true and hasInitialPosition is false, and
		// onLocation ends it. Each pass sleeps 100 ms, so the toast first shows at pingNo 30,
		// about 3 s in, and then every 30 passes.
		while (!(owner.hasInitialPosition || !owner.useManualLocation)) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			owner.permissionGranted = owner.hasAllPermissions();
			owner.requestLocationUpdates();

			if (pingNo > 28) {
				if (pingNo % 30 == 0) {
					boolean hideWarning = owner.prefs.getBoolean("HIDENOPOS", false);
					owner.showToastIfNeeded(resultLocation, hideWarning);
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

				e.printStackTrace();
				// keep the flag so the check above ends the loop
				Thread.currentThread().interrupt();
			}

			pingNo++;

		}

		resultLocation = owner.getEffectiveLocation();
		boolean hasNewPosition = owner.hasInitialPosition;
		if (resultLocation != null) {

			boolean wasNorthernSphere = true;
			if (owner.prefs.contains("HEMISPHERE")) {
				wasNorthernSphere = owner.prefs.getBoolean("HEMISPHERE", true);
			}

			boolean isNorthernSphere = true;
			// Uses the stored location, not resultLocation; latitude 0 counts as northern, and the
			// preference is written only when the hemisphere changes.
			if (owner.location.getLatitude() >= 0.0) {
				isNorthernSphere = true;
			} else {
				isNorthernSphere = false;
			}
			if (isNorthernSphere != wasNorthernSphere) {
				SharedPreferences.Editor editor = owner.prefs.edit();
				editor.putBoolean("HEMISPHERE", isNorthernSphere);
				editor.commit();
			}
		}
		owner.onPositionUpdated(resultLocation);
		if (!hasNewPosition) {
		} else {

			owner.pollCount++;
		}
	}
}
