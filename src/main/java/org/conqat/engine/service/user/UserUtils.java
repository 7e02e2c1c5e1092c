package org.conqat.engine.service.user;

import java.util.HashSet;
import java.util.Set;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.authentication.AuthenticationManager;
import org.conqat.engine.service.permissions.PermissionIndex;
import org.conqat.engine.service.permissions.ServicePermissions;
import org.conqat.engine.service.shared.data.User;

/** Creates and prepares users. */
public class UserUtils {

	/** Creates admin/admin in the group Administrators, which holds admin rights, when there is no user. */
	public static void createDefaultUser(IndexLayer indexLayer) throws StorageException {
		UserIndex userIndex = indexLayer.openGlobalIndex(UserIndex.class);
		if (!userIndex.getAllKeys().isEmpty()) {
			return;
		}
		User admin = new User("admin");
		AuthenticationManager.setPassword(admin, "admin");
		userIndex.put("admin", admin);
		indexLayer.openGlobalIndex(UserGroupIndex.class).put("Administrators", new HashSet<>(Set.of("admin")));
		indexLayer.openGlobalIndex(PermissionIndex.class).put(ServicePermissions.GROUP_PREFIX + "Administrators",
				new HashSet<>(Set.of(ServicePermissions.ADMIN)));
	}

	/** Removes the password hash and salt, which must not reach a browser. */
	public static void sanitizeUser(User user) {
		user.passwordHash = null;
		user.salt = null;
	}
}
