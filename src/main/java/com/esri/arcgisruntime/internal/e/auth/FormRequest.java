/*
 * Sends a request built from a caller's parameter map to the base URL and returns the raw response
 * bytes as the result. The map becomes a parameter list through toParamList, and forcePost is
 * passed straight to buildRequest.
 */
package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.IOException;
import java.util.Map;

/**
 * Makes a request with the given parameters, optionally forced to POST.
 */
public final class FormRequest extends AuthenticatedRequest {
	private final Map mParams;
	private final boolean mForcePost;

	public FormRequest(RemoteResource resource, String baseUrl, Map params, boolean forcePost) {
		super(resource, baseUrl);
		mParams = params;
		mForcePost = forcePost;
	}

	public byte[] fetchBytes() throws IOException {
		return getBytes();
	}

	@Override
	protected HttpRequest newRequest() throws IOException {
		return buildRequest(toParamList(mParams), mForcePost);
	}

	@Override
	protected String getRequestUrl() {
		return url;
	}

	@Override
	public Object fetchResult() throws IOException {
		return fetchBytes();
	}
}
