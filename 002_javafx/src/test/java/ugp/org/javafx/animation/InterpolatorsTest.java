package ugp.org.javafx.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.animation.Interpolator;

import org.junit.jupiter.api.Test;

class InterpolatorsTest {

	static double at(Interpolator interpolator, double t) {
		return interpolator.interpolate(0.0, 1.0, t);
	}

	@Test
	void valueOfTakesNamesAndFunctions() {
		assertSame(Interpolators.EASE_IN, Interpolators.valueOf("ease-in"));
		assertSame(Interpolators.EASE_IN, Interpolators.valueOf("EASE_IN"));
		assertSame(Interpolators.STEP_START, Interpolators.valueOf("step-start"));
		assertEquals(at(Interpolators.EASE_IN, 0.3), at(Interpolators.valueOf("cubic-bezier(0.42, 0, 1, 1)"), 0.3), 1e-9);
		assertEquals(at(Interpolators.cubicBezier(0.5, -0.5, 0.5, 1.5), 0.25), at(Interpolators.valueOf("cubic-bezier(0.5, -0.5, 0.5, 1.5)"), 0.25), 1e-9);
		assertEquals(0.25, at(Interpolators.valueOf("steps(4, start)"), 0.1), 1e-9);
		assertEquals(0.0, at(Interpolators.valueOf("steps(4)"), 0.1), 1e-9);
	}

	@Test
	void valueOfFallsBackToEase() {
		for (String bad : new String[] {"nothing", "bounce(1)", "steps(x)", "steps(4, middle)", "cubic-bezier(1, 2)", "steps(4"})
			assertSame(Interpolators.EASE, Interpolators.valueOf(bad), bad);
		assertSame(Interpolators.EASE, Interpolators.steps(-1));
	}

	@Test
	void stepsStartAndEnd() {
		Interpolator start = Interpolators.steps(4, true), end = Interpolators.steps(4);
		assertEquals(0.0, at(start, 0), 1e-9);
		assertEquals(0.25, at(start, 0.01), 1e-9);
		assertEquals(0.5, at(start, 0.5), 1e-9);
		assertEquals(0.0, at(end, 0.2), 1e-9);
		assertEquals(0.25, at(end, 0.3), 1e-9);
		assertEquals(1.0, at(end, 1), 1e-9);
	}

	@Test
	void bezierCurves() {
		for (Interpolator curve : new Interpolator[] {Interpolators.EASE, Interpolators.EASE_IN_OUT_EXPO, Interpolators.EASE_IN_OUT_BACK}) {
			assertEquals(0.0, at(curve, 0));
			assertEquals(1.0, at(curve, 1));
		}
		assertEquals(0.5, at(Interpolators.LINEAR, 0.5), 1e-9);
		assertEquals(0.8024033877399112, at(Interpolators.EASE, 0.5), 1e-6);
		assertTrue(at(Interpolators.EASE_OUT_BACK, 0.7) > 1);
		assertTrue(at(Interpolators.EASE_IN_BACK, 0.2) < 0);
	}
}
