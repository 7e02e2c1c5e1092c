package org.conqat.engine.service.permissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.conqat.engine.index.core.ProjectIndex;
import org.conqat.engine.index.shared.ProjectInfo;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.shared.data.User;

/** The permissions of the user of a request. */
public class ServicePermissions {

	/** The permission of administrators. */
	public static final String ADMIN = "ADMIN";

	/** The prefix of the permission to see a project, followed by the project's name. */
	public static final String VIEW_PROJECT_PREFIX = "VIEW_PROJECT:";

	/** The prefix of a user's key in the permission index. */
	public static final String USER_PREFIX = "user/";

	/** The prefix of a group's key in the permission index. */
	public static final String GROUP_PREFIX = "group/";

	private final Set<String> permissions;

	private final ProjectIndex projectIndex;

	/** Constructor; the user and the permission index are not needed here. */
	public ServicePermissions(Set<String> permissions, User user, ProjectIndex projectIndex,
			PermissionIndex permissionIndex) {
		this.permissions = permissions;
		this.projectIndex = projectIndex;
	}

	/** Returns the summary for the browser. */
	public PermissionSummary createPermissionSummary() {
		return new PermissionSummary(permissions);
	}

	/** Returns a new list of the projects the user may see: every one for an admin. */
	public List<ProjectInfo> getVisibleProjects() throws StorageException {
		List<ProjectInfo> projects = new ArrayList<>();
		for (ProjectInfo project : projectIndex.getAll().values()) {
			if (permissions.contains(ADMIN) || permissions.contains(VIEW_PROJECT_PREFIX + project.getName())) {
				projects.add(project);
			}
		}
		return projects;
	}
}
