package org.conqat.engine.index.system_info;

import java.io.File;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.persistence.store.StorageException;

/** Collects system information into the system info index, once a minute after {@link #start()}. */
public class SystemInfoCollector {

	private static final Logger LOGGER = LogManager.getLogger();

	private final SystemInfoIndex systemInfoIndex;

	private final Optional<File> storageDirectory;

	/** Constructor; the server options are not needed here. */
	public SystemInfoCollector(ServerOptionIndex serverOptionIndex, SystemInfoIndex systemInfoIndex,
			Optional<File> storageDirectory) {
		this.systemInfoIndex = systemInfoIndex;
		this.storageDirectory = storageDirectory;
	}

	/** Stores the fragment. */
	public void insertFragment(SystemInfoFragment fragment) throws StorageException {
		systemInfoIndex.insertFragment(fragment);
	}

	/** Starts collecting now and then once a minute. */
	public void start() {
		new Timer("System info collection", true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
					collect();
				} catch (StorageException e) {
					LOGGER.error("Error while collecting system info: " + e.getMessage(), e);
				}
			}
		}, 0, 60000);
	}

	private void collect() throws StorageException {
		insertFragment(new JavaSystemInfoFragment());
		if (storageDirectory.isPresent()) {
			File directory = storageDirectory.get();
			insertFragment(new SystemInfoFragment("Storage directory").put("path", directory.getAbsolutePath())
					.put("free MB", directory.getUsableSpace() >> 20));
		}
	}
}
