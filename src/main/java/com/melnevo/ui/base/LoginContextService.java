/*
 * Serves, without requiring a login, the configuration the login page needs. The GET handler asks
 * the optional static decorator for a decoration and reads the administrator contact, using an
 * empty string when it is unset. It then gathers external logins: one per SAML option that yields
 * a redirection link, followed by a GitHub entry if a configured application is marked for single
 * sign-on. A storage failure while gathering external logins is logged, and the request returns
 * whatever logins were collected before the failure instead of failing.
 */
package com.melnevo.ui.base;

import com.melnevo.core.authenticate.github.GitHubApplicationDescription;
import com.melnevo.core.authenticate.github.GitHubUtils;
import com.melnevo.core.authenticate.saml.SamlAuthenticationOption;
import com.melnevo.ui.login.ILoginPageDecorator;
import com.melnevo.ui.resources.CustomCssService;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.conqat.engine.index.option.AdminContactUrlOption;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.index.option.ServerOptionRegistry;
import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.api.ApiBase;
import org.conqat.engine.service.api.authentication.RequiresNoLogin;
import org.conqat.engine.service.api.doc.EServiceType;
import org.conqat.engine.service.api.doc.ServiceType;
import org.conqat.lib.commons.assertion.CCSMAssert;
import org.conqat.lib.commons.string.StringUtils;

/** Provides various melnevo config details needed for the login page. */
@ServiceType(EServiceType.WEB_UI)
@Path("api/context/login")
public class LoginContextService extends ApiBase {
	private static final Logger LOGGER = LogManager.getLogger();

	/**
	 * The placeholder that will be replaced by the internal page location on the actual page.
	 */
	private static final String TARGET_PLACEHOLDER = "#TARGET#";
	/** DECORATOR can be set to decorate the login page. */
	public static ILoginPageDecorator DECORATOR = null;

	/** Provides the LoginContext for the Login Page. */
	@GET
	@RequiresNoLogin
	public LoginContext getLoginContext() throws StorageException, IOException {
		// Stays null when no decorator has been installed in the static field, and the decoration
		// is then absent from the response.
		ILoginPageDecorator.LoginPageDecoration decoration = null;
		if (DECORATOR != null) {
			decoration = DECORATOR.provideDecoration(info.getGlobalStorageSystem());
		}
		// The custom CSS URL comes from a static lookup and may be null, matching the nullable
		// field in LoginContext.
		return new LoginContext(getAdminContact(), getExternalLogins(), decoration, CustomCssService.getCustomCssUrl());
	}

	private String getAdminContact() throws StorageException {
		// emptyIfNull turns a missing contact into an empty string, so the login page gets a
		// string rather than null.
		return StringUtils
				.emptyIfNull(AdminContactUrlOption.getAdministratorContactInformation(info.getGlobalStorageSystem()));
	}

	private List<LoginContext.ExternalLogin> getExternalLogins() {
		List<LoginContext.ExternalLogin> externalLogins = new ArrayList<>();

		try {
			// The option index is opened once and shared by the SAML and GitHub lookups.
			ServerOptionIndex optionIndex =
					info.getGlobalStorageSystem().openGlobalIndex(ServerOptionIndex.class, null);
			// SAML entries are added first, so they precede the GitHub entry in the list.
			externalLogins.addAll(getSamlLogins(optionIndex));
			getGitHubLogin(optionIndex).ifPresent(externalLogins::add);
		} catch (StorageException e) {
			// A storage failure is logged as a warning and does not fail the request. If the SAML
			// lookup throws, the result is an empty list. If the GitHub lookup throws, the SAML
			// entries are kept.
			LOGGER.warn("Storage issues while displaying login page: " + e.getMessage(), e);
		}

		return externalLogins;
	}

	private static Optional<LoginContext.ExternalLogin> getGitHubLogin(ServerOptionIndex optionIndex)
			throws StorageException {
		// A null result means no GitHub application is configured. A configured one is offered
		// only when its useForSso flag is set.
		GitHubApplicationDescription applicationDescription = GitHubUtils.loadConfiguredApplication(optionIndex, null);
		if (applicationDescription != null && applicationDescription.useForSso) {
			// The redirection link carries the placeholder instead of a real target. The button
			// uses the icon key "github" and the fixed RGB color 0x24292E.
			return Optional.of(new LoginContext.ExternalLogin("Login with GitHub", "github", new Color(0x24292E),
					applicationDescription.buildRedirectionLink(TARGET_PLACEHOLDER)));
		} else {
			return Optional.empty();
		}
	}

	private static List<LoginContext.ExternalLogin> getSamlLogins(ServerOptionIndex optionIndex)
			throws StorageException {
		// Fetches every configured instance of the multi-valued auth.saml server option.
		Map<String, IOption> options = ServerOptionRegistry.getInstance().getServerMultiOptionAll("auth.saml",
				optionIndex);
		List<LoginContext.ExternalLogin> logins = new ArrayList<>();
		for (IOption value : options.values()) {
			// checkedCast asserts that each value is a SAML option rather than silently skipping
			// other types.
			SamlAuthenticationOption samlOption = CCSMAssert.checkedCast(value, SamlAuthenticationOption.class);
			// Options whose redirection link is empty are left out, so no entry without a usable
			// URL reaches the page.
			samlOption.buildRedirectionLink()
					.ifPresent(url -> logins.add(new LoginContext.ExternalLogin(samlOption.displayName, url)));
		}
		return logins;
	}
}
