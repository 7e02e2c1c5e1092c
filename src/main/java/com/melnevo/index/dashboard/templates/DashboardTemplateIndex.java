/*
 * A global index of string values keyed by template name, written by DashboardUtils and copied by
 * backups.
 */
package com.melnevo.index.dashboard.templates;

import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;

/** The dashboard templates by name. */
public class DashboardTemplateIndex extends IndexBase<String> {

	/** Constructor. */
	public DashboardTemplateIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
