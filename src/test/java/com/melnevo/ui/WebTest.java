/*
 * Runs one server, shared by all tests, under the URL prefix melnevo, with a storage seeded before
 * its start. The seed adds a second user allowed to view one of two projects, SAML and GitHub
 * login options, an admin contact, shadow mode and a user option of the admin. The tests check
 * redirects, status codes by permission, session cookies, login targets, asset headers and the
 * JSON of the login and perspective context services. One test starts its own server in a separate
 * folder to check the contexts without these options.
 */
package com.melnevo.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnevo.core.authenticate.github.GitHubApplicationDescription;
import com.melnevo.core.authenticate.saml.SamlAuthenticationOption;
import com.melnevo.index.option.UserOptionIndex;
import com.melnevo.ui.option.TestCoverageVisibilityOption;
import com.melnevo.ui.resources.EJavaScriptLibrary;

import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.conqat.engine.index.core.ProjectIndex;
import org.conqat.engine.index.option.AdminContactUrlOption;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.index.option.ShadowModeOption;
import org.conqat.engine.index.shared.ProjectInfo;
import org.conqat.engine.service.authentication.AuthenticationManager;
import org.conqat.engine.service.permissions.PermissionIndex;
import org.conqat.engine.service.shared.data.User;
import org.conqat.engine.service.user.UserIndex;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The web pages and the context services of one server under the URL prefix "melnevo". */
class WebTest {

	@TempDir
	static Path dir;

	static MelnevoServer server;

	/**
	 * Basic header of the seeded second user, whose password is set in start.
	 */
	static final String BOB = MelnevoServer.basic("bob:bob");

	@BeforeAll
	static void start() throws Exception {
		MelnevoServer.configure(dir, "melnevo.properties", "server.url-prefix=melnevo");
		// Starting and stopping once creates the storage with its defaults, so it can then be
		// seeded while no server uses it.
		new MelnevoServer(dir).close();
		MelnevoServer.withStorage(dir, storage -> {
			User bob = new User("bob");
			AuthenticationManager.setPassword(bob, "bob");
			storage.openGlobalIndex(UserIndex.class).put("bob", bob);
			// The seeded user's only permission is viewing project Beta.
			storage.openGlobalIndex(PermissionIndex.class).put("user/bob", new HashSet<>(Set.of("VIEW_PROJECT:Beta")));
			ProjectIndex projects = storage.openGlobalIndex(ProjectIndex.class);
			projects.put("Beta", new ProjectInfo("Beta", "secret"));
			// Beta is stored first, yet the admin's project list is expected to begin with alpha.
			projects.put("alpha", new ProjectInfo("alpha", "secret"));
			ServerOptionIndex options = storage.openGlobalIndex(ServerOptionIndex.class);
			SamlAuthenticationOption saml = new SamlAuthenticationOption();
			// The entry under nolink is stored before the display name and identity provider URL
			// are set. The login context is expected to hold two external logins, the first named
			// Corp.
			options.put("auth.saml/nolink", saml);
			saml.displayName = "Corp";
			saml.identityProviderUrl = "https://idp.example.org/sso";
			options.put("auth.saml/corp", saml);
			GitHubApplicationDescription github = new GitHubApplicationDescription();
			github.url = "https://github.example.org";
			github.clientId = "id";
			// Marked for single sign-on, the GitHub app is expected as the second external login,
			// with a fixed colour and a URL containing the #TARGET# placeholder.
			github.useForSso = true;
			options.put("auth.github/app", github);
			AdminContactUrlOption contact = new AdminContactUrlOption();
			contact.contact = "mailto:admin@example.org";
			options.put(AdminContactUrlOption.OPTION_NAME, contact);
			ShadowModeOption shadowMode = new ShadowModeOption();
			shadowMode.enabled = true;
			options.put(ShadowModeOption.OPTION_NAME, shadowMode);
			TestCoverageVisibilityOption coverage = new TestCoverageVisibilityOption();
			coverage.showTestCoverage = true;
			// User option keys are the user name, a slash and the option name.
			storage.openGlobalIndex(UserOptionIndex.class).put("admin/" + TestCoverageVisibilityOption.OPTION_NAME, coverage);
		});
		// custom.css in the config folder is served under the prefix and referenced from the login
		// context with a hex query string.
		MelnevoServer.configure(dir, "custom.css", "body {}");
		server = new MelnevoServer(dir);
	}

	@AfterAll
	static void stop() throws Exception {
		server.close();
	}

	/**
	 * Fails the test on any status other than 200 before parsing the body as JSON.
	 */
	static JsonNode json(String path, String authorization) throws Exception {
		HttpResponse<String> response = server.get(path, "Authorization", authorization);
		assertEquals(200, response.statusCode());
		return new ObjectMapper().readTree(response.body());
	}

	@Test
	void rootAndIndexRedirectToDefaultPerspective() throws Exception {
		// With or without index.html, the prefix root redirects with 303 to the dashboard page.
		for (String path : new String[] { "melnevo/", "melnevo/index.html" }) {
			HttpResponse<String> response = server.get(path);
			assertEquals(303, response.statusCode());
			assertTrue(response.headers().firstValue("Location").get().endsWith("/melnevo/dashboard.html"));
		}
	}

	@Test
	void perspectivesByPermission() throws Exception {
		// Without credentials a page is refused with 401. The seeded user may open Code.html,
		// spelled with a capital C, and tests.html, but gets 403 for admin.html. An unknown page
		// gives 404 even when signed in.
		assertEquals(401, server.get("melnevo/code.html").statusCode());
		assertEquals(200, server.get("melnevo/Code.html", "Authorization", BOB).statusCode());
		assertEquals(200, server.get("melnevo/tests.html", "Authorization", BOB).statusCode());
		assertEquals(403, server.get("melnevo/admin.html", "Authorization", BOB).statusCode());
		assertEquals(200, server.get("melnevo/admin.html", "Authorization", MelnevoServer.ADMIN).statusCode());
		assertEquals(404, server.get("melnevo/nothing.html", "Authorization", BOB).statusCode());
	}

	@Test
	void signInCreatesSessionForLoginPage() throws Exception {
		// A wrong password and an unknown user both give 401.
		assertEquals(401, server.get("melnevo/code.html", "Authorization", MelnevoServer.basic("bob:wrong")).statusCode());
		assertEquals(401, server.get("melnevo/code.html", "Authorization", MelnevoServer.basic("eve:bob")).statusCode());
		assertTrue(server.get("melnevo/login.html").body().contains("melnevo.js"));
		// The first authenticated request sets a session cookie; its name=value part, before the
		// first semicolon, is enough to authenticate later requests.
		String cookie = server.get("melnevo/code.html", "Authorization", BOB).headers().firstValue("Set-Cookie").get()
				.split(";")[0];
		assertEquals(200, server.get("melnevo/code.html", "Cookie", cookie).statusCode());
		HttpResponse<String> login = server.get("melnevo/login.html?target=code.html", "Cookie", cookie);
		// When the user is signed in, the login page redirects with 307 to its target under the
		// prefix.
		assertEquals(307, login.statusCode());
		assertTrue(login.headers().firstValue("Location").get().endsWith("/melnevo/code.html"));
		// A protocol-relative path and a scheme without slashes could point to another host; both
		// targets must fall back to the dashboard.
		for (String target : new String[] { "//evil.example.org", "https:evil.example.org" }) {
			login = server.get("melnevo/login.html?target=" + target, "Cookie", cookie);
			assertTrue(login.headers().firstValue("Location").get().endsWith("/melnevo/dashboard.html"), target);
		}
	}

	@Test
	void assetsAndLibraries() throws Exception {
		HttpResponse<String> script = server.get("melnevo/melnevo.js");
		assertEquals("text/javascript", script.headers().firstValue("Content-Type").get());
		// Scripts are cached for one year, which is 31536000 seconds.
		assertEquals("max-age=31536000", script.headers().firstValue("Cache-Control").get());
		assertEquals("image/svg+xml", server.get("melnevo/images/blank.svg").headers().firstValue("Content-Type").get());
		assertEquals(404, server.get("melnevo/missing.js").statusCode());
		for (EJavaScriptLibrary library : EJavaScriptLibrary.values()) {
			for (String file : library.getFileNames()) {
				HttpResponse<String> response = server.get("melnevo/js-libs/" + file);
				assertEquals(200, response.statusCode(), file);
				// No served library file may contain a line that opens a block comment after
				// leading whitespace.
				assertFalse(Pattern.compile("^\\s*/\\*", Pattern.MULTILINE).matcher(response.body()).find(), file);
			}
		}
		assertEquals("body {}", server.get("melnevo/custom.css").body());
	}

	@Test
	void loginContext() throws Exception {
		// The login context needs no valid credentials, so an arbitrary header value is accepted.
		JsonNode context = json("melnevo/api/context/login", "none");
		assertEquals("mailto:admin@example.org", context.get("adminContact").asText());
		assertEquals(2, context.get("externalLogins").size());
		assertEquals("Corp", context.at("/externalLogins/0/name").asText());
		assertEquals("#24292E", context.at("/externalLogins/1/color").asText());
		assertTrue(context.at("/externalLogins/1/url").asText().contains("#TARGET#"));
		assertEquals("Lead", context.at("/decoration/leadText").asText());
		assertTrue(context.get("customCss").asText().matches("custom\\.css\\?[0-9a-f]+"));
	}

	@Test
	void perspectiveContextOfAdmin() throws Exception {
		JsonNode context = json("melnevo/api/context/perspective", MelnevoServer.ADMIN);
		assertTrue(context.at("/userInfo/isAdmin").asBoolean());
		// The admin's password hash is serialised as null.
		assertTrue(context.at("/userInfo/currentUser/passwordHash").isNull());
		assertTrue(context.at("/userInfo/userOptions/testcoverage.visibility/showTestCoverage").asBoolean());
		assertTrue(context.at("/userInfo/userOptions").has("dashboard.lastAccessed"));
		// The admin may open six perspective pages.
		assertEquals(6, context.at("/userInfo/allowedPerspectivePageNames").size());
		assertEquals("alpha", context.at("/projectsInfo/projectsInfo/0/name").asText());
		// The second project's description is null in the JSON.
		assertTrue(context.at("/projectsInfo/projectsInfo/1/description").isNull());
		assertTrue(context.at("/melnevoInfo/shadowMode").asBoolean());
		assertTrue(context.at("/melnevoInfo/warnForDefaultAdminEnabled").asBoolean());
		// LicenseManager.getErrors always returns one message, so the error list here is never
		// empty.
		assertFalse(context.at("/melnevoInfo/licenseInfo/errors").isEmpty());
	}

	@Test
	void perspectiveContextOfNonAdmin() throws Exception {
		JsonNode context = json("melnevo/api/context/perspective", BOB);
		assertFalse(context.at("/userInfo/isAdmin").asBoolean());
		assertFalse(context.at("/userInfo/allowedPerspectivePageNames").toString().contains("admin.html"));
		// The non-admin sees only the permitted project, and both shadow mode and the
		// default-admin warning read false.
		assertEquals("[\"Beta\"]", context.at("/projectsInfo/projects").toString());
		assertFalse(context.at("/melnevoInfo/shadowMode").asBoolean());
		assertFalse(context.at("/melnevoInfo/warnForDefaultAdminEnabled").asBoolean());
	}

	@Test
	void contextsWithoutOptionsOrDefaultAdmin(@TempDir Path other) throws Exception {
		new MelnevoServer(other).close();
		MelnevoServer.withStorage(other, storage -> {
			UserIndex users = storage.openGlobalIndex(UserIndex.class);
			User admin = users.get("admin");
			AuthenticationManager.setPassword(admin, "changed");
			users.put("admin", admin);
			storage.openGlobalIndex(ServerOptionIndex.class).put("auth.github/app", new GitHubApplicationDescription());
		});
		try (MelnevoServer server = new MelnevoServer(other)) {
			assertTrue(server.get("api/context/login").body().startsWith("{\"adminContact\":\"\",\"externalLogins\":[]"));
			assertTrue(server.get("api/context/perspective", "Authorization", MelnevoServer.basic("admin:changed")).body()
					.contains("\"warnForDefaultAdminEnabled\":false"));
		}
	}
}
