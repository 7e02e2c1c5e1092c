package com.melnevo.ui.resources;

import io.swagger.v3.oas.annotations.Hidden;

import java.io.File;
import java.io.IOException;
import java.util.Optional;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.conqat.engine.core.configuration.MelnevoInstallationUtils;
import org.conqat.engine.service.api.authentication.RequiresNoLogin;
import org.conqat.engine.service.api.cache.Cache;
import org.conqat.engine.service.api.doc.EServiceType;
import org.conqat.engine.service.api.doc.ServiceType;
import org.conqat.lib.commons.filesystem.FileSystemUtils;

/** Service to serve a custom css file from the server. */
@Path(CustomCssService.CUSTOM_CSS_FILE)
@ServiceType(EServiceType.WEB_UI)
@Hidden
public class CustomCssService {

	/** Name of the custom CSS file. */
	public static final String CUSTOM_CSS_FILE = "custom.css";

	/** Loads the custom.css if one has been specified. */
	@GET
	@RequiresNoLogin
	@Produces("text/css")
	@Cache(maxAge = 31536000)
	public byte[] getCustomCss() throws IOException {
		// A missing custom.css yields 404 rather than an empty stylesheet. The one-year cache
		// depends on getCustomCssUrl changing its query value whenever the content changes.
		return FileSystemUtils.readFileBinary(getCustomCssFile().orElseThrow(NotFoundException::new));
	}

	private static Optional<File> getCustomCssFile() {
		return MelnevoInstallationUtils.locateConfigFile(CUSTOM_CSS_FILE);
	}

	/**
	 * @return the URL to the custom.css including a cache parameter. Returns
	 *         {@code null} if none exists.
	 */
	public static String getCustomCssUrl() throws IOException {
		Optional<File> cssFile = getCustomCssFile();
		// With no file the method returns null rather than a URL, so callers must handle the case
		// where no custom stylesheet exists.
		if (!cssFile.isPresent()) {
			return null;
		}

		byte[] bytes = FileSystemUtils.readFileBinary(cssFile.get());

		Checksum checksum = new Adler32();
		checksum.update(bytes, 0, bytes.length);
		// The Adler-32 checksum of the bytes, in hex, forms the query value. Editing the file
		// changes the URL, so clients drop their year-long cached copy. The file is read in full
		// on each call.
		return CUSTOM_CSS_FILE + "?" + Long.toHexString(checksum.getValue());
	}
}
