/*
 * Keeps eight body-part entries at positions 0 to 7 and returns one by index with wrap-around, so
 * any int, negative included, selects an entry.
 */
package ru.ps.astrology;

import java.util.ArrayList;

import ru.ps.tibetastrology.promo.R;

public class BodyPartList {
	private final int partCount = 8;
	private ArrayList parts = new ArrayList();
	public BodyPartList() {
		parts = new ArrayList();
		  parts.add(new BodyPart("Генеталии", 0,  R.drawable.empty));
		  parts.add(new BodyPart("Правая нога", 1,  R.drawable.empty));
		  parts.add(new BodyPart("Правая рука", 2,  R.drawable.empty));
		  parts.add(new BodyPart("Правая кисть", 3,  R.drawable.empty));
		  parts.add(new BodyPart("Голова", 4,  R.drawable.empty));
		  parts.add(new BodyPart("Левая кисть", 5,  R.drawable.empty));
		  parts.add(new BodyPart("Левая рука", 6,  R.drawable.empty));
		  parts.add(new BodyPart("Левая нога", 7,  R.drawable.empty));

	}
	public BodyPart getPart(int index) {
		// Java's % keeps the sign of the dividend, so -1 % 8 is -1; adding 8 turns it into 7, the
		// last entry.
		int i=index % partCount;
		if (i<0) {
			i+= partCount;
		}
		return (BodyPart) parts.get(i);
	}
}
