package ugp.org.javafx.transitions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.animation.Animation;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.shape.Rectangle;
import javafx.util.Duration;

import org.junit.jupiter.api.Test;

import ugp.org.javafx.Fx;
import ugp.org.javafx.animation.Interpolators;

class TransitionsTest {

	static void awaitEnd(Animation animation) throws Exception {
		for (int i = 0; i < 100 && Fx.run(animation::getStatus) != Animation.Status.STOPPED; i++) Thread.sleep(30);
	}

	@Test
	void propertyTransitionPlays() throws Exception {
		SimpleDoubleProperty value = new SimpleDoubleProperty(10);
		PropertyTransition<Number> trans = Fx.run(() -> new PropertyTransition<Number>(value, Duration.millis(100), 50.0));

		Fx.run(() -> trans.playTo(30.0));
		awaitEnd(trans);
		assertEquals(30, value.get());
		Fx.run(trans::playToStart);
		awaitEnd(trans);
		assertEquals(10, value.get());
		Fx.run(trans::playOriginal);
		assertTrue(trans.isRunning());
		awaitEnd(trans);
		assertEquals(50, value.get());

		Fx.run(() -> trans.setDuration(200));
		assertEquals(Duration.millis(200), trans.getCycleDuration());
		Fx.run(trans::playEndlessPulse);
		Thread.sleep(300);
		assertTrue(trans.isRunning());
		double during = Fx.run(value::get);
		assertTrue(during > 10 && during < 50, "moving: " + during);
		Fx.run(trans::stop);
	}

	@Test
	void generalTransitionAnimatesSets() throws Exception {
		Rectangle rect = new Rectangle(10, 10);
		GeneralTransition transitions = Fx.run(() -> new GeneralTransition(rect, 300));
		PropertyTransition<Number> width = transitions.getTransitionFor("width");
		assertSame(transitions.getTransitionFor(rect.widthProperty()), width);
		assertNull(transitions.getTransitionFor("nothing"));

		assertEquals(10, Fx.run(() -> {
			rect.setWidth(110);
			return rect.getWidth();
		}));
		Thread.sleep(100);
		double during = Fx.run(rect::getWidth);
		assertTrue(during > 10 && during < 110, "moving: " + during);
		awaitEnd(width);
		assertEquals(110, rect.getWidth());

		Fx.run(() -> transitions.setDisabled(true));
		assertEquals(40, Fx.run(() -> {
			rect.setWidth(40);
			return rect.getWidth();
		}));
	}

	@Test
	void defaultsReachEveryTransitionUntilRemoved() throws Exception {
		SimpleDoubleProperty a = new SimpleDoubleProperty(this, "a"), b = new SimpleDoubleProperty(this, "b");
		GeneralTransition transitions = Fx.run(() -> new GeneralTransition(100.0, a, b));
		PropertyTransition<Number> transA = transitions.getTransitionFor(a), transB = transitions.getTransitionFor("b");

		Fx.run(() -> transitions.setDefaultInterpolator(Interpolators.LINEAR).setDefaultDuration(50));
		for (PropertyTransition<?> trans : new PropertyTransition<?>[] {transA, transB}) {
			assertEquals(Duration.millis(50), trans.getCycleDuration());
			assertSame(Interpolators.LINEAR, trans.getInterpolator());
		}

		Fx.run(() -> transitions.remove(a));
		assertNull(transitions.getTransitionFor(a));
		assertFalse(transA.durationProperty().isBound());
		assertFalse(transA.interpolatorProperty().isBound());
		assertEquals(7, Fx.run(() -> {
			a.set(7);
			return a.get();
		}));
	}
}
