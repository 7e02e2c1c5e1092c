/*
 * Builds a user's permission set by merging the permission-index entry of the user's own key with
 * the entries of each group whose member set contains the user name. Results are kept per user
 * name in a shared PermissionCache that is read and written only through SynchronizedCacheAccess.
 * getUserPermissions checks the cache first and reads both indexes only on a miss, using
 * addPermissions once per principal.
 */
package org.conqat.engine.service.permissions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.conqat.engine.persistence.cache.SynchronizedCacheAccess;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.shared.data.User;
import org.conqat.engine.service.user.UserGroupIndex;

/** Gathers a user's permissions from its own and its groups' entries of the permission index. */
public class UserPermissionsProvider {

	private final UserGroupIndex groupIndex;

	private final PermissionIndex permissionIndex;

	private final SynchronizedCacheAccess<PermissionCache> cacheAccess;

	/** Constructor. */
	public UserPermissionsProvider(UserGroupIndex groupIndex, PermissionIndex permissionIndex,
			SynchronizedCacheAccess<PermissionCache> cacheAccess) {
		this.groupIndex = groupIndex;
		this.permissionIndex = permissionIndex;
		this.cacheAccess = cacheAccess;
	}

	/** Returns the user's permissions. */
	public Set<String> getUserPermissions(User user) throws StorageException {
		String username = user.getUsername();
		// The cache read and the later cache write are two separate locked accesses, so two
		// threads can both miss and both compute; the later put wins.
		Set<String> cached = cacheAccess.access(cache -> cache.get(username));
		if (cached != null) {
			return cached;
		}
		Set<String> permissions = new HashSet<>();
		// For user "alice" this reads key "user/alice", and for a group "dev" that lists her it
		// reads "group/dev".
		addPermissions(permissions, ServicePermissions.USER_PREFIX + username);
		for (Map.Entry<String, HashSet<String>> group : groupIndex.getAll().entrySet()) {
			if (group.getValue().contains(username)) {
				addPermissions(permissions, ServicePermissions.GROUP_PREFIX + group.getKey());
			}
		}
		// An empty set is cached too, so a user without entries is not looked up again; the set
		// returned is the same object held in the cache.
		cacheAccess.access(cache -> cache.put(username, permissions));
		return permissions;
	}

	private void addPermissions(Set<String> permissions, String principal) throws StorageException {
		Set<String> stored = permissionIndex.get(principal);
		// A principal without an entry adds nothing instead of failing.
		if (stored != null) {
			permissions.addAll(stored);
		}
	}
}
