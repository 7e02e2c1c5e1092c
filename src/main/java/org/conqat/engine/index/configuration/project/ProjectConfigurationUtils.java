package org.conqat.engine.index.configuration.project;

import java.util.regex.Pattern;

/** Rules of project configurations. */
public class ProjectConfigurationUtils {

	/** A valid project id. */
	public static final Pattern PROJECT_ID_REGEX = Pattern.compile("^[a-z0-9][a-z0-9_.-]*$",
			Pattern.CASE_INSENSITIVE);

	/** The characters a project id must not contain. */
	public static final Pattern PROJECT_ID_FORBIDDEN_CHARACTERS_REGEX = Pattern.compile("[^a-z0-9_.-]",
			Pattern.CASE_INSENSITIVE);
}
