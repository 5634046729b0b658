/*
 * Orders ChartPoints by getValue smallest first, as ByTimeComparator does: values 9 and 5 give 1,
 * so 5 sorts ahead. Comparing with > instead of subtracting keeps the long difference from
 * overflowing the int result.
 */
package ru.ps.tibetastrology;

import java.util.Comparator;

class ByTimeComparatorReverse implements Comparator {

	public int compareByTimeReverse(ChartPoint pt1, ChartPoint pt2) {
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
		return compareByTimeReverse((ChartPoint) pt1, (ChartPoint) pt2);
	}

	final ACalendar calendar;

	ByTimeComparatorReverse(ACalendar calendar) {
		this.calendar = calendar;
	}
}
