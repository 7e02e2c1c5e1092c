package org.conqat.engine.service.api.doc;

/** The kinds of services. */
public enum EServiceType {

	/** A service of the web UI. */
	WEB_UI
}
