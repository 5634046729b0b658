/*
 * One family member with a name, role, order, rank, index, direction, element and phase; relatives
 * sort ascending by rank. Only name and rank can be read back, and the text form is the name.
 */
package ru.ps.astrology;

public class Relative implements Comparable {

	private String name = "";
	private String role = "";
	private int order = 0;
	private int rank = 0;
	private int index = 0;
	private DirectionEntry direction = null;
	private Element element = null;
	private Phase phase = null;
	
	public int compareTo(Object o) {
		return compareRank((Relative)o);
	}
	/**
	 * Index is stored last, after phase; none of the setters depend on one another.
	 */
	public Relative(String name, String role, int order, int rank, int index, DirectionEntry direction, Element element, Phase phase) {
		this.setName(name);
		this.setRole(role);
		this.setOrder(order);
		this.setRank(rank);
		this.setDirection(direction);
		this.setElement(element);
		this.setPhase(phase);
		this.setIndex(index);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setDirection(DirectionEntry direction) {
		this.direction = direction;
	}
	public void setElement(Element element) {
		this.element = element;
	}
	public void setPhase(Phase phase) {
		this.phase = phase;
	}
	
	
	/**
	 * Compares with < and > and returns -1, 0 or 1; equal ranks compare as 0 and keep their
	 * insertion order under Collections.sort, which is stable.
	 */
	public int compareRank(Relative mc) {
		return getRank()>mc.getRank() ? 1 : 
			getRank()<mc.getRank() ? -1 : 0; 
	}
	
	public String toString() {
		return getName();
	}
	
	public void setIndex(int index) {
		this.index = index;
	}


}
