package ru.ps.astrology;

public class Element {
	
	private String name = "";
	private int power = 0;
	private int weight = 0;
	private boolean active = true;
	
	/**
	 * Values are stored as given, with no range checks.
	 */
	public Element(String name, int power, int weight, boolean active) {
		this.setName(name);
		this.setPower(power);
		this.setWeight(weight);
		this.setActive(active);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	
	/**
	 * Prints the name alone; power, weight and active do not appear.
	 */
	public String toString() {
		return getName();
	}

	

}
