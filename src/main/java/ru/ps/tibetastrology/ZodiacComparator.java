/*
 * Orders ChartPoints with the higher tag first; points both tagged 0 are equal, and points sharing
 * another tag are ranked by where their constellation and weekday fall in that tag's table, then
 * optionally by lunarDay in an order array. Tag 2 uses the primary table and order, and any other
 * nonzero tag uses the secondary ones.
 */
package ru.ps.tibetastrology;

import java.util.Comparator;

import ru.ps.astrology.ElementMatch;

class ZodiacComparator implements Comparator {

	private final int[] primaryOrder, secondaryOrder;
	/**
	 * Each table needs row 0 for weekdays and row 1 for constellations; the order arrays list
	 * lunar days.
	 */
	private final int[][] primaryTable, secondaryTable;
	private final boolean useTieBreak;

	final ACalendar calendar;

	ZodiacComparator(ACalendar calendar, int[][] table1, int[][] table2, boolean useTieBreak,
			int[] order1, int[] order2) {
		this.calendar = calendar;
		primaryTable = table1;
		secondaryTable = table2;
		this.useTieBreak = useTieBreak;
		primaryOrder = order1;
		secondaryOrder = order2;
	}

	public int compareZodiac(ChartPoint pt1, ChartPoint pt2) {
		int result = 0;
		// Tags 2 and 1 give -1, so the tag 2 point sorts first.
		if (pt1.tag < pt2.tag) {
			result = 1;
		} else if (pt1.tag > pt2.tag) {
			result = -1;
		} else if (pt1.tag == 0) {
			result = 0;
		} else {
			int[][] table;
			if (pt1.tag == 2) {
				table = primaryTable;
			} else {
				table = secondaryTable;
			}

			// Both points share a tag here, so one table ranks them both.
			int i11 = ElementMatch.indexOf(table[0], pt1.weekday);
			int i12 = ElementMatch.indexOf(table[1], pt1.constellation);

			int i21 = ElementMatch.indexOf(table[0], pt2.weekday);
			int i22 = ElementMatch.indexOf(table[1], pt2.constellation);

			// The larger position of constellation in table[1] sorts first. On a tie, the smaller
			// position of index in table[0] comes first.
			if (i22 > i12) {
				result = 1;
			} else if (i22 < i12) {
				result = -1;
			} else if (i11 > i21) {
				result = 1;
			} else if (i11 < i21) {
				result = -1;
			} else {

				// With useTieBreak, the larger position of lunarDay in the order array sorts
				// first. Otherwise the points are equal.
				if (useTieBreak) {
					result = 0;

					int[] order;
					if (pt1.tag == 2) {
						order = primaryOrder;
					} else {
						order = secondaryOrder;
					}
					i11 = ElementMatch.indexOf(order, pt1.lunarDay);

					i21 = ElementMatch.indexOf(order, pt2.lunarDay);

					if (i21 > i11) {
						result = 1;
					} else if (i21 < i11) {
						result = -1;
					} else {

					}

				} else {
					result = 0;

				}
			}
		}
		return result;
	}

	@Override
	public int compare(Object pt1, Object pt2) {
		return compareZodiac((ChartPoint) pt1, (ChartPoint) pt2);
	}

};
