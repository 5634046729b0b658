package ru.ps.astrology;

import java.util.ArrayList;

/**
 * Nine color entries. Names carry the 1-based number, and index is 0-based. Color 0 and sign 3
 * recur at numbers 1, 6 and 8, and color 5 and sign 1 at 7 and 9. Each direction 0..8 is used
 * once.
 */
public class Palette {
	private ArrayList colors = new ArrayList();
	private final int count = 9;
	
	public Palette() {
		super();
		this.colors = new ArrayList();

		this.colors.add(new ColorSign("1 Белая", 0,1, Tables.colors.getColor(0),Tables.directions.get(4),Tables.signs.get(3), ""));
		this.colors.add(new ColorSign("2 Чёрная",1,2, Tables.colors.getColor(1),Tables.directions.get(1),Tables.signs.get(4), ""));
		this.colors.add(new ColorSign("3 Синяя", 2,3, Tables.colors.getColor(2),Tables.directions.get(6),Tables.signs.get(4), ""));
		this.colors.add(new ColorSign("4 Зелёная",3,4, Tables.colors.getColor(3),Tables.directions.get(7),Tables.signs.get(0), ""));
		this.colors.add(new ColorSign("5 Жёлтая", 4,5, Tables.colors.getColor(4),Tables.directions.get(8),Tables.signs.get(2), ""));
		this.colors.add(new ColorSign("6 Белый", 5,6, Tables.colors.getColor(0),Tables.directions.get(3),Tables.signs.get(3), ""));
		this.colors.add(new ColorSign("7 Красная",6,7,Tables.colors.getColor(5),Tables.directions.get(2),Tables.signs.get(1), ""));
		this.colors.add(new ColorSign("8 Белый", 7,8, Tables.colors.getColor(0),Tables.directions.get(5),Tables.signs.get(3), ""));
		this.colors.add(new ColorSign("9 Красная",8,9,Tables.colors.getColor(5),Tables.directions.get(0),Tables.signs.get(1), ""));
	}

	public ColorSign get(int n){
		// Wraps any n into 0..8: -1 gives 8 and 9 gives 0.
		n = n%count;
		if (n<0){
			n=n+count;
		}
		return (ColorSign) this.colors.get(n);
	}
	
	public int size(){
		// Returns the fixed count, which matches the nine entries added in the constructor.
		return count;
	}

	
}
