/*
 * Pairs an index with a time and orders by time alone, ascending; comparing with < and > avoids
 * the overflow that subtracting two longs could hit.
 */
package ru.ps.astro;

public class TimedValue implements Comparable {

	public int index;
	public long time;
	
	public int compareTo(Object o) {
		TimedValue v = (TimedValue)o;
		return compareTime(v);
	}
	public int compareTime(TimedValue v) {
		return time>v.time ? 1 : time<v.time ? -1 : 0;
	}
	public TimedValue(int index, long time) {
		super();
		this.index = index;
		this.time = time;
	}
	
}
