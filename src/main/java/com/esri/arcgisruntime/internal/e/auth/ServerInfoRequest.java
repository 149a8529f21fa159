/*
 * Fetches a server's REST info and parses the response text into a ServerRestInfo. Results are
 * shared by all instances through a static cache keyed by host.
 */
package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.convert.GsonHelper;
import com.esri.arcgisruntime.internal.request.ServerRestInfo;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;

/**
 * Makes a REST request for information about a server.
 */
public final class ServerInfoRequest extends AuthenticatedRequest {
	// server info is cached per host
	private static final LruCache sRestInfoCache = new LruCache(4, 0.75f, 4);

	public ServerInfoRequest(RemoteResource resource, String baseUrl) {
		super(resource, baseUrl);
	}

	public ServerRestInfo loadServerInfo() throws IOException {
		// Double-checked lookup: the unlocked get is the fast path. The second get, under the
		// cache lock, lets threads that were waiting reuse what the first thread stored instead of
		// requesting it again.
		ServerRestInfo restInfo = (ServerRestInfo) sRestInfoCache.get(host);
		if (restInfo == null) {
			synchronized (sRestInfoCache) {
				restInfo = (ServerRestInfo) sRestInfoCache.get(host);
				if (restInfo == null) {
					restInfo = (ServerRestInfo) GsonHelper.fromJson(getText(), ServerRestInfo.class);
					sRestInfoCache.put(host, restInfo);
				}
			}
		}
		return restInfo;
	}

	@Override
	protected HttpRequest newRequest() throws IOException {
		// Sends only the default parameters and does not force POST.
		return buildRequest(getDefaultParams(), false);
	}

	@Override
	protected String getRequestUrl() {
		return url;
	}

	@Override
	public Object fetchResult() throws IOException {
		return loadServerInfo();
	}
}
