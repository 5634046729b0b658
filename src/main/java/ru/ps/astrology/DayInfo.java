/*
 * Holds what MonthDays computes for one day of a 30-day month: a label, a zero-based index, a
 * one-based number, the day's animal and element, and body-part and planet positions. The last two
 * have private setters, so they are fixed once the object is built, while the other fields can
 * still be changed.
 */
package ru.ps.astrology;

public class DayInfo {
	private String label = "";
	private int index = 0;
	private int number = 0;
	private Animal animal = null;
	private Element ruler = null;
	private int bodyPartIndex = 0;
	private int planetIndex = 0;
	
	/**
	 * MonthDays passes bodyPart in 0..7 and planet in 0..8.
	 */
	public DayInfo(String label, int index, int number, Animal animal, Element ruler, int bodyPart, int planet) {
		setLabel(label);
		setIndex(index);
		setNumber(number);
		setAnimal(animal);
		setRuler(ruler);
		setBodyPartIndex(bodyPart);
		setPlanetIndex(planet);
	}

	private void setPlanetIndex(int planet) {
		this.planetIndex = planet;
	}

	private void setBodyPartIndex(int bodyPart) {
		this.bodyPartIndex = bodyPart;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Animal getAnimal() {
		return animal;
	}

	public void setAnimal(Animal animal) {
		this.animal = animal;
	}
	public Element getRuler() {
		return ruler;
	}
	public void setRuler(Element ruler) {
		this.ruler = ruler;
	}

	/**
	 * A null ruler or animal is printed as "null" by string concatenation.
	 */
	public String toString() {
		// Example: number 5 with label "5 день" gives "5: 5 день;" followed by the ruler's
		// toString, a semicolon, and the animal's toString.
		String value = Integer.toString(getNumber())+": "+
			getLabel()+";"+
				getRuler()+";"+
				getAnimal();
		return value;
	}
	public int getBodyPartIndex() {
		return bodyPartIndex;
	}
	public int getPlanetIndex() {
		return planetIndex;
	}

}
