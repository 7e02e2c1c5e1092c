/*
 * A system info section titled Melnevo that holds the running version, the instance name and the
 * worker count from the server configuration.
 */
package com.melnevo.index.utils;

import com.melnevo.core.migration.EMelnevoVersion;

import org.conqat.engine.index.system_info.SystemInfoFragment;
import org.conqat.engine.service.config.ServerConfiguration;

/** The Melnevo version and the main settings of this instance. */
public class MelnevoSystemInfoFragment extends SystemInfoFragment {

	private static final long serialVersionUID = 1L;

	/** Constructor. */
	public MelnevoSystemInfoFragment(ServerConfiguration configuration) {
		super("Melnevo");
		// Each put's result takes the next put, so all three entries are added in one statement.
		put("version", EMelnevoVersion.CURRENT_VERSION).put("instance", configuration.getInstanceName())
				.put("workers", configuration.getNumWorkers());
	}
}
