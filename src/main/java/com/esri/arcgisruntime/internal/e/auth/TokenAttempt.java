/*
 * Immutable result of TokenRequest.createAttempt: whether to try again, and with which scheme and
 * which generateToken endpoint template.
 */
package com.esri.arcgisruntime.internal.e.auth;

class TokenAttempt {
	private final boolean mRetry;
	private final boolean mHttps;
	private final String mEndpoint;
	final TokenRequest owner;

	public TokenAttempt(TokenRequest owner, boolean retry, boolean https, String endpoint) {
		this.owner = owner;
		mRetry = retry;
		mHttps = https;
		mEndpoint = endpoint;
	}

	public boolean isRetry() {
		return mRetry;
	}

	public boolean isHttps() {
		return mHttps;
	}

	public String getEndpoint() {
		return mEndpoint;
	}
}
