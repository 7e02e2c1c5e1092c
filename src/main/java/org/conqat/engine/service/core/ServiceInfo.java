package org.conqat.engine.service.core;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.service.authentication.AuthenticationRequestHandler;
import org.conqat.engine.service.config.ServerConfiguration;
import org.conqat.engine.service.permissions.ServicePermissions;
import org.conqat.engine.service.shared.data.User;

/** The service info of one request. */
public class ServiceInfo implements IConQATServiceInfo {

	private final AuthenticationRequestHandler handler;

	private final SchemaAwareStorageSystem globalStorageSystem;

	private final User user;

	private final ServicePermissions permissions;

	/** Constructor. */
	public ServiceInfo(AuthenticationRequestHandler handler, SchemaAwareStorageSystem globalStorageSystem, User user,
			ServicePermissions permissions) {
		this.handler = handler;
		this.globalStorageSystem = globalStorageSystem;
		this.user = user;
		this.permissions = permissions;
	}

	@Override
	public SchemaAwareStorageSystem getGlobalStorageSystem() {
		return globalStorageSystem;
	}

	@Override
	public ServerConfiguration getServerConfiguration() {
		return handler.getConfiguration();
	}

	@Override
	public User getUser() {
		return user;
	}

	@Override
	public ServicePermissions getPermissions() {
		return permissions;
	}

	@Override
	public AuthenticationRequestHandler getAuthenticationRequestHandler() {
		return handler;
	}

	@Override
	public IndexLayer getIndexLayer() {
		return handler.getIndexLayer();
	}
}
