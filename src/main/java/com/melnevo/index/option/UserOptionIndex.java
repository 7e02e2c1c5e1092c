/*
 * A global index of option objects keyed as user/name, read by UserOptionRegistry.getOptions and
 * copied by backups.
 */
package com.melnevo.index.option;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;

/** The user options by user/name. */
public class UserOptionIndex extends IndexBase<IOption> {

	/** Constructor. */
	public UserOptionIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
