package org.conqat.engine.service.api.util;

import java.net.URLConnection;

import javax.ws.rs.core.Response;

/** Helpers for service answers. */
public class ResponseUtils {

	/** Answers the asset with the content type of its extension. */
	public static Response getResponseForAsset(String name, byte[] content) {
		String type = URLConnection.guessContentTypeFromName(name);
		return Response.ok(content, type == null ? "application/octet-stream" : type).build();
	}
}
