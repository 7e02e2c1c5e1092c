package com.melnevo.ui.base;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.service.permissions.PermissionSummary;
import org.conqat.engine.service.shared.data.User;
import org.conqat.lib.commons.js_export.ExportAsType;
import org.conqat.lib.commons.js_export.ExportToTypeScript;

/** Provides information about a user to the browser */
@ExportToTypeScript
public class PerspectiveContextUserInfo {
	/** The currently logged in user. */
	@JsonProperty("currentUser")
	public final User currentUser;

	/** Whether the user is an administrator. */
	@JsonProperty("isAdmin")
	public final boolean isAdmin;

	/** List of associated user options */
	@JsonProperty("userOptions")
	@ExportAsType("UserOptions")
	public final Map<String, IOption> userOptions;

	/** Permission summary for the current user */
	@JsonProperty("permissionSummary")
	public final PermissionSummary permissionSummary;

	/** Page names of all perspectives the user is allowed to see. */
	@JsonProperty("allowedPerspectivePageNames")
	public final List<String> allowedPerspectivePageNames;

	/** Provides information about a user to the browser */
	public PerspectiveContextUserInfo(User currentUser, Map<String, IOption> userOptions,
			List<String> allowedPerspectivePageNames, PermissionSummary permissionSummary) {
		// The constructor takes page names before the permission summary, which is not the order
		// of the fields.
		this.currentUser = currentUser;
		this.userOptions = userOptions;
		this.allowedPerspectivePageNames = allowedPerspectivePageNames;
		this.permissionSummary = permissionSummary;
		// isAdmin is copied from the summary once. permissionSummary must not be null.
		this.isAdmin = permissionSummary.isAdmin();
	}
}
