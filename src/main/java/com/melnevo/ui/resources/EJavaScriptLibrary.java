package com.melnevo.ui.resources;

import org.conqat.lib.commons.js_export.ExportToTypeScript;

/**
 * List of extra JavaScript libraries that should be available in the web UI.
 */
@ExportToTypeScript
public enum EJavaScriptLibrary {

	/**
	 * Utility to handle ZIP data in browsers
	 * https://stuk.github.io/jszip/
	 */
	JS_ZIP("jszip.min.js"),

	/**
	 * 3D library to display and interact with 3D objects
	 * https://threejs.org/
	 */
	THREE("three.min.js", "OrbitControls.min.js"),

	/**
	 * Library to draw charts
	 */
	FLOT_JQQUERY("flot-all.min.js"),

	/**
	 * Library to focus the code element on a given line.
	 */
	HIGHLIGHT_JS("highlight.pack.js"),
	
	/**
	 * Utility to save Blobs from traditional browsers
	 * https://github.com/eligrey/FileSaver.js
	 */
	FILE_SAVER("filesaver.js"),
	
	/**
	 * Library to draw tables.
	 */
	DATA_TABLES("datatables.min.js"),

	/**
	 * Library to draw charts (supports basically all chart types)
	 */
	PLOTLY_JS_BASIC_DIST("plotly-basic.min.js");

	/** The names of the files that need to be available...relative to the module provider path. */
	private final String[] fileNames;

	/** Constructor. */
	EJavaScriptLibrary(String... fileNames) {
		// The varargs array is kept as given, so one library may need several files, as THREE does
		// with two.
		this.fileNames = fileNames;
	}

	/** Returns the names of the files that need to be available...relative to the module provider path. */
	public String[] getFileNames() {
		// This returns the enum constant's own array, which is shared by every caller, so callers
		// must not modify it.
		return fileNames;
	}
}
