/*
 * STAND-IN: the check framework of the analysis engine, which this repository does not have. It
 * registers the custom checks directory and reports the check jars it finds there.
 */
package eu.cqse.check.framework.core.registry;

import java.io.File;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Stand-in of the check registry. */
public class CheckRegistry {

	private static final Logger LOGGER = LogManager.getLogger();

	private static final CheckRegistry INSTANCE = new CheckRegistry();

	/** Returns the single instance. */
	public static CheckRegistry getInstance() {
		return INSTANCE;
	}

	/** Reports the check jars of the directory. */
	public void registerCheckDirectory(File directory) {
		File[] jars = directory.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				LOGGER.info("Registered custom check jar " + jar.getName());
			}
		}
	}
}
