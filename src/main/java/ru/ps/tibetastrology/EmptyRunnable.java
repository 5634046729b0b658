/*
 * A Runnable that does nothing when run; CityGeoSearchTask posts it after each non-empty search.
 */
package ru.ps.tibetastrology;

class EmptyRunnable implements Runnable {

	final CityGeoSearchTask task;

	EmptyRunnable(CityGeoSearchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// do nothing
	}

}
