/*
 * Stores a color's display name, its position in ColorList and its packed ARGB value, all set
 * through the constructor.
 */
package ru.ps.astrology;

public class ColorEntry {
	private String name = "";
	private int index = 0;
	private int argb = 0;
	public ColorEntry(String name, int index, int argb) {
		setName(name);
		setIndex(index);
		setColor(argb);
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setColor(int argb) {
		this.argb = argb;
	}

}
