package ru.ps.tibetastrology;

public class ChartPoint
{
	// kind selects the pair in use: 1 - index/valueOne, 0 - indexOne/valueZero, otherwise indexTwo/valueTwo
	public int kind = 1;
	public int index = 1;
	public long valueOne = 0;
	public long valueTwo = 0;
	public int indexOne = 0;
	public int indexTwo = 0;
	public long valueZero = 0;
	public int baseIndex = -1;
	public int altIndex = -1;
	public int tag = 0;

	public ChartPoint(final int i, final long v, int k)
	{
		if (k==1)
		{
			index = i;
			valueOne = v;
		}
		else if (k==0)
		{
			indexOne = i;
			valueZero = v;
		}
		else
		{
			indexTwo = i;
			valueTwo = v;
		}

		kind = k;
	}

	/**
	 * Copies every field, tag included.
	 */
	public ChartPoint(final ChartPoint that)
	{
		kind = that.kind;
		index = that.index;
		indexTwo = that.indexTwo;
		valueTwo = that.valueTwo;
		valueOne = that.valueOne;
		indexOne = that.indexOne;
		valueZero = that.valueZero;
		baseIndex = that.baseIndex;
		altIndex = that.altIndex;
		tag = that.tag;
	}

	/**
	 * A copy that carries a new tag.
	 */
	public ChartPoint(final int tag, final ChartPoint that)
	{
		this(that);
		this.tag = tag;
	}

	/**
	 * kind 1 returns valueOne and kind 2 returns valueTwo; every other kind returns valueZero.
	 */
	public long getValue()
	{
		return kind==1 ? valueOne : kind==2 ? valueTwo : valueZero;
	}

	/**
	 * altIndex wins when it is non-negative; -1 in both means unset.
	 */
	public int getIndex()
	{
		return altIndex>=0 ? altIndex : baseIndex;
	}


	@Override
	public String toString()
	{
		return tag+" <<< "+baseIndex+" "+altIndex+" <"+kind+"> "+index+" "+indexOne+" "+getValue();
	}
}
