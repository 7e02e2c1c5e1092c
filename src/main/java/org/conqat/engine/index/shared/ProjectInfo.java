/*
 * A project's name and description; Java serialization stores it in ProjectIndex, and Jackson maps
 * the fields to JSON name and description.
 */
package org.conqat.engine.index.shared;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A project. */
public class ProjectInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The name is final, so only the description can change.
	 */
	@JsonProperty("name")
	private final String name;

	@JsonProperty("description")
	private String description;

	/** Constructor. */
	public ProjectInfo(String name, String description) {
		this.name = name;
		this.description = description;
	}

	/** Returns the name. */
	public String getName() {
		return name;
	}

	/** Sets the description. */
	public void setDescription(String description) {
		this.description = description;
	}
}
