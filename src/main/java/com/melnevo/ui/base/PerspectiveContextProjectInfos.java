/*
 * Carries the project data sent to the browser: the project names, their info objects and the
 * initial projects. The main constructor sorts the given infos in place by lower-cased name and
 * clears each description. It then takes a sorted list of project names and the initial projects
 * from the projects state. The JSON creator constructor stores its three lists as given, for
 * deserialization.
 */
package com.melnevo.ui.base;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melnevo.service.project.ProjectsState;

import java.util.Comparator;
import java.util.List;

import org.conqat.engine.index.shared.ProjectInfo;
import org.conqat.lib.commons.collections.CollectionUtils;
import org.conqat.lib.commons.js_export.ExportToTypeScript;

/** Provides information about the current state of the projects */
@ExportToTypeScript
public class PerspectiveContextProjectInfos {
	private static final String PROJECTS_PROPERTY = "projects";
	private static final String PROJECTS_INFO_PROPERTY = "projectsInfo";
	private static final String INITIAL_PROJECTS_PROPERTY = "initialProjects";

	/** Projects */
	@JsonProperty(PROJECTS_PROPERTY)
	public final List<String> projects;

	/** Project infos */
	@JsonProperty(PROJECTS_INFO_PROPERTY)
	public final List<ProjectInfo> projectInfos;

	/** Initial projects */
	@JsonProperty(INITIAL_PROJECTS_PROPERTY)
	public final List<String> initialProjects;

	/** Constructor */
	public PerspectiveContextProjectInfos(List<ProjectInfo> projectInfos, ProjectsState projectsState) {
		this.projectInfos = projectInfos;
		// Sorting mutates the caller's list, since the field and the argument are the same object.
		// Names differing only in case, such as "Alpha" and "alpha", compare equal and keep their
		// relative order because List.sort is stable.
		projectInfos.sort(Comparator.comparing(projectInfo -> projectInfo.getName().toLowerCase()));
		// Must run after the field is assigned, because clearProjectDescriptions iterates the
		// field. Descriptions are removed from the same ProjectInfo objects the caller passed in.
		clearProjectDescriptions();

		this.projects = CollectionUtils.sort(projectsState.getProjects());
		this.initialProjects = projectsState.getInitialProjects();
	}

	/** Constructor used for JSON deserialization */
	@JsonCreator
	public PerspectiveContextProjectInfos(@JsonProperty(PROJECTS_PROPERTY) List<String> projects,
										  @JsonProperty(PROJECTS_INFO_PROPERTY) List<ProjectInfo> projectInfos,
										  @JsonProperty(INITIAL_PROJECTS_PROPERTY) List<String> initialProjects) {
		this.projects = projects;
		this.projectInfos = projectInfos;
		this.initialProjects = initialProjects;
	}

	private void clearProjectDescriptions() {
		projectInfos.forEach(info -> info.setDescription(null));
	}
}
