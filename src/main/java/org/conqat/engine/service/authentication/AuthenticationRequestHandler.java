/*
 * Acts as both request and response filter around every resource call. On the request side it
 * builds the request's service info once and caches it as a request property. It signs the user in
 * from a session cookie, or else from Basic credentials, and looks up that user's permissions.
 * When no user was found and the method lacks RequiresNoLogin, it answers 401. A successful Basic
 * sign-in stores a new session, whose id the response side sets as a cookie. The response side
 * also defaults the content type to JSON and adds Cache-Control for Cache-annotated methods.
 */
package org.conqat.engine.service.authentication;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;

import javax.ws.rs.Produces;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.ContainerResponseContext;
import javax.ws.rs.container.ContainerResponseFilter;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Cookie;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.NewCookie;
import javax.ws.rs.core.Response;

import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.index.core.ProjectIndex;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.persistence.index.schema.SchemaAwareStorageSystem;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.api.authentication.RequiresNoLogin;
import org.conqat.engine.service.api.cache.Cache;
import org.conqat.engine.service.config.ServerConfiguration;
import org.conqat.engine.service.core.IConQATServiceInfo;
import org.conqat.engine.service.permissions.PermissionCache;
import org.conqat.engine.service.permissions.PermissionIndex;
import org.conqat.engine.service.permissions.ServicePermissions;
import org.conqat.engine.service.permissions.UserPermissionsProvider;
import org.conqat.engine.service.shared.data.User;
import org.conqat.engine.service.user.UserGroupIndex;
import org.conqat.engine.service.user.UserIndex;

/**
 * Signs in the user of each request by session cookie or Basic credentials, creating a session
 * for the latter, and answers 401 where the method lacks {@link RequiresNoLogin}.
 */
public class AuthenticationRequestHandler implements ContainerRequestFilter, ContainerResponseFilter {

	/**
	 * Request property holding the built service info, so the filter and later injection share one
	 * sign-in per request.
	 */
	private static final String SERVICE_INFO_PROPERTY = "melnevo.service-info";

	private static final String SESSION_COOKIE = "melnevo-session";

	/**
	 * Request property that carries a freshly created session id from the request side to the
	 * response side.
	 */
	private static final String NEW_SESSION_PROPERTY = "melnevo.new-session";

	private final IndexLayer indexLayer;

	private final ServerConfiguration configuration;

	/**
	 * Injected by the JAX-RS runtime; it gives the resource method matched for the current
	 * request.
	 */
	@Context
	private ResourceInfo resourceInfo;

	/** Constructor. */
	public AuthenticationRequestHandler(IndexLayer indexLayer, ServerConfiguration configuration) {
		this.indexLayer = indexLayer;
		this.configuration = configuration;
	}

	/** Whether the request has the cookie of a stored session. */
	public boolean hasValidSessionCookie(ContainerRequestContext requestContext, SessionIndex sessionIndex)
			throws StorageException {
		return getSessionUsername(requestContext, sessionIndex) != null;
	}

	private static String getSessionUsername(ContainerRequestContext requestContext, SessionIndex sessionIndex)
			throws StorageException {
		Cookie cookie = requestContext.getCookies().get(SESSION_COOKIE);
		return cookie == null ? null : sessionIndex.get(cookie.getValue());
	}

	@Override
	public void filter(ContainerRequestContext requestContext) throws IOException {
		Method method = resourceInfo.getResourceMethod();
		// A null method means no resource matched, and such requests pass without sign-in.
		if (getServiceInfo(requestContext).getUser() == null && method != null
				&& !method.isAnnotationPresent(RequiresNoLogin.class)) {
			// The WWW-Authenticate header invites the client to retry with Basic credentials.
			requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED)
					.header(HttpHeaders.WWW_AUTHENTICATE, "Basic realm=\"Melnevo\"").build());
		}
	}

	/** Returns the service info of the request, signing in its user the first time. */
	public IConQATServiceInfo getServiceInfo(ContainerRequestContext requestContext) throws IOException {
		// The first call per request does the sign-in and any session creation; later calls, such
		// as from ServiceInfoSupplier, reuse the result.
		Object info = requestContext.getProperty(SERVICE_INFO_PROPERTY);
		if (info != null) {
			return (IConQATServiceInfo) info;
		}
		try {
			SchemaAwareStorageSystem storage = indexLayer.openGlobalStorageSystem();
			User user = authenticate(requestContext, storage);
			// Anonymous requests get an empty permission set but still a ServicePermissions
			// object.
			Set<String> permissions = Set.of();
			if (user != null) {
				permissions = new UserPermissionsProvider(storage.openGlobalIndex(UserGroupIndex.class),
						storage.openGlobalIndex(PermissionIndex.class),
						indexLayer.getStorageCacheProvider().getCacheProvider(IndexLayer.GLOBAL_STORAGE_SYSTEM)
								.getCacheAccess(PermissionCache.class)).getUserPermissions(user);
			}
			info = createServiceInfo(storage, user, new ServicePermissions(permissions, user,
					storage.openGlobalIndex(ProjectIndex.class), storage.openGlobalIndex(PermissionIndex.class)));
		} catch (StorageException e) {
			// Wrapped because the filter and the supplier may only pass on IOException.
			throw new IOException(e);
		}
		requestContext.setProperty(SERVICE_INFO_PROPERTY, info);
		return (IConQATServiceInfo) info;
	}

	private IConQATServiceInfo createServiceInfo(SchemaAwareStorageSystem storage, User user,
			ServicePermissions permissions) {
		return new IConQATServiceInfo() {
			@Override
			public SchemaAwareStorageSystem getGlobalStorageSystem() {
				return storage;
			}

			@Override
			public ServerConfiguration getServerConfiguration() {
				return configuration;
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
				return AuthenticationRequestHandler.this;
			}

			@Override
			public IndexLayer getIndexLayer() {
				return indexLayer;
			}
		};
	}

	private User authenticate(ContainerRequestContext requestContext, SchemaAwareStorageSystem storage)
			throws StorageException {
		SessionIndex sessionIndex = storage.openGlobalIndex(SessionIndex.class);
		UserIndex userIndex = storage.openGlobalIndex(UserIndex.class);
		// The cookie is tried first; a cookie whose session is not stored yields null here, and
		// the Basic header is tried next.
		String sessionUsername = getSessionUsername(requestContext, sessionIndex);
		if (sessionUsername != null) {
			return userIndex.get(sessionUsername);
		}
		String authorization = requestContext.getHeaderString(HttpHeaders.AUTHORIZATION);
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		// substring(6) drops "Basic "; splitting at the first colon only keeps colons in the
		// password, so "alice:pa:ss" gives user alice and password pa:ss, and a value without a
		// colon signs in nobody. Malformed Base64 makes the decoder throw
		// IllegalArgumentException, which this method does not catch.
		String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
				StandardCharsets.UTF_8).split(":", 2);
		User user = credentials.length < 2 ? null
				: AuthenticationManager.getInstance().authenticate(credentials[0], credentials[1], userIndex,
						storage.openGlobalIndex(ServerOptionIndex.class));
		if (user != null) {
			// A random UUID becomes the session id, mapped to the user name so later requests need
			// only the cookie.
			String sessionId = UUID.randomUUID().toString();
			sessionIndex.put(sessionId, user.getUsername());
			requestContext.setProperty(NEW_SESSION_PROPERTY, sessionId);
		}
		return user;
	}

	@Override
	public void filter(ContainerRequestContext requestContext, ContainerResponseContext responseContext) {
		Object sessionId = requestContext.getProperty(NEW_SESSION_PROPERTY);
		if (sessionId != null) {
			// Path "/" covers the whole server; max-age -1 makes it a browser-session cookie, and
			// httpOnly hides it from page scripts.
			responseContext.getHeaders().add(HttpHeaders.SET_COOKIE,
					new NewCookie(SESSION_COOKIE, sessionId.toString(), "/", null, null, -1, false, true));
		}
		Method method = resourceInfo.getResourceMethod();
		// Only answers with an entity are changed, and a method that declares Produces keeps its
		// own type.
		if (method != null && !method.isAnnotationPresent(Produces.class) && responseContext.hasEntity()) {
			// services without @Produces answer JSON
			responseContext.getHeaders().putSingle(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_TYPE);
		}
		// Only status 200 answers get Cache-Control, so error answers are never marked cacheable
		// for maxAge seconds.
		if (method != null && method.isAnnotationPresent(Cache.class) && responseContext.getStatus() == 200) {
			responseContext.getHeaders().add(HttpHeaders.CACHE_CONTROL,
					"max-age=" + method.getAnnotation(Cache.class).maxAge());
		}
	}
}
