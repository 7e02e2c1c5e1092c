package org.conqat.engine.service.fileloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Logger;

/** The file loaders the bundles register. */
public class FileLoaderRegistry {

	private static final FileLoaderRegistry INSTANCE = new FileLoaderRegistry();

	private final List<IFileLoader> loaders = new ArrayList<>();

	/** Returns the single instance. */
	public static FileLoaderRegistry getInstance() {
		return INSTANCE;
	}

	/** Registers a loader. */
	public void register(IFileLoader loader) {
		loaders.add(loader);
	}

	/** Returns the loader of the file, or null after logging that none takes it. */
	public IFileLoader getFileLoader(File file, Logger logger) {
		for (IFileLoader loader : loaders) {
			if (loader.canLoad(file)) {
				return loader;
			}
		}
		logger.error("No loader can load " + file.getAbsolutePath());
		return null;
	}
}
