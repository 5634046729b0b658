package a;

/**
 * Stand-in for the ephemeris engine's result holder (see app.houses.al): a holds the Julian day
 * of the event that al's rise and set search found.
 */
public class b {
	public double a;
}
