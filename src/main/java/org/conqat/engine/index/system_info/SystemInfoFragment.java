package org.conqat.engine.index.system_info;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** A named piece of system information. */
public class SystemInfoFragment implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

	/** Constructor. */
	public SystemInfoFragment(String name) {
		this.name = name;
	}

	/** Adds a value. */
	public SystemInfoFragment put(String key, Object value) {
		values.put(key, String.valueOf(value));
		return this;
	}

	/** Returns the name. */
	public String getName() {
		return name;
	}

	/** Returns the values. */
	public Map<String, String> getValues() {
		return values;
	}
}
