package org.conqat.engine.index.util;

import java.lang.management.ManagementFactory;

/** Checks the memory of the JVM. */
public class RamUtils {

	/** The memory each worker needs. */
	private static final long MB_PER_WORKER = 1024;

	/** Returns the -Xmx argument of the JVM, or null. */
	public static String getXmxArgument() {
		return ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
				.filter(argument -> argument.startsWith("-Xmx")).reduce((first, last) -> last).orElse(null);
	}

	/** Returns the MB of an -Xmx argument, or of the JVM's maximum memory when it is null. */
	public static long getRamSizeMB(String xmxArgument) {
		if (xmxArgument == null) {
			return Runtime.getRuntime().maxMemory() >> 20;
		}
		String size = xmxArgument.substring(4).toLowerCase();
		int unit = "bkmgt".indexOf(size.charAt(size.length() - 1));
		long value = Long.parseLong(unit < 0 ? size : size.substring(0, size.length() - 1));
		return Math.round(value * Math.pow(1024, Math.max(unit, 0) - 2));
	}

	/** Whether the RAM gives each worker {@value #MB_PER_WORKER} MB. */
	public static boolean hasSufficientRam(int workers, long ramMB) {
		return ramMB >= workers * MB_PER_WORKER;
	}
}
