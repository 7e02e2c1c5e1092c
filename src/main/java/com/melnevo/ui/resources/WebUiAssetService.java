package com.melnevo.ui.resources;

import com.melnevo.ui.EMelnevoPerspective;

import io.swagger.v3.oas.annotations.Hidden;

import java.net.URL;

import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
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

/** Service to serve assets from the server. */
@Path("{fileName: [\\w-.~]+\\.(woff2?|eot|ttf|js|map|svg|ico|png|css|txt|jpe?g|gif)}")
@ServiceType(EServiceType.WEB_UI)
@Hidden
public class WebUiAssetService {

	/** Resource path of META-INF/web/ */
	private static final String META_INF_WEB = "META-INF/web/";

	/**
	 * Loads an asset from the installation's web UI resources.
	 * 
	 * @param fileName The path to the asset relative to the built-in web UI root folder.
	 */
	@GET
	@RequiresNoLogin
	@Produces("*/*")
	@Cache(maxAge = 31536000)
	public Response getFile(@PathParam("fileName") String fileName) {
		// The path pattern allows a single segment only, with no '/', ending in a listed
		// extension; nested paths such as images/... fall to other services.
		Resource resource = getResource(fileName);
		return ResponseUtils.getResponseForAsset(fileName, resource.getAsByteArray());
	}

	/**
	 * Returns the corresponding resource with a given filename.
	 */
	protected static Resource getResource(String fileName) {
		String resourcePath = META_INF_WEB + fileName;
		// Resolution goes through the thread context class loader, so assets must be on its
		// classpath under META-INF/web/; for example, "app.js" becomes META-INF/web/app.js.
		URL resource = Thread.currentThread().getContextClassLoader().getResource(resourcePath);
		if (resource == null) {
			// A missing resource becomes 404 here, which the image, library and perspective
			// services rely on instead of checking for null themselves.
			throw new NotFoundException(fileName + " does not exist!");
		}
		return Resource.of(EMelnevoPerspective.class, resourcePath, resource);
	}
}
