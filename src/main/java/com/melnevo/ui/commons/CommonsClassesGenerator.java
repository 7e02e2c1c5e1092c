/*
 * Produces TypeScript source text from Java-side values so the web UI sees the same perspectives,
 * version string, path prefixes, names and validation regexes as the server. generateFiles builds
 * four chunks of code in turn and passes each one, under its own name, to addGeneratedJavaScript
 * from the base class. The static helpers only assemble strings and share no state. The regex
 * helpers convert a Java Pattern into a JavaScript regex literal with matching flags.
 */
package com.melnevo.ui.commons;

import com.melnevo.core.migration.EMelnevoVersion;
import com.melnevo.jsbuild.JsBuildException;
import com.melnevo.jsbuild.export.TsClassGeneratorBase;
import com.melnevo.jsbuild.module.EnumJavaScriptGenerationUtils;
import com.melnevo.ui.EMelnevoPerspective;
import com.melnevo.ui.base.MelnevoPerspectiveDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.conqat.engine.index.configuration.instance.EThresholdEvaluationOption;
import org.conqat.engine.index.configuration.project.ProjectConfigurationUtils;
import org.conqat.engine.index.issue.IssueMetricIndex;
import org.conqat.engine.resource.util.UniformPathUtils;
import org.conqat.engine.service.shared.data.ExternalProcessStepInfo;
import org.conqat.engine.service.user.UserIndex;
import org.conqat.lib.commons.uniformpath.UniformPath;

/**
 * Class to generate typescript classes from the java sources for the build.
 */
public class CommonsClassesGenerator extends TsClassGeneratorBase {

	/** TS string constant code template */
	private static final String JS_STRING_CONSTANT = "/** @type {string} */\n";

	/** TS regex constant code template */
	private static final String JS_REGEX_CONSTANT_TEMPLATE = "/** @type {!RegExp} */\n"
			+ "export const %1$s = /%2$s/%3$s;\n";

	/**
	 * Constructor
	 */
	public CommonsClassesGenerator(File typedefsFolder) {
		super(typedefsFolder);
	}

	@Override
	public void generateFiles() throws IOException {
		// Perspectives and the version are named after their Java classes, while constants and
		// regexes use the fixed names "Constants" and "Regex".
		addGeneratedJavaScript(EMelnevoPerspective.class.getSimpleName(), generatePerspectiveEnum());
		addGeneratedJavaScript(EMelnevoVersion.class.getSimpleName(), generateMelnevoVersionClass());
		exposeStringConstants();
		exposeRegexConstants();
	}

	private static String generateMelnevoVersionClass() {
		// Emits a single line such as export const CURRENT_VERSION = '<value>'; where the value is
		// the string form of the Java constant.
		return "export const CURRENT_VERSION = '" + EMelnevoVersion.CURRENT_VERSION + "';\n";
	}

	private static String generatePerspectiveEnum() throws JsBuildException {
		// Gathers one descriptor per enum value, in declaration order, and passes them to the
		// shared enum generator, which names each literal through getEnumLiteral.
		List<MelnevoPerspectiveDescriptor> allPerspectiveDescriptors = Arrays.stream(EMelnevoPerspective.values())
				.map(EMelnevoPerspective::getPerspectiveDescriptor).collect(Collectors.toList());
		return EnumJavaScriptGenerationUtils.generateEnumFromInstances(MelnevoPerspectiveDescriptor.class,
				allPerspectiveDescriptors, EMelnevoPerspective.class.getSimpleName(),
				MelnevoPerspectiveDescriptor::getEnumLiteral);
	}

	/**
	 * Add Regex constants accessible in TypeScript.
	 */
	private void exposeRegexConstants() throws IOException {
		StringBuilder regexConstantsCodeBuilder = new StringBuilder();
		// Only the two forbidden-character patterns get the 'g' flag, so in JavaScript they can
		// match every occurrence in a string. The project id pattern is emitted without it.
		regexConstantsCodeBuilder
				.append(formatRegexConstant("PROJECT_ID_REGEX", ProjectConfigurationUtils.PROJECT_ID_REGEX, false))
				.append(formatRegexConstant("PROJECT_ID_FORBIDDEN_CHARACTERS_REGEX",
						ProjectConfigurationUtils.PROJECT_ID_FORBIDDEN_CHARACTERS_REGEX, true))
				.append(formatRegexConstant("USERNAME_FORBIDDEN_CHARACTERS_REGEX",
						UserIndex.USERNAME_FORBIDDEN_CHARACTERS_REGEX, true));
		addGeneratedJavaScript("Regex", regexConstantsCodeBuilder.toString());
	}

	/**
	 * Add string constants accessible in TypeScript.
	 */
	private void exposeStringConstants() throws IOException {
		StringBuilder constantsCodeBuilder = new StringBuilder();
		// Path prefixes have the uniform-path separator appended, so the UI receives the full
		// prefix including its trailing separator.
		constantsCodeBuilder.append(formatStringConstant("PROCESS_PATH_PREFIX", ExternalProcessStepInfo.PROCESS_PATH_PREFIX))
				.append(formatStringConstant("TEST_PATH_PREFIX", UniformPath.EType.TEST.getPrefix() + UniformPathUtils.SEPARATOR))
				.append(formatStringConstant("ISSUES_PATH_PREFIX", IssueMetricIndex.ISSUE_METRIC_PATH_PREFIX
						+ UniformPathUtils.SEPARATOR))
				.append(formatStringConstant("ASSESSMENT_METRIC_RED_IF_ANY_THRESHOLD_VIOLATED",
						EThresholdEvaluationOption.ASSESSMENT_METRIC_RED_IF_ANY_THRESHOLD_VIOLATED.name()))
				.append(formatStringConstant("ADMINISTRATOR_GROUP_NAME", "Administrators"))
				.append(formatStringConstant("ADMIN_USER_NAME", "admin"))
				.append(formatStringConstant("ACCOUNT_IDENTIFIER", "Account"))
				.append(formatStringConstant("MELNEVO_DEFAULT_CONFIGURATION_NAME", "Melnevo Default"));
		addGeneratedJavaScript("Constants", constantsCodeBuilder.toString());
	}

	private static String formatStringConstant(String constantName, String value) {
		// The value is placed between single quotes exactly as given, for example ('X', "admin")
		// gives export const X = 'admin'; after the type annotation line.
		return JS_STRING_CONSTANT + "export const " + constantName + " = '" + value + "';\n";
	}

	private static String formatRegexConstant(String constantName, Pattern pattern, boolean globalMatch) {
		// The pattern source goes between the slashes exactly as written in Java, and the flag
		// string follows the closing slash. For example, "a+" with flag "g" becomes /a+/g.
		return String.format(JS_REGEX_CONSTANT_TEMPLATE, constantName, pattern.pattern(),
				determineJSRegexFlags(pattern, globalMatch));
	}

	/**
	 * Only CASE_INSENSITIVE and MULTILINE are carried over. Any other Java flag is dropped.
	 */
	private static String determineJSRegexFlags(Pattern pattern, boolean globalMatch) {
		StringBuilder flagBuilder = new StringBuilder();
		int flags = pattern.flags();
		if ((flags & Pattern.CASE_INSENSITIVE) == Pattern.CASE_INSENSITIVE) {
			flagBuilder.append('i');
		}
		if ((flags & Pattern.MULTILINE) == Pattern.MULTILINE) {
			flagBuilder.append('m');
		}
		// Flags are appended in the fixed order i, m, g. A case-insensitive pattern with
		// globalMatch true yields "ig", and a pattern with neither flag and globalMatch false
		// yields "", which gives a bare /.../ literal.
		if (globalMatch) {
			flagBuilder.append('g');
		}
		return flagBuilder.toString();
	}

}
