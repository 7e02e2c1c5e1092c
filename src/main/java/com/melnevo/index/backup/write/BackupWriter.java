package com.melnevo.index.backup.write;

import com.melnevo.index.configuration.AnalysisProfileIndex;
import com.melnevo.index.dashboard.templates.DashboardTemplateIndex;
import com.melnevo.index.option.UserOptionIndex;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.conqat.engine.index.core.ProjectIndex;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.persistence.index.IndexBase;
import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.persistence.store.crypto.EncryptedStorageHandler;
import org.conqat.engine.service.permissions.PermissionIndex;
import org.conqat.engine.service.user.UserGroupIndex;
import org.conqat.engine.service.user.UserIndex;

/**
 * Writes the global data into a zip: an entry "encrypted" when it is encrypted, then an entry
 * "global/KEY" for each stored key of the backed-up indexes.
 */
public class BackupWriter {

	/** The name of the entry that marks an encrypted backup. */
	public static final String ENCRYPTED_ENTRY = "encrypted";

	/** The prefix of the entries of the global data. */
	public static final String GLOBAL_PREFIX = "global/";

	/** The name of the lock held while the global data is written or loaded. */
	public static final String GLOBAL_LOCK = "global-backup";

	/** The indexes of the global data. */
	private static final List<Class<?>> GLOBAL_INDEXES = List.of(UserIndex.class, UserGroupIndex.class,
			PermissionIndex.class, ServerOptionIndex.class, UserOptionIndex.class, ProjectIndex.class,
			DashboardTemplateIndex.class, AnalysisProfileIndex.class);

	private final BackupWritingParameters parameters;

	/** Constructor. */
	public BackupWriter(BackupWritingParameters parameters) {
		this.parameters = parameters;
	}

	/** Writes the backup and closes the stream. */
	public void writeBackupZip(OutputStream out, BackupExportStatus status) throws IOException, StorageException {
		Lock lock = parameters.lockProvider.getLock(GLOBAL_LOCK);
		lock.lock();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			boolean encrypt = parameters.options.useLocalCryptoKey;
			if (encrypt) {
				zip.putNextEntry(new ZipEntry(ENCRYPTED_ENTRY));
			}
			if (!parameters.options.exportGlobalData) {
				return;
			}
			IStorageSystem storage = parameters.indexLayer.openRawGlobalStorageSystem();
			for (Class<?> index : GLOBAL_INDEXES) {
				for (String key : storage.listKeys(IndexBase.getPrefix(index))) {
					byte[] value = storage.get(key);
					zip.putNextEntry(new ZipEntry(GLOBAL_PREFIX + key));
					zip.write(encrypt ? EncryptedStorageHandler.encrypt(value, EncryptedStorageHandler.getPrimaryKey())
							: value);
					status.writtenEntries++;
				}
			}
		} finally {
			lock.unlock();
		}
	}
}
