/*
 * Shows city search Records as rows with the title and time zone comment on one side and formatted
 * latitude and longitude on the other, shading rows alternately. Rows are recycled through
 * convertView, and each call restyles and refills the row for its position.
 */
package ru.ps.tibetastrology;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ru.ps.data.Record;
import ru.ps.tibetastrology.promo.R;

public class CityListAdapter extends ArrayAdapter {
	final ACityListOnline activity;
	private Context context;

	private ArrayList cities;

	public CityListAdapter(ACityListOnline activity, Context context, int textViewResourceId,
			ArrayList objects) {
		super(context, textViewResourceId, objects);

		this.activity = activity;

		this.context = context;

		cities = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final float parentWidth = parent.getWidth();

		boolean isIni = convertView == null;
		LinearLayout linlay;
		// Only a newly inflated row needs its orientation set; a recycled row keeps it.
		if (isIni) {

			linlay = (LinearLayout) View.inflate(context, R.layout.ilist1, null);

			linlay.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			linlay = (LinearLayout) convertView;

		}

		int bgColor;

		// Even positions get the darker translucent grey and odd ones the lighter, so position 4
		// is dark and 5 light; the colour is set on each call because a recycled row may come from
		// the other parity.
		if ((position % 2) == 0) {
			bgColor = 0x99333333;
		} else {
			bgColor = 0x99555555;

		}

		linlay.setBackgroundColor(bgColor);

		TextView itemTextView = (TextView) linlay.findViewById(R.id.item), txtView = (TextView) linlay
				.findViewById(R.id.txt);
		itemTextView.setTextColor(Color.WHITE);

		txtView.setTextColor(Color.WHITE);

		Record r = (Record) cities.get(position);
		if (r != null) {
			if (itemTextView != null) {
				itemTextView.setText(String.format("%s\n%s", r.getTitle(), r.getComment()));
			}
			if (txtView != null) {
				// Latitude is formatted with flag 1 and longitude with flag 0, both using the
				// activity's direction name arrays.
				String latlon = TibetAstrologyApp.formatCoordinate(r.getLatitude(), 1,
						activity.ewNames, activity.nsNames)
						+ "\n"
						+ TibetAstrologyApp.formatCoordinate(r.getLongitude(), 0, activity.ewNames,
								activity.nsNames);
				txtView.setText(latlon);
			}

		}

		return linlay;
	}

}
