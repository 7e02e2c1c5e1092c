package org.conqat.engine.service.authentication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.shared.data.User;
import org.conqat.engine.service.user.UserIndex;
import org.conqat.lib.commons.string.StringUtils;

/** Checks user names and passwords. */
public class AuthenticationManager {

	private static final AuthenticationManager INSTANCE = new AuthenticationManager();

	/** Returns the single instance. */
	public static AuthenticationManager getInstance() {
		return INSTANCE;
	}

	/** Returns the user if the password is the user's, else null; the option index is not needed here. */
	public User authenticate(String username, String password, UserIndex userIndex, ServerOptionIndex optionIndex)
			throws StorageException {
		User user = userIndex.get(username);
		if (user == null || user.salt == null || !hash(password, user.salt).equals(user.passwordHash)) {
			return null;
		}
		return user;
	}

	/** Sets the user's password as a new salt and the salted hash. */
	public static void setPassword(User user, String password) {
		user.salt = StringUtils.randomString(16);
		user.passwordHash = hash(password, user.salt);
	}

	private static String hash(String password, String salt) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return HexFormat.of().formatHex(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
