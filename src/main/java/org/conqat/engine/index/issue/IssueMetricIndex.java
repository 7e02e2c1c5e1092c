package org.conqat.engine.index.issue;

/** Names of the issue metrics. */
public class IssueMetricIndex {

	/** The first path segment of the issue metrics. */
	public static final String ISSUE_METRIC_PATH_PREFIX = "-issues-";
}
