package org.conqat.engine.service.authentication;

import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;

/** The user name of each session id. */
public class SessionIndex extends IndexBase<String> {

	/** Constructor. */
	public SessionIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
