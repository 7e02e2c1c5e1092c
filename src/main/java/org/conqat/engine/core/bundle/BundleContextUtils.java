package org.conqat.engine.core.bundle;

import java.util.HashMap;
import java.util.Map;

/** Creates and keeps the bundle contexts, each of which registers what its bundle contributes. */
public class BundleContextUtils {

	private static final Map<Class<?>, Object> CONTEXTS = new HashMap<>();

	/** Creates the bundle context of the class and keeps it as that class's instance. */
	public static void createBundleContext(Class<?> contextClass) {
		try {
			CONTEXTS.put(contextClass, contextClass.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create bundle context " + contextClass.getName(), e);
		}
	}

	/** Returns the bundle context created for the class. */
	public static <T> T getInstance(Class<T> contextClass) {
		return contextClass.cast(CONTEXTS.get(contextClass));
	}
}
