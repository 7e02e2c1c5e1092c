package org.conqat.lib.commons.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A class path resource. */
public class Resource {

	private final String path;

	private final URL url;

	private Resource(String path, URL url) {
		this.path = path;
		this.url = url;
	}

	/** Whether the resource exists relative to the class. */
	public static boolean exists(Class<?> contextClass, String path) {
		return contextClass.getResource(path) != null;
	}

	/** The resource relative to the class. */
	public static Resource of(Class<?> contextClass, String path) {
		return new Resource(path, contextClass.getResource(path));
	}

	/** The resource found at the given URL. */
	public static Resource of(Class<?> contextClass, String path, URL url) {
		return new Resource(path, url);
	}

	/** Returns the location of the resource. */
	public String getAbsolutePath() {
		return url.toString();
	}

	/** Returns the name of the resource's file. */
	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Reads the resource. */
	public byte[] getAsByteArray() {
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read " + path, e);
		}
	}

	/** Reads the resource as UTF-8 text. */
	public String getContentAsRawString() {
		return new String(getAsByteArray(), StandardCharsets.UTF_8);
	}

	/** Reads the resource as UTF-8 text. */
	public String getContent() throws ResourceException {
		try {
			return getContentAsRawString();
		} catch (UncheckedIOException e) {
			throw new ResourceException(e.getMessage(), e);
		}
	}
}
