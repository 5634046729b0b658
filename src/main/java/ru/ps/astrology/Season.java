/*
 * A named season with its position in the year; neither value can be read back.
 */
package ru.ps.astrology;

public class Season {

	private String name = "";
	private int order = 0;

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Season(String name, int order) {
		this.setName(name);
		this.setOrder(order);
	}


}
