package app.houses;

/**
 * Stand-in for the ephemeris engine's crossing query (see al): "body's longitude reaches degree".
 */
public class ap {
	final al engine;
	final int body, flags;
	final double degree;

	public ap(al engine, int body, int flags, double degree) {
		this.engine = engine;
		this.body = body;
		this.flags = flags;
		this.degree = degree;
	}

	/** The longitude that the query follows, in degrees, at a Julian day. */
	double value(double jd) {
		return engine.longitude(jd, body, flags);
	}

	/** Its mean motion in degrees a day. */
	double speed() {
		return body == 0 ? 0.9856 : 13.1764;
	}
}
