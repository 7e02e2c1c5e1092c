/*
 * Starts real server processes through MelnevoServer with varied command lines, property files and
 * system properties, then checks their log output, exit codes and HTTP answers. A failing start
 * must end with exit code 1 and a telling message. A successful start is ended by
 * try-with-resources, whose close destroys the process and waits for it.
 */
package com.melnevo.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.conqat.lib.commons.net.TrustAllCertificatesManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start-up through MelnevoStarter: command line, configuration, trust store, components. */
class StartupTest {

	@TempDir
	Path dir;

	/** Starts a server that must fail with the message. */
	void failingStart(String expected, String... args) throws Exception {
		// The constructor returns once the success line appears or the process ends. exitCode then
		// waits for both the process and its output reader, so the whole log is present when it is
		// searched.
		MelnevoServer server = new MelnevoServer(dir, args);
		assertEquals(1, server.exitCode());
		assertTrue(server.output().contains(expected), server.output());
	}

	@Test
	void configFileOfCommandLineWins() throws Exception {
		// The same free port goes into both files, so the helper and the server agree on it
		// whichever file the server reads; only the instance name tells the two files apart.
		String port = "server.port=" + MelnevoServer.freePort() + "\n";
		MelnevoServer.configure(dir, "melnevo.properties", port);
		Files.writeString(dir.resolve("other.properties"), port + "server.instance-name=Other");
		try (MelnevoServer server = new MelnevoServer(dir, "-c", "other.properties")) {
			assertTrue(server.waitFor("-> Listening on HTTP port " + server.port));
			assertTrue(server.get("api/context/perspective", "Authorization", MelnevoServer.ADMIN).body()
					.contains("\"instanceName\":\"Other\""));
		}
	}

	@Test
	void badValuesEndStartUp() throws Exception {
		Files.writeString(dir.resolve("bad.properties"), "database.type=nosql");
		// All four failures use the same folder: an unknown database type, a missing load file, an
		// unknown option, and a properties file passed as load input, which no loader accepts.
		failingStart("Error during startup: Unknown value for database.type: nosql. Terminating!", "-c", "bad.properties");
		failingStart("File to load at startup not found", "-l", "missing.zip");
		failingStart("Unknown option: --nothing", "--nothing");
		failingStart("No loader can load", "-l", "bad.properties");
	}

	@Test
	void trustStoreAndSslSwitch() throws Exception {
		// Without the switch, a trust store path that does not exist ends the start-up. With
		// certificate validation disabled, the same path is accepted and the root answers with a
		// 303 redirect.
		failingStart("Trust store missing.p12 does not exist", "-Djavax.net.ssl.trustStore=missing.p12");
		try (MelnevoServer server = new MelnevoServer(dir, "-Djavax.net.ssl.trustStore=missing.p12",
				"-Dcom.melnevo.disable-ssl-certificate-validation=true")) {
			assertEquals(303, server.get("").statusCode());
		}
	}

	@Test
	void portInUseEndsStartUp() throws Exception {
		// The socket stays open during the whole start, so the configured port is taken when the
		// server tries to bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			MelnevoServer.configure(dir, "melnevo.properties", "server.port=" + socket.getLocalPort());
			failingStart("Cannot serve http on port " + socket.getLocalPort());
		}
	}

	@Test
	void serviceServerCanBeSwitchedOff() throws Exception {
		try (MelnevoServer server = new MelnevoServer(dir, "-Dcom.melnevo.component.SERVICE_SERVER=false")) {
			assertTrue(server.output().contains("Melnevo started successfully"));
			// With the service server switched off, no listening line is printed, yet the success
			// line and the two-worker start line still appear.
			assertFalse(server.output().contains("Listening"));
			assertTrue(server.output().contains("Analysis engine stand-in started 2 workers"));
		}
	}

	@Test
	void featureTogglesReachPerspectiveContext() throws Exception {
		try (MelnevoServer server = new MelnevoServer(dir, "-Dcom.melnevo.feature.NO_WARN_ON_UNSAFE_ADMIN_USER=true")) {
			String context = server.get("api/context/perspective", "Authorization", MelnevoServer.ADMIN).body();
			assertTrue(context.contains("\"enabledFeatureToggles\":[\"NO_WARN_ON_UNSAFE_ADMIN_USER\"]"), context);
			assertTrue(context.contains("\"warnForDefaultAdminEnabled\":false"));
		}
	}

	@Test
	void httpsWithKeyStore() throws Exception {
		// Finds keytool by replacing the trailing java in the running JVM's command, then creates
		// a PKCS12 key store with an RSA key for localhost in the server folder. waitFor ensures
		// the store exists before the server reads it.
		new ProcessBuilder(ProcessHandle.current().info().command().get().replaceAll("java$", "keytool"), "-genkeypair", "-keystore", "keys.p12", "-storepass",
				"secret", "-keyalg", "RSA", "-dname", "CN=localhost").directory(dir.toFile()).start().waitFor();
		int port = MelnevoServer.freePort();
		MelnevoServer.configure(dir, "melnevo.properties",
				"server.https.port=" + port + "\nserver.https.keystore=keys.p12\nserver.https.keystore-password=secret");
		try (MelnevoServer server = new MelnevoServer(dir)) {
			assertTrue(server.waitFor("-> Listening on HTTPS port " + port));
			SSLContext ssl = SSLContext.getInstance("TLS");
			// A trust manager that accepts every certificate lets the client accept the generated
			// self-signed one; over HTTPS the root answers 303, just as over HTTP.
			ssl.init(null, new TrustManager[] { new TrustAllCertificatesManager() }, null);
			assertEquals(303, HttpClient.newBuilder().sslContext(ssl).build().send(
					HttpRequest.newBuilder(URI.create("https://localhost:" + port + "/")).build(),
					HttpResponse.BodyHandlers.discarding()).statusCode());
		}
	}
}
