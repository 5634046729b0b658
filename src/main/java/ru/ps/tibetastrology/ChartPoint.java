package ru.ps.tibetastrology;

public class ChartPoint
{
	// kind selects the pair in use: 1 - weekday/sunriseTime, 0 - constellation/constellationTime, otherwise lunarDay/lunarDayTime
	public int kind = 1;
	public int weekday = 1;
	public long sunriseTime = 0;
	public long lunarDayTime = 0;
	public int constellation = 0;
	public int lunarDay = 0;
	public long constellationTime = 0;
	public int niceRank = -1;
	public int awfulRank = -1;
	public int tag = 0;

	public ChartPoint(final int i, final long v, int k)
	{
		if (k==1)
		{
			weekday = i;
			sunriseTime = v;
		}
		else if (k==0)
		{
			constellation = i;
			constellationTime = v;
		}
		else
		{
			lunarDay = i;
			lunarDayTime = v;
		}

		kind = k;
	}

	/**
	 * Copies every field, tag included.
	 */
	public ChartPoint(final ChartPoint that)
	{
		kind = that.kind;
		weekday = that.weekday;
		lunarDay = that.lunarDay;
		lunarDayTime = that.lunarDayTime;
		sunriseTime = that.sunriseTime;
		constellation = that.constellation;
		constellationTime = that.constellationTime;
		niceRank = that.niceRank;
		awfulRank = that.awfulRank;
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
	 * kind 1 returns sunriseTime and kind 2 returns lunarDayTime; every other kind returns constellationTime.
	 */
	public long getValue()
	{
		return kind==1 ? sunriseTime : kind==2 ? lunarDayTime : constellationTime;
	}

	/**
	 * awfulRank wins when it is non-negative; -1 in both means unset.
	 */
	public int getIndex()
	{
		return awfulRank>=0 ? awfulRank : niceRank;
	}


	@Override
	public String toString()
	{
		return tag+" <<< "+niceRank+" "+awfulRank+" <"+kind+"> "+weekday+" "+constellation+" "+getValue();
	}
}
