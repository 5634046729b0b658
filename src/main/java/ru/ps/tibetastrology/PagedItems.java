package ru.ps.tibetastrology;

import java.util.ArrayList;

/**
 * The list is kept by reference, not copied.
 */
public class PagedItems
{
	public ArrayList<ChartPoint> items = new ArrayList<ChartPoint>();

	public int first, last;

	public PagedItems(ArrayList<ChartPoint> lst, int f, int t)
	{
		items = lst;
		first = f;
		last = t;
	}
}
