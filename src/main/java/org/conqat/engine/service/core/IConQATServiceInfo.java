package org.conqat.engine.service.core;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.service.authentication.AuthenticationRequestHandler;
import org.conqat.engine.service.config.ServerConfiguration;
import org.conqat.engine.service.permissions.ServicePermissions;
import org.conqat.engine.service.shared.data.User;

/** What a service needs of the server for a request. */
public interface IConQATServiceInfo {

	/** Returns the global storage system. */
	SchemaAwareStorageSystem getGlobalStorageSystem();

	/** Returns the configuration. */
	ServerConfiguration getServerConfiguration();

	/** Returns the signed-in user, or null. */
	User getUser();

	/** Returns the user's permissions. */
	ServicePermissions getPermissions();

	/** Returns what signs users in. */
	AuthenticationRequestHandler getAuthenticationRequestHandler();

	/** Returns the index layer. */
	IndexLayer getIndexLayer();
}
