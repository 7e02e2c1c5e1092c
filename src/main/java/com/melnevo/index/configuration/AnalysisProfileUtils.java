package com.melnevo.index.configuration;

import java.util.List;

import org.apache.logging.log4j.Logger;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.lib.commons.resources.Resource;

/** Creates the analysis profiles shipped with the server. */
public class AnalysisProfileUtils {

	/** The name of the default profile. */
	public static final String DEFAULT_PROFILE_NAME = "Melnevo Default";

	/** Inserts the default profile unless it exists. */
	public static void insertDefaultAnalysisProfiles(SchemaAwareStorageSystem storageSystem, Logger logger)
			throws StorageException {
		insertProfile(storageSystem, logger, DEFAULT_PROFILE_NAME, "The default analysis profile");
	}

	/** Inserts each resource as a profile named by its file name, unless that profile exists. */
	public static void importAdditionalAnalysisProfiles(SchemaAwareStorageSystem storageSystem, Logger logger,
			List<Resource> profiles) throws StorageException {
		for (Resource profile : profiles) {
			String name = profile.getName().replaceFirst("\\.[^.]*$", "");
			insertProfile(storageSystem, logger, name, profile.getContentAsRawString().trim());
		}
	}

	/** Inserts the profile unless one of that name exists. */
	static void insertProfile(SchemaAwareStorageSystem storageSystem, Logger logger, String name,
			String description) throws StorageException {
		AnalysisProfileIndex index = storageSystem.openGlobalIndex(AnalysisProfileIndex.class);
		if (index.get(name) == null) {
			logger.info("Creating analysis profile " + name);
			index.put(name, description);
		}
	}
}
