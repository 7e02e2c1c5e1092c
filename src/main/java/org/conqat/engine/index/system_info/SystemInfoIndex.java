package org.conqat.engine.index.system_info;

import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** The latest system information fragment of each name. */
public class SystemInfoIndex extends IndexBase<SystemInfoFragment> {

	/** Constructor. */
	public SystemInfoIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}

	/** Stores the fragment in place of the one of the same name. */
	public void insertFragment(SystemInfoFragment fragment) throws StorageException {
		put(fragment.getName(), fragment);
	}
}
