package com.melnevo.index.configuration;

import com.melnevo.core.migration.EMelnevoVersion;

import org.conqat.engine.index.migration.EStorageSystemVersion;
import org.conqat.engine.persistence.index.MetaIndex;
import org.conqat.engine.persistence.store.StorageException;

/** Records which version wrote the storage. */
public class ArtifactVersionUtil {

	/** Writes the current storage and Melnevo versions. */
	public static void writeCurrentVersionInfoToMetaIndex(MetaIndex metaIndex) throws StorageException {
		metaIndex.setValue(EStorageSystemVersion.CURRENT_VERSION);
		metaIndex.setValue(EMelnevoVersion.CURRENT_VERSION);
	}
}
