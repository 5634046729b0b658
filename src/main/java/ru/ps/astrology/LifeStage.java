/*
 * Holds a named life stage with start and end bounds and a base-state flag; the constructor fills
 * all four through the setters, and only the name can be read back.
 */
package ru.ps.astrology;

public class LifeStage {
	
	private String name = "";
	private int start = 0;
	private int end = 0;
	private boolean baseState = true;
	
	/**
	 * Because each value goes through its public setter, a subclass that overrides a setter sees
	 * that override run during construction.
	 */
	public LifeStage(String name, int start, int end, boolean baseState) {
		this.setName(name);
		this.setStart(start);
		this.setEnd(end);
		this.setBaseState(baseState);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setBaseState(boolean baseState) {
		this.baseState = baseState;
	}

	
	/**
	 * Prints the name alone; start, end and baseState do not appear.
	 */
	public String toString() {
		return getName();
	}

	

}
