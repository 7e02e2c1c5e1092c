package org.conqat.engine.index;

import java.io.File;

import org.conqat.engine.persistence.cache.StorageCacheRegistry;
import org.conqat.engine.persistence.distribution.IMessageBroker;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.IStorageSystemProvider;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.persistence.store.monitoring.StorageSystemMonitor;

/** The storage of the server with its caches and message broker. */
public class IndexLayer {

	/** The name of the global storage system. */
	public static final String GLOBAL_STORAGE_SYSTEM = "__global__";

	private final IStorageSystemProvider provider;

	private final StorageCacheRegistry cacheProvider;

	private final IMessageBroker messageBroker;

	private final File storageDirectory;

	/** Constructor. */
	public IndexLayer(IStorageSystemProvider provider, StorageCacheRegistry cacheProvider,
			IMessageBroker messageBroker, File storageDirectory) {
		this.provider = provider;
		this.cacheProvider = cacheProvider;
		this.messageBroker = messageBroker;
		this.storageDirectory = storageDirectory;
	}

	/** Opens the global storage system without its indexes. */
	public IStorageSystem openRawGlobalStorageSystem() throws StorageException {
		return provider.openStorageSystem(GLOBAL_STORAGE_SYSTEM);
	}

	/** Opens the global storage system. */
	public SchemaAwareStorageSystem openGlobalStorageSystem() throws StorageException {
		return new SchemaAwareStorageSystem(openRawGlobalStorageSystem());
	}

	/** Opens an index of the global storage system. */
	public <T> T openGlobalIndex(Class<T> indexClass) throws StorageException {
		return openGlobalStorageSystem().openGlobalIndex(indexClass);
	}

	/** Returns an index layer whose storage operations the monitor watches. */
	public IndexLayer decorate(StorageSystemMonitor monitor) {
		return new IndexLayer(monitor.decorate(provider), cacheProvider, messageBroker, storageDirectory);
	}

	/** Returns the storage provider. */
	public IStorageSystemProvider getRawStorageSystemProvider() {
		return provider;
	}

	/** Returns the caches. */
	public StorageCacheRegistry getStorageCacheProvider() {
		return cacheProvider;
	}

	/** Returns the message broker. */
	public IMessageBroker getMessageBroker() {
		return messageBroker;
	}
}
