package com.melnevo.core.authenticate.saml;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

import org.conqat.engine.index.shared.IOption;
import org.conqat.lib.commons.string.StringUtils;

/** A SAML identity provider; server multi-option auth.saml. */
public class SamlAuthenticationOption implements IOption {

	private static final long serialVersionUID = 1L;

	/** The name shown on the login button. */
	@JsonProperty("displayName")
	public String displayName;

	/** The identity provider's single sign-on URL. */
	@JsonProperty("identityProviderUrl")
	public String identityProviderUrl;

	@Override
	public String validate() {
		return null;
	}

	/** Returns the link that starts the sign-in, empty when no identity provider URL is set. */
	public Optional<String> buildRedirectionLink() {
		return Optional.ofNullable(identityProviderUrl).filter(url -> !StringUtils.isEmpty(url));
	}
}
