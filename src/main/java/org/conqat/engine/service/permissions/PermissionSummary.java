package org.conqat.engine.service.permissions;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

/** What a user may do, for the browser. */
public class PermissionSummary {

	@JsonProperty("isAdmin")
	private final boolean admin;

	/** Constructor. */
	public PermissionSummary(Set<String> permissions) {
		this.admin = permissions.contains(ServicePermissions.ADMIN);
	}

	/** Whether the user has admin rights. */
	public boolean isAdmin() {
		return admin;
	}
}
