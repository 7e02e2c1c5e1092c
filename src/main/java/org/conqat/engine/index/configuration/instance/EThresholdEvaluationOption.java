package org.conqat.engine.index.configuration.instance;

/** How the thresholds of an assessment metric are evaluated. */
public enum EThresholdEvaluationOption {

	/** The metric is red if any threshold is violated. */
	ASSESSMENT_METRIC_RED_IF_ANY_THRESHOLD_VIOLATED
}
