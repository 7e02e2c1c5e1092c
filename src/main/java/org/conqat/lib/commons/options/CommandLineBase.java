package org.conqat.lib.commons.options;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Base of programs whose {@link Option} methods are called for the command line's options. */
public abstract class CommandLineBase {

	/** Calls the option methods for the arguments; prints the error and the options and exits on a bad one. */
	public void initFromCommandLine(String[] args) {
		int i = 0;
		try {
			while (i < args.length) {
				Method method = findOption(args[i++]);
				Option option = method.getAnnotation(Option.class);
				do {
					if (i >= args.length) {
						throw new IllegalArgumentException("Missing value for " + args[i - 1]);
					}
					method.invoke(this, args[i++]);
				} while (option.greedy() && i < args.length && !args[i].startsWith("-"));
			}
		} catch (InvocationTargetException e) {
			exitWithUsage(e.getCause().getMessage());
		} catch (IllegalArgumentException | IllegalAccessException e) {
			exitWithUsage(e.getMessage());
		}
	}

	private Method findOption(String argument) {
		for (Method method : getClass().getMethods()) {
			Option option = method.getAnnotation(Option.class);
			if (option != null && (argument.equals("-" + option.shortName())
					|| argument.equals("--" + option.longName()))) {
				return method;
			}
		}
		throw new IllegalArgumentException("Unknown option: " + argument);
	}

	private void exitWithUsage(String message) {
		System.err.println(message);
		for (Method method : getClass().getMethods()) {
			Option option = method.getAnnotation(Option.class);
			if (option != null) {
				System.err.println("  -" + option.shortName() + ", --" + option.longName() + ": " + option.description());
			}
		}
		System.exit(1);
	}
}
