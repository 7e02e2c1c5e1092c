/*
 * Exercises the storage across server starts. Each server is stopped before
 * MelnevoServer.withStorage opens the folder's global storage directly to read or seed indexes.
 * The tests cover the defaults written on first start, the kept instance id, feature toggles that
 * change those defaults, sharding, the backup written on a version mismatch when a key file is
 * present, snapshot loading and storage monitoring.
 */
package com.melnevo.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.core.options.InstanceIdOption;
import com.melnevo.index.configuration.AnalysisProfileIndex;
import com.melnevo.index.dashboard.templates.DashboardTemplateIndex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.conqat.engine.index.migration.EStorageSystemVersion;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.index.system_info.SystemInfoIndex;
import org.conqat.engine.persistence.index.MetaIndex;
import org.conqat.engine.service.shared.data.User;
import org.conqat.engine.service.user.UserGroupIndex;
import org.conqat.engine.service.user.UserIndex;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The storage, its defaults and its backups, through started servers. */
class StorageTest {

	@TempDir
	Path dir;

	static String instanceId(Path dir) throws Exception {
		// A lambda cannot assign a local variable, so a one-element array carries the id out. The
		// cast expects the server to have stored an InstanceIdOption on its first start.
		String[] id = new String[1];
		MelnevoServer.withStorage(dir, storage -> id[0] = ((InstanceIdOption) storage
				.openGlobalIndex(ServerOptionIndex.class).get(InstanceIdOption.OPTION_NAME)).id);
		return id[0];
	}

	@Test
	void restartKeepsDataAndDefaults() throws Exception {
		MelnevoServer first = new MelnevoServer(dir);
		first.close();
		// close waits for both the process end and the output reader, so the shutdown message is
		// complete in the output.
		assertTrue(first.output().contains("Shut down of storage system."));
		String id = instanceId(dir);
		try (MelnevoServer server = new MelnevoServer(dir)) {
			assertEquals(200, server.get("code.html", "Authorization", MelnevoServer.ADMIN).statusCode());
		}
		// The instance id written on the first start must survive a second start unchanged.
		assertEquals(id, instanceId(dir));
		MelnevoServer.withStorage(dir, storage -> {
			// These are the defaults created on the first start: two analysis profiles, one
			// dashboard template and three system info entries, compared in the order the index
			// returns them.
			assertEquals(List.of("Melnevo Default", "Melnevo Plain"), storage.openGlobalIndex(AnalysisProfileIndex.class).getAllKeys());
			assertEquals(List.of("Overview Dashboard"), storage.openGlobalIndex(DashboardTemplateIndex.class).getAllKeys());
			assertEquals(List.of("Java", "Melnevo", "Storage directory"),
					storage.openGlobalIndex(SystemInfoIndex.class).getAllKeys());
		});
	}

	@Test
	void togglesAndExistingTemplate() throws Exception {
		// The template is seeded before any server starts, and afterwards the templates hold only
		// this one. The empty jar in custom-checks must be reported during start-up.
		MelnevoServer.withStorage(dir, storage -> storage.openGlobalIndex(DashboardTemplateIndex.class).put("Mine", "{}"));
		Files.createDirectories(dir.resolve("custom-checks"));
		Files.writeString(dir.resolve("custom-checks/checks.jar"), "");
		try (MelnevoServer server = new MelnevoServer(dir, "-Dcom.melnevo.feature.MELNEVO_IO_MODE=true",
				"-Dcom.melnevo.feature.DISABLE_DEFAULT_ANALYSIS_PROFILES_CREATION=true")) {
			assertTrue(server.output().contains("Registered custom check jar checks.jar"));
		}
		MelnevoServer.withStorage(dir, storage -> {
			// With both toggles set, the expected profiles are the IO one and the plain one, and
			// the default profile is absent.
			assertEquals(List.of("Melnevo IO", "Melnevo Plain"), storage.openGlobalIndex(AnalysisProfileIndex.class).getAllKeys());
			assertEquals(List.of("Mine"), storage.openGlobalIndex(DashboardTemplateIndex.class).getAllKeys());
			assertNotNull(storage.openGlobalIndex(UserGroupIndex.class).get("Provisioned Users"));
		});
	}

	@Test
	void shardingSpreadsData() throws Exception {
		// With sharding set to 3, the storage gets folders shard-0 to shard-2, each with its own
		// store file.
		MelnevoServer.configure(dir, "melnevo.properties", "database.sharding=3");
		try (MelnevoServer server = new MelnevoServer(dir)) {
			assertEquals(200, server.get("code.html", "Authorization", MelnevoServer.ADMIN).statusCode());
		}
		for (int i = 0; i < 3; i++) {
			assertTrue(Files.exists(dir.resolve("storage/shard-" + i + "/melnevo.mv")));
		}
	}

	@Test
	void versionMismatchWritesEncryptedBackupThatLoads() throws Exception {
		// A key file exists before the first start. Afterwards a user is added and the version
		// marker is set back to V1, so the next start finds a mismatch.
		MelnevoServer.configure(dir, "melnevo.key", "secret");
		new MelnevoServer(dir).close();
		MelnevoServer.withStorage(dir, storage -> {
			storage.openGlobalIndex(UserIndex.class).put("bob", new User("bob"));
			storage.openGlobalIndex(MetaIndex.class).setValue(EStorageSystemVersion.V1);
		});
		try (MelnevoServer server = new MelnevoServer(dir)) {
			// This start exits with 1 and leaves a backup zip in the folder root, which the next
			// steps load.
			assertEquals(1, server.exitCode());
			assertTrue(server.output().contains("Version mismatch of storage system data"));
		}
		String backup = dir.resolve("melnevo-backup.zip").toString();
		Path other = dir.resolve("other");
		// Loading the backup into a fresh folder without a key fails. Once old.key with the same
		// content is in that folder, the backup loads and the added user is present.
		try (MelnevoServer server = new MelnevoServer(other, "-l", backup)) {
			assertEquals(1, server.exitCode());
			assertTrue(server.output().contains("Problem loading the given startup files: Cannot load backup"));
		}
		MelnevoServer.configure(other, "old.key", "secret");
		try (MelnevoServer server = new MelnevoServer(other, "-l", backup)) {
			assertTrue(server.waitFor("entries of the global data from backup"));
		}
		MelnevoServer.withStorage(other, storage -> assertNotNull(storage.openGlobalIndex(UserIndex.class).get("bob")));
	}

	@Test
	void snapshotLoadsIntoEmptyStorageOnly() throws Exception {
		new MelnevoServer(dir).close();
		Path other = dir.resolve("other");
		// The snapshot location points at the first folder's storage. Loading it into the empty
		// storage of the other folder carries over the instance id; a second start with the same
		// option finds data and logs a message instead.
		String snapshot = "-Dcom.melnevo.snapshot-backup.load-location=" + dir.resolve("storage");
		new MelnevoServer(other, snapshot).close();
		assertEquals(instanceId(dir), instanceId(other));
		try (MelnevoServer server = new MelnevoServer(other, snapshot)) {
			assertTrue(server.output().contains("Attempting to load a snapshot backup in a non-empty database"));
		}
	}

	@Test
	void monitoringReportsSlowOperationsAndPerformance() throws Exception {
		try (MelnevoServer server = new MelnevoServer(dir, "-Dcom.melnevo.storage-monitoring=true",
				"-Dcom.melnevo.slow-operation-reporting=true", "-Dcom.melnevo.slow-operation-threshold-nanos=0")) {
			assertTrue(server.output().contains("Operation of type get on store __global__"));
			// Six seconds give the monitoring time to record its performance entry before the
			// stop. The entry's get value must then mention operations.
			Thread.sleep(6000);
		}
		MelnevoServer.withStorage(dir, storage -> assertTrue(storage.openGlobalIndex(SystemInfoIndex.class)
				.get("Storage performance").getValues().get("get").contains("operations")));
	}
}
