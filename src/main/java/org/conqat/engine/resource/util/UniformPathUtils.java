package org.conqat.engine.resource.util;

/** Helpers of uniform paths. */
public class UniformPathUtils {

	/** The separator of the path segments. */
	public static final String SEPARATOR = "/";
}
