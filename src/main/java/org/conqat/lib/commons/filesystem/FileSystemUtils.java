package org.conqat.lib.commons.filesystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** File helpers. */
public class FileSystemUtils {

	/** Reads the whole file. */
	public static byte[] readFileBinary(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}
}
