package org.conqat.engine.service.permissions;

import java.util.HashSet;

import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;

/** The permissions of each user (user/NAME) and group (group/NAME): ADMIN or VIEW_PROJECT:NAME. */
public class PermissionIndex extends IndexBase<HashSet<String>> {

	/** Constructor. */
	public PermissionIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
