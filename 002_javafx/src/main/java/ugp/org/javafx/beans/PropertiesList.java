/*
 * Observable list of properties, backed by a copy-on-write list, which serves itself to the
 * lookups of IPropertyContainer. Inserting at an index skips an element the list already contains.
 * The bean constructor collects the bean's properties by reflection and remembers the bean.
 */
package ugp.org.javafx.beans;

import com.sun.javafx.collections.ObservableListWrapper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.beans.property.Property;

public class PropertiesList<T extends Property<?>> extends ObservableListWrapper<T> implements IPropertyContainer<T>{

	protected Object source = null;

	@SafeVarargs
	public PropertiesList(T... list){
		this(Arrays.asList(list));
	}

	public PropertiesList(Object bean){
		this(IPropertyContainer.GetPropertiesFrom(bean));
		source = bean;
	}

	public PropertiesList(List<T> list){
		super(new CopyOnWriteArrayList<>());
		addAll(list);
	}

	@Override
	public void add(int index, T element){
		if (!contains(element)){
			super.add(index, element);
		}
	}

	@Override
	public List<T> GetProperties(){
		return this;
	}

	public Object getSourceBean(){
		return source;
	}
}
