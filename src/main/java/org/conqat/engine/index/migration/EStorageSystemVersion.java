package org.conqat.engine.index.migration;

/** The versions of the storage format. */
public enum EStorageSystemVersion {

	/** The first format. */
	V1,

	/** The current format. */
	V2;

	/** The format this server writes. */
	public static final EStorageSystemVersion CURRENT_VERSION = V2;
}
