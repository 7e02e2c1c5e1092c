package org.conqat.engine.service.api;

import java.net.URI;

import javax.inject.Inject;
import javax.ws.rs.core.UriBuilder;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.service.core.IConQATServiceInfo;
import org.conqat.engine.service.permissions.ServicePermissions;

/** Base of the services that use the request's service info. */
public abstract class ApiBase {

	/** The service info of the request. */
	@Inject
	protected IConQATServiceInfo info;

	/** Returns the service info. */
	protected IConQATServiceInfo getServiceInfo() {
		return info;
	}

	/** Returns the user's permissions. */
	protected ServicePermissions getPermissions() {
		return info.getPermissions();
	}

	/** Returns the global storage system. */
	protected SchemaAwareStorageSystem getGlobalStorageSystem() {
		return info.getGlobalStorageSystem();
	}

	/** Returns the index layer. */
	protected IndexLayer getIndexLayer() {
		return info.getIndexLayer();
	}

	/** Returns the server-absolute URI of a link below the URL prefix. */
	protected static URI createRedirectUri(String link, String urlPrefix) {
		return UriBuilder.fromPath("/").path(urlPrefix).path(link).build();
	}
}
