package com.melnevo.service.project;

import java.util.List;

/** The projects and those whose first analysis is not done. */
public class ProjectsState {

	private final List<String> projects;

	private final List<String> initialProjects;

	/** Constructor. */
	public ProjectsState(List<String> projects, List<String> initialProjects) {
		this.projects = projects;
		this.initialProjects = initialProjects;
	}

	/** Returns the project names. */
	public List<String> getProjects() {
		return projects;
	}

	/** Returns the names of the projects whose first analysis is not done. */
	public List<String> getInitialProjects() {
		return initialProjects;
	}
}
