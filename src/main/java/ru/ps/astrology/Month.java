/*
 * One lunar month with a name, number, day count, animal, season and element. Its text form reads
 * "days: name; element animal" and uses the element's and the animal's own text forms.
 */
package ru.ps.astrology;

public class Month {

	private String name = "";
	private int number = 0;
	private int days = 0;
	private Season season = null;
	private Animal animal = null;
	private Element element = null;

	/**
	 * Takes animal before season; the setter order does not matter because each setter only stores
	 * its argument.
	 */
	public Month(String name, int number, int days, Animal animal, Season season, Element element) {
		this.setName(name);
		this.setNumber(number);
		this.setDays(days);
		this.setSeason(season);
		this.setElement(element);
		this.setAnimal(animal);
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}



	public void setSeason(Season season) {
		this.season = season;
	}


	public Animal getAnimal() {
		return animal;
	}

	public void setAnimal(Animal animal) {
		this.animal = animal;
	}


	public Element getElement() {
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
	}
	
	/**
	 * A null element or animal shows as the text null, because StringBuilder appends null objects
	 * that way.
	 */
	public String toString() {
		return new StringBuilder()
		.append(getDays()).append(": ")
		.append(getName()).append("; ")
		.append(getElement()).append(" ")
		.append(getAnimal()).toString();
	}

	
}
