package com.melnevo.ui.option;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.index.shared.OptionFieldDescription;
import org.conqat.lib.commons.js_export.ExportToTypeScript;

/**
 * Per-user preferences on metrics visibility in certain views of the Developer Interface.
 */
@ExportToTypeScript
public abstract class MetricVisibilityOptionBase implements IOption {

	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/** List of metric names to be hidden */
	@OptionFieldDescription(description = "The names of the metrics to be hidden, separated by comma")
	@JsonProperty("hiddenMetrics")
	public String hiddenMetrics = null;

	/** Validates this option. */
	@Override
	public String validate() {
		// This never rejects a value. The comma-separated list is not split or checked against
		// known metrics here, and the default null passes as well.
		return null;
	}

}
