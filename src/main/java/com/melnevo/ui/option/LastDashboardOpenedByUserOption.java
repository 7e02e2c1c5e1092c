package com.melnevo.ui.option;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.index.shared.OptionFieldDescription;
import org.conqat.lib.commons.js_export.ExportToTypeScript;

/**
 * An IOption for saving the most recently opened dashboard for each project for
 * the given user.
 */
@ExportToTypeScript
public class LastDashboardOpenedByUserOption implements IOption {

	/** Serial version id. */
	private static final long serialVersionUID = 1L;

	/** The name displayed in the UI */
	public static final String OPTION_NAME = "dashboard.lastAccessed";

	/** The description of the option displayed in the UI */
	public static final String OPTION_DESCRIPTION = "The most recently opened dashboard per project";

	/** Stringified map of projects to their most recently opened dashboards. */
	@OptionFieldDescription(description = "A stringified map of the projects and their most recently used dashboards")
	@JsonProperty("projectDashboardMapping")
	public String projectDashboardMapping = null;

	/** Validates this option. */
	@Override
	public String validate() {
		// The only outcome is null, so every value passes, including the default null. The mapping
		// stays an opaque string that is never parsed or checked here.
		return null;
	}

}
