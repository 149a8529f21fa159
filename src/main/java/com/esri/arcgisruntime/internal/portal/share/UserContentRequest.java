/*
 * Lists a portal user's content, at the root or in one folder. The reply is parsed into
 * PortalUserContent, with PortalItem values built against the portal.
 */
package com.esri.arcgisruntime.internal.portal.share;

import com.esri.arcgisruntime.internal.adapters.PortalItemAdapter;
import com.esri.arcgisruntime.internal.adapters.PortalJsonUtil;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalUserContent;

import java.io.IOException;

public final class UserContentRequest extends SharingRequest {
	private static final String USER_CONTENT_ENDPOINT = "%s/sharing/rest/content/users/%s%s";
	private final String mUsername;
	private final String mFolderId;

	public UserContentRequest(Portal portal, String username, String folderId) {
		super(portal, PortalUserContent.class);
		mUsername = username;
		// Stored as a path suffix: null becomes empty and f1 becomes /f1. So base URL U and user
		// u1 give U/sharing/rest/content/users/u1/f1, or U/sharing/rest/content/users/u1 with no
		// folder.
		mFolderId = folderId == null ? "" : "/" + folderId;
		initContentGson();
	}

	private void initContentGson() {
		setGson(PortalJsonUtil.createGsonBuilder().registerTypeAdapter(PortalItem.class, new PortalItemAdapter(portal))
				.create());
	}

	@Override
	protected HttpRequest newRequest() throws IOException {
		return buildRequest(getDefaultParams(), false);
	}

	@Override
	protected String getRequestUrl() {
		return String.format(USER_CONTENT_ENDPOINT, url, mUsername, mFolderId);
	}
}
