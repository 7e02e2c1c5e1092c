/*
 * Runs the generator into a temporary folder, checks four generated JavaScript files for expected
 * fragments, and has Node parse each one, which needs "node" on the path.
 */
package com.melnevo.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.ui.commons.CommonsClassesGenerator;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The build's generation of JavaScript from Java. */
class CommonsClassesGeneratorTest {

	@TempDir
	Path dir;

	@Test
	void generatesValidJavaScript() throws Exception {
		new CommonsClassesGenerator(dir.toFile()).generateFiles();
		String perspectives = Files.readString(dir.resolve("EMelnevoPerspective.js"));
		// DASHBOARD must be written before ADMIN, so this checks the order of the perspectives.
		assertTrue(perspectives.indexOf("DASHBOARD: {") < perspectives.indexOf("ADMIN: {"));
		assertTrue(perspectives.contains("\"page\":\"test-gaps.html\""));
		assertTrue(Files.readString(dir.resolve("EMelnevoVersion.js")).contains("CURRENT_VERSION = 'V1_0';"));
		// The expected text is the TEST prefix of UniformPath.EType followed by a slash.
		assertTrue(Files.readString(dir.resolve("Constants.js")).contains("TEST_PATH_PREFIX = '-tests-/';"));
		String regex = Files.readString(dir.resolve("Regex.js"));
		assertTrue(regex.contains("PROJECT_ID_REGEX = /^[a-z0-9][a-z0-9_.-]*$/i;"));
		assertTrue(regex.contains("PROJECT_ID_FORBIDDEN_CHARACTERS_REGEX = /[^a-z0-9_.-]/ig;"));
		for (String name : new String[] { "EMelnevoPerspective", "EMelnevoVersion", "Constants", "Regex" }) {
			// The .mjs extension makes Node parse the file as an ES module.
			Path module = Files.copy(dir.resolve(name + ".js"), dir.resolve(name + ".mjs"));
			// Exit code 0 means Node found no syntax error, and inheritIO shows its messages in
			// the test output.
			assertEquals(0, new ProcessBuilder("node", "--check", module.toString()).inheritIO().start().waitFor());
		}
	}
}
