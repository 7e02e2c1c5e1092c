package org.conqat.engine.index.run;

/** The id of this process. */
public class ProcessIdManager {

	/** Returns the operating system's id of this process. */
	public static String getProcessId() {
		return String.valueOf(ProcessHandle.current().pid());
	}
}
