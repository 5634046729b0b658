package ru.ps.tibetastrology;

import java.util.ArrayList;

/**
 * The list is kept by reference, not copied.
 */
public class PagedItems
{
	public ArrayList items = new ArrayList();

	public int first, last;

	public PagedItems(ArrayList lst, int f, int t)
	{
		items = lst;
		first = f;
		last = t;
	}
}
