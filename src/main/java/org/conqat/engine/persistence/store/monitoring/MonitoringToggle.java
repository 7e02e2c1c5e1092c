package org.conqat.engine.persistence.store.monitoring;

/** Switches of the storage monitoring, read from system properties. */
public class MonitoringToggle {

	/** Whether storage operations are measured (com.melnevo.storage-monitoring). */
	public static final boolean ENABLE_STORAGE_MONITORING = Boolean.getBoolean("com.melnevo.storage-monitoring");

	/** Whether slow operations are reported (com.melnevo.slow-operation-reporting). */
	public static final boolean ENABLE_SLOW_OPERATION_REPORTING = Boolean
			.getBoolean("com.melnevo.slow-operation-reporting");

	/** From how many nanoseconds an operation is slow (com.melnevo.slow-operation-threshold-nanos). */
	public static final long SLOW_OPERATION_MONITORING_THRESHOLD_NANOS = Long
			.getLong("com.melnevo.slow-operation-threshold-nanos", 1000000000L);
}
