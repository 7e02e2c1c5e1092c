package com.melnevo.ui.resources;

import com.google.common.collect.ImmutableMap;
import com.melnevo.ui.EMelnevoPerspective;

import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.api.ApiBase;
import org.conqat.engine.service.api.authorization.RequiresNoPermission;
import org.conqat.lib.commons.resources.Resource;

/**
 * The default Melnevo perspective handling. This serves the web UI page for
 * the requested perspective. This allows MelneVo to request pages with a
 * constant name e.g. "code.html".
 */
@Path("{perspective}.html")
public class MelnevoPerspectiveService extends ApiBase {

	/** Mapping of perspective simple name to perspective enum value. */
	private static final ImmutableMap<String, EMelnevoPerspective> PERSPECTIVE_SIMPLE_NAME_MAPPING;

	static {
		ImmutableMap.Builder<String, EMelnevoPerspective> mappingBuilder = new ImmutableMap.Builder<>();
		for (EMelnevoPerspective perspective : EMelnevoPerspective.values()) {
			// Keys are stored lower-cased, and the lookup lower-cases as well, so "Code.html" and
			// "code.html" resolve to the same perspective.
			mappingBuilder.put(perspective.getSimpleName().toLowerCase(), perspective);
		}
		/*
		 * Additional page names that map to existing perspectives.
		 */
		mappingBuilder.put("issues", EMelnevoPerspective.ACTIVITY);
		mappingBuilder.put("reports", EMelnevoPerspective.QUALITY_CONTROL);
		mappingBuilder.put("tasks", EMelnevoPerspective.QUALITY_CONTROL);
		mappingBuilder.put("tests", EMelnevoPerspective.TEST_GAPS);
		// build() throws on duplicate keys, so an alias equal to any perspective's lower-cased
		// simple name makes class initialization fail.
		PERSPECTIVE_SIMPLE_NAME_MAPPING = mappingBuilder.build();
	}

	/** The request. */
	@Context
	private ContainerRequestContext requestContext;

	/** Loads the web UI html page for a given perspective. */
	@GET
	@RequiresNoPermission
	@Produces(MediaType.TEXT_HTML)
	public String getPerspectiveHtml(@PathParam("perspective") String perspectiveSimpleName) throws StorageException {
		// Both the real simple names and the aliases above are accepted; any other name is
		// reported as 404 before permissions are checked.
		EMelnevoPerspective perspective = PERSPECTIVE_SIMPLE_NAME_MAPPING.get(perspectiveSimpleName.toLowerCase());
		if (perspective == null) {
			throw new NotFoundException(perspectiveSimpleName + ".html does not exist!");
		}

		// A known perspective the caller may not see gives 403 rather than 404. Every perspective
		// is served the same index.html, so this check only gates access.
		if (!perspective.getPerspectiveDescriptor().isUserVisible(getPermissions())) {
			throw new ForbiddenException("You don't have permissions to view " + perspective + "!");
		}

		Resource resource = WebUiAssetService.getResource("index.html");
		return resource.getContentAsRawString();
	}
}
