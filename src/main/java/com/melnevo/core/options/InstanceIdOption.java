package com.melnevo.core.options;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.store.StorageException;

/** The id of this instance, made once; server option {@value #OPTION_NAME}. */
public class InstanceIdOption implements IOption {

	private static final long serialVersionUID = 1L;

	/** The name of the option. */
	public static final String OPTION_NAME = "instance.id";

	/** The id. */
	@JsonProperty("id")
	public String id;

	@Override
	public String validate() {
		return null;
	}

	/** Stores a new id unless one is stored. */
	public static void ensureIdPresent(IndexLayer indexLayer) throws StorageException {
		ServerOptionIndex index = indexLayer.openGlobalIndex(ServerOptionIndex.class);
		if (index.get(OPTION_NAME) == null) {
			InstanceIdOption option = new InstanceIdOption();
			option.id = UUID.randomUUID().toString();
			index.put(OPTION_NAME, option);
		}
	}
}
