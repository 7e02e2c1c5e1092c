package org.conqat.engine.persistence.cache;

import java.util.function.Function;

/** Synchronized access to a cache object, which {@link #clear()} replaces with a new one. */
public class SynchronizedCacheAccess<T> {

	private final Class<T> cacheClass;

	private T cache;

	/** Constructor. */
	public SynchronizedCacheAccess(Class<T> cacheClass) {
		this.cacheClass = cacheClass;
		clear();
	}

	/** Runs the function on the cache. */
	public synchronized <R> R access(Function<T, R> function) {
		return function.apply(cache);
	}

	/** Replaces the cache with an empty one. */
	public synchronized void clear() {
		try {
			cache = cacheClass.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create cache " + cacheClass.getName(), e);
		}
	}
}
