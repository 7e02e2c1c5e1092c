package org.conqat.engine.service.user;

import java.util.HashSet;

import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;

/** The user groups, each with the names of its members. */
public class UserGroupIndex extends IndexBase<HashSet<String>> {

	/** Constructor. */
	public UserGroupIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
