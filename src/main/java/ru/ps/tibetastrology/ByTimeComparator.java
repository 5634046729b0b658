/*
 * Orders ChartPoint objects by getValue, smallest first, returning -1, 0 or 1; compare casts both
 * arguments, so any other element type throws ClassCastException.
 */
package ru.ps.tibetastrology;

import java.util.Comparator;

class ByTimeComparator implements Comparator {

	public int compareByTime(ChartPoint pt1, ChartPoint pt2) {
		long v1 = pt1.getValue();
		long v2 = pt2.getValue();

		int result = 0;
		if (v1 > v2) {
			result = 1;
		} else if (v2 > v1) {
			result = -1;
		}
		return result;
	}

	@Override
	public int compare(Object pt1, Object pt2) {
		return compareByTime((ChartPoint) pt1, (ChartPoint) pt2);
	}

	final ACalendar calendar;

	ByTimeComparator(ACalendar calendar) {
		this.calendar = calendar;
	}
}
