package org.conqat.engine.index.configuration;

import java.util.List;

import org.conqat.engine.persistence.index.schema.IndexSchema;

/** The indexes of the global storage system. */
public class GlobalSchemaRegistry {

	private static final GlobalSchemaRegistry INSTANCE = new GlobalSchemaRegistry();

	/** Returns the single instance. */
	public static GlobalSchemaRegistry getInstance() {
		return INSTANCE;
	}

	/** Returns the schema of the global storage system. */
	public IndexSchema getSchema() {
		return new IndexSchema(List.of("MetaIndex", "ServerOptionIndex", "UserOptionIndex", "UserIndex",
				"UserGroupIndex", "PermissionIndex", "ProjectIndex", "SessionIndex", "SystemInfoIndex",
				"DashboardTemplateIndex", "AnalysisProfileIndex"));
	}
}
