/*
 * Six named colors at positions 0 to 5, each with a fully opaque ARGB value; getColor wraps any
 * index into that range.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class ColorList {
	private ArrayList colors = new ArrayList();
	private final int colorCount = 6;
	public ColorList() {
		colors = new ArrayList();
		colors.add(new ColorEntry("Белый", 0, 0xffcccccc));
		colors.add(new ColorEntry("Чёрный", 1, 0xff333333));
		colors.add(new ColorEntry("Синий", 2, 0xff2c5be0));
		colors.add(new ColorEntry("Зелёный", 3, 0xff1eb209));
		colors.add(new ColorEntry("Жёлтый", 4, 0xfff5f72a));
		colors.add(new ColorEntry("Красный", 5, 0xffe02c2c));
	}
	public ColorEntry getColor(int index){
		int i=index % colorCount;
		// A negative remainder is shifted up: getColor(-1) gives position 5, and getColor(7) gives
		// 1.
		if (i<0) {
			i+= colorCount;
		}
		return (ColorEntry) colors.get(i);
	}

}
