package ru.ps.astrology;

public class Relative implements Comparable {

	private String name = "";
	private String role = "";
	private int order = 0;
	private int rank = 0;
	private int index = 0;
	private DirectionEntry sign = null;
	private Element2 element = null;
	private Phase2 season = null;
	
	/**
	 * Orders by rank only. Other fields are ignored, and equal ranks compare as 0.
	 */
	public int compareTo(Object o) {
		return compareRank((Relative)o);
	}
	public Relative(String name, String role, int order, int rank, int index, DirectionEntry sign, Element2 element, Phase2 season) {
		this.setName(name);
		this.setRole(role);
		this.setOrder(order);
		this.setRank(rank);
		this.setSign(sign);
		this.setElement(element);
		this.setSeason(season);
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
	public void setSign(DirectionEntry sign) {
		this.sign = sign;
	}
	public void setElement(Element2 element) {
		this.element = element;
	}
	public void setSeason(Phase2 season) {
		this.season = season;
	}
	
	
	/**
	 * Uses comparisons rather than subtraction, so extreme ranks cannot overflow.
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
