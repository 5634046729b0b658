/*
 * Builds the eight relatives, each with its direction, element and phase taken from AstroTables,
 * then sorts them by rank. Orders run 1 to 8 and indexes 0 to 7 in insertion order, and each
 * relative's phase number equals its index.
 */
package ru.ps.astrology;

import java.util.ArrayList;
import java.util.Collections;

public class RelativeList {

	ArrayList relatives = new ArrayList();

	public RelativeList() {
		super();
		// Replaces the field initializer's list, so construction starts from an empty list.
		this.relatives = new ArrayList();

		relatives.add( new Relative("Кхен", "Отец", 1, 7, 0,
			AstroTables.directions.getDirection(3),
			AstroTables.elements.getElement(2),
			AstroTables.phases.getPhase(0)));
		
		relatives.add( new Relative("Кхон", "Мать", 2, 5, 1,
			AstroTables.directions.getDirection(1), 
			AstroTables.elements.getElement(2),
			AstroTables.phases.getPhase(1)));

		
		relatives.add( new Relative("Кин", "Старший сын", 3, 1, 2,
			AstroTables.directions.getDirection(5), 
			AstroTables.elements.getElement(2),
			AstroTables.phases.getPhase(2)));

		relatives.add( new Relative("Сон", "Старшая дочь", 4, 3, 3,
			AstroTables.directions.getDirection(7), 
			AstroTables.elements.getElement(2),
			AstroTables.phases.getPhase(3)));

		relatives.add( new Relative("Ли", "Младшая дочь", 5, 4, 4, 
			AstroTables.directions.getDirection(0), 
			AstroTables.elements.getElement(1),
			AstroTables.phases.getPhase(4)));

		relatives.add( new Relative("Кхам", "Внук", 6, 0, 5,
			AstroTables.directions.getDirection(4), 
			AstroTables.elements.getElement(4),
			AstroTables.phases.getPhase(5)));

		
		relatives.add( new Relative("Син", "Внучка", 7, 2, 6,
			AstroTables.directions.getDirection(2), 
			AstroTables.elements.getElement(0),
			AstroTables.phases.getPhase(6)));

		relatives.add( new Relative("Та", "Младший сын", 8, 6, 7,
			AstroTables.directions.getDirection(6), 
			AstroTables.elements.getElement(3),
			AstroTables.phases.getPhase(7)));

		// Ranks are 0 to 7 with no repeats, so after sorting each relative's list position equals
		// its rank: the relative with rank 0 comes first and the one with rank 7 comes last.
		Collections.sort(relatives);
	}
	
	
}
