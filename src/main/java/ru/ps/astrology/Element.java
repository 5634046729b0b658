/*
 * A plain holder for an element's descriptive strings and numeric attributes. The no-arg
 * constructor sets every string to empty and every number to zero, and the full constructor
 * assigns each value through its setter. Only name and power have getters, and the text form is
 * the name.
 */
package ru.ps.astrology;

public class Element {
	private String name;
	private String color;
	private String shape;
	private String season;
	private int number;
	private int rank;
	private int power;
	private int value;
	private int order;
	private int level;
	
	private int weight;
	private int duration;
	
	public Element(){
		name = "";
		color = "";
		shape = "";
		season = "";
		number = 0;
		rank = 0;
		power = 0;
		value = 0;
		order = 0;
		level = 0;
		
		weight = 0;
		duration = 0;
		
		
	}
	/**
	 * Parameter order differs from field order: level comes second, and color, shape and season
	 * come after order, so callers must follow this signature rather than the field list.
	 */
	public Element(String name, int level,
			int number, int rank, int power, int value, int order, 
			String color, String shape, String season, int weight, int duration) {
		this.setName(name);
		this.setNumber(number);
		this.setRank(rank);
		this.setPower(power);
		this.setValue(value);
		this.setOrder(order);
		this.setColor(color);
		this.setShape(shape);
		this.setSeason(season);
		this.setLevel(level);
		this.setWeight(weight);
		this.setDuration(duration);
		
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

	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * YearCalendar uses this power as the element index of its first month.
	 */
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public void setValue(int value) {
		this.value = value;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	public void setShape(String shape) {
		this.shape = shape;
	}
	public void setSeason(String season) {
		this.season = season;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	@Override
	public String toString() {
		return this.getName();
	}
	
	

}
