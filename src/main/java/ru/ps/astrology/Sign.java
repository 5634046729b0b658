/*
 * Pairs a color sign with a rank and an element index; its text form is that of the color sign.
 * The constructor's element parameter is an index and is stored as elementIndex.
 */
package ru.ps.astrology;

public class Sign {

	private ColorSign colorSign = null;
	private int rank = 0;
	private int elementIndex = 0;
	
	public Sign(ColorSign colorSign, int rank, int element) {
		this.setColorSign(colorSign);
		this.setRank(rank);
		this.setElementIndex(element);
	}
	
	public void setColorSign(ColorSign colorSign) {
		this.colorSign = colorSign;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setElementIndex(int elementIndex) {
		this.elementIndex = elementIndex;
	}
	
	/**
	 * Throws NullPointerException when colorSign is null.
	 */
	public String toString() {
		return colorSign.toString();
	}



}
