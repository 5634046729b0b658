/*
 * Builds the nine-entry palette from the AstroTables color, direction and element tables, and
 * returns entries by index with wraparound.
 */
package ru.ps.astrology;

import java.util.ArrayList;

/**
 * Nine color entries. Names carry the 1-based number, and index is 0-based. Color 0 and element 3
 * recur at numbers 1, 6 and 8, and color 5 and element 1 at 7 and 9. Each direction 0..8 is used
 * once.
 */
public class Palette {
	private ArrayList colors = new ArrayList();
	private final int count = 9;
	
	/**
	 * Entries are added in index order, so each list position matches the entry's index. The
	 * AstroTables color, direction and element tables must already exist when this runs, and every
	 * label is left empty.
	 */
	public Palette() {
		super();
		this.colors = new ArrayList();

		this.colors.add(new ColorSign("1 Белая", 0,1, AstroTables.colors.getColor(0),AstroTables.directions.getDirection(4),AstroTables.elements.getElement(3), ""));
		this.colors.add(new ColorSign("2 Чёрная",1,2, AstroTables.colors.getColor(1),AstroTables.directions.getDirection(1),AstroTables.elements.getElement(4), ""));
		this.colors.add(new ColorSign("3 Синяя", 2,3, AstroTables.colors.getColor(2),AstroTables.directions.getDirection(6),AstroTables.elements.getElement(4), ""));
		this.colors.add(new ColorSign("4 Зелёная",3,4, AstroTables.colors.getColor(3),AstroTables.directions.getDirection(7),AstroTables.elements.getElement(0), ""));
		this.colors.add(new ColorSign("5 Жёлтая", 4,5, AstroTables.colors.getColor(4),AstroTables.directions.getDirection(8),AstroTables.elements.getElement(2), ""));
		this.colors.add(new ColorSign("6 Белый", 5,6, AstroTables.colors.getColor(0),AstroTables.directions.getDirection(3),AstroTables.elements.getElement(3), ""));
		this.colors.add(new ColorSign("7 Красная",6,7,AstroTables.colors.getColor(5),AstroTables.directions.getDirection(2),AstroTables.elements.getElement(1), ""));
		this.colors.add(new ColorSign("8 Белый", 7,8, AstroTables.colors.getColor(0),AstroTables.directions.getDirection(5),AstroTables.elements.getElement(3), ""));
		this.colors.add(new ColorSign("9 Красная",8,9,AstroTables.colors.getColor(5),AstroTables.directions.getDirection(0),AstroTables.elements.getElement(1), ""));
	}

	/**
	 * Reduces n modulo nine and lifts negatives, so -1 returns the entry at 8 and 10 returns the
	 * entry at 1.
	 */
	public ColorSign get(int n){
		n = n%count;
		if (n<0){
			n=n+count;
		}
		return (ColorSign) this.colors.get(n);
	}
	
	/**
	 * Returns the constant nine rather than the list's length, for use as a wrap modulus.
	 */
	public int size(){
		return count;
	}

	
}
