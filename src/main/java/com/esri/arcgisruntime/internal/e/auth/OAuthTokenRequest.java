/*
 * Builds the browser authorization URL and exchanges an authorization code or refresh token for an
 * OAuth credential at the portal's token endpoint. The constructor stores the grant type with its
 * code or token; newRequest checks that value, builds the client_id, redirect_uri, grant_type and
 * code or refresh_token form parameters, and always posts them to the endpoint from getRequestUrl.
 * loadServerInfo parses the JSON reply into an OAuthTokenCredential and sets on it the expiration
 * given at construction. An empty redirect URI falls back to the out-of-band URN, both in the URL
 * builder and in the request.
 */
package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.internal.convert.GsonHelper;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.httpcore.message.BasicNameValuePair;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.security.OAuthTokenCredential;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Request for an OAuth access token at the portal's token endpoint.
 */
public final class OAuthTokenRequest extends AuthenticatedRequest {
    /**
     * Filled in order with the base URL, client id, redirect URI, and an expiration suffix that is
     * empty when no expiration is set.
     */
    private static final String AUTHORIZATION_ENDPOINT = "%s/sharing/rest/oauth2/authorize?client_id=%s&response_type=code&redirect_uri=%s%s";
    private static final String OAUTH_TOKEN_ENDPOINT = "%s/sharing/rest/oauth2/token";
    private static final String GRANT_TYPE = "grant_type";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String EXCHANGE_REFRESH_TOKEN = "exchange_refresh_token";

    private final GrantType mRequestType;
    private final String mParameter;
    private final long mExpiration;
    private final String mClientId;
    private final String mRedirectUri;

    private static final String DEFAULT_REDIRECT_URI = "urn:ietf:wg:oauth:2.0:oob";

    public OAuthTokenRequest(RemoteResource remoteResource, String clientId, String authorizationCode,
            String redirectUri, GrantType grantType, long expiration) {
        super(remoteResource, null);
        this.mClientId = clientId;
        this.mRedirectUri = setUrl(redirectUri);
        this.mParameter = authorizationCode;
        this.mRequestType = grantType;
        this.mExpiration = expiration;
    }

    /**
     * The portal URL loses any trailing slash and is normalized before formatting. With client
     * "abc", an empty redirect and expiration 0, the URL ends in
     * "authorize?client_id=abc&response_type=code&redirect_uri=urn:ietf:wg:oauth:2.0:oob".
     */
    public static String buildAuthorizationUrl(String portalUrl, String clientId, String redirectUri, long expiration) {
        String baseUrl = UrlUtils.normalizeUrl(StringUtil.stripTrailingSlash(portalUrl));
        String redirectUrl = setUrl(redirectUri);
        String expirationExt = "";
        // Zero means no expiration parameter is sent; 20160, for example, appends
        // "&expiration=20160".
        if (expiration != 0) {
            expirationExt = "&expiration=" + String.valueOf(expiration);
        }
        return String.format(AUTHORIZATION_ENDPOINT, baseUrl, clientId, redirectUrl, expirationExt);
    }

    /**
     * Null or empty gives the default URN, so the authorization URL and the token request send the
     * same redirect value.
     */
    private static String setUrl(String redirectUri) {
        if (StringUtil.isNotEmpty(redirectUri)) {
            return redirectUri;
        }

        return DEFAULT_REDIRECT_URI;
    }

    /**
     * Blocks until the result is returned.
     * 
     * @return OauthTokenCredential
     * @throws IOException if the request failed in any way.
     */
    public OAuthTokenCredential loadServerInfo() throws IOException {
        OAuthTokenCredential c = (OAuthTokenCredential) GsonHelper.fromJson(getText(), OAuthTokenCredential.class);
        // The refresh token expiration interval is set from the value passed to the constructor.
        c.setRefreshTokenExpirationInterval(mExpiration);
        return c;
    }

    @Override
    protected HttpRequest newRequest() throws IOException {
        // Fails before any network call when the code or token is null or empty. The message names
        // the missing value by grant type, e.g. "Refresh token cannot be null or empty."
        if (StringUtil.isEmpty(mParameter)) {
            String parameterName = "";
            switch (mRequestType) {
                case AUTH_CODE:
                    parameterName = "Authorization code";
                    break;
                case REFRESH_TOKEN:
                case EXCHANGE_REFRESH_TOKEN:
                    parameterName = "Refresh token";
                    break;
            }
            throw new IllegalArgumentException(parameterName + " cannot be null or empty.");
        }
        List params = new ArrayList();
        params.add(new BasicNameValuePair("client_id", mClientId));
        params.add(new BasicNameValuePair("redirect_uri", mRedirectUri));

        // The refresh and exchange grants both send the token under "refresh_token" and differ
        // only in the grant_type value.
        switch (this.mRequestType) {
            case AUTH_CODE:
                params.add(new BasicNameValuePair(GRANT_TYPE, "authorization_code"));
                params.add(new BasicNameValuePair("code", mParameter));
                break;

            case REFRESH_TOKEN:
                params.add(new BasicNameValuePair(GRANT_TYPE, REFRESH_TOKEN));
                params.add(new BasicNameValuePair(REFRESH_TOKEN, mParameter));
                break;

            case EXCHANGE_REFRESH_TOKEN:
                params.add(new BasicNameValuePair(GRANT_TYPE, EXCHANGE_REFRESH_TOKEN));
                params.add(new BasicNameValuePair(REFRESH_TOKEN, mParameter));
                break;

            // Each of the three GrantType constants has its own case, so this branch runs only for
            // a constant that has no case here.
            default:
                throw new UnsupportedOperationException("Not implemented");
        }

        // for these we'll force POST even if the total request length might fit in a URL
        return buildRequest(params, true);
    }

    @Override
    protected String getRequestUrl() {
        return String.format(OAUTH_TOKEN_ENDPOINT, this.url);
    }

    @Override
    public Object fetchResult() throws IOException {
        // Hands the parsed credential to the base class as a plain Object.
        return loadServerInfo();
    }
}
