/*
 * Holds the four seasons in order and returns one for any integer by wrapping it into 0 to 3; for
 * example, 5 gives 1 and -1 gives 3 after the negative correction.
 */
package ru.ps.astrology;

import java.util.ArrayList;

public class SeasonCycle {

	
	private final int seasonCount = 4;
	private final int monthsPerSeason = 3;
	private ArrayList seasons = new ArrayList();
	
	public SeasonCycle() {
		seasons = new ArrayList();
		seasons.add( new Season("Весна", 0));
		seasons.add( new Season("Лето", 1));
		seasons.add( new Season("Осень", 2));
		seasons.add( new Season("Зима", 3));
}
	
	public Season getSeason(int num) {
		int idx = num % seasonCount;
		if (idx < 0) {
			idx += seasonCount;
		}
		return (Season)seasons.get( idx );
	}



}
