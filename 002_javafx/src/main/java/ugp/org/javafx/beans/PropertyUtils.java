package ugp.org.javafx.beans;

import java.lang.reflect.Field;

import javafx.beans.property.Property;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WritableValue;

public class PropertyUtils{

	private PropertyUtils(){}

	public static <T> void setPropertyWithoutFiringEvent(WritableValue<T> property, T newValue){

		Class<?> cls = property.getClass();
		while (cls != null){
			try{
				Field fieldH = cls.getDeclaredField("helper");
				Field fieldV = null;
				try{
					fieldV = cls.getDeclaredField("valid");
					fieldV.setAccessible(true);
				} catch (Exception ex){}

				fieldH.setAccessible(true);

				Object helper = fieldH.get(property);
				Object valid = fieldV != null ? fieldV.getBoolean(property) : false;

				// Removing the listener helper before setting means no change or invalidation
				// events fire.
				fieldH.set(property, null);

				try{
					property.setValue(newValue);
				} finally{
					// Put back even when setting throws, such as for a bound property
					fieldH.set(property, helper);
				}
				// A property without listeners has no helper whose cached value needs updating
				if (helper != null){
					// The helper caches the last value; updating it keeps later change events
					// reporting the right old value. A helper of invalidation listeners alone caches
					// none.
					try{
						Field currentValue = helper.getClass().getDeclaredField("currentValue");
						currentValue.setAccessible(true);
						currentValue.set(helper, newValue);
					} catch (NoSuchFieldException ex){}
				}
				// Restores the validity flag so setting the value does not change whether the
				// property counts as valid.
				if (fieldV != null) fieldV.set(property, valid);

				return;
			} catch (Exception ex){
				cls = cls.getSuperclass();
			}
		}
		System.err.println("Property " + property + " cant be set because variable of ExpressionHelper was not found!");
	}

	public static <T> ObservableValue<T> getBinderOf(Property<T> property){
		Class<?> cls = property.getClass();
		// Stops before Object; if no class declares "observable", null is returned.
		while (cls.getSuperclass() != null){
			try{
				Field value = cls.getDeclaredField("observable");
				value.setAccessible(true);
				return (ObservableValue<T>) value.get(property);
			} catch (Exception ex){
				cls = cls.getSuperclass();
			}
		}
		System.err.println("Property " + property + " does not have \"observable\"");
		return null;
	}

}
