/*
 * Holds one palette entry's name, index, number, color, direction, element and label, all set
 * through the constructor's setters. Only the name can be read back.
 */
package ru.ps.astrology;

/**
 * One palette entry. It keeps its color, direction and element alongside the number shown in the
 * name.
 */
public class ColorSign {
	private String name="", label="";
	private int index=0, number=0;
	private ColorEntry color=null;
	private DirectionEntry direction = null;
	private Element element=null;
	
	public ColorSign(String name, int index, int number, ColorEntry color, DirectionEntry direction, Element element, String label) {
		super();
		setName(name);
		setIndex(index);
		setNumber(number);
		setColor(color);
		setLabel(label);
		setDirection(direction);
		setElement(element);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setColor(ColorEntry color) {
		this.color = color;
	}

	public void setDirection(DirectionEntry direction) {
		this.direction = direction;
	}

	public void setElement(Element element) {
		this.element = element;
	}
	
	/**
	 * Returns the name alone, so the other fields never appear in text output.
	 */
	public String toString(){
		return getName();
	}

}
