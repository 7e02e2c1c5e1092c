package com.melnevo.ui.base;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.conqat.lib.commons.js_export.ExportToTypeScript;

@ExportToTypeScript
/**
 * Provides server-side information about the user and melnevo to the browser.
 */
public class PerspectiveContext {

	/** User Info */
	@JsonProperty("userInfo")
	public final PerspectiveContextUserInfo userInfo;

	/** Project related server state */
	@JsonProperty("projectsInfo")
	public final PerspectiveContextProjectInfos projectsInfo;

	/** Info about the melnevo instance */
	@JsonProperty("melnevoInfo")
	public final PerspectiveContextMelnevoInfo melnevoInfo;

	/**
	 * Root object returned by api/context/perspective. The three parts are stored as passed.
	 */
	public PerspectiveContext(PerspectiveContextUserInfo userInfo,
							  PerspectiveContextProjectInfos projectsInfo, PerspectiveContextMelnevoInfo melnevoInfo) {
		this.userInfo = userInfo;
		this.projectsInfo = projectsInfo;
		this.melnevoInfo = melnevoInfo;
	}

}
