/*
 * Holds the data the login page receives as JSON: the administrator contact, a list of external
 * login options, an optional page decoration and an optional custom CSS URL. Every field is final
 * and set once in a constructor. Jackson writes each field under the name in its JsonProperty
 * annotation, and the classes are exported as TypeScript types for the browser code.
 */
package com.melnevo.ui.base;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melnevo.ui.login.ILoginPageDecorator;

import java.awt.Color;
import java.util.List;

import javax.annotation.Nullable;

import org.conqat.lib.commons.js_export.ExportToTypeScript;

/** Provides various melnevo config details needed for the login page. */
@ExportToTypeScript
public class LoginContext {

	/**
	 * One external sign-in option for the login page, with a name, a target url and an optional
	 * icon and color that may be null.
	 */
	@ExportToTypeScript
	static class ExternalLogin {
		@JsonProperty("name")
		private final String name;
		@JsonProperty("icon")
		@Nullable
		private final String icon;
		@JsonProperty("url")
		private final String url;
		@JsonProperty("color")
		@Nullable
		private final Color color;

		/**
		 * Shorthand for an option without icon or color, so both fields stay null.
		 */
		public ExternalLogin(String name, String url) {
			this(name, null, null, url);
		}

		public ExternalLogin(String name, String icon, Color color, String url) {
			this.name = name;
			this.icon = icon;
			this.color = color;
			this.url = url;
		}
	}

	@JsonProperty("adminContact")
	private final String adminContact;

	@JsonProperty("externalLogins")
	private final List<ExternalLogin> externalLogins;

	@JsonProperty("decoration")
	@Nullable
	private final ILoginPageDecorator.LoginPageDecoration decoration;

	@JsonProperty("customCss")
	@Nullable
	private final String customCss;

	public LoginContext(String adminContact, List<ExternalLogin> externalLogins,
			ILoginPageDecorator.LoginPageDecoration decoration, String customCss) {
		this.adminContact = adminContact;
		this.externalLogins = externalLogins;
		this.decoration = decoration;
		this.customCss = customCss;
	}
}
