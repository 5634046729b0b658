/*
 * Builds twelve lunar months for one year and returns a month for any integer, wrapped into 0 to
 * 11. Each month's animal, season and element are derived from its position and from the power of
 * the primary element in the year's first entry.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class YearCalendar { 
	
	private final int monthCount = 12;
	
	ArrayList months = new ArrayList();

	private CalendarYears years = null;
	
	private CalendarEntry entry = null;

	public YearCalendar(int startYear) {
		super();
		this.years = new CalendarYears(startYear, startYear); 
		this.entry = years.getEntry(0);
		months = new ArrayList(); 
		buildMonths();
	}

	private void buildMonths() {
		int seasonNum = 0;
		int planetOrder = this.entry.getPrimary().getPower();
		for(int i=0; i<monthCount; i++) {
			String monthName = monthName(i);
			// Month i gets days i+1, animal 2+i, season i/3 and element power+i/2; for example,
			// i=7 gives animal 9, season 2 and element power+3, and i=11 gives animal 13, which
			// the animal cycle wraps to 1.
			Month m = new Month(
				monthName + " лунный месяц",
				i, i+1,
				AstroTables.animals.getAnimal(2 + i), 
				AstroTables.seasons.getSeason(seasonNum + (i / (monthCount / 4))),  
				AstroTables.elements.getElement(planetOrder + (i / (monthCount / 6)))
			);
			months.add(m);
		}
	}
	
	private String monthName(int i) {
		String r = "";
		switch(i) {
		case 0: r="первый"; break;
		case 1: r="второй"; break;
		case 2: r="третий"; break;
		case 3: r="четвёртый"; break;
		case 4: r="пятый"; break;
		case 5: r="шестой"; break;
		case 6: r="седьмой"; break;
		case 7: r="восьмой"; break;
		case 8: r="девятый"; break;
		case 9: r="десятый"; break;
		case 10: r="одиннадцатый"; break;
		case 11: r="двенадцатый"; break;
		}
		return r;
	}

	public Month getMonth(int num) {
		int base = num % monthCount;
		if (base < 0)
			base +=monthCount;
		return (Month) months.get( base );
	}
	
}
