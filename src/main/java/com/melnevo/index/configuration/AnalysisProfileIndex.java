package com.melnevo.index.configuration;

import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;

/** The analysis profiles' descriptions by profile name. */
public class AnalysisProfileIndex extends IndexBase<String> {

	/** Constructor. */
	public AnalysisProfileIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
