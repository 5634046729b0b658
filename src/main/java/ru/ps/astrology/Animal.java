package ru.ps.astrology;

public class Animal {

	private String name = "";
	private int number = 0;
	private Gender category = null;
	private int stage = 0;
	private DirectionEntry planet = null;
	private Element2 element = null;
	private int index = 0;
	
	/**
	 * stage comes before number; AnimalCycle passes a stage one above the number. The last
	 * argument is kept as index, and AnimalCycle passes a drawable resource id there.
	 */
	public Animal(String name, int stage, int number, Gender gender, DirectionEntry planet, Element2 element, int index) {
		this.setName(name);
		this.setStage(stage);
		this.setNumber(number);
		this.setCategory(gender);
		this.setPlanet(planet);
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


	public Gender getCategory() {
		return category;
	}


	public void setCategory(Gender gender) {
		this.category = gender;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void setPlanet(DirectionEntry planet) {
		this.planet = planet;
	}


	public void setElement(Element2 element) {
		this.element = element;
	}

	public String toString() {
		return getName();
	}

	public void setIndex(int index) {
		this.index = index;
	}


}
