package com.melnevo.ui.base;

import com.melnevo.ui.EMelnevoPerspective;

import java.util.ArrayList;
import java.util.List;

/** The perspectives of the web UI. */
public class MelnevoPerspectiveRegistry {

	private static final MelnevoPerspectiveRegistry INSTANCE = new MelnevoPerspectiveRegistry();

	/** Returns the single instance. */
	public static MelnevoPerspectiveRegistry getInstance() {
		return INSTANCE;
	}

	/** Returns the perspectives' descriptors in declaration order. */
	public List<MelnevoPerspectiveDescriptor> getPerspectives() {
		List<MelnevoPerspectiveDescriptor> perspectives = new ArrayList<>();
		for (EMelnevoPerspective perspective : EMelnevoPerspective.values()) {
			perspectives.add(perspective.getPerspectiveDescriptor());
		}
		return perspectives;
	}
}
