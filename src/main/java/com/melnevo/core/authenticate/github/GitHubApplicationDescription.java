package com.melnevo.core.authenticate.github;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.conqat.engine.index.shared.IOption;

/** A GitHub OAuth application; server multi-option auth.github. */
public class GitHubApplicationDescription implements IOption {

	private static final long serialVersionUID = 1L;

	/** The GitHub server's URL. */
	@JsonProperty("url")
	public String url;

	/** The application's client id. */
	@JsonProperty("clientId")
	public String clientId;

	/** Whether users sign in to Melnevo with it. */
	@JsonProperty("useForSso")
	public boolean useForSso;

	@Override
	public String validate() {
		return null;
	}

	/** Returns the link to GitHub's authorization page, which returns to the target. */
	public String buildRedirectionLink(String target) {
		return url + "/login/oauth/authorize?client_id=" + URLEncoder.encode(clientId, StandardCharsets.UTF_8)
				+ "&state=" + target;
	}
}
