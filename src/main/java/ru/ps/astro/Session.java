/*
 * A time span record with a planet number, enabled and day flags, an hour, a weekday and sunrise
 * and sunset times. Every field except the hour has a getter, and only the hour has a setter. The
 * text form joins begin, end, planet, enabled and day with semicolons and leaves out the rest.
 */
package ru.ps.astro;

public class Session {
	/**
	 * Begin and end default to the clock reading in milliseconds at construction.
	 */
	private long begin = System.currentTimeMillis();
	private long end = System.currentTimeMillis();
	private int planet = 0;
	private boolean enabled = false;
	private boolean day = false;
	private int hour = 0;

	public long getSunrise() {
		return sunrise;
	}

	public long getSunset() {
		return sunset;
	}

	/**
	 * Leaves hour at 0.
	 */
	public Session(long begin, long end, int planet, boolean enabled,
			boolean day, int weekday) {
		super();
		this.begin = begin;
		this.end = end;
		this.planet = planet;
		this.enabled = enabled;
		this.day = day;
		this.weekday = weekday;
	}
	
	/**
	 * Leaves every field at its initial value: the current time for the timestamps, zero or false
	 * for the other values, and -1 for weekday.
	 */
	public Session() {
		super();
	}

	public Session(long begin, long end, int planet, boolean enabled,
			boolean day, int hour, int weekday, long sunrise, long sunset) {
		// The hour, sunrise and sunset are set afterwards, over their defaults.
		this(begin, end, planet, enabled, day, weekday);
		this.sunrise = sunrise;
		this.sunset = sunset;
		setHour(hour);
	}

	/**
	 * Field initializers run before any constructor body regardless of position, so this -1 never
	 * overwrites the weekday passed in.
	 */
	private int weekday = -1;

	private long sunrise =  System.currentTimeMillis();

	private long sunset =  System.currentTimeMillis();

	public long getBegin() {
		return begin;
	}

	public long getEnd() {
		return end;
	}

	public int getPlanet() {
		return planet;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isDay() {
		return day;
	}
	
	public String toString() {
		return (new StringBuilder()).append(getBegin()).append("; ").
		append(getEnd()).append("; ").
		append(getPlanet()).append("; ").
		append(isEnabled()).append("; ").
		append(isDay())
		.toString();
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getWeekday() {
		return weekday;
	}
}
