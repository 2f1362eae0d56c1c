// Stand-in for a small utility library that no registry serves.
package com.hintdesk.core.util;

public final class StringUtil {
	public static boolean isNullOrWhitespace(String s) {
		return s == null || s.trim().isEmpty();
	}
}
