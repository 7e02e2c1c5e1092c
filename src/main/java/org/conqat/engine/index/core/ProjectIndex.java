/*
 * Keeps serialized ProjectInfo values in the storage system under keys prefixed ProjectIndex/,
 * through IndexBase's get, put and getAll.
 */
package org.conqat.engine.index.core;

import org.conqat.engine.index.shared.ProjectInfo;
import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;

/** The projects by name. */
public class ProjectIndex extends IndexBase<ProjectInfo> {

	/** Constructor. */
	public ProjectIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
