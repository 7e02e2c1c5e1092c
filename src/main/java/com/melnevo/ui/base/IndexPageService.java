/*
 * Answers GET requests for index.html, without requiring a login, with a 303 See Other redirect to
 * the link of the default perspective, built by createRedirectUri from that link and the server's
 * configured URL prefix.
 */
package com.melnevo.ui.base;

import com.melnevo.ui.EMelnevoPerspective;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.Operation;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

import org.conqat.engine.service.api.ApiBase;
import org.conqat.engine.service.api.authentication.RequiresNoLogin;

/**
 * Redirects index.html requests to the default page.
 */
@Path("index.html")
@Hidden
public class IndexPageService extends ApiBase {

	/** Redirects to the default page. */
	@GET
	@RequiresNoLogin
	@Operation(description = "Always answers with a redirect to the default perspective.")
	public Response process() {
		String link = EMelnevoPerspective.DEFAULT.createLink();
		// seeOther yields status 303, so browsers follow it with a GET. The configured URL prefix
		// goes to createRedirectUri along with the link.
		return Response.seeOther(createRedirectUri(link, getServiceInfo().getServerConfiguration().getUrlPrefix()))
				.build();
	}
}
