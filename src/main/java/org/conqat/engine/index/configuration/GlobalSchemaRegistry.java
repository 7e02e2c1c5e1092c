package org.conqat.engine.index.configuration;

import com.melnevo.index.configuration.AnalysisProfileIndex;
import com.melnevo.index.dashboard.templates.DashboardTemplateIndex;
import com.melnevo.index.option.UserOptionIndex;

import java.util.ArrayList;
import java.util.List;

import org.conqat.engine.index.core.ProjectIndex;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.index.system_info.SystemInfoIndex;
import org.conqat.engine.persistence.index.MetaIndex;
import org.conqat.engine.persistence.index.schema.IndexSchema;
import org.conqat.engine.service.authentication.SessionIndex;
import org.conqat.engine.service.permissions.PermissionIndex;
import org.conqat.engine.service.user.UserGroupIndex;
import org.conqat.engine.service.user.UserIndex;

/** The indexes of the global storage system. */
public class GlobalSchemaRegistry {

	private static final GlobalSchemaRegistry INSTANCE = new GlobalSchemaRegistry();

	private static final List<Class<?>> INDEXES = List.of(MetaIndex.class, ServerOptionIndex.class,
			UserOptionIndex.class, UserIndex.class, UserGroupIndex.class, PermissionIndex.class, ProjectIndex.class,
			SessionIndex.class, SystemInfoIndex.class, DashboardTemplateIndex.class, AnalysisProfileIndex.class);

	/** Returns the single instance. */
	public static GlobalSchemaRegistry getInstance() {
		return INSTANCE;
	}

	/** Returns the schema of the global storage system. */
	public IndexSchema getSchema() {
		List<String> names = new ArrayList<>();
		INDEXES.forEach(index -> names.add(index.getSimpleName()));
		return new IndexSchema(names);
	}
}
