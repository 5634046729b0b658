package app.houses;

/**
 * Stand-in for the ephemeris engine's date (see al): a UTC calendar date and time, with a the
 * year, b the month 1..12, c the day, d the hour, e the minute and f the seconds.
 */
public class o {
	public int a, b, c, d, e;
	public double f;
}
