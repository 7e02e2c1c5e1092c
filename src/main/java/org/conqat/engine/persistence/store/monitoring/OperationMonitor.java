package org.conqat.engine.persistence.store.monitoring;

/** Counts the calls and time of one kind of storage operation. */
public class OperationMonitor {

	/** Told of each operation slower than the threshold. */
	@FunctionalInterface
	public interface ISlowOperationReporter {

		/** Reports nothing. */
		ISlowOperationReporter EMPTY = (operationName, storeName, runtimeNanos, keyCount) -> {
		};

		/** Reports a slow operation. */
		void report(String operationName, String storeName, long runtimeNanos, int keyCount);
	}

	private long count;

	private long nanos;

	/** Records one operation. */
	public synchronized void record(long runtimeNanos) {
		count++;
		nanos += runtimeNanos;
	}

	/** Returns the calls and time since the last reset, and resets. */
	public synchronized String reportAndReset() {
		String report = count + " operations in " + nanos / 1000000 + " ms";
		count = 0;
		nanos = 0;
		return report;
	}
}
