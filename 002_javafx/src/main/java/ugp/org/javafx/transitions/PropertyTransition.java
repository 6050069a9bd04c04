package ugp.org.javafx.transitions;

import java.util.HashMap;
import java.util.Map;

import javafx.animation.Interpolatable;
import javafx.animation.Interpolator;
import javafx.animation.Transition;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.WritableValue;
import javafx.util.Duration;

import ugp.org.javafx.animation.Interpolators;

/**
 * can play transition for a property that is specified by {@link WritableValue} to an specific <code>endValue</code> and back to {@link #startValue} with a fading animation specified by the interpolator
 * 
 * @param <T>
 */
public class PropertyTransition<T> extends Transition implements Cloneable {

	/***
	 * the default {@link Interpolator}
	 */
	public static final Interpolator DEFAULT_INTERPOLATOR = Interpolators.EASE;
	/***
	 * the default duration
	 */
	public static final Duration DEFAULT_DURATION = Duration.millis(400);

	/***
	 * registry of {@link Interpolatable} instances by value type
	 */
	public static final Map<Class<?>, Interpolatable<?>> INTERPOLATABLES_REGISTRY = new HashMap<Class<?>, Interpolatable<?>>();

	protected final WritableValue<T> target;
	protected T startValue;
	protected T endValue;

	/***
	 * the beginning {@link #startValue} when playing forward start with
	 */
	protected final T orginalStartValue;
	/***
	 * the last {@link #endValue} when playing reverse stop with
	 */
	protected final T orginalEndValue;

	/**
	 * Each change is pushed into the cycle duration; if Transition rejects it, the property is
	 * unbound and reset to the current cycle duration before the exception is rethrown, so it
	 * never holds a value the animation is not using.
	 */
	protected final SimpleObjectProperty<Duration> duration = new SimpleObjectProperty<Duration>(this, "duration", DEFAULT_DURATION) {
		@Override
		public void invalidated() {
			try {
				setCycleDuration(getDuration());
			} catch (Exception e) {
				if (isBound())
					unbind();
				set(getCycleDuration());
				throw e;
			}
		}
	};

	public <O> PropertyTransition(WritableValue<O> target) {
		this(target, DEFAULT_DURATION);
	}

	public <O> PropertyTransition(WritableValue<O> target, double durationMillis) {
		// With no end value given, the end is the current value, so start and end are equal until
		// playTo is called.
		this(target, durationMillis, (T) target.getValue());
	}

	public <O> PropertyTransition(WritableValue<O> target, double durationMillis, T endValue) {
		this(target, durationMillis, endValue, DEFAULT_INTERPOLATOR);
	}

	public <O> PropertyTransition(WritableValue<O> target, double durationMillis, T endValue, Interpolator interpolator) {
		this(target, Duration.millis(durationMillis), endValue, interpolator);
	}

	public <O> PropertyTransition(WritableValue<O> target, Duration duration) {
		this(target, duration, (T) target.getValue());
	}

	public <O> PropertyTransition(WritableValue<O> target, Duration duration, T endValue) {
		this(target, duration, endValue, DEFAULT_INTERPOLATOR);
	}

	public <O> PropertyTransition(WritableValue<O> target, Duration duration, T endValue, Interpolator interpolator) {
		// The start value is captured from the target now, not when play begins.
		this(target, duration, (T) target.getValue(), endValue, interpolator);
	}

	public <O> PropertyTransition(WritableValue<O> target, Duration duration, T startValue, T endValue) {
		this(target, duration, startValue, endValue, DEFAULT_INTERPOLATOR);
	}

	@SuppressWarnings("unchecked")
	public <O> PropertyTransition(WritableValue<O> target, final Duration duration, final T startValue, final T endValue, final Interpolator interpolator) {
		// Runs first so the cycle duration is set before the transition is used.
		setDuration(duration);
		this.target = (WritableValue<T>) target;
		// Kept fixed so resetToOriginal and playOriginal can always go back to the values first
		// given.
		this.orginalStartValue = startValue;
		this.orginalEndValue = endValue;
		setStartEnd(startValue, endValue);

		setInterpolator(interpolator);
	}

	protected void interpolate(double frac) {
		// A null target makes each frame a no-op.
		if (getTarget() != null)
			getTarget().setValue(getInterpolated(frac));
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " of " + getTarget();
	}

	public T getInterpolated(double frac) {
		// Hands the values to the interpolator as plain Objects; the result is cast back to T
		// without a check.
		return (T) getInterpolator().interpolate(startValue, endValue, frac);
	}

	public boolean isRunning() {
		if (getStatus() == Status.RUNNING)
			return true;
		else
			return false;
	}

	/**
	 * 
	 * @param endValue
	 *            will be used to set the {@link #endValue}
	 */
	public void playTo(Object endValue) {
		// Starts from the target's current value, so a run interrupted midway continues from where
		// it stopped instead of jumping back.
		setEndValueFromHere(endValue); // make sure we are in the right place
		playFromStart();
	}

	public void playEndlessPulse() {
		// A cycle count of -1 repeats without end, and auto-reverse makes it swing back and forth
		// between start and end.
		setCycleCount(-1);
		setAutoReverse(true);
		playFromStart();
	}

	/***
	 * will run a transition back from the current value to the {@link #startValue}
	 */
	public void playToStart() {
		// Uses the current start value; if playTo has already moved it, that is where the run
		// heads, which may not be the original start.
		playTo(getStartValue());
	}

	/***
	 * resets to {@link #orginalStartValue} and {@link #orginalEndValue} and plays from the start
	 */
	public void playOriginal() {
		resetToOriginal();
		playFromStart();
	}

	public void setDuration(double durationMillis) {
		setDuration(Duration.millis(durationMillis));
	}

	public void setDuration(Duration value) {
		durationProperty().set(value);
	}

	public Duration getDuration() {
		return durationProperty().get();
	}

	/**
	 * 
	 * @return the duration
	 */
	public ObjectProperty<Duration> durationProperty() {
		return duration;
	}

	public WritableValue<T> getTarget() {
		return target;
	}

	public void setStartEnd(Object startValue, Object endValue) {
		setStartValue(startValue);
		setEndValue(endValue);
	}

	public void resetToOriginal() {
		setStartEnd(orginalStartValue, orginalEndValue);
	}

	public void setEndValueFromHere(Object endValue) {
		// Reads the target now, so the start is where the animation visibly is at the moment of
		// this call.
		setStartEnd(target.getValue(), endValue);
	}

	public T getStartValue() {
		return startValue;
	}

	public void setStartValue(Object startValue) {
		this.startValue = (T) startValue;
	}

	public T getEndValue() {
		return endValue;
	}

	public void setEndValue(Object endValue) {
		this.endValue = (T) endValue;
	}

	public T getOrginalStartValue() {
		return orginalStartValue;
	}

	public T getOrginalEndValue() {
		return orginalEndValue;
	}

}
