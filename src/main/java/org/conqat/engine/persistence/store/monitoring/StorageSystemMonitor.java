/*
 * Wraps a storage system provider in a dynamic proxy that passes every call through. Each storage
 * system that provider opens is wrapped in a second proxy that times every operation. The times go
 * into one counter per operation name, shared by all storage systems of all decorated providers.
 * An operation at or above the threshold is also passed to the reporter, together with the name
 * the storage system was opened under, and reportAndResetAll drains the counters.
 */
package org.conqat.engine.persistence.store.monitoring;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.IStorageSystemProvider;

/** Measures the operations of the storage systems it decorates and reports the slow ones. */
public class StorageSystemMonitor {

	private final long thresholdNanos;

	private final OperationMonitor.ISlowOperationReporter reporter;

	/**
	 * Keyed by method name only, so a get on any store adds to the same counter; computeIfAbsent
	 * creates each counter once even under concurrent calls.
	 */
	private final Map<String, OperationMonitor> monitors = new ConcurrentHashMap<>();

	/** Constructor. */
	public StorageSystemMonitor(long thresholdNanos, OperationMonitor.ISlowOperationReporter reporter) {
		this.thresholdNanos = thresholdNanos;
		this.reporter = reporter;
	}

	/** Returns the provider whose storage systems' operations are measured. */
	public IStorageSystemProvider decorate(IStorageSystemProvider provider) {
		return (IStorageSystemProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IStorageSystemProvider.class }, (proxy, method, args) -> {
					Object result = invoke(provider, method, args);
					if (!(result instanceof IStorageSystem)) {
						return result;
					}
					// Only results that are storage systems are wrapped; close and any other
					// provider call return unchanged.
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IStorageSystem.class },
							(storageProxy, operation, operationArgs) -> {
								long start = System.nanoTime();
								try {
									return invoke(result, operation, operationArgs);
								} finally {
									// Measured in finally, so operations that throw are counted
									// and reported too.
									long runtime = System.nanoTime() - start;
									monitors.computeIfAbsent(operation.getName(), name -> new OperationMonitor())
											.record(runtime);
									if (runtime >= thresholdNanos) {
										// args belongs to the outer call, so args[0] is the name
										// given to openStorageSystem; e.g. with a 500 ms
										// threshold, a get taking 700 ms is recorded and reported
										// once under that name.
										reporter.report(operation.getName(), (String) args[0], runtime, 1);
									}
								}
							});
				});
	}

	/**
	 * Unwraps the reflective wrapper so callers see the target's own exception, such as
	 * StorageException.
	 */
	private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** Returns each operation's calls and time since the last report, and resets them. */
	public Map<String, String> reportAndResetAll() {
		// A TreeMap orders the report by operation name; each counter resets under its own lock,
		// so the result is not one atomic snapshot of all counters.
		Map<String, String> report = new TreeMap<>();
		monitors.forEach((name, monitor) -> report.put(name, monitor.reportAndReset()));
		return report;
	}
}
