/*
 * Stand-in for the platform's class: the stored connection record, kept in a map.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public Object get(String name) {
		return values.get(name);
	}

	/**
	 * The field's value as text, or null when it has none.
	 */
	public String getString(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	/**
	 * The field's value as a whole number: a number as it is, a text parsed; null is 0.
	 */
	public int getInt(String name) {
		Object value = values.get(name);
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return Integer.parseInt(value.toString().trim());
	}

	public void set(String name, Object value) {
		values.put(name, value);
	}
}
