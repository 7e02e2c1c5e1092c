package com.melnevo.index.utils;

import java.util.Map;

import org.conqat.engine.index.system_info.SystemInfoFragment;

/** The storage operations' calls and time of the last period. */
public class StorageSystemPerformanceInfoFragment extends SystemInfoFragment {

	private static final long serialVersionUID = 1L;

	/** Constructor. */
	public StorageSystemPerformanceInfoFragment(Map<String, String> report) {
		super("Storage performance");
		report.forEach(this::put);
	}
}
