package ru.ps.astrology;

import java.util.ArrayList;

public class CalendarYears {
	ArrayList entries = new ArrayList();
	private int startYear = 1991;
	private int signOffset = 3;
	private int planetOffset = 7;
	private int dayOffset = 8;
	private int minIndex = -10;
	private int maxIndex = 10;

	/**
	 * Список годов от minYear до maxYear включительно, отсортированный по
	 * возрастанию. Индексы хранятся относительно стартового года.
	 * 
	 * @param minYear
	 *            --- первый год ряда
	 * @param maxYear
	 *            --- последний год ряда
	 */
	public CalendarYears(int minYear, int maxYear) {
		// Indexes are relative to startYear 1991, and maxIndex is exclusive. For example, minYear
		// 1990 and maxYear 1992 give -1..2, which is three entries.
		setMinIndex(minYear - startYear);
		setMaxIndex(maxYear + 1 - startYear);
		for (int i = getMinIndex(); i < getMaxIndex(); i++) {
			// Индекс знака: два соседних года дают один знак
			int signNumber;
			// Смещение знака зависит от чётности стартового года
			if (startYear % 2 == 0) {
				signNumber = i / 2;
			} else {
				if (i<0) {
					signNumber = i / 2;
				} else {
					signNumber = (i+1) / 2;
				}
			}
			// The offset drops by one per year, so 1991 gets 8 and 1992 gets 7.
			Board r = new Board(dayOffset - i);
			
			entries.add(new CalendarEntry((startYear + i), AstroTables.elements.getElement(
					signNumber + signOffset), AstroTables.animals
					.getAnimal(planetOffset + i), r));
		}
	}

	public int getMaxIndex() {
		return maxIndex;
	}

	/**
	 * i is a list position, not a year index. Positions wrap modulo the entry count, and i must
	 * not be negative.
	 */
	public CalendarEntry getEntry(int i) {
		int modulus = maxIndex - minIndex;
		int index = i % modulus;
		return (CalendarEntry) entries.get(index);
	}

	public int getMinIndex() {
		return minIndex;
	}

	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public void setMinIndex(int minIndex) {
		this.minIndex = minIndex;
	}

}
