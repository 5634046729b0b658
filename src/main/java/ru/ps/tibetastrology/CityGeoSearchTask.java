/*
 * Searches the GeoNames search API for places matching a query and fills the city activity's
 * results list. doInBackground runs fetchCities on a worker thread, which builds the request URL,
 * downloads and parses the JSON, and turns each populated place into a Record. It then posts
 * CityListUpdateTask so the adapter refreshes on the UI thread, and onPostExecute hides the
 * progress bar and shows the list. The task writes cityListActivity.results directly from the
 * worker thread.
 */
package ru.ps.tibetastrology;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import ru.ps.data.Record;

public class CityGeoSearchTask extends AsyncTask {

	final ACityListOnline cityListActivity;

	Socket socket = null;
	int paramIndex = -1, skipCountIndex = -1, orderIndex = -1;
	/**
	 * The URL-encoded query goes between these two parts.
	 */
	String[] urlParts = new String[] { "http://api.geonames.org/searchJSON?q=",
			"&username=YOUR_GEONAMES_USERNAME&style=full" };

	/**
	 * Stays empty when the request throws, so parsing then fails with a JSONException that is only
	 * logged.
	 */
	String resultString = "";

	private JSONObject jObj;

	// constructor
	public CityGeoSearchTask(ACityListOnline cityListActivity, Context context) {
		this.cityListActivity = cityListActivity;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return fetchCities((String) arg0[0]);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		handleProgress((Integer[]) values);
	}

	@Override
	protected void onPostExecute(Object pics) {
		// Runs on the UI thread after doInBackground, so the progress bar is hidden even when no
		// search ran.
		showResults((Void) pics);
	}

	protected Void fetchCities(String... name) {
		String query = name[0];
		// An empty query makes no request and leaves the results list as it was.
		if (!"".equals(query)) {
			fetchAndParse(query);

			cityListActivity.runOnUiThread(new EmptyRunnable(this));
		}

		return null;
	}

	protected void handleProgress(Integer... progress) {
	}

	protected void showResults(Void result) {

		cityListActivity.progressBar.setVisibility(View.GONE);
		cityListActivity.listView.setVisibility(View.VISIBLE);
	}

	private void fetchAndParse(String query) {

		String url = null;

		try {
			url = urlParts[0] + URLEncoder.encode(query, "UTF-8") + urlParts[1];
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {

			// GET with a 5000 ms timeout; ignoreContentType lets Jsoup accept the JSON body
			// instead of rejecting a non-HTML content type.
			resultString = Jsoup.connect(url).timeout(5000).ignoreContentType(true)
					.followRedirects(true).method(Connection.Method.GET).execute().body();

		} catch (IOException e) {

			e.printStackTrace();
		}

		JSONObject json = null;
		if (resultString != null) {
			try {
				json = new JSONObject(resultString);
				jObj = json;
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			JSONArray jarray = new JSONArray();
			JSONObject geoname = new JSONObject();
			JSONObject timeZoneObj = new JSONObject();
			try {
				// If nothing was parsed, jObj is still null and this throws NullPointerException,
				// so the list is cleared and no adapter update is posted. A reply without a
				// geonames key leaves jarray empty, so the loop adds nothing.
				jarray = jObj.getJSONArray("geonames");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				cityListActivity.results.clear();

				return;
			}

			// The old list is cleared for every answer, so an empty answer shows an empty list.
			cityListActivity.results.clear();

			for (int i = 0; i < jarray.length(); i++) {

				geoname = new JSONObject();
				timeZoneObj = new JSONObject();
				try {
					geoname = jarray.getJSONObject(i);

					long population = geoname.getLong("population");
					// Places with zero or negative population are left out; an entry missing any
					// key read here throws and is skipped alone while the rest are still added.
					if (population > 0) {

						String name = geoname.getString("name");
						double lat = geoname.getDouble("lat");
						double lng = geoname.getDouble("lng");
						timeZoneObj = geoname.getJSONObject("timezone");
						String tz = timeZoneObj.getString("timeZoneId");

						// The comment carries the time zone id and startTime carries the
						// population.
						Record result1 = new Record();
						result1.setTitle(name);
						result1.setLatitude(lat);
						result1.setLongitude(lng);
						result1.setComment(tz);
						result1.setStartTime(population);
						cityListActivity.results.add(result1);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

			cityListActivity.runOnUiThread(new CityListUpdateTask(this));
		}
	}

}
