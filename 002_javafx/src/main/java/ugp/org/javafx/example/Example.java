package ugp.org.javafx.example;

import java.util.concurrent.CountDownLatch;

import javafx.animation.AnimationTimer;
import javafx.animation.Interpolator;
import javafx.application.Platform;
import javafx.scene.shape.Rectangle;

import ugp.org.javafx.animation.Interpolators;
import ugp.org.javafx.transitions.GeneralTransition;
import ugp.org.javafx.transitions.PropertyTransition;

/**
 * Prints the timing functions named on the command line at t = 0, 0.25, 0.5, 0.75 and 1, then
 * animates a rectangle's rotation with a {@link PropertyTransition} and its width with a
 * {@link GeneralTransition}, printing the width while it moves.
 */
public class Example {

	public static void main(String[] args) throws InterruptedException {
		for (String name : args) {
			Interpolator interpolator = Interpolators.valueOf(name);
			StringBuilder line = new StringBuilder(name + ":");
			for (int i = 0; i <= 4; i++) line.append(String.format(" %.3f", interpolator.interpolate(0.0, 1.0, i / 4.0)));
			System.out.println(line);
		}

		CountDownLatch done = new CountDownLatch(2);
		Platform.startup(() -> {
			Rectangle rect = new Rectangle(10, 10);

			PropertyTransition<Number> rotation = new PropertyTransition<>(rect.rotateProperty(), 400);
			rotation.setOnFinished(ev -> {
				System.out.println("rotate at the end: " + rect.getRotate());
				done.countDown();
			});
			rotation.playTo(90.0);

			GeneralTransition transitions = new GeneralTransition(600.0, rect.widthProperty(), rect.heightProperty());
			PropertyTransition<Number> width = transitions.getTransitionFor("width");
			AnimationTimer printer = new AnimationTimer() {
				long last;

				@Override
				public void handle(long now) {
					if (now - last < 100_000_000) return;
					last = now;
					System.out.println("width: " + rect.getWidth());
				}
			};
			width.setOnFinished(ev -> {
				printer.stop();
				System.out.println("width at the end: " + rect.getWidth());
				done.countDown();
			});
			rect.setWidth(100);
			printer.start();
		});
		done.await();
		Platform.exit();
	}
}
