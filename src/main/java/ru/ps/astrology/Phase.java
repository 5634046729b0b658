package ru.ps.astrology;

public class Phase {

	private String name = "";
	private int month = 0;
	private int day = 0;
	
	/**
	 * Stores values as given; month and day are not range-checked.
	 */
	public Phase(String name, int month, int day) {
		this.setName(name);
		this.setMonth(month);
		this.setDay(day);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setMonth(int month) {
		this.month = month;
	}


	public void setDay(int day) {
		this.day = day;
	}



}
