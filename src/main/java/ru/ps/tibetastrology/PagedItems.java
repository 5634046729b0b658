/*
 * Holds a list of chart points with their nice and awful counts; the constructor keeps the passed
 * list itself.
 */
package ru.ps.tibetastrology;

import java.util.ArrayList;

public class PagedItems
{
	public ArrayList<ChartPoint> items = new ArrayList<ChartPoint>();

	public int niceCount, awfulCount;

	public PagedItems(ArrayList<ChartPoint> items, int niceCount, int awfulCount)
	{
		this.items = items;
		this.niceCount = niceCount;
		this.awfulCount = awfulCount;
	}
}
