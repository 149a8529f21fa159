/*
 * Obtains a token for the resource's credential. A token cached in CredentialStore for the host
 * and credential is returned as is; otherwise a generateToken request is sent and its JSON is
 * parsed into a CachedToken. A failed request moves to the next step from createAttempt, gets one
 * basic-auth retry on 401, or switches to http on a socket error, and the exception is rethrown
 * once no retry is left. The static LOCK lets only one thread at a time run the fetch across all
 * instances. buildParams picks form fields by credential type.
 */
package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.convert.GsonHelper;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.challenge.CachedToken;
import com.esri.arcgisruntime.internal.challenge.CredentialStore;
import com.esri.arcgisruntime.internal.httpclient.error.HostNotResolvedException;
import com.esri.arcgisruntime.internal.httpclient.error.UnknownServiceException;
import com.esri.arcgisruntime.internal.httpclient.param.BasicNameValuePair;
import com.esri.arcgisruntime.internal.request.AuthInfoRequest;
import com.esri.arcgisruntime.internal.request.WrappedCredential;
import com.esri.arcgisruntime.internal.request.http.BasicAuthUtils;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.TokenCredential;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.util.List;

public class TokenRequest extends AuthenticatedRequest {
	/**
	 * URL templates; buildUrl fills the %s with the http or https form of the server URL.
	 */
	private static final String TOKEN_ENDPOINT = "%s/sharing/rest/generateToken";
	private static final String ALT_ENDPOINT = "%s/tokens/generateToken";
	private static final Object LOCK = new Object();
	private final int mExpiration;
	private final WrappedCredential mFederatedCredential;
	private final String mTokenServiceUrl;

	public TokenRequest(RemoteResource resource, String baseUrl, int expiration, String tokenServiceUrl,
			WrappedCredential federatedCredential) {
		super(resource, baseUrl);
		// A credential is required up front, because fetchToken keys the cache lookup and the
		// invalid-credential update on it.
		if (remoteResource.getCredential() == null) {
			throw new IllegalArgumentException("Credentials must not be null");
		}
		mExpiration = expiration;
		mTokenServiceUrl = tokenServiceUrl;
		mFederatedCredential = federatedCredential;
	}

	public CachedToken fetchToken() throws IOException {
		CredentialStore credentialStore = CredentialStore.getInstance();
		// Checked once without the lock and again inside it, so a thread that waited returns a
		// token another thread cached meanwhile instead of requesting a new one.
		CachedToken token = credentialStore.getCachedToken(host, remoteResource.getCredential());
		if (token == null) {
			synchronized (LOCK) {
				token = credentialStore.getCachedToken(host, remoteResource.getCredential());
				if (token != null) {
					return token;
				}
				// The first attempt uses the sharing endpoint over https. retried records whether
				// basic auth has already been tried after a 401.
				boolean shouldRetry = true;
				boolean https = true;
				boolean retried = false;
				String endpoint = TOKEN_ENDPOINT;
				String json = null;
				// The loop ends only by break on success, or by rethrowing once shouldRetry is
				// false.
				while (shouldRetry) {
					// Re-read on each pass, since basic auth and the invalid-state update are
					// applied to this credential.
					Credential credential = remoteResource.getCredential();
					try {
						HttpRequest request = buildTokenRequest(endpoint, https);
						json = getHttpClient().executeForString(request);
						break; // out of while loop, so we'll continue below and return the successful result for this method
					} catch (IOException e) {
						if (e instanceof HttpResponseException) {
							int status = ((HttpResponseException) e).getStatusCode();
							if (status == HttpURLConnection.HTTP_NOT_FOUND) {
								// 404: move on to the next endpoint or scheme. For a custom token
								// service URL, createAttempt stops retrying.
								TokenAttempt attempt = createAttempt(https, endpoint);
								shouldRetry = attempt.isRetry();
								https = attempt.isHttps();
								endpoint = attempt.getEndpoint();
							} else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
								// 401: the first time, BasicAuthUtils.tryBasicAuth decides whether
								// to resend. A second 401 in a row goes to shouldRetry and resets
								// the flag.
								if (retried) {
									shouldRetry = shouldRetry(e);
									retried = false;
								} else {
									retried = BasicAuthUtils.tryBasicAuth(baseUrl, credential);
									if (!retried) {
										shouldRetry = shouldRetry(e);
									}
								}
							} else if (status == HttpURLConnection.HTTP_FORBIDDEN) {
								shouldRetry = shouldRetry(e);
							} else {
								shouldRetry = shouldRetry(e);
							}
						} else if (e instanceof HostNotResolvedException || e instanceof UnknownServiceException) {
							// An unresolved host or unknown service is handled like a 404, by
							// moving to the next step of the sequence.
							TokenAttempt attempt = createAttempt(https, endpoint);
							shouldRetry = attempt.isRetry();
							https = attempt.isHttps();
							endpoint = attempt.getEndpoint();
						} else if (e instanceof SocketException) {
							// A socket error over https switches to http when fallback is allowed;
							// otherwise the loop ends with the exception.
							if (https && isHttpFallbackAllowed()) {
								https = false;
							}
							else {
								shouldRetry = false;
							}
						} else {
							// Other errors that UrlUtils reports as invalid-credential errors mark
							// the credential INVALID for this host before shouldRetry decides.
							if (UrlUtils.isInvalidCredentialError(e)) {
								CredentialStore.getInstance()
										.updateValidity(host, credential, CredentialStore.ValidityState.INVALID);
							}
							shouldRetry = shouldRetry(e);
						}
						if (!shouldRetry) {
							throw e;
						}
					}
				}
				// json is always set here, because the loop is left only by break after a
				// successful request.
				token = (CachedToken) GsonHelper.fromJson(json, CachedToken.class);
				if (token != null) {
					Credential credential = remoteResource.getCredential();
					// A TokenCredential also receives the token; other credential types are left
					// unchanged.
					if (credential instanceof TokenCredential) {
						((TokenCredential) credential).setToken(token);
					}
				}
			}
		}
		return token;
	}

	private HttpRequest buildTokenRequest(String endpoint, boolean https) throws IOException {
		// A custom token service URL is used as is, so endpoint and https have no effect.
		String url = StringUtil.isNotEmpty(mTokenServiceUrl) ? mTokenServiceUrl : buildUrl(endpoint, https);
		return HttpRequest.forUrl(url)
				.withParams(buildParams())
				.withConfiguration(getRequestConfiguration());
	}

	private String buildUrl(String endpoint, boolean https) {
		String url = this.url;
		// A wrapped credential carries its own server URL, which replaces this request's URL.
		// Example: with TOKEN_ENDPOINT and https true, /sharing/rest/generateToken is appended to
		// the URL returned by UrlUtils.toHttpsUrl.
		Credential credential = getEffectiveCredential();
		if (credential instanceof WrappedCredential) {
			url = ((WrappedCredential) credential).getUrl();
		}
		return String.format(endpoint, https ? UrlUtils.toHttpsUrl(url) : UrlUtils.toHttpUrl(url));
	}

	/*
	 * A token is only requested over plain http when the server was not addressed with https.
	 */
	private boolean isHttpFallbackAllowed() {
		String url = this.url;
		Credential credential = getEffectiveCredential();
		if (credential instanceof WrappedCredential) {
			url = ((WrappedCredential) credential).getUrl();
		}
		// Compares the first six characters without regard to case: a URL starting with HTTPS:
		// gives false, one starting with http: gives true, and a null URL gives false.
		return url != null && !url.regionMatches(true, 0, "https:", 0, 6);
	}

	/**
	 * Starts from the default params and appends credential fields. expiration is sent only when
	 * positive, so 0 or a negative value leaves it out.
	 */
	private Iterable buildParams() throws IOException {
		List params = getDefaultParams();
		Credential credential = getEffectiveCredential();
		// User credentials send the username, the password and the referer that UrlUtils computes
		// from the credential and the request configuration.
		if (credential instanceof UserCredential) {
			params.add(new BasicNameValuePair("username", credential.getUsername()));
			params.add(new BasicNameValuePair("password", ((UserCredential) credential).getPassword()));
			String referer = UrlUtils.getReferer(credential, getRequestConfiguration());
			params.add(new BasicNameValuePair("referer", referer));
		} else if (credential instanceof WrappedCredential) {
			String refreshToken = "";
			WrappedCredential wrappedCredential = (WrappedCredential) credential;
			if (wrappedCredential.getWrappedCredential() instanceof OAuthTokenCredential) {
				OAuthTokenCredential oAuthTokenCredential = (OAuthTokenCredential) wrappedCredential.getWrappedCredential();
				// An OAuth access token whose expiration is at or before now is refreshed first;
				// otherwise the current access token is sent.
				if (oAuthTokenCredential.getExpiration().getTimeInMillis() <= System.currentTimeMillis()) {
					refreshToken = oAuthTokenCredential.refreshToken();
				}
				else {
					refreshToken = oAuthTokenCredential.getAccessToken();
				}
			}
			else if (wrappedCredential.getWrappedCredential() instanceof UserCredential) {
				// A wrapped user credential first needs its own token from the wrapped server. The
				// nested fetchToken runs while this thread holds LOCK, which works because Java
				// monitors are reentrant.
				TokenRequest tokenRequest = new TokenRequest(new AuthInfoRequest(wrappedCredential.getUrl(),
						wrappedCredential.getWrappedCredential(), getRequestConfiguration()), null, mExpiration,
						mTokenServiceUrl, null);
				CachedToken token = tokenRequest.fetchToken();
				refreshToken = token.getToken();
			}
			// The token is added only when StringUtil.isNotEmpty accepts it. It stays empty for a
			// wrapped credential of any other type.
			if (StringUtil.isNotEmpty(refreshToken)) {
				params.add(new BasicNameValuePair("token", refreshToken));
			}
			// serverUrl is this request's URL, not the wrapped credential's URL.
			params.add(new BasicNameValuePair("serverUrl", url));
		}
		if (mExpiration > 0) {
			params.add(new BasicNameValuePair("expiration", Integer.toString(mExpiration)));
		}
		return params;
	}

	/*
	 * The federated credential has precedence over the credential of the resource passed into the constructor.
	 */
	private Credential getEffectiveCredential() {
		return mFederatedCredential == null ? remoteResource.getCredential() : mFederatedCredential;
	}

	/**
	 * The order of steps is sharing over https, then tokens over https, then sharing over http
	 * (only when http fallback is allowed), then tokens over http, then no retry.
	 */
	private TokenAttempt createAttempt(boolean https, String endpoint) {
		boolean retry = true;
		if (StringUtil.isNotEmpty(mTokenServiceUrl)) {
			// no other endpoint is tried for a custom token service URL
			retry = false;
		} else {
			// alternate between tokens endpoint and sharing endpoint and http and https
			if (https && TOKEN_ENDPOINT.equals(endpoint)) {
				endpoint = ALT_ENDPOINT;
			} else if (https && ALT_ENDPOINT.equals(endpoint)) {
				if (isHttpFallbackAllowed()) {
					https = false;
					endpoint = TOKEN_ENDPOINT;
				} else {
					retry = false;
				}
			} else if (!https && TOKEN_ENDPOINT.equals(endpoint)) {
				endpoint = ALT_ENDPOINT;
			} else if (!https && ALT_ENDPOINT.equals(endpoint)) {
				retry = false;
			}
		}
		return new TokenAttempt(this, retry, https, endpoint);
	}

	@Override
	protected HttpRequest newRequest() throws IOException {
		// Same first step as fetchToken: the sharing endpoint over https.
		return buildTokenRequest(TOKEN_ENDPOINT, true);
	}

	@Override
	protected String getRequestUrl() {
		throw new UnsupportedOperationException(
			"TokenRequest has a specific scheme for building URLs. This method should never be called by BaseRequest");
	}

	@Override
	public Object fetchResult() throws IOException {
		return fetchToken();
	}
}
