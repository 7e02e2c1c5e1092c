/*
 * On construction, registers the ui bundle's two user options with the shared registry, so that
 * each user's stored value or a default is returned for them. It also installs the first login
 * page decorator found by ServiceLoader.
 */
package com.melnevo.ui;

import com.melnevo.index.option.UserOptionRegistry;
import com.melnevo.ui.base.LoginContextService;
import com.melnevo.ui.login.ILoginPageDecorator;
import com.melnevo.ui.option.LastDashboardOpenedByUserOption;
import com.melnevo.ui.option.TestCoverageVisibilityOption;

import java.util.ServiceLoader;

/** Bundle context of the ui bundle: registers its user options and a provided login page decorator. */
public class BundleContext {

	/** Constructor. */
	public BundleContext() {
		UserOptionRegistry registry = UserOptionRegistry.getInstance();
		registry.register(LastDashboardOpenedByUserOption.OPTION_NAME, LastDashboardOpenedByUserOption.OPTION_DESCRIPTION,
				LastDashboardOpenedByUserOption.class);
		registry.register(TestCoverageVisibilityOption.OPTION_NAME, TestCoverageVisibilityOption.OPTION_DESCRIPTION,
				TestCoverageVisibilityOption.class);
		// Without a provider on the class path, the decorator field keeps its prior value.
		ServiceLoader.load(ILoginPageDecorator.class).findFirst()
				.ifPresent(decorator -> LoginContextService.DECORATOR = decorator);
	}
}
