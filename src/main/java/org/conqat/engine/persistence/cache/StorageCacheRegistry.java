package org.conqat.engine.persistence.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.conqat.engine.persistence.distribution.IMessageBroker;

/** The caches of the storage systems, cleared on every node when a change is published. */
public class StorageCacheRegistry {

	/** The topic on which changes of the storage are published. */
	public static final String CLEAR_TOPIC = "melnevo.cache.clear";

	private final Map<String, StorageCacheProvider> providers = new ConcurrentHashMap<>();

	private StorageCacheRegistry() {
	}

	/** Creates the registry, which clears its caches on a message of {@link #CLEAR_TOPIC}. */
	public static StorageCacheRegistry createCacheProvider(IMessageBroker messageBroker) {
		StorageCacheRegistry registry = new StorageCacheRegistry();
		messageBroker.subscribe(CLEAR_TOPIC, message -> registry.providers.values().forEach(StorageCacheProvider::clear));
		return registry;
	}

	/** Returns the caches of the storage system. */
	public StorageCacheProvider getCacheProvider(String storageSystemName) {
		return providers.computeIfAbsent(storageSystemName, name -> new StorageCacheProvider());
	}
}
