/*
 * Orders ChartPoints by getValue ascending: values 5 and 9 give -1, and equal values give 0. An
 * argument that is not a ChartPoint fails the cast in compare.
 */
package ru.ps.tibetastrology;

import java.util.Comparator;

class ByTimeComparatorAlt implements Comparator {

	public int compareTime(ChartPoint pt1, ChartPoint pt2) {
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
		return compareTime((ChartPoint) pt1, (ChartPoint) pt2);
	}

	final ACalendar calendar;

	ByTimeComparatorAlt(ACalendar calendar) {
		this.calendar = calendar;
	}
}
