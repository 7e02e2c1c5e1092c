package org.conqat.lib.commons.options;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a one-argument method of a {@link CommandLineBase} as a command line option. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Option {

	/** The option after a single dash. */
	char shortName();

	/** The option after two dashes. */
	String longName();

	/** Whether the option takes every following argument that is no option. */
	boolean greedy() default false;

	/** The description printed with the usage. */
	String description();
}
