package org.conqat.engine.persistence.store.monitoring;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.IStorageSystemProvider;
import org.conqat.engine.persistence.store.StorageException;

/** Measures the operations of the storage systems it decorates and reports the slow ones. */
public class StorageSystemMonitor {

	private final long thresholdNanos;

	private final OperationMonitor.ISlowOperationReporter reporter;

	private final Map<String, OperationMonitor> monitors = new ConcurrentHashMap<>();

	/** Constructor. */
	public StorageSystemMonitor(long thresholdNanos, OperationMonitor.ISlowOperationReporter reporter) {
		this.thresholdNanos = thresholdNanos;
		this.reporter = reporter;
	}

	/** A storage operation. */
	private interface IOperation<T> {

		/** Runs it. */
		T run() throws StorageException;
	}

	private <T> T measure(String operationName, String storeName, int keyCount, IOperation<T> operation)
			throws StorageException {
		long start = System.nanoTime();
		try {
			return operation.run();
		} finally {
			long runtime = System.nanoTime() - start;
			monitors.computeIfAbsent(operationName, name -> new OperationMonitor()).record(runtime);
			if (runtime >= thresholdNanos) {
				reporter.report(operationName, storeName, runtime, keyCount);
			}
		}
	}

	/** Returns the provider whose storage systems are measured. */
	public IStorageSystemProvider decorate(IStorageSystemProvider provider) {
		return new IStorageSystemProvider() {
			@Override
			public IStorageSystem openStorageSystem(String name) throws StorageException {
				IStorageSystem storage = provider.openStorageSystem(name);
				return new IStorageSystem() {
					@Override
					public byte[] get(String key) throws StorageException {
						return measure("get", name, 1, () -> storage.get(key));
					}

					@Override
					public void put(String key, byte[] value) throws StorageException {
						measure("put", name, 1, () -> {
							storage.put(key, value);
							return null;
						});
					}

					@Override
					public void remove(String key) throws StorageException {
						measure("remove", name, 1, () -> {
							storage.remove(key);
							return null;
						});
					}

					@Override
					public List<String> listKeys(String prefix) throws StorageException {
						return measure("listKeys", name, 0, () -> storage.listKeys(prefix));
					}
				};
			}

			@Override
			public void close() throws StorageException {
				provider.close();
			}
		};
	}

	/** Returns each operation's calls and time since the last report, and resets them. */
	public Map<String, String> reportAndResetAll() {
		Map<String, String> report = new TreeMap<>();
		monitors.forEach((name, monitor) -> report.put(name, monitor.reportAndReset()));
		return report;
	}
}
