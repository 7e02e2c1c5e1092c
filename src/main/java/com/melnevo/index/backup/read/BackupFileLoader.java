/*
 * Restores a backup zip written by BackupWriter. Under the cluster-wide backup lock, it copies
 * each entry whose name starts with the global prefix into the raw global storage, keyed by the
 * name without the prefix. It decrypts every value when the zip holds the marker entry. After the
 * lock is released, it publishes the file name on the cache-clear topic and reports how many
 * entries it wrote.
 */
package com.melnevo.index.backup.read;

import com.melnevo.index.backup.write.BackupWriter;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.locks.Lock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.cache.StorageCacheRegistry;
import org.conqat.engine.persistence.distribution.ILockProvider;
import org.conqat.engine.persistence.store.IStorageSystem;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.persistence.store.crypto.EncryptedStorageHandler;
import org.conqat.engine.service.fileloader.IFileLoader;

/** Loads a backup zip of {@link BackupWriter} into the global storage. */
public class BackupFileLoader implements IFileLoader {

	@Override
	public boolean canLoad(File file) {
		// Any zip is accepted by its name alone; entries outside the global prefix are skipped
		// while loading.
		return file.getName().endsWith(".zip");
	}

	@Override
	public String loadFile(File file, IndexLayer indexLayer, ILockProvider lockProvider) throws IOException {
		Lock lock = lockProvider.getLock(BackupWriter.GLOBAL_LOCK);
		lock.lock();
		int count = 0;
		try (ZipFile zip = new ZipFile(file)) {
			// The marker's presence alone decides decryption for every entry, so one zip is read
			// as all plain or all encrypted.
			boolean encrypted = zip.getEntry(BackupWriter.ENCRYPTED_ENTRY) != null;
			IStorageSystem storage = indexLayer.openRawGlobalStorageSystem();
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().startsWith(BackupWriter.GLOBAL_PREFIX)) {
					byte[] value = zip.getInputStream(entry).readAllBytes();
					// For example, entry global/abc is stored under key abc.
					storage.put(entry.getName().substring(BackupWriter.GLOBAL_PREFIX.length()),
							encrypted ? EncryptedStorageHandler.decrypt(value) : value);
					count++;
				}
			}
		} catch (StorageException e) {
			throw new IOException("Cannot load backup " + file + ": " + e.getMessage(), e);
		} finally {
			lock.unlock();
		}
		// Reached only after a load without exceptions, and outside the lock, so subscribers of
		// the clear topic learn that the storage changed.
		indexLayer.getMessageBroker().publish(StorageCacheRegistry.CLEAR_TOPIC, file.getName());
		return "Loaded " + count + " entries of the global data from backup " + file.getAbsolutePath();
	}
}
