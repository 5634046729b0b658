package ru.ps.astrology;

/**
 * One palette entry. It keeps its color, direction and sign alongside the number shown in the
 * name.
 */
public class ColorSign {
	private String name="", label="";
	private int index=0, number=0;
	private ColorEntry element=null;
	private DirectionEntry planet = null;
	private Element2 sign=null;
	
	public ColorSign(String name, int index, int number, ColorEntry element, DirectionEntry planet, Element2 sign, String label) {
		super();
		setName(name);
		setIndex(index);
		setNumber(number);
		setElement(element);
		setLabel(label);
		setPlanet(planet);
		setSign(sign);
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

	public void setElement(ColorEntry element) {
		this.element = element;
	}

	public void setPlanet(DirectionEntry planet) {
		this.planet = planet;
	}

	public void setSign(Element2 sign) {
		this.sign = sign;
	}
	
	/**
	 * Only the name is printed, so entries with equal names print alike.
	 */
	public String toString(){
		return getName();
	}

}
