package org.conqat.engine.index.option;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** How to reach the administrators; server option {@value #OPTION_NAME}. */
public class AdminContactUrlOption implements IOption {

	private static final long serialVersionUID = 1L;

	/** The name of the option. */
	public static final String OPTION_NAME = "admin.contact";

	/** The contact information, e.g. a mail link. */
	@JsonProperty("contact")
	public String contact;

	@Override
	public String validate() {
		return null;
	}

	/** Returns the stored contact information, or null. */
	public static String getAdministratorContactInformation(SchemaAwareStorageSystem storageSystem)
			throws StorageException {
		IOption option = storageSystem.openGlobalIndex(ServerOptionIndex.class).get(OPTION_NAME);
		return option == null ? null : ((AdminContactUrlOption) option).contact;
	}
}
