package org.conqat.engine.index.option;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;

/** The server options by name; a multi-option's instances by name/instance. */
public class ServerOptionIndex extends IndexBase<IOption> {

	/** Constructor. */
	public ServerOptionIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
