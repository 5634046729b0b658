/*
 * Holds a body part's name, index and image number; the constructor routes all three through the
 * setters, and only the name has a getter here.
 */
package ru.ps.astrology;

public class BodyPart {

	private String name = "";
	private int index = 0;
	private int image = 0;
	
	/**
	 * Stores values as given; index and image are not range-checked.
	 */
	public BodyPart(String name, int index, int image) {
		this.setName(name);
		this.setIndex(index);
		this.setImage(image);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIndex(int index) {
		this.index = index;
	}


	public void setImage(int image) {
		this.image = image;
	}



}
