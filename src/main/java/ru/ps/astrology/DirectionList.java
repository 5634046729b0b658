/*
 * Nine direction entries: eight compass points going clockwise from south at 0, then the centre at
 * 8.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class DirectionList {
	private ArrayList directions = new ArrayList();
	public DirectionList() {
		directions = new ArrayList();
		directions.add(new DirectionEntry("Юг", 0));
		directions.add(new DirectionEntry("Юго-Запад", 1));
		directions.add(new DirectionEntry("Запад", 2));
		directions.add(new DirectionEntry("Северо-Запад", 3));
		directions.add(new DirectionEntry("Север", 4));
		directions.add(new DirectionEntry("Северо-Восток", 5));
		directions.add(new DirectionEntry("Восток", 6));
		directions.add(new DirectionEntry("Юго-Восток", 7));
		directions.add(new DirectionEntry("Центр", 8));
	}
	public DirectionEntry getDirection(int i) {
		// Unlike the color and body-part lists, there is no wrap-around here: an index outside
		// 0..8 makes ArrayList.get throw IndexOutOfBoundsException.
		return (DirectionEntry) directions.get(i);
	}

}
