/*
 * Answers time questions for a calendar by driving the engine object `al`. Millisecond times
 * become JDs through one shared Calendar and `t`, and engine results go back to milliseconds the
 * same way. Three kinds of search are built on this: angle searches (forward or backward to a
 * target value), repeated event searches that fill reusable list fields, and day and night spans
 * cut into twelve equal parts, each tagged by the weekday code tables. Most engine work runs under
 * a lock on `al.class`. The Calendar, `resultBuffer` and the event lists are shared state, and the
 * public methods return those list fields themselves. Constructors always run `initEngine` first,
 * and the mode setters change only the flags used by later searches.
 */
package ru.ps.astro;

import app.houses.al;
import app.houses.ap;
import app.houses.aq;
import app.houses.o;
import app.houses.t;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Движок для астрологического календаря.
 */
public class Almanac {
	/**
	 * Путь к каталогу с данными ephe
	 */
    public static String ephePath = "f:\\work\\ephe\\";

	private static boolean initialized = false;
    private static long[] cacheStamps = {
		-1, -1,
		System.currentTimeMillis() - 43200000,
		System.currentTimeMillis() + 43200000
		};

	/**
	 * Written by the two-coordinate constructor and sent with 255 to `engine.a`. Each search
	 * method takes its coordinates from its own parameters instead.
	 */
	private double longitude;
	private double latitude;
    /**
     * Every millisecond/JD conversion goes through this one Calendar. `julianFromMillis` reads its
     * fields in whatever zone it holds at that moment, and `dateToMillis` resets that zone to
     * `timeZoneId`. `computeDayPeriods` and `roundToLocalTime` replace it with new instances, then
     * put back an instance in the zone they found.
     */
    private Calendar calendar = null;
	
	/**
	 * Passed as the last argument to the engine calls; `initEngine` creates it only when it is
	 * still null.
	 */
	protected StringBuffer buffer=null;

    /**
     * Zone for the initial Calendar. It is applied again on every `jdToMillis`, so the
     * milliseconds this class returns are built from date fields in this zone.
     */
    private String timeZoneId = "GMT+00:00";
    
    protected al engine=null;
    
    /**
     * The event lists are cleared and refilled by the collect methods, and those methods return
     * the list objects themselves. A later call therefore changes a list an earlier caller still
     * holds. `computeDayPeriods` and `findNearestEvent` read `sunrises` and `sunsets` as the last
     * fill left them.
     */
    private ArrayList sunrises = new ArrayList();
    private ArrayList sunsets = new ArrayList();
    private ArrayList moonrises = new ArrayList();
    private ArrayList moonsets = new ArrayList();
    private ArrayList morningEvents = new ArrayList();
    private ArrayList eveningEvents = new ArrayList();
    private ArrayList dawnEvents = new ArrayList();
    private ArrayList duskEvents = new ArrayList();
    private ArrayList signChanges = new ArrayList();
    /**
     * Reused by `findSignInterval`. It is cleared at the start of each call and holds the 30 JDs
     * that call found.
     */
    private ArrayList angleSamples = new ArrayList();
    /**
     * Reused result of `convertToMillis`. It is cleared on every call, so `computeEvents` hands
     * out the same list object each time.
     */
    private ArrayList timestamps = new ArrayList();
    
    private double[] scratchPair = {0, 0};
	/**
	 * `flags` and `flagsWithHousing` are both built from this value; `setTopocentric` rebuilds
	 * them from it.
	 */
	private int baseFlags = 2;
	protected int flags = baseFlags;
	protected int flagsWithHousing = baseFlags | 0x20000;
	
	/**
	 * `engine.a` writes into this array, and only element 0 is read, right after each call. One
	 * call's result is overwritten by the next.
	 */
	protected double[] resultBuffer = new double[6];
	
	/**
	 * Filled by `initSignTable` with 29 ascending degree marks. Entries i and i+1 bound interval
	 * i, which gives 28 intervals that cover 0 to 360.
	 */
	public double[] signBoundaries = new double[29];
	public double[] quarterFractions = {0, 0.25, 0.5, 0.75, 1.0};
	
	private int[] monthOffsets = {
            0, 12, 24, 36, 48, 60, 72, 84, 96, 108, 120, 132,
            144, 156, 168, 180, 192, 204, 216, 228, 240, 252, 264, 276,
            288, 300, 312, 324, 336, 348, 360
            
        };
	
	private boolean tablesReady = false;
	/**
	 * Day span that many searches are scaled from: ±30 days in `angleAtJdWithFlags` (×15), an
	 * 8-day lookback in the collect methods (×4), and ±2 days in `getSignBoundary`.
	 */
	private double searchStep = 2d;
	private double yearLength = 365d;
	private double monthLength = 31d;
	/**
	 * One twelfth of a day, that is two hours. `findSpanEvents` adds it after each hit so the next
	 * search starts past the crossing it just found.
	 */
	private double signSpan = 1d / 12d;
	private double secondsFraction = 2.3148148148148147e-05;
	/**
	 * JD difference of 1/720 day, about two minutes. When two found events lie closer than this, a
	 * collection loop stops.
	 */
	private double tolerance = 0.0013888888888888887;
    private long dayMillis = 24L * 60L * 60L * 1000L;
    private long tenMinutesMillis = 1440000L;
    private long stepMillis = tenMinutesMillis / 5L;
    private t julianConverter = new t();
    private boolean topocentric = true;
    private int calcMode = 0;
    private int discMode = 0;
    private int refraction = 0;
    private int correctionMode = 0;
    /**
     * Local clock times that `roundToLocalTime` moves day and night bounds to. `setDayBounds` sets
     * them; the defaults are 06:00 and 18:00.
     */
    private int dayStartHour = 6;
    private int dayStartMinute = 0;
    private int nightStartHour = 18;
    private int nightStartMinute = 0;
    /**
     * Zone for `roundToLocalTime`. It is set in `setDayBounds` and is separate from `timeZoneId`,
     * which governs `jdToMillis`.
     */
    private TimeZone zone = TimeZone.getDefault();
    private double minuteFraction = 1d / 60d;
    
    /**
     * Конструктор
     * @param topocentricMode режим координат, см. {@link #setTopocentric(boolean)}
     */
    public Almanac(boolean topocentricMode) {
    	// Flags are set first. `initEngine` then creates the Calendar, engine, buffer and sign
    	// table only where they are still missing. The coordinate constructors reach this point
    	// through `this(false)` before they touch any of these.
    	this.setTopocentric(topocentricMode);
		initEngine();
	}

    public Almanac(double longitude) {
    	// Chains to the two-coordinate constructor with 0 as the first value and this argument as
    	// the second, so the argument ends up in `latitude`.
    	this(0, longitude);
    	synchronized(al.class) {
	    	this.longitude = julianFromMillis(1420041600000L);
	    	this.engine.a(255, this.longitude, this.latitude);
    	}
    }
    
    public Almanac(double longitude, double latitude) {
    	this(false);
    	// Storing the coordinates and passing them to `engine.a` happen under the class-wide `al`
    	// lock, which every Almanac instance shares.
    	synchronized(al.class) {
	    	this.longitude = longitude;
	    	this.latitude = latitude;
	    	this.engine.a(255, this.longitude, this.latitude);
    	}
    }
    
    /**
     * Установить режим координат
     * @param b при false к флагам расчета добавляется 0x10000
     */
    public void setTopocentric(boolean b) {
		topocentric  = b;
		// Both flag fields are recomputed, so a later call fully undoes an earlier one. For
		// example, false gives `flags` 0x10002 and `flagsWithHousing` 0x30002.
		if (topocentric) {
			flags = baseFlags;
			flagsWithHousing = baseFlags | 0x20000;
		} else {
			flags = baseFlags | 0x10000;
			flagsWithHousing = baseFlags | 0x20000 | 0x10000;
		}
	}
	
    /**
     * Установить режим расчета времени восхода и захода
     * @param i режим: 1, 2 или 3 добавляют соответствующий флаг к расчету, иначе флаг не добавляется
     */
	public void setCalcMode(int i) {
		// Read by `collectTransitions`, `collectSecondaryTransitions`, and by `collectCached` for
		// event ids 1 and 2.
		calcMode = i;
	}
	
	/**
	 * Найти JD, в который угол <code>value</code> достигается, начиная с момента <code>timeStamp</code>
	 * @param timeStamp отметка времени
	 * @param value угол в градусах
	 * @param mediumCoeli true, если поиск ведется назад во времени, или false — если вперед
	 * @return найденный JD
	 */
    public double angleAt(long timeStamp, double value, boolean mediumCoeli) {
    	// Uses `flagsWithHousing`, so the result follows the current `setTopocentric` mode.
    	return angleAtWithFlags(timeStamp, value, this.flagsWithHousing, mediumCoeli);
    }
    
    public double angleAtJd(double jd, double value, boolean mediumCoeli) {
    	return angleAtJdWithFlags(jd, value, flagsWithHousing, mediumCoeli);
    }
    
    public double angleAtWithFlags(long timeStamp, double value, int flags, boolean mediumCoeli) {
    	// Converts the time with the shared Calendar before it takes the lock.
    	return angleAtJdWithFlags(julianFromMillis(timeStamp), value, flags, mediumCoeli);
    }
    
	public double angleAtJdWithFlags(double jd, double value, int flags, boolean mediumCoeli) {
		synchronized(al.class) {
	        
			// On interrupt the method answers JD 0 rather than throwing. Callers then go on to
			// convert or compare that 0.
			if (Thread.currentThread().isInterrupted()) return 0;
			
			// The query carries the target value. The window is 15 steps of `searchStep` on each
			// side, ±30 days with the default. For example, jd 2460000 searching backward is
			// bounded at 2459970.
			aq angleQuery = new aq(engine, 1, 0, flags, value);
	        double jdMin = jd - searchStep * 15d;
	        double jdMax = jd + searchStep * 15d;
	        
	        // `mediumCoeli` selects both the direction flag and which window end is passed. The
	        // returned value is used as a JD by every caller.
	        return engine.a(angleQuery, jd, mediumCoeli, mediumCoeli ? jdMin : jdMax);
		}
	}

    /**
	 * Найти интервал (по 12 градусов), в который попадает момент <code>timeStamp</code>.
	 * Координаты в расчете не используются.
     * @param timeStamp отметка времени
     * @param longitude долгота
     * @param latitude широта
     * @param altitude высота в метрах над уровнем моря
     * @return объект Trace или null, если выборка превысила предел
     */
	public Trace findSignInterval(long timeStamp, double longitude, double latitude, double altitude) {

		// Coordinates are never used here; only the time is used.
		angleSamples.clear();
		
		int signIndex = 0;
		double jdCenter = julianFromMillis(timeStamp);
		// The backward search for 0 gives the first sample. Every later search in the loop starts
		// from this same JD, because `previousAngle` is never reassigned. The forward result on
		// the next line is computed and dropped.
		double previousAngle = angleAt(timeStamp, 0, true);
		angleAt(timeStamp, 0, false);
		angleSamples.add(new Double(previousAngle));
		
		// i runs from 1 to 29, so the targets run from 12 to 348 and the 360 wrap is never
		// reached. Each call ends with 30 samples.
		for (int i = 1; i < 30; i++) {
			if (angleSamples.size() > 1000) return null;
			double targetLongitude = i * 12d;
			if (targetLongitude >= 360d) targetLongitude %= 360d;
			double currentAngle = angleAtJd(previousAngle, targetLongitude, false);
			angleSamples.add(new Double(currentAngle));
			// Sets `signIndex` to i-1 when `jdCenter` lies at or after the previous sample and
			// before this one. A later matching pair overrides an earlier one, and with no match
			// `signIndex` stays 0.
			if (((Double)angleSamples.get(angleSamples.size() - 2)).doubleValue() <= jdCenter
				&& ((Double)angleSamples.get(angleSamples.size() - 1)).doubleValue() > jdCenter) signIndex = i - 1;
		}

		if (signIndex < 0) signIndex = 0;
		// The Trace spans samples `signIndex` and `signIndex+1`, converted to milliseconds.
		return new Trace(signIndex, jdToMillis(((Double)angleSamples.get(signIndex)).doubleValue()), jdToMillis(((Double)angleSamples.get(signIndex + 1)).doubleValue()));
	}

	/**
	 * Найти границы текущего 12-градусного интервала для момента <code>timeStamp</code>.
	 * Координаты в расчете не используются.
     * @param timeStamp отметка времени
     * @param longitude долгота
     * @param latitude широта
     * @param altitude высота в метрах над уровнем моря
     * @return объект Trace с номером интервала, начиная с 1
     */
	public Trace findMonthInterval(long timeStamp, double longitude, double latitude, double altitude) {
		
		// `julianFromAngle` returns 0 to 360 for this JD, and integer division by 12 turns that
		// into 0 to 29.
		int signNumber = (int)julianFromAngle(julianFromMillis(timeStamp)) / 12;
		if (signNumber == 30) signNumber = 0;
		int nextNumber = signNumber + 1;
		if (signNumber == 29) nextNumber = 0;
		// The start degree comes from the interval before the current one. For example, an angle
		// of 65 gives `signNumber` 5, a backward search for 48, a forward search for 72, and
		// interval number 6. An angle of 5 gives a start of 348 and an end of 12.
		double startDegree = 12 * (signNumber == 0 ? 29 : signNumber - 1);
		double endDegree = 12 * (nextNumber); 

		
		double jdFrom = angleAt(timeStamp, startDegree, true);
		double jdTo = angleAt(timeStamp, endDegree, false);
		
		return new Trace(signNumber + 1, jdToMillis(jdFrom), jdToMillis(jdTo));
	}
	
	public ArrayList computeEvents(long timeStamp, int daysCount, double longitude, double latitude, double altitude, ProgressListener listener) {
		ArrayList dates = new ArrayList();
		// The engine receives latitude first, then longitude, then altitude.
		double[] params = {latitude, longitude, altitude};

		int eventFlags = 1;
		// Refraction 0 gives 513 (1 | 0x200). Disc mode 0 adds 0x100 and any other value adds
		// 0x2000. calcMode is not applied here.
		if (refraction == 0) eventFlags = 513;
		eventFlags = discMode == 0 ? eventFlags | 0x100 : eventFlags | 0x2000;
	    
	    double startJd = julianFromMillis(timeStamp);
	    // End of the range. For example, `daysCount` 3 adds 259200000 ms to `timeStamp` before the
	    // conversion.
	    double jdTo = julianFromMillis(daysCount * dayMillis + timeStamp);
        
	    if (Thread.currentThread().isInterrupted()) return null;
        
	    double to = startJd;
        long ts1 = jdToMillis(to);
        long ts2 = jdToMillis(jdTo);
        
        // The listener receives the start, the current position and the end in milliseconds. It
        // gets one call before the loop, one per step and one after.
        if (listener != null) listener.onProgress(ts1, ts1, ts2);
        
	    while (jdTo > to) {
	        
	        if (Thread.currentThread().isInterrupted()) return null;
	        
            a.b searchResult = new a.b();

            synchronized(al.class) {
            	// Object 0 is searched from `to` onward, and the result lands in the fresh
            	// `searchResult`.
            	engine.a(to, 0, null, flags, eventFlags, params, 0.0, 0.0, searchResult, buffer);
            }

	        // The next start is the found field plus what `t.g()` gives for it. The loop therefore
	        // advances only by what the engine returns.
	        to = searchResult.a + (new t(searchResult.a).g());
            
            if (listener != null) listener.onProgress(ts1, jdToMillis(to), ts2);
            
            // Results not after the start are skipped. Collection stops once more than
            // `daysCount`+2 are kept, for example after the sixth when `daysCount` is 3.
            if (to > startJd) {
                dates.add(new Double(to));
            }
            if (dates.size() > daysCount + 2) break;
	    }

        if (listener != null) listener.onProgress(ts1, ts2, ts2);

        
	    // Returns the shared `timestamps` list, or null if the thread was interrupted.
	    return convertToMillis(dates);
	}
	
	/**
	 * Fills `sunrises` with object-0 events, searching from 8 days before `timeStamp`. Each found
	 * value becomes the next start, and the loop ends once a value reaches `timeStamp`'s JD.
	 */
	public void collectTransitions(long timeStamp, double longitude, double latitude, double altitude) {
		synchronized(al.class) {
	        sunrises.clear();
			double[] params = {latitude, longitude, altitude};
			int eventFlags = 1;
			if (refraction == 0) eventFlags = 513;
			if (discMode == 0) eventFlags |= 0x100;
			else eventFlags |= 0x2000;
			switch (calcMode) {
			case 1:
				eventFlags |= 0x400;
				break;
			case 2:
				eventFlags |= 0x800;
				break;
			case 3:
				eventFlags |= 0x1000;
				break;
			}

	        
		    double to = julianFromMillis(timeStamp);
	        double jdTo = to - (searchStep * 4);
	        
		    
	        while (to > jdTo) {
		        
		        if (Thread.currentThread().isInterrupted()) return;
		        
	            a.b searchResult = new a.b();
	            this.engine.a(jdTo, 0, null, flags, eventFlags, params, 0.0, 0.0, searchResult, this.buffer);
	            jdTo = searchResult.a + new t(searchResult.a).g();
	
	            sunrises.add(new Double(jdTo));
	            
	            // Compares only entries 0 and 1. If they lie within `tolerance`, the loop ends
	            // after the second search.
	            if (sunrises.size() > 1) {
	            	double prevTransit = ((Double)sunrises.get(0)).doubleValue();
	            	double currTransit = ((Double)sunrises.get(1)).doubleValue();
	            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
	            }
	        }
	        
	        return;
		}
	}
	
	/**
	 * A null or empty list gives an empty array. An element whose conversion throws leaves 0 at
	 * its index.
	 */
	private long[] toMillisArray(ArrayList values) {
		if (values == null || values.size() == 0) return new long[0];
		long[] longArray = new long[values.size()];
		for (int i = 0; i < values.size(); i++) {
			try {
				longArray[i] = jdToMillis(((Double)values.get(i)).doubleValue());
			} catch(Exception e) {
				continue;
			}
		}
		return longArray;
	}
	
	/**
	 * Вычислить моменты событий первого типа для объекта 0
	 * @param timeStamp метка времени
	 * @param longitude долгота
	 * @param latitude широта
	 * @param altitude высота над уровнем моря в метрах
	 * @return моменты событий в миллисекундах или пустой массив
	 */
	public long[] getSunrises(long timeStamp, double longitude, double latitude, double altitude) {
		// Converts the list object `collectCached` filled. A null result (interrupt, more than
		// 1000 entries) becomes an empty array.
		return toMillisArray(collectCached(0, 1, timeStamp, longitude, latitude, altitude));
	}
	
	public long[] getSunsets(long timeStamp, double longitude, double latitude, double altitude) {
		return toMillisArray(collectCached(0, 2, timeStamp, longitude, latitude, altitude));
	}
	
	/**
	 * Chooses one of eight list fields by (`objectId`, `eventId`). Any pair outside
	 * {0,1}×{1,2,4,8} returns null before a search. The search walks forward from 8 days before
	 * `timeStamp`, and the chosen list itself is returned.
	 */
	private ArrayList collectCached(int objectId, int eventId, long timeStamp, double longitude, double latitude, double altitude) {

		synchronized(al.class) {
	        
			boolean needsRecalculate = false;

			if (objectId == 0 && eventId == 4) {
				morningEvents.clear();
			} else if (objectId == 0 && eventId == 8) {
				eveningEvents.clear();
			} else if (objectId == 1 && eventId == 4) {
				dawnEvents.clear();
			} else if (objectId == 1 && eventId == 8) {
				duskEvents.clear();
			} else if (objectId == 0 && eventId == 1) {
				sunrises.clear();
				needsRecalculate = true;
			} else if (objectId == 0 && eventId == 2) {
				sunsets.clear();
				needsRecalculate = true;
			} else if (objectId == 1 && eventId == 1) {
				moonrises.clear();
				needsRecalculate = true;
			} else if (objectId == 1 && eventId == 2) {
				moonsets.clear();
				needsRecalculate = true;
			} else {
				return null;
			}
	
			double[] params = {latitude, longitude, altitude};
			// The event id is the base of the flag word. For example, id 2 with `refraction` 0,
			// `discMode` 0 and `calcMode` 2 gives 2|0x200|0x100|0x800.
			int eventFlags = eventId;
			
			// Only event ids 1 and 2 get the refraction, disc and calc-mode bits; ids 4 and 8
			// are passed with the event id alone.
			if (needsRecalculate) {
	
				if (refraction == 0) eventFlags |= 0x200;
				if (discMode == 0) eventFlags |= 0x100;
				else eventFlags |= 0x2000;
				switch (calcMode) {
				case 1:
					eventFlags |= 0x400;
					break;
				case 2:
					eventFlags |= 0x800;
					break;
				case 3:
					eventFlags |= 0x1000;
					break;
				}
			}
	        double to = julianFromMillis(timeStamp);
	        double jdTo = to - (searchStep * 4);
	        
		    
	        // Each found value becomes the next start. The loop ends when one reaches
	        // `timeStamp`'s JD, on interrupt, or on a branch's early stop.
	        while (to > jdTo) {
		        
		        if (Thread.currentThread().isInterrupted()) return null;
		        
	            a.b searchResult = new a.b();
	            // `objectId` is passed as the engine's second argument, so 1 searches a different
	            // object than the other collect methods, which always pass 0.
	            this.engine.a(jdTo, objectId, null, flags, eventFlags, params, 0.0, 0.0, searchResult, this.buffer);
	            jdTo = searchResult.a + new t(searchResult.a).g();
	            
	            // Every branch returns null once its list passes 1000 entries, and the list is
	            // left partly filled.
	            if (objectId == 0 && eventId == 4) {
		            if (morningEvents.size() > 1000) return null;
	            	morningEvents.add(new Double(jdTo));
		            if (morningEvents.size() > 1) {
		            	double prevTransit = ((Double)morningEvents.get(morningEvents.size() - 2)).doubleValue();
		            	double currTransit = ((Double)morningEvents.get(morningEvents.size() - 2)).doubleValue();
		            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
		            }
	            } else if (objectId == 0 && eventId == 8) {
		            if (eveningEvents.size() > 1000) return null;
	            	eveningEvents.add(new Double(jdTo));
		            if (eveningEvents.size() > 1) {
		            	double prevTransit = ((Double)eveningEvents.get(eveningEvents.size() - 2)).doubleValue();
		            	double currTransit = ((Double)eveningEvents.get(eveningEvents.size() - 2)).doubleValue();
		            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
		            }
	            } else if (objectId == 1 && eventId == 4) {
		            if (dawnEvents.size() > 1000) return null;
	            	dawnEvents.add(new Double(jdTo));
		            if (dawnEvents.size() > 1) {
		            	double prevTransit = ((Double)dawnEvents.get(dawnEvents.size() - 2)).doubleValue();
		            	double currTransit = ((Double)dawnEvents.get(dawnEvents.size() - 2)).doubleValue();
		            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
		            }
	            } else if (objectId == 1 && eventId == 8) {
		            if (duskEvents.size() > 1000) return null;
	            	duskEvents.add(new Double(jdTo));
		            if (duskEvents.size() > 1) {
		            	double prevTransit = ((Double)duskEvents.get(duskEvents.size() - 1)).doubleValue();
		            	double currTransit = ((Double)duskEvents.get(duskEvents.size() - 2)).doubleValue();
		            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
		            }
	            } else if (objectId == 0 && eventId == 1) {
		            if (sunrises.size() > 1000) return null;
	            	sunrises.add(new Double(jdTo));
		            if (sunrises.size() > 1) {
		            	double prevTransit = ((Double)sunrises.get(sunrises.size() - 1)).doubleValue();
		            	double currTransit = ((Double)sunrises.get(sunrises.size() - 2)).doubleValue();
		            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
		            }
	            } else if (objectId == 0 && eventId == 2) {
		            if (sunsets.size() > 1000) return null;
	            	sunsets.add(new Double(jdTo));
		            if (sunsets.size() > 1) {
		            	double prevTransit = ((Double)sunsets.get(sunsets.size() - 1)).doubleValue();
		            	double currTransit = ((Double)sunsets.get(sunsets.size() - 2)).doubleValue();
		            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
		            }
	            } else if (objectId == 1 && eventId == 1) {
		            if (moonrises.size() > 1000) return null;
	            	moonrises.add(new Double(jdTo));
		            if (moonrises.size() > 1) {
		            	double prevTransit = ((Double)moonrises.get(moonrises.size() - 1)).doubleValue();
		            	double currTransit = ((Double)moonrises.get(moonrises.size() - 2)).doubleValue();
		            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
		            }
	            } else if (objectId == 1 && eventId == 2) {
		            if (moonsets.size() > 1000) return null;
	            	moonsets.add(new Double(jdTo));
		            if (moonsets.size() > 1) {
		            	double prevTransit = ((Double)moonsets.get(moonsets.size() - 1)).doubleValue();
		            	double currTransit = ((Double)moonsets.get(moonsets.size() - 2)).doubleValue();
		            	if (Math.abs(prevTransit - currTransit) < this.tolerance) break;
		            }
	            }
	    	};
	    	
	    	
	        if (objectId == 0 && eventId == 4) {
	        	return morningEvents;
	        } else if (objectId == 0 && eventId == 8) {
	        	return eveningEvents;
	        } else if (objectId == 1 && eventId == 4) {
	        	return dawnEvents;
	        } else if (objectId == 1 && eventId == 8) {
	        	return duskEvents;
	        } else if (objectId == 0 && eventId == 1) {
	        	return sunrises;
	        } else if (objectId == 0 && eventId == 2) {
	        	return sunsets;
	        } else if (objectId == 1 && eventId == 1) {
	        	return moonrises;
	        } else if (objectId == 1 && eventId == 2) {
	        	return moonsets;
	        }
 			return null;
		}
	}

	/**
	 * Clears and refills `sunsets`, the same list `getSunsets` fills, so whichever ran last
	 * decides what `computeDayPeriods` reads.
	 */
	public void collectSecondaryTransitions(long timeStamp, double longitude, double latitude, double altitude) {
		synchronized(al.class) {
	        sunsets.clear();
			double[] params = {latitude, longitude, altitude};
			int eventFlags = 2;
			if (refraction == 0) eventFlags = 514;
			if (discMode == 0) eventFlags |= 0x100;
			else eventFlags |= 0x2000;
			switch (calcMode) {
			case 1:
				eventFlags |= 0x400;
				break;
			case 2:
				eventFlags |= 0x800;
				break;
			case 3:
				eventFlags |= 0x1000;
				break;
			}

		    // Uses the same 8-day backward search as collectTransitions, but with base 2 (514 for
		    // refraction 0) and no tolerance stop. sunsets ends with the first event at or
		    // after timeStamp.
		    double to = julianFromMillis(timeStamp);
	        double jdTo = to - (searchStep * 4d);
	        
	        while (to > jdTo) {
		        
		        if (Thread.currentThread().isInterrupted()) return;
		        
	            a.b searchResult = new a.b();
	            this.engine.a(jdTo, 0, null, flags, eventFlags, params, 0.0, 0.0, searchResult, this.buffer);
	            jdTo = searchResult.a + new t(searchResult.a).g();
	            
	            // Every found value is appended, including the final one, which ends the loop.
	            sunsets.add(new Double(jdTo));
	    	};
	    	
	        return;
		}
	}

	/**
	 * Builds a list whose first element is the twelfth part of the day or night span holding
	 * `timeStamp`, followed by the 24 parts of the current day and night. The list is empty when
	 * fewer than three `sunrises` or `sunsets` are available. The `timeZoneId` parameter decides
	 * only the weekday.
	 */
	public ArrayList computeDayPeriods(long timeStamp, double longitude, double latitude, double altitude, String timeZoneId, boolean useTraditionalWeekdays, boolean noCache) {
		
		ArrayList periods = new ArrayList();
		
		// With noCache true the lists are read as an earlier call left them. getSunrises and
		// getSunsets fill the same sunrises and sunsets lists.
		if (!noCache) collectTransitions(timeStamp, longitude, latitude, altitude);
		
		if (sunrises.size() < 3) return periods;

		// The last three `sunrises` supply the previous bound, the day start and the end of the
		// following night.
		double sunrise0 = ((Double)sunrises.get(sunrises.size() - 3)).doubleValue();
		double sunrise1 = ((Double)sunrises.get(sunrises.size() - 2)).doubleValue();
		double sunrise2 = ((Double)sunrises.get(sunrises.size() - 1)).doubleValue();
		double dayStart;
		
		// при correctionMode == 1 границы переносятся на заданное местное время начала дня
		if (correctionMode == 1) {
			sunrise0 = roundToLocalTime(sunrise0, 0);
			dayStart = roundToLocalTime(sunrise1, 0);
			sunrise2 = roundToLocalTime(sunrise2, 0);
		} else {
			dayStart = sunrise1;
		}
		
		if (!noCache) collectSecondaryTransitions(timeStamp, longitude, latitude, altitude);
		
		// Three `sunsets` are needed because the shift below may reach back to the third from
		// last.
		if (sunsets.size() < 3) return periods;
		
		double sunset1 = ((Double)sunsets.get(sunsets.size() - 2)).doubleValue();
		double sunset2 = ((Double)sunsets.get(sunsets.size() - 1)).doubleValue();
		// sunset1 must precede dayStart to bound the preceding night; if it does not, both
		// values are taken one event earlier.
		if (dayStart <= sunset1) {
			sunset1 = ((Double)sunsets.get(sunsets.size() - 3)).doubleValue();
			sunset2 = ((Double)sunsets.get(sunsets.size() - 2)).doubleValue();
		}
		double nightStart;
		
		// при correctionMode == 1 границы переносятся на заданное местное время начала ночи
		if (correctionMode == 1) {
			sunset1 = roundToLocalTime(sunset1, 1);
			nightStart = roundToLocalTime(sunset2, 1);
		} else {
			nightStart = sunset2;
		}
		
		double currentJd = julianFromMillis(timeStamp);
		
		double currentSessionStart = -1;
		double segmentLength = -1;
		boolean isDaySession;
		boolean isDayHouse;
		
		// Picks the span holding `currentJd`: the night from `sunset1` to `dayStart`, the day from
		// `dayStart` to `nightStart`, or the night from `nightStart` to `sunrise2`. The last case
		// still sets `isDaySession` true.
		if (currentJd < dayStart) {
			segmentLength = (dayStart - sunset1) / 12d;
			isDaySession = false;
			isDayHouse = false;
			currentSessionStart = sunset1;
		} else if (currentJd < nightStart) {
			segmentLength = (nightStart - dayStart) / 12d;
			isDaySession = true;
			isDayHouse = true;
			currentSessionStart = dayStart;
		} else {
			segmentLength = (sunrise2 - nightStart) / 12d;
			isDaySession = true;
			isDayHouse = false;
			currentSessionStart = nightStart;
		}
		
		ArrayList ln = new ArrayList();
		int i = 0;
		
		// Steps forward one twelfth at a time until the start is no longer before `currentJd`. For
		// example, a day from 06:00 to 18:00 with `currentJd` at 09:30 steps 06, 07, 08, 09 and
		// stops at 10. That gives i=4 and a segment from 09:00 to 10:00.
		while (true) {
			if (!(currentSessionStart < currentJd)) break;
			if (ln.size() > 1000) return periods;
			ln.add(new Double(segmentLength));
			currentSessionStart += segmentLength;
			i += 1;
		}

		// If `currentJd` equals the span start exactly, the loop runs zero times and the segment
		// begins one length before the span.
		double segmentStart = currentSessionStart - segmentLength;
		
		long zeroDayTimestamp = jdToMillis(sunrise2);
		
		TimeZone tz = calendar.getTimeZone();
		
		TimeZone tz1 = TimeZone.getTimeZone(timeZoneId);
		long offset1 = (long)tz1.getOffset(zeroDayTimestamp);

		calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		calendar.setTimeInMillis(zeroDayTimestamp);
		// Local hour of `sunrise2` in the given zone, plus one. It sets the cutoff for counting a
		// late moment under the previous weekday.
		int calHour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
		
		calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		calendar.setTimeInMillis(timeStamp);

		// DAY_OF_WEEK runs 1 to 7, so this gives 0 for Sunday through 6 for Saturday.
		int calendarDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		
		// After `nightStart`, a local hour at or below the cutoff moves the moment back one
		// weekday, and the resulting -1 wraps to 6 below.
		if (currentJd > nightStart) {
			if (nowHour <= calHour) {
				calendarDay -= 1;
			}
		}
		
		if (calendarDay == -1) {
			calendarDay = 6;
		}
		
		// Restores a Calendar in the zone that was in use before, because later conversions read
		// its zone.
		calendar = Calendar.getInstance(tz);
		
		// Can be -1 when `calendarDay` is 0 outside a day session; both code tables treat -1 like
		// 6.
		int dayNumber = isDaySession ? calendarDay : calendarDay - 1;
		int sessionIndex = i - 1 < 0 ? 0 : i - 1;
		
		int planetId = 0;
		
		if (useTraditionalWeekdays) {
			planetId = weekdayCodeAlt(dayNumber, sessionIndex, isDayHouse);
		} else {
			planetId = weekdayCode(dayNumber, sessionIndex, isDayHouse);
		}
		
		// The first element is always the segment containing the moment. Only it carries sunrise1
		// and sunset2 as millis; the others pass 0.
		periods.add(new Session(jdToMillis(segmentStart), jdToMillis(currentSessionStart), planetId, isDaySession, isDayHouse, sessionIndex, calendarDay, jdToMillis(sunrise1), jdToMillis(sunset2)));
		 
		// Appends 24 segments. Hours 0–11 split dayStart..nightStart and hours 12–23 split
		// nightStart..sunrise2, each into twelve equal parts. These use calendarDay, not
		// dayNumber.
		for (int h = 0; h < 24; h++) {
			
			boolean isDay = false;
			
			if (h < 12) {
				isDay = true;
			} else {
				isDay = false;
			}
			
			int houseNumber = h % 12;
			
			double houseStart;
			if (h < 12) {
				houseStart = dayStart;
			} else {
				houseStart = nightStart;
			}
			
			double houseLength;
			if (h < 12) {
				houseLength = (nightStart - dayStart) / 12d;
			} else {
				houseLength = (sunrise2 - nightStart) / 12d;
			}
			
			// For example, with `dayStart` at 06:00 and `nightStart` at 18:00 each part lasts an
			// hour, so h=3 covers 09:00 to 10:00. With `sunrise2` at 06:00, h=15 covers 21:00 to
			// 22:00.
			double houseFrom = houseStart + houseNumber * houseLength;
			double houseTo = houseStart + houseLength * (houseNumber + 1);
			
			
			if (useTraditionalWeekdays) {
				planetId = weekdayCodeAlt(calendarDay, houseNumber < 0 ? 0 : houseNumber, isDay);
			} else {
				planetId = weekdayCode(calendarDay, houseNumber < 0 ? 0 : houseNumber, isDay);
			}
			
			
			periods.add(new Session(jdToMillis(houseFrom), jdToMillis(houseTo), planetId, true, isDay, houseNumber < 0 ? 0 : houseNumber, calendarDay, 0l, 0l));
		}
		
		return periods;
	}

	/**
	 * Keeps the local date of `jd` in `zone` and replaces the clock with the configured start:
	 * type 0 for day, otherwise night. For example, with the defaults, 05:12 local becomes
	 * 06:00:00.000 of that date.
	 */
	private double roundToLocalTime(double jd, int type) {
		long ts = jdToMillis(jd);
		// The current zone is saved so the shared Calendar can be rebuilt in it after the change.
		TimeZone tz = calendar.getTimeZone();
		calendar = Calendar.getInstance(zone);
		calendar.setTimeInMillis(ts);
		calendar.set(Calendar.HOUR_OF_DAY, type == 0 ? dayStartHour : nightStartHour);
		calendar.set(Calendar.MINUTE, type == 0 ? dayStartMinute : nightStartMinute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		ts = calendar.getTimeInMillis();
		calendar = Calendar.getInstance(tz);
		return julianFromMillis(ts);
	}
	
	/**
	 * Maps `day` 0 to 6 (with -1 treated like 6) through a fixed table, adds 12 when the third
	 * argument is false, then adds `sessionIdx` modulo 7. For example, day 1 with index 3 gives 6
	 * when the third argument is true, and (3+12+3)%7=4 when it is false.
	 */
	public static int weekdayCode(int day, int sessionIdx, boolean nocturnal) {
		int value = 0;
		switch (day) {
	        case 0:
	            value = 0;
		        break;
	        case 1:
	            value = 3;
		        break;
	        case 2:
	            value = 6;
		        break;
	        case 3:
	            value = 2;
		        break;
	        case 4:
	            value = 5;
		        break;
	        case 5:
	            value = 1;
		        break;
	        case 6:
	        case -1:
	            value = 4;
		        break;
		    default:
			    value = 0;
		        break;
		}
        if (!nocturnal) {
            value += 12;
        }
        
        value += sessionIdx;
        value %= 7;
		
        return value;
    }
	
	/**
	 * Uses the same table, but `day` 0 and any unlisted value start at 0. When the third argument
	 * is false it subtracts twice the index instead of adding the index. For example, day 2 with
	 * index 4 and false gives 6-8=-2, then 12, then 5.
	 */
	public static int weekdayCodeAlt(int day, int sessionIdx, boolean nocturnal) {
		int value = 0;
		switch (day) {
	        case 1:
	            value = 3;
		        break;
	        case 2:
	            value = 6;
		        break;
	        case 3:
	            value = 2;
		        break;
	        case 4:
	            value = 5;
		        break;
	        case 5:
	            value = 1;
		        break;
	        case 6:
	        case -1:
	            value = 4;
		        break;
		}
        if (!nocturnal) {
        	value -= sessionIdx * 2;
            while (value < 7) value+=7;
            value %= 7;
        } else {
        	value += sessionIdx;
        	value %= 7;
        }
        return value;
    }
	
	/**
	 * The coordinate arguments reach only `collectTransitions`. With `noCache` true, the
	 * `sunrises` list is reused as the last fill left it.
	 */
	public Trace findNearestEvent(long timeStamp, double longitude, double latitude, double altitude, boolean noCache) {
		synchronized(al.class) {
			double[] params = {latitude, longitude, altitude};
	
			double previousTransitJd = -1;
			double nextTransitJd = -1;
			int currentHouseIndex = -1;
			if (noCache == false) this.collectTransitions(timeStamp, longitude, latitude, altitude);
			// With too few entries, the method returns interval 0 spanning 10 seconds either side
			// of `timeStamp`.
			if (sunrises.size() < 3) return new Trace(0, timeStamp - 10000l, timeStamp + 10000l);
			previousTransitJd = ((Double)sunrises.get(sunrises.size() - 2)).doubleValue();
			nextTransitJd = ((Double)sunrises.get(sunrises.size() - 1)).doubleValue();
	
			// при correctionMode == 1 границы переносятся на заданное местное время начала дня
			if (this.correctionMode == 1) {
				previousTransitJd = roundToLocalTime(previousTransitJd, 0);
				nextTransitJd = roundToLocalTime(nextTransitJd, 0);
			}
	
			if (Thread.currentThread().isInterrupted()) return null;
			
			// The first call asks for object 0 and the second for object 1, both at the earlier
			// bound. Their element-0 difference is normalised to 0 to 360.
			this.engine.a(previousTransitJd, 0, flags, resultBuffer, buffer);
	
			double previousSunAngle = resultBuffer[0];
			
			if (Thread.currentThread().isInterrupted()) return null;
	
			this.engine.a(previousTransitJd, 1, flags, resultBuffer, buffer);
	
			double currentSunAngle = resultBuffer[0] - previousSunAngle;
			double jdCorrection = normalizeDegrees(currentSunAngle, true);
	
			// номер 12-градусного интервала, начиная с 1
			currentHouseIndex = (int)((jdCorrection / 12d) * 1d + 1d);
	
			return new Trace(currentHouseIndex, jdToMillis(previousTransitJd), jdToMillis(nextTransitJd));
		}
	}
	
	/**
	 * Takes a JD despite its parameter name. It returns element 0 for object 1 minus element 0 for
	 * object 0, normalised to 0 to 360: 10 minus 350 gives 20. An interrupt returns 0.
	 */
	public double julianFromAngle(double angle) {
		synchronized(al.class) {
			if (Thread.currentThread().isInterrupted()) return 0;
			
			this.engine.a(angle, 0, flags, resultBuffer, buffer);
			double sunAngle = resultBuffer[0];
	
			if (Thread.currentThread().isInterrupted()) return 0;
			
			this.engine.a(angle, 1, flags, resultBuffer, buffer);
	
			if (Thread.currentThread().isInterrupted()) return 0;
			
			double angleDif = resultBuffer[0] - sunAngle;
			return normalizeDegrees(angleDif, true);
		}
	}
	
	/**
	 * Reads the instant through the shared Calendar in whatever zone it currently holds, so the
	 * same millisecond can give different JDs if that zone has changed.
	 */
	protected double julianFromMillis(long timeStamp) {
		calendar.setTimeInMillis(timeStamp);
		return currentJulianDay();
	}

	protected double currentJulianDay() {
		double jd = julianDayFromCalendar();
		return applyDeltaT(jd);
	}

	protected double julianDayFromCalendar() {
		t calendar = new t();
		// Fractional hour from the clock fields; for example, 13:30:36.000 gives 13.51. The local
		// variable `calendar` here is a `t`, and the field is reached through `this`.
		double hour = this.calendar.get(Calendar.HOUR_OF_DAY) + (this.calendar.get(Calendar.MINUTE) / 60d) + (this.calendar.get(Calendar.SECOND) / 3600d) + (this.calendar.get(Calendar.MILLISECOND) / 3600000d);
		calendar.a(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH) + 1, this.calendar.get(Calendar.DAY_OF_MONTH), hour);
        return calendar.a();
	}

	protected double applyDeltaT(double jd) {
		// Adds the value static `t.a` returns for the same JD.
		return jd + t.a(jd);
	}
	
	/**
	 * `Double` entries and `Measure` entries are converted, and any other type is skipped. The
	 * result is the shared `timestamps` list.
	 */
	protected ArrayList convertToMillis(ArrayList list) {
		timestamps.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof Double) {
				timestamps.add(new Long(jdToMillis(((Double)list.get(i)).doubleValue())));
			}
			if (list.get(i) instanceof Measure) {
				Measure measure = (Measure)list.get(i);
				timestamps.add(new Long(jdToMillis(measure.getValue())));
			}
		}
		return timestamps;
	}
	
	
	public long jdToMillis(double jd) {
		// `julianConverter` turns the JD into date fields, which are then read in `timeZoneId`.
		return dateToMillis(julianConverter.a(jd, true));
	}
	
	protected long dateToMillis(o dateFields) {
		calendar.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
		calendar.set(Calendar.YEAR, dateFields.a);
		// The month in `o` is 1-based and the Calendar's is 0-based. Fractional seconds are
		// truncated to milliseconds, so 12.5 becomes 12 s and 500 ms.
		calendar.set(Calendar.MONTH, dateFields.b - 1);
		calendar.set(Calendar.DAY_OF_MONTH, dateFields.c);
		calendar.set(Calendar.HOUR_OF_DAY, dateFields.d);
		calendar.set(Calendar.MINUTE, dateFields.e);
		calendar.set(Calendar.SECOND, (int)dateFields.f);
		calendar.set(Calendar.MILLISECOND, (int)((dateFields.f - (int)dateFields.f) * 1000));
		return calendar.getTimeInMillis();
	}
	
	/**
	 * Looks up the 28-part interval holding `ts`. It then searches backward within ±2 days for the
	 * interval's start degree and forward for its end, and returns null on interrupt.
	 */
	public Trace getSignBoundary(long ts) {
		synchronized(al.class) {
			int signIndex = signIndexAt(ts);
			double startDegree = this.signBoundaries[signIndex];
			double endDegree = this.signBoundaries[signIndex + 1];
			double jdCenter = julianFromMillis(ts);
			double jdFrom = jdCenter - this.searchStep;
			double jdTo = jdCenter + this.searchStep;
			ap angleQuery = new ap(this.engine, 1, this.flagsWithHousing, startDegree);
			if (Thread.currentThread().isInterrupted()) return null;
			double jdFrom0 = this.engine.a(angleQuery, jdTo, true, jdFrom);
			angleQuery = new ap(this.engine, 1, this.flagsWithHousing, endDegree);
			if (Thread.currentThread().isInterrupted()) return null;
			double jdTo0 = this.engine.a(angleQuery, jdFrom, false, jdTo);
			return new Trace(signIndex, jdToMillis(jdFrom0), jdToMillis(jdTo0));
		}
	}

	public ArrayList findSpanEvents(long timeStamp, long duration) {
		synchronized(al.class) {
			// `duration` is converted as an absolute millisecond time, and that JD ends the walk.
			double jdTo = julianFromMillis(duration);
			ArrayList list = new ArrayList();
			double currentDate = julianFromMillis(timeStamp);
			double previousLongitude;
			double nextLongitude;
			
			while (Thread.currentThread().isInterrupted() == false) {
				// The interval index comes from the current JD. The search then looks up to 2 days
				// ahead for the next boundary, where index 27 wraps to 0.
				double longitude = signIndexFromDeg(currentDate);
				previousLongitude = this.signBoundaries[(int)(longitude % 28)];
				nextLongitude = this.signBoundaries[(int)((longitude + 1) % 28)];
				double jdFrom = currentDate;
				double jdTo0 = jdFrom + this.searchStep;
				
				if (Thread.currentThread().isInterrupted()) return null;
				
				ap angleQuery = new ap(this.engine, 1, this.flagsWithHousing, nextLongitude);
				double jd = currentDate;
				double jd1 = this.engine.a(angleQuery, jd, false, jdTo0);
				list.add(new TimedValue((int)((longitude + 1) % 28), jdToMillis(jd1)));
				// Restarting two hours past each hit keeps the next search from finding the same
				// crossing. Each hit adds a `TimedValue` with the entered interval index.
				currentDate = jd1 + this.signSpan;
				if (!(currentDate < jdTo)) return list;
			}
			return null;
		}
	}
	
	/**
	 * Converts `ts` to a JD and passes it on; `signIndexFromDeg` takes a JD, not degrees.
	 */
	private int signIndexAt(long ts) {
		return signIndexFromDeg(julianFromMillis(ts));
	}

	private int signIndexFromDeg(double deg) {
		double degree = getSunLongitude(deg);
		for (int i = 0; i < this.signBoundaries.length; i++) {
			// Returns the i whose half-open range [`signBoundaries`[i], `signBoundaries`[i+1])
			// holds `getSunLongitude`'s value.
			if (this.signBoundaries[i] <= degree && degree < this.signBoundaries[i + 1]) return i;
		}
		return 0;
	}
	
	public double getSunLongitude(double jd) {
		synchronized(al.class) {
			if (Thread.currentThread().isInterrupted()) return 0;
			// Element 0 for object 1 with the current `flags`. An interrupt answers 0.
			this.engine.a(jd, 1, this.flags, this.resultBuffer, this.buffer);
			return this.resultBuffer[0];
		}
	}	
	
	private void initEngine() {
		synchronized(al.class) {
	        // Each piece is created only when missing, so a second call changes nothing. A change
	        // to `ephePath` affects only instances whose engine is not yet built.
	        if (this.calendar == null) {
		        this.calendar = Calendar.getInstance(TimeZone.getTimeZone(this.timeZoneId));
	        }
	        if (this.engine == null) {
		        if (ephePath == null)  {
		        	this.engine = new al();
		        } else {
		        	this.engine = new al(ephePath);
		        }
	        	this.engine.a(1, 0d, 0d);
	        }
	        if (this.buffer == null) this.buffer = new StringBuffer();
	        if (this.tablesReady == false) initSignTable();
	    }
	}
    
	/**
	 * Entries 0 to 21 step by 360/27, ending at 280. Entry 22 is a half step further at about
	 * 286.67. Entries 23 to 27 resume at 22×, 23× … 26× the step (293.33 up to 346.67), and entry
	 * 28 is 360.
	 */
	private void initSignTable() {
		for (int i = 0; i < this.signBoundaries.length; i++) {
	       if (i < 22) {
	    	  this.signBoundaries[i] = i * 13.333333333333334;
	       } else if (i == 22) {
	          this.signBoundaries[i] = this.signBoundaries[i - 1] + 0.5 * 13.333333333333334;
	       } else if (i == this.signBoundaries.length - 1) {       
	          this.signBoundaries[i] = 360;
	       } else {
	          this.signBoundaries[i] = (i - 1) * 13.333333333333334;
	       }
		    
		}
		tablesReady = true;
	}

	/**
	 * Walks forward from two years before `timestamp` to successive points where object 0 reaches
	 * 270, starting each search 2 days past the last hit. It stops at the first hit at or after
	 * `timestamp`, or after 7 hits, and returns the last two hits.
	 */
	public Trace findFirstSunEvent(long timestamp) {
		synchronized(al.class) {
			signChanges.clear();
			double baseJd = julianFromMillis(timestamp);
	        // Built from `baseFlags` directly, so the 0x10000 bit that `setTopocentric(false)`
	        // adds is not included here.
	        ap angleQuery = new ap(this.engine, 0, this.baseFlags | 0x20000, 270d);
			double jdFrom = baseJd - this.yearLength * 2d;
			double jdTo =  baseJd + this.yearLength * 2d;
	
			while(baseJd > jdFrom) {
				
				if (Thread.currentThread().isInterrupted()) return null;
				
				double middleJd = this.engine.a(angleQuery, jdFrom + this.searchStep, false, jdTo);
				signChanges.add(new Double(middleJd));
				if (signChanges.size() > 6) break;
				jdFrom = middleJd;
			}

			double previousJd = ((Double)signChanges.get(signChanges.size() - 2)).doubleValue();
			double nextJd = ((Double)signChanges.get(signChanges.size() - 1)).doubleValue();
			
			return new Trace(0, jdToMillis(previousJd), jdToMillis(nextJd));
		}
	}
    
	public Trace findTwilightRange(long timestamp) {
		synchronized(al.class) {
			Trace trace = findFirstSunEvent(timestamp);
			long jdFromMillis = trace.getBegin();
			long jdToMillis = trace.getEnd();
			
			long window = dayMillis + jdFromMillis;
			Trace chunk;
			
			// Walks `getZodiacSpan` forward from two days after the earlier hit until a span has
			// index 0. That span's start becomes the left bound.
			do {
				chunk = getZodiacSpan(window + dayMillis);
				window = chunk.getEnd() + dayMillis;
			} while (chunk != null && chunk.getIndex() != 0);
			
			long leftBound = chunk.getBegin();
			
			boolean isFuture = false;
			// If `timestamp` falls before that bound, the same walk is redone from the previous
			// pair of hits, found one day before the earlier hit.
			if (timestamp < leftBound) {
				isFuture = true;
			}
			if (isFuture) {
				Trace previous = findFirstSunEvent(jdFromMillis - dayMillis);
				jdFromMillis = previous.getBegin();
				jdToMillis = previous.getEnd();
				
				window = jdFromMillis + dayMillis;

				do {
					chunk = getZodiacSpan(window + dayMillis);
					window = chunk.getEnd() + dayMillis;
				} while (chunk != null && chunk.getIndex() != 0);
				
				leftBound = chunk.getBegin();
			}
			
			// Walks on from one day after the later hit. The next span with index 0 gives the
			// right bound.
			window = jdToMillis + dayMillis;
			
			do {
				chunk = getZodiacSpan(window);
				window = chunk.getEnd() + dayMillis;
			} while (chunk != null && chunk.getIndex() != 0);
			
			long rightBound = chunk.getBegin();

			return new Trace(0, leftBound, rightBound);
		}
	}
	
    public Trace getZodiacSpan(long millis) {
        // An interrupted search answers 0 for every JD, and the span walks would never meet index 0.
        if (Thread.currentThread().isInterrupted()) return null;
        double longitude = angleAt(millis, 0, true);
        double jdFrom = longitude;
        longitude = angleAt(millis, 0, false);
        double jdTo = longitude;

        // The index is two more than `zodiacIndexAt`, modulo 12. For example, a value of 310 at
        // `jdFrom` gives 10, and the span index is 0.
        int signIndex = (zodiacIndexAt(jdToMillis(jdFrom)) + 2) % 12;
        
        return new Trace(signIndex, jdToMillis(jdFrom), jdToMillis(jdTo));
    }
    
    public int zodiacIndexAt(long ts) {
    	return signIndexOf(julianFromMillis(ts));
    }
    
    public int signIndexOf(double value) {
    	int index = 0;
    	double longitude = getSunLongitude(value);

        // Bins of 30 degrees. Values below 30 or at or above 360 give 0, and so does NaN, because
        // every comparison fails.
        if (longitude < 30 || longitude >= 360) index = 0;
        else if (longitude >= 30 && longitude < 60) index = 1;
        else if (longitude >= 60 && longitude < 90) index = 2;
        else if (longitude >= 90 && longitude < 120) index = 3;
        else if (longitude >= 120 && longitude < 150) index = 4;
        else if (longitude >= 150 && longitude < 180) index = 5;
        else if (longitude >= 180 && longitude < 210) index = 6;
        else if (longitude >= 210 && longitude < 240) index = 7;
        else if (longitude >= 240 && longitude < 270) index = 8;
        else if (longitude >= 270 && longitude < 300) index = 9;
        else if (longitude >= 300 && longitude < 330) index = 10;
        else if (longitude >= 330 && longitude < 360) index = 11;
        
        return index;
    }

	public void setDiscMode(int i) {
		// 0 adds 0x100 to the event flags; any other value adds 0x2000.
		discMode = i;
	}
	
	public void setCorrection(int value) {
		// 1 moves day and night bounds to the configured local clock times in `computeDayPeriods`
		// and `findNearestEvent`.
		this.correctionMode = value;
	}

	public void setDayBounds(int correction, int dayHour, int dayMinute, int nightHour, int nightMinute, String timeZone) {
		this.correctionMode = correction;
		// Minutes of 60 or more become 0. If the day start is not before the night start, the
		// hours fall back to 6 and 18 and the minutes are kept: 20:15 and 08:00 become 06:15 and
		// 18:00.
		if (dayMinute >= 60) dayMinute = 0;
		if (nightMinute >= 60) nightMinute = 0;
		if (dayHour + dayMinute / 60d >= nightHour + nightMinute / 60d) {
			dayHour = 6;
			nightHour = 18;
		}
		this.dayStartHour = dayHour;
		this.dayStartMinute = dayMinute;
		this.nightStartHour = nightHour;
		this.nightStartMinute = nightMinute;
		// An unknown zone ID yields GMT, as `TimeZone.getTimeZone` does.
		this.zone = TimeZone.getTimeZone(timeZone);
	}

	public void setRefraction(int i) {
		// 0 adds 0x200 to the event flags; any other value leaves it out.
		this.refraction = i;
	}
	
	public double normalizeDegrees(double degrees, boolean positive) {
		// Maps into 0 to 360. With `positive` false, values above 180 become negative: -30 gives
		// 330, or -30 again when `positive` is false.
		double value = degrees % 360d;
		if (value < 0) value += 360d;
		if (positive == true || value <= 180) return value;
		return value - 360;
	}	
    
}
