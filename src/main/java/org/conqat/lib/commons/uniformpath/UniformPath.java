package org.conqat.lib.commons.uniformpath;

/** A path in a project. */
public class UniformPath {

	/** The kinds of paths. */
	public enum EType {

		/** The path of a test. */
		TEST("-tests-");

		private final String prefix;

		EType(String prefix) {
			this.prefix = prefix;
		}

		/** Returns the first path segment of this kind. */
		public String getPrefix() {
			return prefix;
		}
	}
}
