/*
 * Builds the context the browser receives for the logged-in user in three parts. User info
 * combines the sanitized current user, their user options, the page names of perspectives whose
 * visibility check passes, and a permission summary. Project info uses the projects visible to the
 * user. Server info adds the admin contact, a shadow-mode flag shown only to admins, and a flag
 * telling an admin that the default admin account still works. That last flag tries to
 * authenticate with the default credentials and then checks the resulting user's admin rights.
 */
package com.melnevo.ui.base;

import com.melnevo.index.option.UserOptionIndex;
import com.melnevo.index.option.UserOptionRegistry;
import com.melnevo.service.dashboard.PerspectiveContextUtils;
import com.melnevo.ui.resources.CustomCssService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

import org.conqat.engine.core.configuration.EFeatureToggle;
import org.conqat.engine.index.core.ProjectIndex;
import org.conqat.engine.index.option.AdminContactUrlOption;
import org.conqat.engine.index.option.ServerOptionIndex;
import org.conqat.engine.index.option.ShadowModeOption;
import org.conqat.engine.index.shared.IOption;
import org.conqat.engine.persistence.cache.SynchronizedCacheAccess;
import org.conqat.engine.persistence.store.StorageException;
import org.conqat.engine.service.api.ApiBase;
import org.conqat.engine.service.api.authorization.RequiresNoPermission;
import org.conqat.engine.service.api.doc.EServiceType;
import org.conqat.engine.service.api.doc.ServiceType;
import org.conqat.engine.service.authentication.AuthenticationManager;
import org.conqat.engine.service.permissions.PermissionCache;
import org.conqat.engine.service.permissions.PermissionIndex;
import org.conqat.engine.service.permissions.PermissionSummary;
import org.conqat.engine.service.permissions.ServicePermissions;
import org.conqat.engine.service.permissions.UserPermissionsProvider;
import org.conqat.engine.service.shared.data.User;
import org.conqat.engine.service.user.UserGroupIndex;
import org.conqat.engine.service.user.UserIndex;
import org.conqat.engine.service.user.UserUtils;

/** Provides the logged in user with general information on Melnevo and projects */
@ServiceType(EServiceType.WEB_UI)
@Path("api/context/perspective")
public class PerspectiveContextService extends ApiBase {

	/** Provides the PerspectiveContext for the current user. */
	@GET
	@RequiresNoPermission
	public PerspectiveContext getPerspectiveContext() throws StorageException, IOException {
		User currentUser = info.getUser();
		// The user is sanitized in place before it is handed to the user info, which serializes
		// this same object.
		UserUtils.sanitizeUser(currentUser);
		PerspectiveContextUserInfo userInfo = new PerspectiveContextUserInfo(currentUser, getUserOptions(currentUser),
				collectAllowedPerspectivesNames(), getPermissions().createPermissionSummary());
		// The visible projects are requested twice, once as the info list and once to derive the
		// projects state. The constructor then sorts the info list and strips its descriptions.
		PerspectiveContextProjectInfos perspectiveContextProjectInfos =
				new PerspectiveContextProjectInfos(getPermissions().getVisibleProjects(),
						PerspectiveContextUtils.getProjectsState(info, getPermissions().getVisibleProjects()));
		// displayShadowModeWarning reads the admin flag from the user info built above, so that
		// object must exist first.
		PerspectiveContextMelnevoInfo melnevoInfo = new PerspectiveContextMelnevoInfo(
				this.getAdminContactUrl(),
				info,
				displayShadowModeWarning(userInfo),
				shouldWarnForDefaultAdminUser(),
				CustomCssService.getCustomCssUrl());
		return new PerspectiveContext(userInfo, perspectiveContextProjectInfos, melnevoInfo);
	}

	private String getAdminContactUrl() throws StorageException {
		return AdminContactUrlOption.getAdministratorContactInformation(info.getGlobalStorageSystem());
	}

	private Map<String, IOption> getUserOptions(User currentUser) throws StorageException {
		UserOptionIndex userOptionIndex =
				info.getGlobalStorageSystem().openGlobalIndex(UserOptionIndex.class, null);

		return UserOptionRegistry.getInstance().getOptions(currentUser.getUsername(), userOptionIndex);
	}

	/**
	 * The authentication attempt runs only when no toggle disables the warning and the current
	 * user is an admin. A non-admin caller always gets false.
	 */
	private boolean shouldWarnForDefaultAdminUser() throws StorageException {
		if (isWarnForDefaultAdminDisabled()) {
			return false;
		}

		if (!getPermissions().createPermissionSummary().isAdmin()) {
			// the logged in user is not an admin => no point warning him
			return false;
		}

		return existsDefaultAdminUser();
	}

	/**
	 * Whether the default admin warning is disabled by a feature toggle.
	 */
	private static boolean isWarnForDefaultAdminDisabled() {
		// Either toggle alone disables the warning, so enabling developer mode also suppresses it.
		return EFeatureToggle.NO_WARN_ON_UNSAFE_ADMIN_USER.isEnabled() || EFeatureToggle.ENABLE_DEV_MODE.isEnabled();
	}

	private boolean existsDefaultAdminUser() throws StorageException {
		UserIndex userIndex = getGlobalStorageSystem().openGlobalIndex(UserIndex.class);
		ServerOptionIndex optionIndex = getGlobalStorageSystem().openGlobalIndex(ServerOptionIndex.class);
		// Tries the default user name and password. A null result means they no longer
		// authenticate, so no warning is needed.
		User adminUser = AuthenticationManager.getInstance().authenticate("admin", "admin", userIndex, optionIndex);
		if (adminUser != null) {
			// A successful login is not enough. The account must also still hold admin
			// permissions, checked against its own permission set rather than the caller's.
			return hasAdminRights(adminUser);
		}

		return false;
	}

	private boolean hasAdminRights(User user) throws StorageException {
		// Permissions for the other user are computed from the global permission cache and
		// indexes, because the request's permissions belong to the caller.
		SynchronizedCacheAccess<PermissionCache> permissionCacheAccess =
				getIndexLayer().getStorageCacheProvider().getCacheProvider("__global__")
						.getCacheAccess(PermissionCache.class);
		PermissionIndex permissionIndex = getGlobalStorageSystem().openGlobalIndex(PermissionIndex.class);
		UserGroupIndex groupIndex = getGlobalStorageSystem().openGlobalIndex(UserGroupIndex.class);
		ProjectIndex projectIndex = getGlobalStorageSystem().openGlobalIndex(ProjectIndex.class);
		UserPermissionsProvider userPermissionsProvider = new UserPermissionsProvider(groupIndex,
				permissionIndex,
				permissionCacheAccess);
		ServicePermissions userPermissions = new ServicePermissions(
				userPermissionsProvider.getUserPermissions(user),
				null,
				projectIndex,
				permissionIndex);
		PermissionSummary permissionSummary = userPermissions.createPermissionSummary();
		return permissionSummary.isAdmin();
	}

	private boolean displayShadowModeWarning(PerspectiveContextUserInfo userInfo) throws StorageException {
		// True only when the caller is an admin and shadow mode is enabled in global storage.
		return userInfo.permissionSummary.isAdmin() && ShadowModeOption.isShadowModeEnabled(info.getGlobalStorageSystem());
	}

	private List<String> collectAllowedPerspectivesNames() throws StorageException {
		List<String> allowedPerspectivePageNames = new ArrayList<>();
		// Each registered perspective is kept when its own visibility check passes for the
		// request's permissions. The collected value is the page name, the simple name plus
		// ".html", so "dashboard" becomes "dashboard.html".
		for (MelnevoPerspectiveDescriptor perspective : MelnevoPerspectiveRegistry.getInstance()
				.getPerspectives()) {
			if (perspective.isUserVisible(info.getPermissions())) {
				allowedPerspectivePageNames.add(perspective.getPage());
			}
		}
		return allowedPerspectivePageNames;
	}
}
