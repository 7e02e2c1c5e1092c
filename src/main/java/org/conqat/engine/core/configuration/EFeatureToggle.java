package org.conqat.engine.core.configuration;

/** Feature toggles, each switched on by the system property com.melnevo.feature.NAME=true. */
public enum EFeatureToggle {

	/** Creates no default analysis profiles. */
	DISABLE_DEFAULT_ANALYSIS_PROFILES_CREATION,

	/** Creates the provisioned users' group and the IO analysis profile. */
	MELNEVO_IO_MODE,

	/** Reports sufficient RAM whatever the workers need. */
	DISABLE_MEMORY_CHECK,

	/** Does not warn while admin/admin still signs in. */
	NO_WARN_ON_UNSAFE_ADMIN_USER,

	/** Development mode. */
	ENABLE_DEV_MODE;

	/** Whether the toggle is on. */
	public boolean isEnabled() {
		return Boolean.getBoolean("com.melnevo.feature." + name());
	}
}
