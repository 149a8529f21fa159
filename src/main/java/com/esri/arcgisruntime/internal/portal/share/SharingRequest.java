/*
 * Base for portal sharing requests. The portal constructor reads OAuth support and the
 * currentVersion value from the portal info. The resource constructor takes OAuth support from the
 * caller and has no portal or version. fetchResult parses the response text into jsonClass with a
 * Gson instance that subclasses may replace through setGson before the request runs.
 */
package com.esri.arcgisruntime.internal.portal.share;

import com.esri.arcgisruntime.internal.adapters.PortalJsonUtil;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.httpclient.param.BasicNameValuePair;
import com.esri.arcgisruntime.internal.e.auth.AuthenticatedRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SharingRequest extends AuthenticatedRequest {
	protected final Portal portal;
	protected final Class jsonClass;
	private final boolean mSupportsOauth;
	private final String mPortalVersion;
	private Gson mGson = PortalJsonUtil.createGsonBuilder()
			.create();

	public SharingRequest(Portal portal, Class clazz) {
		this(portal, (String)null, clazz);
	}

	public SharingRequest(Portal portal, String baseUrl, Class clazz) {
		super(portal, baseUrl);
		this.portal = portal;
		jsonClass = clazz;
		PortalInfo portalInfo = portal.getPortalInfo();
		boolean oauthSupported;
		String version = null;
		// Without portal info, the portal counts as not supporting OAuth and the version stays
		// null.
		if (portalInfo == null) {
			oauthSupported = false;
		} else {
			oauthSupported = portalInfo.isSupportsOAuth();
			Map unknownJson = portalInfo.getUnknownJson();
			if (unknownJson.containsKey("currentVersion")) {
				// The value is kept in its toString form; a missing key leaves the version null.
				version = unknownJson.get("currentVersion").toString();
			}
		}
		mSupportsOauth = oauthSupported;
		mPortalVersion = version;
	}

	public SharingRequest(RemoteResource resource, String baseUrl, boolean supportsOauth, Class clazz) {
		super(resource, baseUrl);
		portal = null;
		jsonClass = clazz;
		mSupportsOauth = supportsOauth;
		mPortalVersion = null;
	}

	protected void setGson(Gson gson) {
		mGson = gson;
	}

	/**
	 * A null map adds nothing. Keys and values are cast to String, and entries with an empty key
	 * or a null value are skipped. Example: {q=x, ""=y, n=null} adds only q=x.
	 */
	protected void addParams(Map params, List valuePairs) {
		if (params != null) {
			for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				if (StringUtil.isNotEmpty(key) && value != null) {
					valuePairs.add(new BasicNameValuePair(key, value));
				}
			}
		}
	}

	@Override
	protected String getRequestUrl() {
		return url;
	}

	@Override
	public Object fetchResult() throws IOException {
		// Subclasses that pass a null class must override fetchResult.
		if (jsonClass == null) {
			throw new IllegalStateException(
				"You must either pass a jsonClass to the PortalRequest constructor or override PortalRequest.execute()");
		}
		String text = getText();
		return mGson.fromJson(text, jsonClass);
	}

	@Override
	protected boolean isCredentialCacheSupported() {
		return true;
	}

	public String getPortalVersion() {
		return mPortalVersion;
	}

	public boolean isSupportsOauth() {
		return mSupportsOauth;
	}
}
