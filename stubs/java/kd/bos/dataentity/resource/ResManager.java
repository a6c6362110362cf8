/*
 * Stand-in for the platform's class: there are no translations here, so the default text is used.
 */
package kd.bos.dataentity.resource;

public class ResManager {
	/**
	 * Returns the default text; the key and the project name would pick a translation.
	 */
	public static String loadKDString(String text, String key, String project) {
		return text;
	}
}
