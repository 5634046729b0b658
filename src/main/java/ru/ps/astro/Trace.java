/*
 * Holds a kind, a begin and end time and a public raw list of items; the kind is read back through
 * getIndex.
 */
package ru.ps.astro;

import java.util.ArrayList;

public class Trace {

	private int kind = 0;
	private long begin = 0; 
	private long end = 0;

	public ArrayList items = new ArrayList();
	
	
	/**
	 * The order of begin and end is not checked.
	 */
	public Trace(int kind, long begin, long end) {
		super();
		setKind(kind);
		setBegin(begin);
		setEnd(end);
	}
	public int getIndex() {
		return kind;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public long getBegin() {
		return begin;
	}
	public void setBegin(long begin) {
		this.begin = begin;
	}
	public long getEnd() {
		return end;
	}
	public void setEnd(long end) {
		this.end = end;
	}
	/**
	 * Formats as kind, begin and end with no space after the second comma; for example kind 2,
	 * begin 10 and end 20 give "2, 10,20".
	 */
	public String toString() {
		return (new StringBuilder()).append(getIndex()).append(", ").append(getBegin()).append(",").append(getEnd()).toString();
	}
	
	private long cachedBegin = 0; 
	private long cachedEnd = 0;
	private double cachedAngle = 0.0;
	private double cachedScale = 0.0;

	private double cachedOffset = 0.0;
	
	
}
