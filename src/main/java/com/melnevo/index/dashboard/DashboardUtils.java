/*
 * Parses a dashboard template only to read its name, then stores the unchanged JSON text under
 * that name in the global template index.
 */
package com.melnevo.index.dashboard;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnevo.index.dashboard.templates.DashboardTemplateIndex;

import java.io.IOException;

import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.StorageException;

/** Stores dashboards. */
public class DashboardUtils {

	/** Stores the template, a JSON object, under its "name". */
	public static void saveDashboardTemplate(String template, SchemaAwareStorageSystem storageSystem)
			throws StorageException {
		String name;
		try {
			// path never yields null, so a missing name does not throw here; only text that is not
			// JSON reaches the catch below.
			name = new ObjectMapper().readTree(template).path("name").asText();
		} catch (IOException e) {
			throw new StorageException("Invalid dashboard template: " + e.getMessage(), e);
		}
		storageSystem.openGlobalIndex(DashboardTemplateIndex.class).put(name, template);
	}
}
