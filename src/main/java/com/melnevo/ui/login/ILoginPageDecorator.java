package com.melnevo.ui.login;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.lib.commons.js_export.ExportToTypeScript;

/**
 * Service provider interface which can decorate the Melnevo login page.
 */
public interface ILoginPageDecorator {

	/** Provide the decoration to be used for Melnevo login page. */
	LoginPageDecoration provideDecoration(SchemaAwareStorageSystem globalStorageSystem);

	/** Describes how the Melnevo login page is decorated. */
	@ExportToTypeScript
	class LoginPageDecoration {

		/** The lead text shown above the link. */
		@JsonProperty("leadText")
		private final String leadText;

		/** The text shown as the link. */
		@JsonProperty("linkText")
		private final String linkText;

		/** The URL the link points to. */
		@JsonProperty("linkUrl")
		private final String linkUrl;

		/**
		 * The three arguments are stored unchecked, so any of them may be null.
		 */
		public LoginPageDecoration(String leadText, String linkText, String linkUrl) {
			this.leadText = leadText;
			this.linkText = linkText;
			this.linkUrl = linkUrl;
		}

	}

}
