package com.melnevo.ui.resources;

import java.util.regex.Pattern;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.conqat.engine.service.api.authentication.RequiresNoLogin;
import org.conqat.engine.service.api.cache.Cache;
import org.conqat.engine.service.api.doc.EServiceType;
import org.conqat.engine.service.api.doc.ServiceType;

/** Service to get built-in JavaScript libraries. */
@Path("js-libs/{libraryFileName}")
@ServiceType(EServiceType.WEB_UI)
public class JavaScriptLibraryService {

	/**
	 * Pattern to check if a line contains a (multi-line) comment or not. It does not use
	 * {@link java.util.regex.Pattern#DOTALL} for the `.` matcher. For this, the normal single line comment is
	 * allowed with `//` and for multi-line comments are not checked if the comment opens and closes correctly.
	 */
	private static final Pattern COMMENT_PATTERN = Pattern.compile("^\\s*((//.*)|(/\\*([^/]*|(?<!\\*)/)*\\*/\\s*))",
			Pattern.MULTILINE);

	/** Loads a script of one of the build-in libraries. */
	@GET
	@Produces("text/javascript")
	@RequiresNoLogin
	@Cache(maxAge = 31536000)
	public String getScript(@PathParam("libraryFileName") String libraryFileName) {
		// The name resolves under js-libs/, and a missing file gives 404. Because of MULTILINE, ^
		// matches at every line start, so only comments starting a line, after optional
		// whitespace, are removed; comments that follow code on a line remain.
		String content = WebUiAssetService.getResource("js-libs/" + libraryFileName).getContentAsRawString();

		// remove comments that start at the beginning of a line
		return COMMENT_PATTERN.matcher(content).replaceAll("");
	}
}
