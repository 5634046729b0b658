package ru.ps.astro;

public class Session {
	private long startedAt = System.currentTimeMillis();
	private long updatedAt = System.currentTimeMillis();
	private int count = 0;
	private boolean enabled = false;
	private boolean paused = false;
	private int level = 0;

	public long getSunrise() {
		return lastStart;
	}

	public long getSunset() {
		return lastEnd;
	}

	/**
	 * Leaves level at 0. levelNum goes into maxLevel, not level.
	 */
	public Session(long createAt, long updateAt, int clicks, boolean enable,
			boolean pause, int levelNum) {
		super();
		this.startedAt = createAt;
		this.updatedAt = updateAt;
		this.count = clicks;
		this.enabled = enable;
		this.paused = pause;
		maxLevel = levelNum;
	}
	
	public Session() {
		super();
	}

	public Session(long dateCreated, long dateUpdated, int actions, boolean on,
			boolean frozen, int level, int maxLevel, long start, long stop) {
		// Passes maxLevel as levelNum. Level and the last start and end are set afterwards, over
		// their defaults.
		this(dateCreated, dateUpdated, actions, on, frozen, maxLevel);
		this.lastStart = start;
		this.lastEnd = stop;
		setLevel(level);
	}

	/**
	 * Field initializers run before any constructor body regardless of position, so this -1 never
	 * overwrites levelNum.
	 */
	private int maxLevel = -1;

	private long lastStart =  System.currentTimeMillis();

	private long lastEnd =  System.currentTimeMillis();

	public long getBegin() {
		return startedAt;
	}

	public long getEnd() {
		return updatedAt;
	}

	public int getPlanet() {
		return count;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isDay() {
		return paused;
	}
	
	public String toString() {
		return (new StringBuilder()).append(getBegin()).append("; ").
		append(getEnd()).append("; ").
		append(getPlanet()).append("; ").
		append(isEnabled()).append("; ").
		append(isDay())
		.toString();
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getWeekday() {
		return maxLevel;
	}
}
