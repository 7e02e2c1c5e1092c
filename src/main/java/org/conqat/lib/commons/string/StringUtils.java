package org.conqat.lib.commons.string;

import java.security.SecureRandom;

/** String helpers. */
public class StringUtils {

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Whether the string is null or empty. */
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** Returns the empty string for null. */
	public static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	/** Returns a random string of letters and digits. */
	public static String randomString(int length) {
		String characters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			builder.append(characters.charAt(RANDOM.nextInt(characters.length())));
		}
		return builder.toString();
	}
}
