package org.conqat.engine.service.permissions;

import java.util.HashMap;
import java.util.Set;

/** The permissions of each user name. */
public class PermissionCache extends HashMap<String, Set<String>> {
}
