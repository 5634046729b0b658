/*
 * Builds seven named year entries, each covering the interval from i to i+1, and holds two Element
 * references that the constructor sets to element 0.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class YearList {
	private final int yearCount = 7;
	private ArrayList years = new ArrayList();
	Element primary = null;
	Element secondary = null;
	public YearList() {
		// The list is replaced here, before populateYears appends to it.
		setYears(new ArrayList());
		// Reads AstroTables.elements while AstroTables is still initializing, so elements must stay
		// declared above yearList there.
		primary = AstroTables.elements.getElement(0);
		secondary = AstroTables.elements.getElement(0);
		populateYears();
	}
	private void populateYears() {
		for (int i=0; i<yearCount; i++) {
			String name = getYearName(i);
			YearEntry e = new YearEntry(name, i, i+1);
			this.years.add(e);
		}

	}
	/**
	 * Only 0 to 6 have names, and any other i gives an empty string; populateYears never passes
	 * one.
	 */
	private String getYearName(int i) {
		String value = "";
		switch(i) {
			case 0:	
				value = "год Силы";
				break;
			case 1:	
				value = "год Мать";
				break;
			case 2:	
				value = "год Друг";
				break;
			case 3:	
				value = "год Враг";
				break;
			case 4:	
				value = "год Сын";
				break;
			case 5:	
				value = "год Большое Истощение";
				break;
			case 6:	
				value = "год Малое Истощение";
				break;
		}
		return value;
	}
	public void setYears(ArrayList years) {
		this.years = years;
	}

}
