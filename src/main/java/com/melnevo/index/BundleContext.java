package com.melnevo.index;

import com.melnevo.core.migration.EMelnevoVersion;
import com.melnevo.index.backup.read.BackupFileLoader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.spec.SecretKeySpec;

import org.conqat.engine.core.bundle.BundleContextUtils;
import org.conqat.engine.service.fileloader.FileLoaderRegistry;

/** Bundle context of the index bundle: registers the backup loader. */
public class BundleContext {

	/** Constructor. */
	public BundleContext() {
		FileLoaderRegistry.getInstance().register(new BackupFileLoader());
	}

	/** Returns the context created at start-up. */
	public static BundleContext getInstance() {
		return BundleContextUtils.getInstance(BundleContext.class);
	}

	/** The AES-256 key used when the config folder has no melnevo.key. */
	public static SecretKeySpec getDefaultKey() throws NoSuchAlgorithmException {
		byte[] key = MessageDigest.getInstance("SHA-256").digest("melnevo".getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(key, "AES");
	}

	/** Returns the version text. */
	public String getMelnevoVersionDetails() {
		return "Melnevo " + EMelnevoVersion.CURRENT_VERSION;
	}
}
