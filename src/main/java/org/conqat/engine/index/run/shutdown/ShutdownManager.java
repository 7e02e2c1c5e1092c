package org.conqat.engine.index.run.shutdown;

/** Runs tasks when the JVM shuts down. */
public class ShutdownManager {

	private static final ShutdownManager INSTANCE = new ShutdownManager();

	/** Returns the single instance. */
	public static ShutdownManager getInstance() {
		return INSTANCE;
	}

	/** Runs the task at shut-down. */
	public void addShutdownHook(Runnable task) {
		Runtime.getRuntime().addShutdownHook(new Thread(task));
	}
}
