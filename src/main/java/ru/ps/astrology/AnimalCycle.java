/*
 * Builds a fixed twelve-entry cycle of animals and looks one up for any integer by wrapping it
 * into range. Each entry's number equals its list position and its stage is that number plus one.
 * Gender alternates between 0 and 1, and direction and element come from the AstroTables tables,
 * so those tables must exist before a cycle is constructed.
 */
package ru.ps.astrology;

import java.util.ArrayList;

import ru.ps.tibetastrology.promo.R;

public class AnimalCycle {

	ArrayList animals = new ArrayList();
	/**
	 * Must equal the number of animals added in the constructor, because getAnimal wraps indexes
	 * with it.
	 */
	private int size = 12;

	public AnimalCycle() {
		super();
		// Replaces the list from the field initializer, so the twelve entries go into a fresh
		// empty list.
		this.animals = new ArrayList();

		animals.add( new Animal("Крыса", 1, 0, AstroTables.genders.getGender(0), AstroTables.directions.getDirection(4), AstroTables.elements.getElement(4), R.drawable.empty));
		animals.add( new Animal("Бык", 2, 1, AstroTables.genders.getGender(1), AstroTables.directions.getDirection(5), AstroTables.elements.getElement(2), R.drawable.empty));
		animals.add( new Animal("Тигр", 3, 2, AstroTables.genders.getGender(0), AstroTables.directions.getDirection(6), AstroTables.elements.getElement(0), R.drawable.empty));
		animals.add( new Animal("Кролик",4, 3, AstroTables.genders.getGender(1), AstroTables.directions.getDirection(6), AstroTables.elements.getElement(0), R.drawable.empty));
		
		animals.add( new Animal("Дракон",5, 4, AstroTables.genders.getGender(0), AstroTables.directions.getDirection(7), AstroTables.elements.getElement(2), R.drawable.empty));
		animals.add( new Animal("Змея",  6, 5, AstroTables.genders.getGender(1), AstroTables.directions.getDirection(0), AstroTables.elements.getElement(1), R.drawable.empty));
		animals.add( new Animal("Лошадь",7, 6, AstroTables.genders.getGender(0), AstroTables.directions.getDirection(0), AstroTables.elements.getElement(1), R.drawable.empty));
		animals.add( new Animal("Баран", 8, 7, AstroTables.genders.getGender(1), AstroTables.directions.getDirection(1), AstroTables.elements.getElement(2), R.drawable.empty));

		animals.add( new Animal("Обезьяна",9,  8, AstroTables.genders.getGender(0), AstroTables.directions.getDirection(2), AstroTables.elements.getElement(3), R.drawable.empty));
		animals.add( new Animal("Петух", 10, 9, AstroTables.genders.getGender(1), AstroTables.directions.getDirection(2), AstroTables.elements.getElement(3), R.drawable.empty));
		animals.add( new Animal("Собака",11, 10, AstroTables.genders.getGender(0), AstroTables.directions.getDirection(3), AstroTables.elements.getElement(2), R.drawable.empty));
		animals.add( new Animal("Свинья", 12, 11, AstroTables.genders.getGender(1), AstroTables.directions.getDirection(4), AstroTables.elements.getElement(4), R.drawable.empty));
	}
	
	public Animal getAnimal(int num) {
		// Java's % keeps the sign of num, so negatives need the correction below: -1 stays -1 and
		// becomes 11, the last entry, while 14 gives 2.
		int base = num % size;
		if (base < 0)
			base +=size;
		return (Animal) animals.get( base );
	}
	
}
