package com.melnevo.core.authenticate.github;

import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.index.option.ServerOptionRegistry;
import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.store.StorageException;

/** Reads the GitHub applications. */
public class GitHubUtils {

	/** Returns the stored application of the URL (any when null), or null. */
	public static GitHubApplicationDescription loadConfiguredApplication(ServerOptionIndex index, String url)
			throws StorageException {
		for (IOption option : ServerOptionRegistry.getInstance().getServerMultiOptionAll("auth.github", index)
				.values()) {
			GitHubApplicationDescription application = (GitHubApplicationDescription) option;
			if (url == null || url.equals(application.url)) {
				return application;
			}
		}
		return null;
	}
}
