package com.melnevo.ui.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melnevo.index.BundleContext;

import java.io.IOException;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.conqat.engine.core.configuration.EFeatureToggle;
import org.conqat.engine.index.license.LicenseManager;
import org.conqat.engine.index.util.RamUtils;
import org.conqat.engine.service.core.IConQATServiceInfo;
import org.conqat.engine.service.license.LicenseInfoService;
import org.conqat.lib.commons.js_export.ExportToTypeScript;

/**
 * versionDetails is set by its field initializer, which runs before the constructor body.
 */
@ExportToTypeScript
/** Provides infos about the Melnevo Server */
public class PerspectiveContextMelnevoInfo {
	/** Version information about this Melnevo server. */
	@JsonProperty("versionDetails")
	public final String versionDetails = BundleContext.getInstance().getMelnevoVersionDetails();

	/** Administrator contact information */
	@JsonProperty("adminContactURL")
	public final String adminContactURL;

	/** Current license */
	@JsonProperty("licenseInfo")
	public final LicenseInfoService.LicenseInfo licenseInfo;

	/** Enabled Feature Toggles */
	@JsonProperty("enabledFeatureToggles")
	public final Set<EFeatureToggle> enabledFeatureToggles;

	/** Instance name */
	@JsonProperty("instanceName")
	public final String instanceName;

	/** Number of Workers */
	@JsonProperty("numberOfWorkers")
	public final int numberOfWorkers;

	/**
	 * Whether the server has sufficient RAM.
	 */
	@JsonProperty("hasSufficientRam")
	public final boolean hasSufficientRam;

	/**
	 * How much RAM is available.
	 */
	@JsonProperty("availableMemory")
	public final String availableMemory;

	/** Whether to warn that the default admin user still exists */
	@JsonProperty("warnForDefaultAdminEnabled")
	public final boolean warnForDefaultAdminEnabled;

	/** Shadow Mode */
	@JsonProperty("shadowMode")
	public final boolean shadowMode;

	/**
	 * The URL of a CSS stylesheet to include on all pages of the UI.
	 **/
	@Nullable
	@JsonProperty("customCss")
	public final String customCss;

	/** Provides infos about the Melnevo Server */
	public PerspectiveContextMelnevoInfo(String adminUrl, IConQATServiceInfo info, boolean shadowMode, boolean warnForDefaultAdminEnabled,
			String customCss) throws IOException {
		adminContactURL = adminUrl;
		this.customCss = customCss;
		licenseInfo = createLicenseInfo();
		// Toggles must be collected before the RAM check, because that check reads them.
		enabledFeatureToggles = getEnabledFeatureToggles();
		this.instanceName = info.getServerConfiguration().getInstanceName();
		this.numberOfWorkers = info.getServerConfiguration().getNumWorkers();
		this.shadowMode = shadowMode;
		// Check whether the RAM suffices for the number of workers.
		long ramSize = RamUtils.getRamSizeMB(RamUtils.getXmxArgument());
		// The DISABLE_MEMORY_CHECK toggle forces this to true whatever the worker count and RAM.
		this.hasSufficientRam =
				RamUtils.hasSufficientRam(numberOfWorkers, ramSize) || enabledFeatureToggles
						.contains(EFeatureToggle.DISABLE_MEMORY_CHECK);
		// Example: a ramSize of 4096 becomes "4096Mb".
		this.availableMemory = ramSize + "Mb";
		this.warnForDefaultAdminEnabled = warnForDefaultAdminEnabled;
	}

	private static LicenseInfoService.LicenseInfo createLicenseInfo() {
		LicenseManager manager = LicenseManager.getInstance();
		return new LicenseInfoService.LicenseInfo(manager.getLicense(), manager.getLicenseLocation(),
				manager.getErrors());
	}

	/**
	 * Records which toggles are enabled at construction time. The set has no defined order.
	 */
	private static Set<EFeatureToggle> getEnabledFeatureToggles() {
		return Stream.of(EFeatureToggle.values())
				.filter(EFeatureToggle::isEnabled)
				.collect(Collectors.toSet());
	}
}
