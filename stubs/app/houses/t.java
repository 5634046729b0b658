package app.houses;

/**
 * Stand-in for the ephemeris engine's time scales (see al): Julian days of calendar dates and
 * back (Meeus, Astronomical Algorithms, ch. 7), and delta T, ephemeris time less UT, in days.
 */
public class t {
	private double jd;

	public t() {
	}

	public t(double jd) {
		this.jd = jd;
	}

	/** Sets the Julian day of a Gregorian UT date; hour may carry a fraction. */
	public void a(int year, int month, int day, double hour) {
		if (month <= 2) {
			year--;
			month += 12;
		}
		int century = year / 100;
		jd = Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + 2 - century + century / 4 - 1524.5 + hour / 24d;
	}

	public double a() {
		return jd;
	}

	/** Delta T in days at a Julian day (Espenak and Meeus's polynomials, 1986 to 2150, and their long-term parabola outside). */
	public static double a(double jd) {
		double year = 2000 + (jd - 2451544.5) / 365.2425;
		double u = year - 2000;
		double seconds;
		if (year > 1986 && year < 2005) seconds = 63.86 + u * (0.3345 + u * (-0.060374 + u * (0.0017275 + u * (0.000651814 + u * 0.00002373599))));
		else if (year >= 2005 && year < 2050) seconds = 62.92 + 0.32217 * u + 0.005589 * u * u;
		else if (year >= 2050 && year < 2150) seconds = -20 + 32 * Math.pow((year - 1820) / 100, 2) - 0.5628 * (2150 - year);
		else seconds = -20 + 32 * Math.pow((year - 1820) / 100, 2);
		return seconds / 86400d;
	}

	public double g() {
		return a(jd);
	}

	/** The UTC date of an ephemeris-time Julian day, in the Gregorian or the Julian calendar. */
	public o a(double jdET, boolean gregorian) {
		double jdUT = jdET - a(jdET - a(jdET));
		double z = Math.floor(jdUT + 0.5);
		long millis = Math.round((jdUT + 0.5 - z) * 86400000d);
		if (millis == 86400000L) {
			z++;
			millis = 0;
		}
		double alpha = Math.floor((z - 1867216.25) / 36524.25);
		double aa = gregorian ? z + 1 + alpha - Math.floor(alpha / 4) : z;
		double bb = aa + 1524;
		double cc = Math.floor((bb - 122.1) / 365.25);
		double dd = Math.floor(365.25 * cc);
		double ee = Math.floor((bb - dd) / 30.6001);
		o date = new o();
		date.c = (int)(bb - dd - Math.floor(30.6001 * ee));
		date.b = (int)(ee < 14 ? ee - 1 : ee - 13);
		date.a = (int)(date.b > 2 ? cc - 4716 : cc - 4715);
		date.d = (int)(millis / 3600000L);
		date.e = (int)(millis / 60000L % 60);
		// The middle of the millisecond, so that a reader who truncates the seconds keeps it.
		date.f = (millis % 60000L + 0.5) / 1000d;
		return date;
	}
}
