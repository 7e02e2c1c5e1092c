package com.melnevo.core.migration;

/** The versions of Melnevo. */
public enum EMelnevoVersion {

	/** Version 1.0. */
	V1_0;

	/** The running version. */
	public static final EMelnevoVersion CURRENT_VERSION = V1_0;
}
