/*
 * Posted to the UI thread after a search fills the results, it tells the activity's adapter the
 * data changed and shows a long "ready!" toast.
 */
package ru.ps.tibetastrology;

import android.widget.Toast;

class CityListUpdateTask implements Runnable {

	final CityGeoSearchTask task;

	CityListUpdateTask(CityGeoSearchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.cityListActivity.adapter.notifyDataSetChanged();
		Toast.makeText(task.cityListActivity.getApplicationContext(), "ready!", Toast.LENGTH_LONG)
				.show();
	}

}
