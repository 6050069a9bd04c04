/*
 * Filters a list of JavaFX properties, supplied by GetProperties, by class, bean, name or bound
 * state. Each single-result getter takes the first match, so a query with no match throws
 * IndexOutOfBoundsException. GetPropertiesFrom builds such a list by reflection: it calls the
 * object's public methods whose names contain "property" and that return a Property, then, by
 * default, keeps only properties whose current value is of a kind that can be animated.
 */
package ugp.org.javafx.beans;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javafx.animation.Interpolatable;
import javafx.beans.property.Property;

public interface IPropertyContainer<T extends Property<?>>{

	default T GetPropertyByName(Class<? extends Property<?>> cls){
		return GetPropertiesByClass(cls).get(0);
	}

	default T GetPropertyByBean(Object bean){
		return GetPropertiesByBean(bean).get(0);
	}

	default T GetPropertyByName(String name){
		return GetPropertiesByName(name).get(0);
	}

	default T GetPropertyBy(Object bean, String name){
		return GetPropertiesBy(bean, name).get(0);
	}

	default List<T> GetPropertiesByClass(Class<? extends Property<?>> cls){
		List<T> resault = new ArrayList<T>();
		// isAssignableFrom also matches subclasses of the given class.
		for (T p : GetProperties()) if (cls.isAssignableFrom(p.getClass())) resault.add(p);
		return resault;
	}

	default List<T> GetPropertiesByBean(Object bean){
		List<T> resault = new ArrayList<T>();
		// Every property in the list must have a non-null bean, or this call throws.
		for (T p : GetProperties()) if (p.getBean().equals(bean)) resault.add(p);
		return resault;
	}

	default List<T> GetPropertiesByName(String name){
		List<T> resault = new ArrayList<T>();
		for (T p : GetProperties()) if (p.getName().equals(name)) resault.add(p);
		return resault;
	}

	default List<T> GetPropertiesBy(Object bean, String name){
		List<T> resault = new ArrayList<T>();
		for (T p : GetProperties()) if (p.getBean().equals(bean) && p.getName().equals(name)) resault.add(p);
		return resault;
	}

	default List<T> GetUnboundedProperties(){
		List<T> resault = new ArrayList<T>();
		for (T p : GetProperties()) if (!p.isBound()) resault.add(p);
		return resault;
	}

	public List<T> GetProperties();

	public static <O extends Property<?>> List<O> GetPropertiesFrom(Object obj){
		return GetPropertiesFrom(obj, true);
	}

	public static <O extends Property<?>> List<O> GetPropertiesFrom(Object obj, boolean excludeNotInterpolatable){
		List<O> resault = new ArrayList<O>();
		for (Method m : obj.getClass().getMethods())
			if (m.getName().toLowerCase().contains("property") && Property.class.isAssignableFrom(m.getReturnType())){
				try{
					O prop = (O) m.invoke(obj);//May throw: NullPointerException,IllegalArgumentException,IllegalAccessException,InvocationTargetException
					// When filtering, a property whose value is null is dropped.
					if (!excludeNotInterpolatable ||
							prop.getValue() != null &&
									(prop.getValue() instanceof Interpolatable ||
											prop.getValue() instanceof Number ||
											prop.getValue() instanceof String ||
											prop.getValue() instanceof Boolean ||
											prop.getValue() instanceof Character)){
						resault.add(prop);
					}
				} catch (Exception e){ e.printStackTrace(); }
			}
		return resault;
	}
}
