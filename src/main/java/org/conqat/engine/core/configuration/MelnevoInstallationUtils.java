package org.conqat.engine.core.configuration;

import java.io.File;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

/** Finds the files of the installation's config folder. */
public class MelnevoInstallationUtils {

	/** The system property naming the config folder; config/ in the working directory without it. */
	public static final String CONFIG_DIRECTORY_PROPERTY = "com.melnevo.config-dir";

	private static File getConfigDirectory() {
		return new File(System.getProperty(CONFIG_DIRECTORY_PROPERTY, "config"));
	}

	/** Returns the file of that name in the config folder, if it exists. */
	public static Optional<File> locateConfigFile(String name) {
		return Optional.of(new File(getConfigDirectory(), name)).filter(File::isFile);
	}

	/** Returns the files of the config folder. */
	public static Stream<File> listConfigFiles() {
		File[] files = getConfigDirectory().listFiles(File::isFile);
		return files == null ? Stream.empty() : Arrays.stream(files).sorted();
	}
}
