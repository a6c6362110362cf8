/*
 * Stand-in for the platform's class: the two text helpers that the connector calls.
 */
package kd.isc.iscb.util.misc;

public class StringUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * The messages of the exception and of each cause down its chain, joined; the class name
	 * stands where a message is null.
	 */
	public static String getCascadeMessage(Throwable e) {
		StringBuilder sb = new StringBuilder();
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(t.getMessage() == null ? t.getClass().getName() : t.getMessage());
		}
		return sb.toString();
	}
}
