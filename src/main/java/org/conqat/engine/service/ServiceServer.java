/*
 * Builds a Jersey application for each configured scheme and starts it on the JDK's built-in HTTP
 * server: HTTP first, then HTTPS with a TLS context loaded from the configured key store. Each
 * server gets its own JSON mapper, which writes colors as hex strings. It also gets its own
 * authentication handler, which is registered as request and response filter and also bound for
 * injection. Services receive the request's service info through a request-scoped factory that
 * asks that same handler, so filter and services see the same signed-in user.
 */
package org.conqat.engine.service;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.awt.Color;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.function.Supplier;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.ws.rs.ProcessingException;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.ext.ContextResolver;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.conqat.engine.index.IndexLayer;
import org.conqat.engine.persistence.distribution.ILockProvider;
import org.conqat.engine.service.authentication.AuthenticationRequestHandler;
import org.conqat.engine.service.config.ServerConfiguration;
import org.conqat.engine.service.core.IConQATServiceInfo;
import org.glassfish.jersey.internal.inject.AbstractBinder;
import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.process.internal.RequestScoped;
import org.glassfish.jersey.server.ResourceConfig;

/** Serves the REST API and web pages over HTTP and, when configured, HTTPS. */
public class ServiceServer {

	private static final Logger LOGGER = LogManager.getLogger();

	private final ServerConfiguration configuration;

	/** Constructor. */
	public ServiceServer(ServerConfiguration configuration) {
		this.configuration = configuration;
	}

	/** Gives the services the service info of their request. */
	public static class ServiceInfoSupplier implements Supplier<IConQATServiceInfo> {

		/**
		 * Filled by injection; request is a provider, so each get reads the request being served.
		 */
		@Inject
		private Provider<ContainerRequestContext> request;

		@Inject
		private AuthenticationRequestHandler handler;

		@Override
		public IConQATServiceInfo get() {
			try {
				return handler.getServiceInfo(request.get());
			} catch (IOException e) {
				// Supplier.get cannot throw checked exceptions, so the IOException is wrapped as
				// unchecked.
				throw new UncheckedIOException(e);
			}
		}
	}

	/** Starts the servers. */
	public void runEmbedded(IndexLayer indexLayer, ILockProvider lockProvider) {
		// HTTP starts first, so a key store that cannot be loaded fails the call only after the
		// HTTP server is already serving.
		if (configuration.isHttpConfigured()) {
			start("http", configuration.getHttpPort(), indexLayer, null);
		}
		if (configuration.isHttpsConfigured()) {
			start("https", configuration.getHttpsPort(), indexLayer, createSslContext());
		}
	}

	private void start(String scheme, int port, IndexLayer indexLayer, SSLContext sslContext) {
		ObjectMapper mapper = new ObjectMapper().registerModule(new SimpleModule().addSerializer(Color.class,
				new JsonSerializer<Color>() {
					@Override
					public void serialize(Color color, JsonGenerator generator, SerializerProvider provider)
							throws IOException {
						// getRGB carries alpha in its top byte and the mask keeps only red, green
						// and blue; e.g. opaque red 0xFFFF0000 becomes "#FF0000".
						generator.writeString(String.format("#%06X", color.getRGB() & 0xFFFFFF));
					}
				}));
		// One handler per server; the binder below hands this same instance to
		// ServiceInfoSupplier, so injection and filtering share it.
		AuthenticationRequestHandler handler = new AuthenticationRequestHandler(indexLayer, configuration);
		ResourceConfig resourceConfig = new ResourceConfig().packages("com.melnevo", "org.conqat")
				.register(JacksonFeature.class).register(new ContextResolver<ObjectMapper>() {
					@Override
					public ObjectMapper getContext(Class<?> type) {
						return mapper;
					}
				}).register(handler).register(new AbstractBinder() {
					@Override
					protected void configure() {
						bind(handler).to(AuthenticationRequestHandler.class);
						// Request scope asks the supplier anew for each request instead of sharing
						// one service info across requests.
						bindFactory(ServiceInfoSupplier.class).to(IConQATServiceInfo.class).in(RequestScoped.class);
					}
				});
		URI uri = URI.create(scheme + "://0.0.0.0:" + port + "/" + configuration.getUrlPrefix());
		try {
			if (sslContext == null) {
				// The factory starts the server as it creates it; a bind failure such as a taken
				// port surfaces as ProcessingException.
				JdkHttpServerFactory.createHttpServer(uri, resourceConfig);
			} else {
				JdkHttpServerFactory.createHttpServer(uri, resourceConfig, sslContext);
			}
		} catch (ProcessingException e) {
			throw new ServerStartFailedException("Cannot serve " + scheme + " on port " + port, e);
		}
		LOGGER.info("Serving " + scheme + " on port " + port);
	}

	private SSLContext createSslContext() {
		try (InputStream in = new FileInputStream(configuration.getHttpsKeyStore())) {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// The same configured password opens both the key store and the private keys in it.
			keyStore.load(in, configuration.getHttpsKeyStorePassword());
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keyStore, configuration.getHttpsKeyStorePassword());
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null trust managers and random source make the context use the platform defaults;
			// only the server's own keys come from the key store.
			sslContext.init(keyManagers.getKeyManagers(), null, null);
			return sslContext;
		} catch (IOException | GeneralSecurityException e) {
			throw new ServerStartFailedException("Cannot load the HTTPS key store", e);
		}
	}
}
