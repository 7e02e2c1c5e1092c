package org.conqat.engine.service.shared.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A user account. */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("username")
	private final String username;

	/** The salted hash of the password. */
	@JsonProperty("passwordHash")
	public String passwordHash;

	/** The salt of the password hash. */
	@JsonProperty("salt")
	public String salt;

	/** Constructor. */
	public User(String username) {
		this.username = username;
	}

	/** Returns the user name. */
	public String getUsername() {
		return username;
	}
}
