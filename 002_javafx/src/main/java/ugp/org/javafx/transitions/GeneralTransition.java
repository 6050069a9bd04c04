package ugp.org.javafx.transitions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javafx.animation.Interpolator;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.util.Duration;

import ugp.org.javafx.beans.IPropertyContainer;
import ugp.org.javafx.beans.PropertiesList;
import ugp.org.javafx.beans.PropertyUtils;

/**
 * contains a {@link PropertiesList} of {@link Property}s and their corresponding {@link Transition}s to be able to play transition for the properties that are added to it
 * 
 * @see PropertyTransition
 */
public class GeneralTransition extends PropertiesList<Property<?>> {

	/**
	 * Fallback duration for every per-property transition; each one binds its own duration to
	 * this, so changing it retimes all of them at once.
	 */
	protected final SimpleObjectProperty<Duration> duration = new SimpleObjectProperty<Duration>(this, "duration", PropertyTransition.DEFAULT_DURATION);
	/**
	 * Every per-property transition binds its interpolator to this property.
	 */
	protected final SimpleObjectProperty<Interpolator> interpolator = new SimpleObjectProperty<Interpolator>(this, "interpolator", PropertyTransition.DEFAULT_INTERPOLATOR);
	protected SimpleBooleanProperty disabled = new SimpleBooleanProperty(this, "disabled", false);

	@SafeVarargs
	public GeneralTransition(Property<?>... props) {
		this(PropertyTransition.DEFAULT_DURATION, props);
	}

	@SafeVarargs
	public GeneralTransition(double durationMillis, Property<?>... props) {
		this(Duration.millis(durationMillis), props);
	}

	@SafeVarargs
	public GeneralTransition(Duration duration, Property<?>... props) {
		this(Arrays.asList(props), duration);
	}

	public GeneralTransition(Object source, double durationMillis) {
		this(source, Duration.millis(durationMillis));
	}

	public GeneralTransition(Object source, Duration duration) {
		this(source, duration, PropertyTransition.DEFAULT_INTERPOLATOR);
	}

	public GeneralTransition(Object source, Duration duration, Interpolator interpolator) {
		// The list starts empty, with no source bean; the listener below is attached before any
		// addAll, so every initial property also gets a transition.
		super();
		setDefaultDuration(duration);
		setDefaultInterpolator(interpolator);
		this.addListener((ListChangeListener.Change<? extends Property<?>> c) -> {
			while (c.next()) {
				if (c.wasAdded()) {
					for (Property<?> prop : c.getAddedSubList()) {
						// The anonymous subclass writes each frame without firing change events;
						// otherwise the frame write would re-enter the property's own listener and
						// restart the transition on every pulse.
						PropertyTransition<Object> trans = new PropertyTransition<Object>(prop, duration) {
							@Override
							protected void interpolate(double frac) {
								PropertyUtils.setPropertyWithoutFiringEvent(getTarget(), getInterpolated(frac));
							}
						};
						// Binding means setDefaultDuration and setDefaultInterpolator reach every
						// transition made here; it is undone on removal so the default properties
						// keep no references to dropped transitions.
						trans.durationProperty().bind(defaultDurationProperty());
						trans.interpolatorProperty().bind(defaultInterpolatorProperty());
						transitions.put(prop, trans);
					}
				}
				if (c.wasRemoved()) {
					for (Property<?> prop : c.getRemoved()) {
						// Assumes every removed property was added through this list; a null
						// return here would throw when isBound is called on it.
						PropertyTransition<?> trans = transitions.remove(prop);
						if (trans.durationProperty().isBound())
							trans.durationProperty().unbind();
						if (trans.interpolatorProperty().isBound())
							trans.interpolatorProperty().unbind();
					}
				}
			}
		});
		// A List or IPropertyContainer source supplies properties directly; any other object has
		// its properties gathered by GetPropertiesFrom and is also kept as source.
		if (source instanceof java.util.List<?>)
			this.addAll((java.util.List<? extends Property<?>>) source);
		else if (source instanceof IPropertyContainer)
			this.addAll(((IPropertyContainer) source).GetProperties());
		else // it means it is a Node probably
		{
			this.source = source;
			addAll(IPropertyContainer.GetPropertiesFrom(source));
		}
	}

	/**
	 * Resets the target to the old value silently, then animates to the new one, so a plain set on
	 * a watched property becomes an animated change from old to new.
	 */
	protected <T> void SetupTransition(PropertyTransition<?> transition, T from, T to) {
		// playTo reads the target's current value as its start, so this silent reset must come
		// first.
		PropertyUtils.setPropertyWithoutFiringEvent(((PropertyTransition<T>) transition).getTarget(), from);
		transition.playTo(to);
	}

	public void setDefaultDuration(double durationMillis) {
		setDefaultDuration(Duration.millis(durationMillis));
	}

	public void setDefaultDuration(Duration value) {
		defaultDurationProperty().set(value);
	}

	public Duration getDefaultDuration() {
		return defaultDurationProperty().get();
	}

	/**
	 * will be used by all added transitions, for modifying transitions use {@link #getTransitionFor(Object)}
	 * 
	 * @return the duration
	 */
	public ObjectProperty<Duration> defaultDurationProperty() {
		return duration;
	}

	public GeneralTransition setDefaultInterpolator(Interpolator value) {
		defaultInterpolatorProperty().set(value);
		return this;
	}

	public Interpolator getDefaultInterpolator() {
		return defaultInterpolatorProperty().get();
	}

	/**
	 * will be used by all added transitions, for modifying transitions use {@link #getTransitionFor(Object)}
	 * 
	 * @return the interpolator
	 */
	public ObjectProperty<Interpolator> defaultInterpolatorProperty() {
		return interpolator;
	}

	public void setDisabled(boolean active) {
		disabledProperty().set(active);
	}

	public boolean isDisabled() {
		return disabledProperty().get();
	}

	/**
	 * when true, changes of the added properties don't start their transitions
	 */
	public BooleanProperty disabledProperty() {
		return disabled;
	}

	/***
	 * assosiates each Property with a {@link Transition} to be able to reassign values to them using a fading animation and hold these added transition in a hashmap with the <code>Property</code> object as a key</br>
	 * each added transition is bound to the default duration and interpolator of this instance.
	 */
	protected final HashMap<Property<?>, PropertyTransition<?>> transitions = new HashMap<Property<?>, PropertyTransition<?>>() {

		private static final long serialVersionUID = 1L;

		// Keeps each property's change listener so remove can detach exactly the listener that was
		// added.
		private HashMap<Property<?>, ChangeListener<? super Object>> listeners = new HashMap<Property<?>, ChangeListener<? super Object>>();

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public PropertyTransition<?> put(Property<?> key, PropertyTransition<?> value) {
			return putIfAbsent(key, value);
		}

		@Override
		public PropertyTransition<?> putIfAbsent(Property<?> key, PropertyTransition<?> value) {
			// Duplicate keys return null and leave the existing transition and listener in place.
			if (!containsKey(key)) {
				final ChangeListener<? super Object> listener;
				// The listener captures this value, so each property always drives the transition
				// it was first paired with.
				key.addListener(listener = (obs, oldV, newV) -> {
					// While disabled, changes apply at once with no animation.
					if (!isDisabled())
						SetupTransition(value, oldV, newV);
				});
				listeners.put(key, listener);
				return super.putIfAbsent(key, value);
			}
			return null;
		}

		@Override
		public PropertyTransition<?> remove(Object o) {
			((Property) o).removeListener(listeners.remove(o));
			return super.remove(o);
		}
	};

	/**
	 * 
	 * @param <T>
	 * @param propOrItsName
	 *            the property instance
	 * @return the added transition if <code>propOrItsName</code> is instance of property that is added to this list<br>
	 *         or if it is (name of one of this added Properties) return {@link #getTransitionFor(GetPropertyByName(propOrItsName))}<br>
	 *         otherwise null
	 */
	@SuppressWarnings("unchecked")
	public <T> PropertyTransition<T> getTransitionFor(Object propOrItsName) {
		// Anything that is not a Property is turned into a string and looked up by name; an
		// unknown name yields null.
		if (propOrItsName instanceof Property)
			return (PropertyTransition<T>) transitions.get(propOrItsName);
		List<Property<?>> named = GetPropertiesByName(propOrItsName + "");
		return named.isEmpty() ? null : (PropertyTransition<T>) transitions.get(named.get(0));
	}

}
