/*
 * Updates a portal item by sending its fields to the item's update endpoint, inside the owner's
 * folder when the item has one, and parses the reply into an ItemUpdateResult. newRequest sends a
 * plain form when there is neither a thumbnail nor JSON text. Otherwise it sends a multipart body
 * and records the thumbnail file name.
 */
package com.esri.arcgisruntime.internal.portal.share;

import com.esri.arcgisruntime.internal.adapters.PortalJsonUtil;
import com.esri.arcgisruntime.internal.convert.GsonHelper;
import com.esri.arcgisruntime.internal.httpclient.param.BasicNameValuePair;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.internal.e.auth.MultipartEntity;
import com.esri.arcgisruntime.internal.e.auth.UrlUtils;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public final class ItemUpdateRequest extends SharingRequest {
	private static final String ITEM_UPDATE_ROOT_ENDPOINT = "%s/sharing/rest/content/users/%s/items/%s/update";
	private static final String ITEM_UPDATE_FOLDER_ENDPOINT = "%s/sharing/rest/content/users/%s/%s/items/%s/update";
	private final PortalItem mPortalItem;
	private final String mJsonText;
	/**
	 * Set only when newRequest builds a multipart body; it is null before that and for plain form
	 * requests.
	 */
	private String mUploadedThumbnailFileName;

	public ItemUpdateRequest(Portal portal, PortalItem item, String jsonText) {
		super(portal, null);
		mPortalItem = item;
		mJsonText = jsonText;
	}

	public ItemUpdateResult fetchUpdateResult() throws IOException {
		return (ItemUpdateResult) GsonHelper.fromJson(getText(), ItemUpdateResult.class);
	}

	@Override
	protected HttpRequest newRequest() throws IOException {
		HttpRequest httpRequest;
		List params = getDefaultParams();
		// With clearEmptyFields true, null item fields are sent as empty strings, and the
		// clearEmptyFields parameter is sent alongside them.
		PortalItemParams.addItemParams(params, mPortalItem, true);
		params.add(new BasicNameValuePair("clearEmptyFields", "true"));
		// The token goes either in the X-Esri-Authorization header or among the parameters,
		// depending on shouldSendAuthHeader. With no token, neither is added.
		String token = getAuthToken();
		if (token != null) {
			if (!shouldSendAuthHeader()) {
				// the token goes with the parameters when no auth header is sent
				params.add(new BasicNameValuePair("token", token));
			}
		}
		String requestUrl = getRequestUrl();
		byte[] thumbData = mPortalItem.getThumbnailData();
		if (thumbData == null && mJsonText == null) {
			httpRequest = HttpRequest.forUrl(requestUrl).withFormParams(params, Charset.forName("UTF-8"));
		} else {
			// text is added before the entity is built from params, so it becomes one of the
			// parts.
			if (mJsonText != null) {
				params.add(new BasicNameValuePair("text", mJsonText));
			}
			MultipartEntity multipartEntity = new MultipartEntity(params);
			// The name returned by PortalJsonUtil.saveThumbnail is kept for
			// getUploadedThumbnailFileName.
			mUploadedThumbnailFileName = PortalJsonUtil.saveThumbnail(thumbData, multipartEntity, mPortalItem);
			httpRequest = HttpRequest.forMultipart(requestUrl, multipartEntity);
		}
		if (token != null) {
			if (shouldSendAuthHeader()) {
				httpRequest.addHeader("X-Esri-Authorization", String.format("Bearer %s", token));
			}
		}
		// A referer header, built from the credential and the request configuration, is added
		// unless UrlUtils exempts the URL.
		if (!UrlUtils.isRefererExempt(requestUrl)) {
			String referrer = UrlUtils.getReferer(remoteResource.getCredential(), getRequestConfiguration());
			httpRequest.addHeader("referer", referrer);
		}
		return httpRequest.withConfiguration(getRequestConfiguration());
	}

	@Override
	protected String getRequestUrl() {
		// Example: owner u1, item i1 and folder f1 give
		// U/sharing/rest/content/users/u1/f1/items/i1/update. With no folder, the f1 segment is
		// dropped.
		if (mPortalItem.getFolderId() == null) {
			return String.format(ITEM_UPDATE_ROOT_ENDPOINT, url, mPortalItem.getOwner(), mPortalItem.getItemId());
		} else {
			return String.format(ITEM_UPDATE_FOLDER_ENDPOINT, url, mPortalItem.getOwner(), mPortalItem.getFolderId(),
					mPortalItem.getItemId());
		}
	}

	@Override
	public Object fetchResult() throws IOException {
		return fetchUpdateResult();
	}

	public String getUploadedThumbnailFileName() {
		return mUploadedThumbnailFileName;
	}
}
