package org.conqat.engine.index.system_info;

/** The Java runtime. */
public class JavaSystemInfoFragment extends SystemInfoFragment {

	private static final long serialVersionUID = 1L;

	/** Constructor. */
	public JavaSystemInfoFragment() {
		super("Java");
		put("vendor", System.getProperty("java.vendor")).put("version", System.getProperty("java.version"));
	}

	/** Returns the Java vendor and version. */
	public String toJavaInfo() {
		return getValues().get("vendor") + " Java " + getValues().get("version");
	}
}
