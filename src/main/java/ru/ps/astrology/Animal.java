/*
 * One animal of the cycle, with name, stage, number, gender, direction, element and an index, each
 * stored through its setter in the constructor. Only name, number and gender can be read back, and
 * the text form is just the name.
 */
package ru.ps.astrology;

public class Animal {

	private String name = "";
	private int number = 0;
	private Gender gender = null;
	private int stage = 0;
	private DirectionEntry direction = null;
	private Element element = null;
	private int index = 0;
	
	/**
	 * AnimalCycle passes a drawable resource id as index and a number equal to stage minus one.
	 */
	public Animal(String name, int stage, int number, Gender gender, DirectionEntry direction, Element element, int index) {
		this.setName(name);
		this.setStage(stage);
		this.setNumber(number);
		this.setGender(gender);
		this.setDirection(direction);
		this.setElement(element);
		this.setIndex(index);
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public int getNumber() {
		return number;
	}


	public void setNumber(int number) {
		this.number = number;
	}


	public Gender getGender() {
		return gender;
	}


	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setDirection(DirectionEntry direction) {
		this.direction = direction;
	}


	public void setElement(Element element) {
		this.element = element;
	}

	public String toString() {
		return getName();
	}

	public void setIndex(int index) {
		this.index = index;
	}


}
