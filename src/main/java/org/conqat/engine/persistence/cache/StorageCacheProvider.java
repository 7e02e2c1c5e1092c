package org.conqat.engine.persistence.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The caches of one storage system, one per cache class. */
public class StorageCacheProvider {

	private final Map<Class<?>, SynchronizedCacheAccess<?>> caches = new ConcurrentHashMap<>();

	/** Returns the cache of the class. */
	@SuppressWarnings("unchecked")
	public <T> SynchronizedCacheAccess<T> getCacheAccess(Class<T> cacheClass) {
		return (SynchronizedCacheAccess<T>) caches.computeIfAbsent(cacheClass, SynchronizedCacheAccess::new);
	}

	/** Clears every cache. */
	public void clear() {
		caches.values().forEach(SynchronizedCacheAccess::clear);
	}
}
