package com.melnevo.ui.base;

import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.permissions.ServicePermissions;

/**
 * Container for all data of a Melnevo perspective.
 */
public final class MelnevoPerspectiveDescriptor {

	/**
	 * The name of the enum literal, which defines constants for each perspective. We use this same key to identify the
	 * perspective in its URL.
	 */
	private final String enumLiteral;

	/** The display name of the perspective. */
	private String displayName;

	/**
	 * Simple name of the perspective. The name of the JavaScript entry point and the page URL.
	 */
	private final String simpleName;

	/**
	 * Page URL of the perspective. This is the name of the webpage and the first part of the URL for static pages,
	 * e.g., <code>foo.html</code>.
	 */
	private final String page;

	/** Defines whether the perspective should be visible by default to all users. */
	private final boolean visible;

	/**
	 * Defines whether the perspective supports project-specific permissions. Projectless perspectives should only be
	 * visible to administrators.
	 */
	private final boolean projectSpecific;

	/**
	 * A function that can be used to exclude a perspective for a given user based on its permissions, in addition to
	 * the default policy (i.e. to the default {@link #visible} property).
	 */
	private final IPerspectiveVisibilityCheck visibilityCheck;

	/**
	 * The icon of the perspective, used
	 * in the navigation bar when the perspective is active.
	 */
	private final String iconClass;

	/**
	 * @param enumLiteral
	 * 		defines the enum literal for the perspective
	 * @param name
	 * 		the display name of the perspective
	 * @param simpleName
	 * 		the simple name of the perspective. This is the name of the JavaScript entry point and the page
	 * @param visible
	 * 		defines whether the perspective should be visible by default
	 * @param projectSpecific
	 * 		defines whether the perspective supports project specific permissions. Projectless perspectives should only
	 * 		be visible to administrators.
	 * @param visibilityCheck
	 * 		A function that can be used to exclude a perspective for a given user based on its permissions, in addition
	 * 		to the visible flag.
	 * @param iconClass
	 * 		the icon of the perspective, used in the navigation bar when the perspective is active.
	 */
	public MelnevoPerspectiveDescriptor(String enumLiteral, String name, String simpleName, boolean visible,
										  boolean projectSpecific,
										  IPerspectiveVisibilityCheck visibilityCheck, String iconClass) {
		// visibilityCheck must not be null, because isUserVisible calls it without a check.
		this.enumLiteral = enumLiteral;
		this.displayName = name;
		this.simpleName = simpleName;
		// The page is derived from simpleName, e.g. "dashboard" gives "dashboard.html".
		this.page = simpleName + ".html";
		this.visible = visible;
		this.projectSpecific = projectSpecific;
		this.visibilityCheck = visibilityCheck;
		this.iconClass = iconClass;
	}

	/**
	 * Returns the name of the enum literal, which defines constants for each perspective. We use this same key to
	 * identify the perspective in its URL.
	 */
	public String getEnumLiteral() {
		return enumLiteral;
	}

	/** Returns the display name of the perspective. */
	public String getDisplayName() {
		return displayName;
	}

	/** Returns the simple name of the perspective, e.g., <code>dashboard</code>. */
	public String getSimpleName() {
		return simpleName;
	}

	/** Sets the name of the perspective. */
	public void setDisplayName(String name) {
		// displayName is the only field that can change after construction. Every holder of this
		// descriptor sees the new name.
		this.displayName = name;
	}

	/**
	 * Returns the page URL the perspective, e.g., <code>dashboard.html</code>. This is the name of the webpage and the
	 * first part of the URL for static pages.
	 */
	public String getPage() {
		return page;
	}

	/**
	 * Returns the name of the JavaScript entrypoint of the perspective, e.g., <code>dashboard</code>
	 */
	public String getJavaScriptName() {
		// Returns the same value as getSimpleName.
		return simpleName;
	}

	/**
	 * Returns whether the perspective is visible by default.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Checks whether the perspective should be visible for a user with the given permissions.
	 */
	public boolean isUserVisible(ServicePermissions permissions) throws StorageException {
		// Only visibilityCheck decides here. The visible and projectSpecific flags are not
		// consulted. A StorageException from the check propagates to the caller.
		return visibilityCheck.isUserVisible(permissions);
	}

	/** A function for checking whether a perspective is visible to a user. */
	@FunctionalInterface
	public interface IPerspectiveVisibilityCheck {

		/**
		 * Returns true if the perspective is visible to the user who has the given permissions.
		 */
		boolean isUserVisible(ServicePermissions permissions) throws StorageException;
	}

}
