package ugp.org.javafx.animation;

import javafx.animation.Interpolator;

/**
 * Timing function of the cubic bezier through (0,0), (px1,py1), (px2,py2) and (1,1): for a time t it
 * finds the point of the curve whose x is t and returns its y, which may leave [0, 1].
 */
public class CubicBezierInterpolator extends Interpolator {

	protected final double px1, py1, px2, py2;

	public CubicBezierInterpolator(double px1, double py1, double px2, double py2) {
		this.px1 = px1;
		this.py1 = py1;
		this.px2 = px2;
		this.py2 = py2;
	}

	@Override
	protected double curve(double t) {
		if (t <= 0) return 0;
		if (t >= 1) return 1;
		// x rises with the curve's parameter s while px1 and px2 lie in [0, 1], so s is found by
		// halving its range until x(s) meets t.
		double low = 0, high = 1, s = t;
		for (int i = 0; i < 52; i++) {
			s = (low + high) / 2;
			if (bezier(s, px1, px2) < t) low = s;
			else high = s;
		}
		return bezier(s, py1, py2);
	}

	// One coordinate of the curve at parameter s, given that coordinate of the two inner points.
	protected static double bezier(double s, double p1, double p2) {
		double r = 1 - s;
		return 3 * r * r * s * p1 + 3 * r * s * s * p2 + s * s * s;
	}
}
