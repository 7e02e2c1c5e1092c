package com.melnevo.ui;

import com.melnevo.ui.base.MelnevoPerspectiveDescriptor;

/** The perspectives of the web UI. */
public enum EMelnevoPerspective {

	/** The dashboards. */
	DASHBOARD("Dashboard", "dashboard", true, "dashboard"),

	/** The code. */
	CODE("Code", "code", true, "code"),

	/** The changes and issues. */
	ACTIVITY("Activity", "activity", true, "history"),

	/** The quality reports and tasks. */
	QUALITY_CONTROL("Quality Control", "quality-control", true, "check"),

	/** The test gaps. */
	TEST_GAPS("Test Gaps", "test-gaps", true, "crosshairs"),

	/** The administration, for admins only. */
	ADMIN("Admin", "admin", false, "cogs");

	/** The perspective the server's root leads to. */
	public static final EMelnevoPerspective DEFAULT = DASHBOARD;

	private final MelnevoPerspectiveDescriptor descriptor;

	EMelnevoPerspective(String displayName, String simpleName, boolean projectSpecific, String iconClass) {
		descriptor = new MelnevoPerspectiveDescriptor(name(), displayName, simpleName, projectSpecific,
				projectSpecific,
				projectSpecific ? permissions -> true : permissions -> permissions.createPermissionSummary().isAdmin(),
				iconClass);
	}

	/** Returns the descriptor. */
	public MelnevoPerspectiveDescriptor getPerspectiveDescriptor() {
		return descriptor;
	}

	/** Returns the simple name, e.g. dashboard. */
	public String getSimpleName() {
		return descriptor.getSimpleName();
	}

	/** Returns the page, e.g. dashboard.html. */
	public String getHtmlPageName() {
		return descriptor.getPage();
	}

	/** Returns the link to the perspective, relative to the server's URL prefix. */
	public String createLink() {
		return getHtmlPageName();
	}
}
