package org.conqat.engine.service.license;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** Licence information for the browser. */
public class LicenseInfoService {

	/** The licence, where it was found and what is wrong with it. */
	public static class LicenseInfo {

		@JsonProperty("license")
		private final String license;

		@JsonProperty("location")
		private final String location;

		@JsonProperty("errors")
		private final List<String> errors;

		/** Constructor. */
		public LicenseInfo(String license, String location, List<String> errors) {
			this.license = license;
			this.location = location;
			this.errors = errors;
		}
	}
}
