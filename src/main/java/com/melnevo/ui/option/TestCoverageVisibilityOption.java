package com.melnevo.ui.option;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.index.shared.OptionFieldDescription;
import org.conqat.lib.commons.js_export.ExportToTypeScript;

/**
 * Stores whether to show the test coverage highlighting.
 */
@ExportToTypeScript
public class TestCoverageVisibilityOption implements IOption {

	/** Serial version id. */
	private static final long serialVersionUID = 1L;

	/** The name displayed in the UI */
	public static final String OPTION_NAME = "testcoverage.visibility";

	/** The description of the option displayed in the UI */
	public static final String OPTION_DESCRIPTION = "Test coverage highlighting";

	/**
	 * Whether the test coverage should be shown in Developer Interface.
	 */
	@OptionFieldDescription(description = "Show test coverage highlighting in the code perspective")
	@JsonProperty("showTestCoverage")
	public boolean showTestCoverage = false;

	/** Validates this option. */
	@Override
	public String validate() {
		// This always returns null, so no value is rejected. A boolean has no invalid state, and
		// highlighting stays off until the flag is set to true.
		return null;
	}

}
