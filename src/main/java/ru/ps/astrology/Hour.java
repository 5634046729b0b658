/*
 * Holds one hour built by HourWheel: its name, description, display hour, position, animal, ruling
 * element and a visibility flag, all set through the constructor's setters.
 */
package ru.ps.astrology;

public class Hour {

	private String name="", description="";
	private int index=0, hour=0;
	private Animal animal=null;
	private Element ruler=null;
	private boolean visible=true;
	
	public Hour(String iName, String iDescription, boolean iVisible, int iIndex, int iHour, Animal iAnimal, Element iRuler) {
		super();
		setName(iName);
		setIndex(iIndex);
		setHour(iHour);
		setAnimal(iAnimal);
		setRuler(iRuler);
		setDescription(iDescription);
		setVisible(iVisible);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Prints the hour number, name, ruling element and description separated by tabs. Animal,
	 * index and visibility are stored but are not part of this text.
	 */
	public String toString(){
		return getHour() + ":\t" + getName() + ";\t"+ getRuler() + 
				"\t"+getDescription();
	}

}
