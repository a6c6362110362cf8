/*
 * Stand-in for the platform's class: converts script values.
 */
package kd.isc.iscb.util.dt;

public class D {
	/**
	 * The value's text; null stays null.
	 */
	public static String s(Object value) {
		return value == null ? null : value.toString();
	}
}
