package org.conqat.engine.index.option;

import java.util.LinkedHashMap;
import java.util.Map;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.store.StorageException;

/** Reads the server options. */
public class ServerOptionRegistry {

	private static final ServerOptionRegistry INSTANCE = new ServerOptionRegistry();

	/** Returns the single instance. */
	public static ServerOptionRegistry getInstance() {
		return INSTANCE;
	}

	/** Returns every stored instance of the multi-option, stored as NAME/INSTANCE, by key. */
	public Map<String, IOption> getServerMultiOptionAll(String name, ServerOptionIndex index) throws StorageException {
		Map<String, IOption> options = new LinkedHashMap<>();
		index.getAll().forEach((key, option) -> {
			if (key.startsWith(name + "/")) {
				options.put(key, option);
			}
		});
		return options;
	}
}
