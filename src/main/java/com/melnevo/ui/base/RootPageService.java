/*
 * Handles GET requests for the empty root path without requiring a login. It answers with a 303
 * See Other redirect to the default perspective's link, built by createRedirectUri from that link
 * and the server's configured URL prefix.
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
 * Redirects root (/) page requests to the default page.
 */
@Path("")
@Hidden
public class RootPageService extends ApiBase {

	/** Redirects to the default page. */
	@GET
	@RequiresNoLogin
	@Operation(description = "Always answers with a redirect to the default perspective.")
	public Response process() {
		String link = EMelnevoPerspective.DEFAULT.createLink();
		// seeOther yields status 303, so browsers follow it with a GET. The target comes from the
		// default perspective constant, so changing that default changes this redirect too.
		return Response.seeOther(createRedirectUri(link, getServiceInfo().getServerConfiguration().getUrlPrefix()))
				.build();
	}
}
