package org.conqat.engine.service.user;

import java.util.HashSet;
import java.util.Set;

import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.permissions.PermissionIndex;
import org.conqat.engine.service.permissions.ServicePermissions;

/** The group of the users that an identity provider creates. */
public class ProvisionedUserUtils {

	/** The name of the group. */
	public static final String GROUP_NAME = "Provisioned Users";

	/** The role of its members. */
	public static final String ROLE = "CREATE_PROJECTS";

	/** Creates the group with its role unless it exists. */
	public static void createProvisionedUsersGroupWithRoles(SchemaAwareStorageSystem storageSystem)
			throws StorageException {
		UserGroupIndex groupIndex = storageSystem.openGlobalIndex(UserGroupIndex.class);
		if (groupIndex.get(GROUP_NAME) == null) {
			groupIndex.put(GROUP_NAME, new HashSet<>());
			storageSystem.openGlobalIndex(PermissionIndex.class).put(ServicePermissions.GROUP_PREFIX + GROUP_NAME,
					new HashSet<>(Set.of(ROLE)));
		}
	}
}
