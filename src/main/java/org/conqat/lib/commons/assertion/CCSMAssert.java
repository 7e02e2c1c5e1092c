package org.conqat.lib.commons.assertion;

/** Assertions. */
public class CCSMAssert {

	/** Casts the value, failing with an AssertionError if it has another type. */
	public static <T> T checkedCast(Object value, Class<T> type) {
		if (!type.isInstance(value)) {
			throw new AssertionError("Expected " + type.getName() + " but got " + value);
		}
		return type.cast(value);
	}
}
