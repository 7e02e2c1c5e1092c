package com.melnevo.index.option;

import java.util.LinkedHashMap;
import java.util.Map;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.store.StorageException;

/** The user options the bundles register, by name. */
public class UserOptionRegistry {

	private static final UserOptionRegistry INSTANCE = new UserOptionRegistry();

	private final Map<String, Class<? extends IOption>> options = new LinkedHashMap<>();

	/** Returns the single instance. */
	public static UserOptionRegistry getInstance() {
		return INSTANCE;
	}

	/** Registers a user option; the description is what the UI shows for it. */
	public void register(String name, String description, Class<? extends IOption> optionClass) {
		options.put(name, optionClass);
	}

	/** Returns each registered option of the user, as stored (under USER/NAME) or else its default. */
	public Map<String, IOption> getOptions(String user, UserOptionIndex index) throws StorageException {
		Map<String, IOption> result = new LinkedHashMap<>();
		for (Map.Entry<String, Class<? extends IOption>> option : options.entrySet()) {
			IOption value = index.get(user + "/" + option.getKey());
			if (value == null) {
				try {
					value = option.getValue().getConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create option " + option.getKey(), e);
				}
			}
			result.put(option.getKey(), value);
		}
		return result;
	}
}
