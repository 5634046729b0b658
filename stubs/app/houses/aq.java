package app.houses;

/**
 * Stand-in for the ephemeris engine's crossing query (see al): "body1's longitude less body2's
 * reaches degree".
 */
public class aq extends ap {
	final int body2;

	public aq(al engine, int body1, int body2, int flags, double degree) {
		super(engine, body1, flags, degree);
		this.body2 = body2;
	}

	@Override
	double value(double jd) {
		return engine.longitude(jd, body, flags) - engine.longitude(jd, body2, flags);
	}

	@Override
	double speed() {
		return new ap(engine, body, flags, 0).speed() - new ap(engine, body2, flags, 0).speed();
	}
}
