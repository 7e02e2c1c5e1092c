package com.melnevo.ui.resources;

import io.swagger.v3.oas.annotations.Hidden;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.conqat.engine.service.api.authentication.RequiresNoLogin;
import org.conqat.engine.service.api.cache.Cache;
import org.conqat.engine.service.api.doc.EServiceType;
import org.conqat.engine.service.api.doc.ServiceType;
import org.conqat.engine.service.api.util.ResponseUtils;
import org.conqat.lib.commons.resources.Resource;

/**
 * Service to serve images from the server.
 */
@Path("{fileName: images/[\\w-.~/]+\\.(svg|ico|png|css|jpe?g|gif)}")
@ServiceType(EServiceType.WEB_UI)
@Hidden
public class ImageService {
 
	/**
	 * Loads a image from the installation's web UI resources.
	 * 
	 * @see WebUiAssetService#getFile(String)
	 * 
	 * @param fileName The path to the image asset relative to the built-in web UI root folder.
	 */
	@GET
	@RequiresNoLogin
	@Produces("*/*")
	@Cache(maxAge = 31536000)
	public Response getFile(@PathParam("fileName") String fileName) {
		// The path pattern admits only images/ followed by word characters, '-', '.', '~' or '/',
		// ending in a listed extension; other paths never reach here. A missing file raises
		// NotFoundException from getResource.
		Resource resource = WebUiAssetService.getResource(fileName);
		return ResponseUtils.getResponseForAsset(fileName, resource.getAsByteArray());
	}
}
