package ru.ps.astrology;

public class Sign {

	private ColorSign planet = null;
	private int rank = 0;
	private int elementIndex = 0;
	
	/**
	 * The element argument is stored as elementIndex.
	 */
	public Sign(ColorSign planet, int rank, int element) {
		this.setPlanet(planet);
		this.setRank(rank);
		this.setElementIndex(element);
	}
	
	public void setPlanet(ColorSign planet) {
		this.planet = planet;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setElementIndex(int elementIndex) {
		this.elementIndex = elementIndex;
	}
	
	/**
	 * Throws NullPointerException when planet is null.
	 */
	public String toString() {
		return planet.toString();
	}



}
