package com.melnevo.ui.resources;

import com.melnevo.ui.EMelnevoPerspective;

import io.swagger.v3.oas.annotations.Parameter;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.RedirectionException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriBuilder;

import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.api.ApiBase;
import org.conqat.engine.service.api.authentication.RequiresNoLogin;
import org.conqat.engine.service.authentication.SessionIndex;
import org.conqat.lib.commons.resources.Resource;

/**
 * The Login Perspective of Melnevo, it additionally redirects the user to the
 * default page or the given target if already logged in.
 */
@Path("login.html")
public class MelnevoLoginPerspectiveService extends ApiBase {

	/** The request. */
	@Context
	private ContainerRequestContext requestContext;

	/**
	 * Get html page.
	 */
	@GET
	@RequiresNoLogin
	@Produces(MediaType.TEXT_HTML)
	public String getPerspectiveHtml(@QueryParam("target") @Parameter(description = "Specifies the page to which the user should be redirected to after successful login") String target)
			throws StorageException {
		// if client is already logged in, redirect to default page
		SessionIndex sessionIndex = info.getGlobalStorageSystem().openGlobalIndex(SessionIndex.class,
				null);
		// Only a request with a valid session cookie is redirected; every other request receives
		// index.html.
		if (info.getAuthenticationRequestHandler().hasValidSessionCookie(requestContext, sessionIndex)) {
			String destination = EMelnevoPerspective.DEFAULT.getHtmlPageName();

			// A target is used only when it is relative: no leading '/', no '//' anywhere and no ':'
			// before the first '/' (a scheme). For example, "code.html" is accepted, while "/x",
			// "a//b" or "https:x" fall back to the default perspective page.
			if (target != null && !target.startsWith("/") && !target.contains("//") && !target.matches("[^/]*:.*")) {
				destination = target;
			}
			// The redirect is signalled by throwing; TEMPORARY_REDIRECT is status 307, which keeps
			// the request method.
			throw new RedirectionException(Response.Status.TEMPORARY_REDIRECT,
					UriBuilder.fromPath(destination).build());
		}

		Resource resource = WebUiAssetService.getResource("index.html");
		return resource.getContentAsRawString();
	}
}
