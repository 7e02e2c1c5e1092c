package org.conqat.engine.index.option;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** Whether the instance runs in shadow mode; server option {@value #OPTION_NAME}. */
public class ShadowModeOption implements IOption {

	private static final long serialVersionUID = 1L;

	/** The name of the option. */
	public static final String OPTION_NAME = "shadow.mode";

	/** Whether shadow mode is on. */
	@JsonProperty("enabled")
	public boolean enabled;

	@Override
	public String validate() {
		return null;
	}

	/** Whether shadow mode is stored as on. */
	public static boolean isShadowModeEnabled(SchemaAwareStorageSystem storageSystem) throws StorageException {
		IOption option = storageSystem.openGlobalIndex(ServerOptionIndex.class).get(OPTION_NAME);
		return option != null && ((ShadowModeOption) option).enabled;
	}
}
