/*
 * Pairs a direction's display name with its position in DirectionList; toString returns just the
 * name, so the entry prints as its label.
 */
package ru.ps.astrology;

public class DirectionEntry {
	private String name = "";
	private int index = 0;
	public DirectionEntry(String name, int i) {
		setName(name);
		setIndex(i);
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
	public String toString() {
		return getName().toString();
	}
}
