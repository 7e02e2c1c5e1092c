/*
 * STAND-IN: the licensing of the analysis engine, which this repository does not have. No
 * licence is ever valid here and no key can be made; getErrors says why.
 */
package org.conqat.engine.index.license;

import java.util.List;

/** Stand-in of the licence manager: there is never a licence. */
public class LicenseManager {

	private static final LicenseManager INSTANCE = new LicenseManager();

	/** Returns the single instance. */
	public static LicenseManager getInstance() {
		return INSTANCE;
	}

	/** Whether audits are licensed: never. */
	public boolean isAuditLicensed() {
		return false;
	}

	/** Returns the licence: none. */
	public String getLicense() {
		return null;
	}

	/** Returns where the licence was found: nowhere. */
	public String getLicenseLocation() {
		return null;
	}

	/** Returns why there is no valid licence. */
	public List<String> getErrors() {
		return List.of("No valid licence: this server has no licensing component");
	}
}
