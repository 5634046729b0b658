package ru.ps.astro;

import java.util.ArrayList;

public class Trace {

	private int kind = 0;
	private long begin = 0; 
	private long end = 0;

	public ArrayList items = new ArrayList();
	
	
	/**
	 * time1 becomes begin and time2 becomes end; their order is not checked.
	 */
	public Trace(int kind, long time1, long time2) {
		super();
		setKind(kind);
		setBegin(time1);
		setEnd(time2);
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
	public void setBegin(long time1) {
		this.begin = time1;
	}
	public long getEnd() {
		return end;
	}
	public void setEnd(long time2) {
		this.end = time2;
	}
	/**
	 * Format is kind, begin,end with a space only after the first comma, e.g. 2, 100,200.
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
