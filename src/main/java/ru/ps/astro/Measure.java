/*
 * Orders measures ascending by a private double value, comparing with < and > rather than by
 * subtraction.
 */
package ru.ps.astro;

public class Measure implements Cloneable, Comparable {

	public Measure() {
	}

	public int compareTo(Object o) {
		Measure m = (Measure)o;
		return compareValue(m);
	}
	
	private double value = 0.0;
	
	public double getValue() {
		return value;
	}
	
	public int compareValue(Measure m) {
		return getValue()>m.getValue() ? 1 : 
			getValue()<m.getValue() ? -1 : 0;
	}
	
}
