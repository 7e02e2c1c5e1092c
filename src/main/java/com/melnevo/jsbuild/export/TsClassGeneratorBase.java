package com.melnevo.jsbuild.export;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Base of the build's generators of JavaScript sources from Java; writes into a folder. */
public abstract class TsClassGeneratorBase {

	private final File folder;

	/** Constructor. */
	protected TsClassGeneratorBase(File folder) {
		this.folder = folder;
	}

	/** Generates the files. */
	public abstract void generateFiles() throws IOException;

	/** Writes NAME.js into the folder. */
	protected void addGeneratedJavaScript(String name, String code) throws IOException {
		Files.createDirectories(folder.toPath());
		Files.write(new File(folder, name + ".js").toPath(), code.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the generator class (first argument) into the folder (second argument). */
	public static void main(String[] args) throws Exception {
		((TsClassGeneratorBase) Class.forName(args[0]).getConstructor(File.class).newInstance(new File(args[1])))
				.generateFiles();
	}
}
