package ugp.org.javafx.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.Property;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.shape.Rectangle;

import org.junit.jupiter.api.Test;

class BeansTest {

	@Test
	void propertiesListLooksUp() {
		Object bean = new Object();
		SimpleDoubleProperty width = new SimpleDoubleProperty(bean, "width", 1), bound = new SimpleDoubleProperty(this, "width");
		SimpleStringProperty text = new SimpleStringProperty(bean, "text", "a");
		bound.bind(width);
		PropertiesList<Property<?>> list = new PropertiesList<>(width, bound, text, width);

		assertEquals(3, list.size());
		assertEquals(List.of(width, bound), list.GetPropertiesByName("width"));
		assertEquals(List.of(width, text), list.GetPropertiesByBean(bean));
		assertSame(bound, list.GetPropertyBy(this, "width"));
		assertSame(text, list.GetPropertyByName(StringProperty.class));
		assertEquals(List.of(width, text), list.GetUnboundedProperties());
	}

	@Test
	void propertiesAreGatheredFromBean() {
		Rectangle rect = new Rectangle(4, 5);
		PropertiesList<Property<?>> list = new PropertiesList<>(rect);
		assertSame(rect, list.getSourceBean());
		assertSame(rect.widthProperty(), list.GetPropertyByName("width"));
		assertTrue(list.GetPropertiesByName("id").isEmpty(), "a null value is left out");
		assertFalse(IPropertyContainer.GetPropertiesFrom(rect, false).stream().filter(p -> p.getName().equals("id")).findAny().isEmpty());
	}

	@Test
	void setWithoutFiringEvent() {
		SimpleDoubleProperty prop = new SimpleDoubleProperty(1);
		List<String> changes = new ArrayList<>();
		prop.addListener((obs, oldV, newV) -> changes.add(oldV + "->" + newV));

		PropertyUtils.setPropertyWithoutFiringEvent(prop, 5.0);
		assertEquals(5, prop.get());
		assertTrue(changes.isEmpty());
		prop.set(7);
		assertEquals(List.of("5.0->7.0"), changes);

		prop.bind(new SimpleDoubleProperty(7));
		PropertyUtils.setPropertyWithoutFiringEvent(prop, 9.0);
		prop.unbind();
		prop.set(3);
		assertEquals(List.of("5.0->7.0", "7.0->3.0"), changes, "a bound property keeps its listeners");
	}

	@Test
	void binderOf() {
		SimpleDoubleProperty prop = new SimpleDoubleProperty(), source = new SimpleDoubleProperty();
		assertNull(PropertyUtils.getBinderOf(prop));
		prop.bind(source);
		assertSame(source, PropertyUtils.getBinderOf(prop));
	}
}
