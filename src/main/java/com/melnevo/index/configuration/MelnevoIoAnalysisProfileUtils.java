package com.melnevo.index.configuration;

import org.apache.logging.log4j.LogManager;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** The analysis profile of the IO mode. */
public class MelnevoIoAnalysisProfileUtils {

	/** The name of the profile. */
	public static final String PROFILE_NAME = "Melnevo IO";

	/** Creates the profile unless it exists. */
	public static void createAnalysisProfile(SchemaAwareStorageSystem storageSystem) throws StorageException {
		AnalysisProfileUtils.insertProfile(storageSystem, LogManager.getLogger(), PROFILE_NAME,
				"The analysis profile of the IO mode");
	}
}
