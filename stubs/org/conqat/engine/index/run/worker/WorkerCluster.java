/*
 * STAND-IN: the analysis engine, which this repository does not have. It starts with the given
 * number of workers and reports it, but analyses nothing.
 */
package org.conqat.engine.index.run.worker;

import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.distribution.ILockProvider;

/** Stand-in of the analysis workers. */
public class WorkerCluster {

	private static final Logger LOGGER = LogManager.getLogger();

	private final int workers;

	private final String processId;

	/** Constructor. */
	public WorkerCluster(int workers, Properties instanceConfiguration, String processId) {
		this.workers = workers;
		this.processId = processId;
	}

	/** Reports the start of the workers. */
	public void runEmbedded(IndexLayer indexLayer, ILockProvider lockProvider) {
		LOGGER.info("Analysis engine stand-in started " + workers + " workers in process " + processId
				+ "; it analyses nothing");
	}
}
