package app.houses;

import com.ibm.icu.impl.CalendarAstronomer;

/**
 * Stand-in for the ephemeris engine that ru.ps.astro.Almanac calls. It holds no data files: the
 * Sun's longitude and the Moon's elongation come from ICU4J's CalendarAstronomer; the sidereal
 * offset, the crossing searches and rise and set are computed here. Bodies: 0 Sun, 1 Moon.
 */
public class al {
	private static final double J2000 = 2451545.0, PRECESSION = 50.29 / 3600 / 365.25;
	private final CalendarAstronomer astronomer = new CalendarAstronomer();
	private double siderealEpoch = J2000, siderealOffset = 23.85;

	public al() {
	}

	public al(String ephePath) {
	}

	/** Sidereal mode: 255 takes the given ayanamsa at Julian day t0, any other the standard one. */
	public void a(int mode, double t0, double ayanamsaAtT0) {
		siderealEpoch = mode == 255 ? t0 : J2000;
		siderealOffset = mode == 255 ? ayanamsaAtT0 : 23.85;
	}

	/** out[0]: the body's ecliptic longitude of date at ephemeris-time jd; flag 0x10000 makes it sidereal. */
	public void a(double jd, int body, int flags, double[] out, StringBuffer err) {
		out[0] = longitude(jd, body, flags);
	}

	double longitude(double jd, int body, int flags) {
		astronomer.setJulianDay(jd - t.a(jd));
		double degrees = Math.toDegrees(astronomer.getSunLongitude() + (body == 1 ? astronomer.getMoonAge() : 0));
		if ((flags & 0x10000) != 0)
			degrees -= siderealOffset + (jd - siderealEpoch) * PRECESSION;
		return normalize(degrees, 360);
	}

	/** The Julian day when the query's longitude first reaches its degree from jd, into the past when backwards; no further than jdLimit. */
	public double a(ap query, double jd, boolean backwards, double jdLimit) {
		double ahead = normalize(query.degree - query.value(jd), 360);
		double x = jd + (backwards ? (ahead == 0 ? 0 : ahead - 360) : ahead) / query.speed();
		for (int i = 0; i < 100; i++) {
			double step = normalize(query.degree - query.value(x) + 180, 360) - 180;
			x += step / query.speed();
			if (Math.abs(step) < 1e-7)
				break;
		}
		return backwards ? Math.max(x, jdLimit) : Math.min(x, jdLimit);
	}

	/**
	 * The next rise (events & 1) or set (events & 2) of the body after UT jd at place {longitude,
	 * latitude, altitude}; out.a is its Julian day in UT. The Sun's upper limb meets the horizon,
	 * or its centre (0x100) or bottom (0x2000), after 34' of refraction unless 0x200; 0x400, 0x800
	 * and 0x1000 put its centre at -6, -12 and -18 degrees. Where none comes within a year, out.a
	 * is that year's end.
	 */
	public void a(double jd, int body, String star, int ephemerisFlags, int events, double[] place, double pressure, double temperature, a.b out, StringBuffer err) {
		double horizon;
		if ((events & 0x1c00) != 0)
			horizon = (events & 0x400) != 0 ? -6 : (events & 0x800) != 0 ? -12 : -18;
		else
			horizon = ((events & 0x200) != 0 ? 0 : -34 / 60d) + ((events & 0x100) != 0 ? 0 : (events & 0x2000) != 0 ? 16 / 60d : -16 / 60d);
		double sign = (events & 1) != 0 ? 1 : -1, step = 1 / 24d;
		double x = jd, before = sign * (altitude(x, body, place) - horizon);
		for (; x < jd + 366; x += step) {
			double after = sign * (altitude(x + step, body, place) - horizon);
			if (before < 0 && after >= 0) {
				double from = x, to = x + step;
				for (int i = 0; i < 30; i++) {
					double middle = (from + to) / 2;
					if (sign * (altitude(middle, body, place) - horizon) < 0)
						from = middle;
					else
						to = middle;
				}
				out.a = to;
				return;
			}
			before = after;
		}
		out.a = x;
	}

	/** The body's geocentric altitude in degrees at UT jd. */
	private double altitude(double jd, int body, double[] place) {
		astronomer.setJulianDay(jd);
		CalendarAstronomer.Equatorial position = body == 1 ? astronomer.getMoonPosition() : astronomer.eclipticToEquatorial(astronomer.getSunLongitude(), 0);
		double hourAngle = Math.toRadians(280.46061837 + 360.98564736629 * (jd - J2000) + place[0]) - position.ascension;
		double latitude = Math.toRadians(place[1]);
		return Math.toDegrees(Math.asin(Math.sin(latitude) * Math.sin(position.declination) + Math.cos(latitude) * Math.cos(position.declination) * Math.cos(hourAngle)));
	}

	private static double normalize(double degrees, double range) {
		double value = degrees % range;
		return value < 0 ? value + range : value;
	}
}
