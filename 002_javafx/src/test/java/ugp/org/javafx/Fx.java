package ugp.org.javafx;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Starts the JavaFX toolkit once for the tests and runs their steps on its thread.
 */
public final class Fx {

	static {
		Platform.startup(() -> {});
		Platform.setImplicitExit(false);
	}

	private Fx() {}

	/**
	 * Runs the task on the JavaFX thread and gives its result once the tasks that it left for that
	 * thread, and theirs, have run too.
	 */
	public static <T> T run(Callable<T> task) throws Exception {
		T result = call(task);
		for (int i = 0; i < 3; i++) call(() -> null);
		return result;
	}

	public static void run(Runnable step) throws Exception {
		run(() -> {
			step.run();
			return null;
		});
	}

	private static <T> T call(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<>(task);
		Platform.runLater(future);
		return future.get(10, TimeUnit.SECONDS);
	}
}
