package org.conqat.engine.service.shared.data;

/** Names of the external process steps. */
public class ExternalProcessStepInfo {

	/** The path prefix of the process steps. */
	public static final String PROCESS_PATH_PREFIX = "-process-/";
}
