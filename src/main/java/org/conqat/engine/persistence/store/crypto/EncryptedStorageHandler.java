package org.conqat.engine.persistence.store.crypto;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.conqat.engine.persistence.store.StorageException;

/** Encrypts data with AES-256 under the primary key and decrypts it with the primary or an alternative key. */
public class EncryptedStorageHandler {

	private static final int IV_LENGTH = 12;

	private static SecretKeySpec primaryKey;

	private static final List<SecretKeySpec> ALTERNATIVE_KEYS = new ArrayList<>();

	/** Derives an AES-256 key from the content of the file. */
	public static SecretKeySpec createKey(File file)
			throws NoSuchAlgorithmException, InvalidKeySpecException, IOException {
		char[] content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim().toCharArray();
		PBEKeySpec spec = new PBEKeySpec(content, "melnevo".getBytes(StandardCharsets.UTF_8), 65536, 256);
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		return new SecretKeySpec(key, "AES");
	}

	/** Sets the key that encrypts. */
	public static void setPrimaryKey(SecretKeySpec key) {
		primaryKey = key;
	}

	/** Returns the key that encrypts. */
	public static SecretKeySpec getPrimaryKey() {
		return primaryKey;
	}

	/** Adds a key that decrypts data written with it. */
	public static void addAlternativeKey(SecretKeySpec key) {
		ALTERNATIVE_KEYS.add(key);
	}

	/** Encrypts the data with the key. */
	public static byte[] encrypt(byte[] data, SecretKeySpec key) throws StorageException {
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			return ByteBuffer.allocate(IV_LENGTH + cipher.getOutputSize(data.length)).put(iv)
					.put(cipher.doFinal(data)).array();
		} catch (GeneralSecurityException e) {
			throw new StorageException("Encryption failed: " + e.getMessage(), e);
		}
	}

	/** Decrypts the data with the primary key or else the first alternative key that fits. */
	public static byte[] decrypt(byte[] data) throws StorageException {
		List<SecretKeySpec> keys = new ArrayList<>();
		keys.add(primaryKey);
		keys.addAll(ALTERNATIVE_KEYS);
		for (SecretKeySpec key : keys) {
			try {
				Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
				return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			} catch (GeneralSecurityException e) {
				// try the next key
			}
		}
		throw new StorageException("No key decrypts the data");
	}
}
