package org.conqat.engine.service.user;

import java.util.regex.Pattern;

import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.service.shared.data.User;

/** The users by name. */
public class UserIndex extends IndexBase<User> {

	/** The characters a user name must not contain. */
	public static final Pattern USERNAME_FORBIDDEN_CHARACTERS_REGEX = Pattern.compile("[/\\\\:\\s]");

	/** Constructor. */
	public UserIndex(IStorageSystem storageSystem) {
		super(storageSystem);
	}
}
