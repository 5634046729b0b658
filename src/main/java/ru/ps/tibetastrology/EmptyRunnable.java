package ru.ps.tibetastrology;

/**
 * Posted after a search; run does nothing.
 */
class EmptyRunnable implements Runnable {

	final CityGeoSearchTask task;

	EmptyRunnable(CityGeoSearchTask task2) {
		task = task2;
	}

	@Override
	public void run() {
		// do nothing
	}

}
