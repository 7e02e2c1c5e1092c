package org.conqat.engine.index;

/** Components that start with the server unless the system property com.melnevo.component.NAME=false. */
public enum EStartableComponent {

	/** The analysis workers. */
	WORKER,

	/** The REST API and web pages. */
	SERVICE_SERVER;

	/** Whether the component starts. */
	public boolean isEnabled() {
		return !"false".equals(System.getProperty("com.melnevo.component." + name()));
	}
}
