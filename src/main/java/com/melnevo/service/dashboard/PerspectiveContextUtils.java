package com.melnevo.service.dashboard;

import com.melnevo.service.project.ProjectsState;

import java.util.ArrayList;
import java.util.List;

import org.conqat.engine.index.shared.ProjectInfo;
import org.conqat.engine.service.core.IConQATServiceInfo;

/** Helpers of the perspective context. */
public class PerspectiveContextUtils {

	/**
	 * Returns the state of the projects. The analysis engine of this server analyses nothing, so no
	 * project's first analysis is ever done.
	 */
	public static ProjectsState getProjectsState(IConQATServiceInfo info, List<ProjectInfo> visibleProjects) {
		List<String> names = new ArrayList<>();
		visibleProjects.forEach(project -> names.add(project.getName()));
		return new ProjectsState(names, new ArrayList<>(names));
	}
}
