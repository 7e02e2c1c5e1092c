package org.conqat.engine.service.api.util;

import java.net.URLConnection;
import java.util.Map;

import javax.ws.rs.core.Response;

/** Helpers for service answers. */
public class ResponseUtils {

	private static final Map<String, String> CONTENT_TYPES = Map.of("js", "text/javascript", "css", "text/css",
			"svg", "image/svg+xml", "map", "application/json", "woff", "font/woff", "woff2", "font/woff2", "ttf",
			"font/ttf", "ico", "image/x-icon");

	/** Answers the asset with the content type of its extension. */
	public static Response getResponseForAsset(String name, byte[] content) {
		String type = CONTENT_TYPES.get(name.substring(name.lastIndexOf('.') + 1));
		if (type == null) {
			type = URLConnection.guessContentTypeFromName(name);
		}
		return Response.ok(content, type == null ? "application/octet-stream" : type).build();
	}
}
