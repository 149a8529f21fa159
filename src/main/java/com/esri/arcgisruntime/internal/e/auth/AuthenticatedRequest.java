/*
 * Sends HTTP requests that need authentication and recovers from failures by retrying. A subclass
 * builds each HttpRequest in newRequest, and executeRequest sends it through the shared
 * ResponseFetcher, looping for as long as shouldRetry says the IOException can be handled.
 * shouldRetry counts each failure against the configured maximum number of attempts. It follows
 * 301/302 redirects and switches to https on "ssl required" 403 errors. For authentication errors
 * it first tries stored credentials from the process-wide CredentialStore, then raises an
 * AuthenticationChallenge and applies the response. buildRequest and getToken attach a token as a
 * "token" parameter or as a bearer header, loading server REST info lazily because the
 * owning-system URL and server version decide how the token is obtained and sent.
 */
package com.esri.arcgisruntime.internal.e.auth;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.challenge.CachedToken;
import com.esri.arcgisruntime.internal.challenge.CredentialStore;
import com.esri.arcgisruntime.internal.challenge.CredentialStore.ValidityState;
import com.esri.arcgisruntime.internal.challenge.InternalAuthenticationManager;
import com.esri.arcgisruntime.internal.concurrent.DefaultThreadPool;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.http.NameValuePair;
import com.esri.arcgisruntime.internal.http.client.utils.URLEncodedUtils;
import com.esri.arcgisruntime.internal.http.message.BasicNameValuePair;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.request.AuthInfoRequest;
import com.esri.arcgisruntime.internal.request.ServerRestInfo;
import com.esri.arcgisruntime.internal.request.WrappedCredential;
import com.esri.arcgisruntime.internal.request.http.BasicAuthUtils;
import com.esri.arcgisruntime.internal.request.http.HttpRequest;
import com.esri.arcgisruntime.internal.request.http.SslUtils;
import com.esri.arcgisruntime.internal.request.http.auth.portal.PortalInfoRequest;
import com.esri.arcgisruntime.internal.request.http.auth.portal.SharingRequest;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;

/**
 * A subclass supplies newRequest, getRequestUrl and fetchResult. Each instance keeps mutable
 * per-fetch state (url, host, attempt count, redirect params, loaded server info) that shouldRetry
 * changes between attempts, and none of these fields is guarded by a lock.
 */
public abstract class AuthenticatedRequest
{
  private static String sLocalServerUrl = null;

  /**
   * Compared against the lowercased message of a 403 error in handleSslRequired, so the match
   * ignores case.
   */
  private static final String ERROR_SSL_REQUIRED = "ssl required";
  /**
   * getDefaultParams puts this first in every default parameter list, so responses are requested
   * as JSON.
   */
  protected static final NameValuePair jsonParam = new BasicNameValuePair("f", "json");

  /**
   * shouldSendAuthHeader returns false for these hosts, so buildRequest sends the token as a
   * "token" parameter instead. Entries are compared with UrlUtils.getHostName(url), so they are
   * bare host names with no port.
   */
  private static final Set HOSTS_NOT_SUPPORTING_AUTHORIZTION_HEADER = new HashSet(Arrays.asList("geocode.arcgis.com", "route.arcgis.com", "geoenrich.arcgis.com",
      "analysis.arcgis.com"));

  /**
   * One fetcher is shared by every request instance; all four result types in executeRequest go
   * through it.
   */
  private static ResponseFetcher mResponseFetcher = new ResponseFetcher();
  protected final RemoteResource remoteResource;
  protected String baseUrl;
  /**
   * Serves as the key for CredentialStore lookups and validity updates, and baseUrl is built as
   * protocol plus this value, so a redirect to another host changes both.
   */
  protected String host; // include 'port'
  protected String url;
  /**
   * Holds the last challenge built by shouldRetry; it stays null until a challenge is raised.
   */
  protected AuthenticationChallenge challenge;
  /**
   * shouldRetry increments this on every failure and stops once it reaches getMaxNumberOfAttempts.
   * Nested server-info and token requests start from this value, and on their failure it is set to
   * their count minus one.
   */
  protected int attemptCount = 0;
  /**
   * Loaded lazily by loadServerInfo; null means not loaded yet, load failed, or this is a
   * ServerInfoRequest or TokenRequest, which never load it.
   */
  private ServerRestInfo mServerRestInfo;
  /**
   * Query parameters taken from the last redirect target; buildRequest lets them replace any
   * same-named request parameters.
   */
  private final Map mRedirectParams = new HashMap();
  /**
   * While this is true, buildRequest asks for a credential token only if the new url is on the
   * same server as the resource URI, and it builds the base URL from this.url.
   */
  boolean redirected = false; // set to true after a redirect response is issued from the server
  /**
   * getToken sets this to false when the URL needs no authentication, and shouldRetry sets it to
   * true for any other type; every CredentialStore write in executeRequest checks it first.
   */
  private boolean mCanCacheCredential = true;
  /**
   * buildRequest falls back to this token when getToken returns null.
   */
  private String mOAuthAccessToken;
  /**
   * Passed to UrlUtils.getAuthenticationType by getToken.
   */
  private boolean mUseAuthTypeTokenRatherThanNone = false;
  /**
   * When false, buildRequest sends no token, either as a parameter or as a header.
   */
  private boolean mUseToken = true;

  /**
   * A null url2Fetch falls back to the resource URI. setUrl then derives host and baseUrl and
   * throws IllegalArgumentException for an empty or malformed URL, so construction fails early.
   */
  public AuthenticatedRequest(RemoteResource remoteResource, String url2Fetch)
  {
    Preconditions.checkNotNull(remoteResource, "remoteResource");
    this.remoteResource = remoteResource;
    this.setUrl(url2Fetch == null ? remoteResource.getUri() : url2Fetch);
  }

  /**
   * Picks the challenge type in this order. An SSLException for which isNonTrustSslError is false
   * gives a self-signed challenge. An HTTP 403, or a JSON 403 when the type is CERTIFICATE, gives
   * a certificate challenge. Any other HTTP or JSON error gives a user-credential challenge, which
   * codes 498, 499 and 403 may upgrade to OAuth. Any other exception stays UNKNOWN.
   */
  private AuthenticationChallenge.Type determineChallengeType(IOException ioException, AuthenticationType authenticationType)
  {
    AuthenticationChallenge.Type type = AuthenticationChallenge.Type.UNKNOWN;
    if (ioException instanceof SSLException)
    {
      boolean shouldHandleException = SslUtils.isNonTrustSslError(ioException);

      if (!shouldHandleException)
      {
        type = AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE;
        return type;
      }
    }

    boolean isHttpEx = (ioException instanceof HttpResponseException);
    if (isHttpEx || ioException instanceof JsonEmbeddedException)
    {
      int code = (isHttpEx) ? ((HttpResponseException) ioException).getStatusCode() : ((JsonEmbeddedException) ioException).getCode();
      // An HTTP 403 always takes this branch. A JSON-embedded 403 takes it only when the type is
      // CERTIFICATE; for example a JSON 403 with TOKEN falls through to the user-credential
      // branch.
      if ((code == 403) &&
          ((isHttpEx) || (ioException instanceof JsonEmbeddedException && (authenticationType.equals(AuthenticationType.CERTIFICATE)))))
      {
        type = AuthenticationChallenge.Type.CERTIFICATE_CHALLENGE;
      }
      else
      {
        type = AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE;
        // Because of the branch above, a 403 can only reach this point from a JSON-embedded error
        // with a non-certificate type.
        if (code == 499 || code == 403 || // '403 Forbidden' is thrown
            code == 498)
        {
          // an OAuth token request whose error calls for it gets the OAuth sign-in challenge
          type = ((this instanceof OAuthTokenRequest) && UrlUtils.isOAuthChallengeRequired((Exception) ioException)) ?
              AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE :
              type;

          //check if server supports oauth
          OAuthConfiguration oAuthConfiguration = null;
          // A malformed baseUrl leaves the configuration null; the owning-system lookup below may
          // still find one.
          try
          {
            oAuthConfiguration = AuthenticationManager.getOAuthConfiguration(this.baseUrl);
          }
          catch (MalformedURLException ignored)
          {
          }
          // This first guess can hold only for a ServerInfoRequest on a Portal that already has an
          // OAuth credential. A SharingRequest, or server info that names an owning system, may
          // replace it below.
          boolean serverSupportsOauth = this instanceof ServerInfoRequest && remoteResource instanceof Portal && oAuthConfiguration != null &&
              (remoteResource.getCredential() instanceof OAuthTokenCredential);
          if (this instanceof SharingRequest)
          {
            serverSupportsOauth = ((SharingRequest) this).isOAuthSupported();
          }
          else if (this.mServerRestInfo != null &&
              StringUtil.isNotEmpty(this.mServerRestInfo.getOwningSystemUrl()))
          {
            // The owning-system portal info is fetched synchronously here. getOAuthConfiguration's
            // MalformedURLException is an IOException, so that failure and a failed fetch both
            // leave the earlier guess unchanged.
            try
            {
              if (oAuthConfiguration == null)
              {
                oAuthConfiguration = AuthenticationManager.getOAuthConfiguration(this.mServerRestInfo.getOwningSystemUrl());
              }

              if (oAuthConfiguration != null)
              {
                PortalInfo portalInfo = (PortalInfo) new PortalInfoRequest(remoteResource, this.mServerRestInfo.getOwningSystemUrl()).fetchResult();
                serverSupportsOauth = portalInfo != null && portalInfo.isSupportsOAuth();
              }
            }
            catch (IOException ignored)
            {
            }
          }

          // Both conditions are needed; a server that supports OAuth but has no registered
          // configuration keeps the user-credential type.
          if (serverSupportsOauth && oAuthConfiguration != null)
          {
            type = AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE;
          }
        }
      }
    }
    return type;
  }

  /**
   * Sends the request until it succeeds or shouldRetry gives up, and returns the result of the
   * given type. The switch covers all four ResultType values.
   */
  private Object executeRequest(ResultType resultType, StreamHandler streamHandler) throws IOException
  {
    Object result = null;
    Credential cachedCredentialSrc = remoteResource.getCredential();
    for (boolean retry = true; retry; )
    {
      try
      {
        // Read again on every pass because shouldRetry may put a different credential on the
        // resource between attempts. The read before the loop gives the catch block a value.
        cachedCredentialSrc = remoteResource.getCredential();
        // newRequest runs on every pass, so each retry picks up the changed url, token and
        // redirect parameters.
        HttpRequest request = newRequest();
        switch (resultType)
        {
        case BYTES:
          result = getResponseFetcher().fetchBytes(request);
          break;
        case HEADERS_AND_BYTES:
          result = getResponseFetcher().fetchWithHeaders(request);
          break;
        case STRING:
          result = getResponseFetcher().fetchString(request);
          break;
        case STREAM:
          result = getResponseFetcher().fetchStream(request, streamHandler);
          break;
        }
        retry = false;

        // update server url in credential store for the successful requests made after
        // fetching the server info
        if (cachedCredentialSrc != null && canCacheCredential())
        {
          // now this request was successful so store to the favored url in credential store
          CredentialStore.getInstance().updateValidity(this.host, cachedCredentialSrc, ValidityState.VALID);
          // Host with port of the owning system, or null; see getServerUrl.
          String serverUrl = getServerUrl();
          // Only subclasses that override isCredentialCacheSupported to return true also record
          // validity under the owning-system host.
          if (StringUtil.isNotEmpty(serverUrl) && isCredentialCacheSupported())
          {
            CredentialStore.getInstance().updateValidity(serverUrl, cachedCredentialSrc, ValidityState.VALID);
          }
        }
      }
      catch (IOException e)
      {
        // mark credential for the host as invalid in credential store when token invalid exception occurs
        if (cachedCredentialSrc != null && UrlUtils.isAuthenticationError(e) && canCacheCredential())
        {
          // The credential is marked invalid before shouldRetry runs, so any lookup shouldRetry
          // makes sees this state.
          CredentialStore.getInstance().updateValidity(this.host, cachedCredentialSrc, ValidityState.INVALID);
        }

        // This call may block on a challenge handler, and it may change url, the resource
        // credential or attemptCount before the next pass.
        retry = shouldRetry(e);
        if (!retry)
        {
          // for this host, invalidate the cached credential
          if (cachedCredentialSrc != null && canCacheCredential())
          {
            // Runs only when giving up, so a credential that failed for good is not reused for
            // this host.
            CredentialStore.getInstance().invalidateCredential(this.host, cachedCredentialSrc);
          }
          throw e;
        }
      }
    }
    return result;
  }

  public static String appendToken(String url, Credential cred) throws IOException
  {
    Map params = new HashMap();
    params.put("f", "json");

    String ret = url;
    AuthenticatedRequest tokenRequest = new TokenLookupRequest(new AuthInfoRequest(url, cred, null), null, params, false);

    AuthenticationType authType = UrlUtils.getAuthenticationType(url, false);
    if (authType == AuthenticationType.TOKEN)
    {
      if (cred == null)
      {
        // With no credential, a synthetic 499 error is run through shouldRetry so the
        // cached-credential lookup or a challenge can set a credential on the AuthInfoRequest
        // before getToken. Its return value is ignored.
        tokenRequest.shouldRetry(JsonEmbeddedException.fromJson("{\"error\":{\"code\":499,\"message\":\"Unauthorized access\",\"details\":[]}}"));
      }
      String token = tokenRequest.getToken();
      if (StringUtil.isNotEmpty(token))
      {
        // Checks ret, which still equals url here, to choose between '?' and '&'.
        if (ret.contains("?"))
        {
          ret = String.format("%s&token=%s", url, token);
        }
        else
        {
          ret = String.format("%s?token=%s", url, token);
        }
      }
    }
    return ret;
  }

  /**
   * A null map gives an empty list. Entries with a null or empty name or a null value are dropped.
   * Keys and values are cast to String, and the list follows the map's iteration order.
   */
  public static List toParamList(Map parametersMap)
  {
    List parameters = new ArrayList();
    if (parametersMap == null)
    {
      return parameters;
    }
    for (Map.Entry parameter : (Set<Map.Entry>) parametersMap.entrySet())
    {
      String name = (String) parameter.getKey();
      String value = (String) parameter.getValue();
      if (StringUtil.isNotEmpty(name) && value != null)
      {
        parameters.add(new BasicNameValuePair(name, value));
      }
    }

    return parameters;
  }

  /**
   * Skipped for ServerInfoRequest and TokenRequest, since those would otherwise start another
   * server-info request, and skipped once info is loaded. On failure, this count becomes the
   * nested count minus one so the caller's shouldRetry increment lands on the nested value. For
   * example: this is 1, the nested request fails at 3, this becomes 2, and shouldRetry makes it 3.
   */
  private void loadServerInfo() throws IOException
  {
    if (!(this instanceof ServerInfoRequest) && !(this instanceof TokenRequest) && this.mServerRestInfo == null)
    {
      ServerInfoRequest infoRequest = new ServerInfoRequest(this.remoteResource, UrlUtils.getServerInfoUrl(this.url, this.baseUrl, isSharingRequest()));
      infoRequest.attemptCount = this.attemptCount;
      try
      {
        this.mServerRestInfo = infoRequest.fetchServerInfo();
      }
      catch (IOException e)
      {
        // decrement the attempt count
        this.attemptCount = infoRequest.attemptCount - 1;
        throw e;
      }
    }
  }

  /**
   * Looks up a stored credential under the owning-system host first, then under this host, and
   * uses it only if it differs from the resource's current credential. Returns true when the
   * resource got a credential worth retrying with.
   */
  private boolean applyCachedCredential(AuthenticationType authenticationType) throws IOException
  {
    boolean useCachedCredential = false;
    // fetch the server url so that we can use the cached credential of the services underneath
    // this server
    String serverUrl = null;
    // Server info is needed to know the owning system. A load failure propagates out of
    // shouldRetry and ends the retry loop.
    if (authenticationType == AuthenticationType.TOKEN)
    {
      loadServerInfo();
    }

    // first try to find the cache for the server url else fallback to the baseUrl of this resource
    CredentialStore.CredentialEntry credentialEntry = null;
    if (this.mServerRestInfo != null && this.mServerRestInfo.hasOwningSystem(isSharingRequest()))
    {
      try
      {
        serverUrl = UrlUtils.getHostWithPort(new URL(this.mServerRestInfo.getOwningSystemUrl()));
        credentialEntry = CredentialStore.getInstance().getEntry(serverUrl);
      }
      catch (MalformedURLException ignored)
      {
      }
    }
    if (credentialEntry == null)
    {
      credentialEntry = CredentialStore.getInstance().getEntry(host);
    }

    Credential cachedCredential = remoteResource.getCredential();
    // if the token is invalid, and the host has a credential that hasn't been checked
    // yet, try to authenticate with this credential and set it in the resource
    if (credentialEntry != null && !credentialEntry.getCredential().equals(cachedCredential))
    {
      // Requests on several threads share entries, so checking and claiming validation happen
      // under the entry's monitor.
      synchronized (credentialEntry)
      {
        // The first request to find an untested entry claims it by setting validating and retries
        // with it; other requests wait in the else branch.
        if (credentialEntry.getValidity() == ValidityState.UNDETERMINED && !credentialEntry.isValidating())
        {
          credentialEntry.setValidating(true);
          cachedCredential = credentialEntry.getCredential();
          useCachedCredential = true;
        }
        else
        {
          // Loops to handle spurious wakeups, and interrupts are swallowed so the wait resumes. It
          // ends once validity is no longer UNDETERMINED or validation is released.
          while (credentialEntry.getValidity() == ValidityState.UNDETERMINED && credentialEntry.isValidating())
          {
            try
            {
              credentialEntry.wait();
            }
            catch (InterruptedException ignored)
            {
            }
          }
          ValidityState validity = credentialEntry.getValidity();
          if (validity == ValidityState.VALID)
          {
            cachedCredential = credentialEntry.getCredential();
            useCachedCredential = true;
          }
          else if (validity == ValidityState.INVALID)
          {
            // Removal is keyed on this host, even when the entry was found under the owning-system
            // host.
            CredentialStore.getInstance().removeCredential(host, credentialEntry.getCredential());
          }
        }
      }
    }

    if (useCachedCredential)
    {
      if (serverUrl != null && CredentialStore.getInstance().getEntry(serverUrl) != null && cachedCredential
          .equals(CredentialStore.getInstance().getEntry(serverUrl).getCredential()))
      {
        cachedCredential = cachedCredential.copy();
        remoteResource
            .setCredential(cachedCredential); // we have cached the parent server url (and not the baseUrl) so do not cache the credentials for the baseUrl
      }
      else
      {
        remoteResource.setCredential(cachedCredential);
      }
    }

    return useCachedCredential;
  }

  /**
   * True only when the server has an owning system, the credential is a UserCredential whose token
   * is null, and the error reports an invalid token. Retrying then makes getToken request a fresh
   * token through TokenRequest.
   */
  private boolean isTokenMissing(AuthenticationType authenticationType, IOException e) throws IOException
  {
    if (authenticationType == AuthenticationType.TOKEN)
    {
      loadServerInfo();
    }
    return (this.mServerRestInfo != null && this.mServerRestInfo.hasOwningSystem(isSharingRequest()) &&
        remoteResource.getCredential() instanceof UserCredential) &&
        ((UserCredential) remoteResource.getCredential()).getToken() == null && UrlUtils.isInvalidTokenError(e);
  }

  private void setUrl(String url2Fetch)
  {
    if (url2Fetch == null || url2Fetch.isEmpty())
    {
      throw new IllegalArgumentException("URL must not be null or empty");
    }
    this.url = StringUtil.stripTrailingSlash(url2Fetch);
    try
    {
      URL url = new URL(this.url);
      this.host = UrlUtils.getHostWithPort(url);
      this.baseUrl = url.getProtocol() + "://" + host;
    }
    catch (MalformedURLException e)
    {
      throw new IllegalArgumentException(e.getMessage(), e.getCause());
    }
  }

  /**
   * A 403 whose message contains "ssl required", in either exception form, rewrites url to https
   * and tells shouldRetry to try again. Other errors leave url unchanged.
   */
  private boolean handleSslRequired(IOException e)
  {
    boolean issueSslRequiredChallenge = false;
    if (e instanceof JsonEmbeddedException)
    {
      JsonEmbeddedException jsonEmbeddedException = (JsonEmbeddedException) e;
      if (jsonEmbeddedException.getCode() == 403 && jsonEmbeddedException.getMessage().toLowerCase().contains(ERROR_SSL_REQUIRED))
      {
        issueSslRequiredChallenge = true;
      }
    }
    else if (e instanceof HttpResponseException)
    {
      HttpResponseException httpResponseEx = (HttpResponseException) e;
      if (httpResponseEx.getStatusCode() == 403 && httpResponseEx.getMessage().toLowerCase().contains(ERROR_SSL_REQUIRED))
      {
        issueSslRequiredChallenge = true;
      }
    }
    if (issueSslRequiredChallenge)
    {
      this.url = UrlUtils.toHttps(this.url);
    }
    return issueSslRequiredChallenge;
  }

  private void setCanCacheCredential(boolean canCache)
  {
    this.mCanCacheCredential = canCache;
  }

  /**
   * The redirect target is read from the exception message. Redirect params are cleared and
   * refilled by resolveRedirectUrl, and setUrl re-derives host and baseUrl, so later
   * CredentialStore keys use the new host.
   */
  private boolean handleRedirect(IOException e)
  {
    boolean shouldRetry = false;
    if (e instanceof HttpResponseException)
    {
      HttpResponseException ex = (HttpResponseException) e;
      int code = ex.getStatusCode();

      if ((code == 301 || code == 302) && StringUtil.isNotEmpty(e.getMessage()))
      {
        this.mRedirectParams.clear();
        this.setUrl(UrlUtils.resolveRedirectUrl(this.url, e.getMessage(), this.mRedirectParams));
        shouldRetry = true;
      }
    }

    return shouldRetry;
  }

  protected static ResponseFetcher getResponseFetcher()
  {
    return mResponseFetcher;
  }

  public static String getLocalServerUrl()
  {
    return sLocalServerUrl;
  }

  /**
   * Returns the owning system's host with port, or null when there is no server info, no
   * owning-system URL, or the URL is malformed.
   */
  private String getServerUrl()
  {
    String serverUrl = null;
    String rootServerUrl = (this.mServerRestInfo != null ? mServerRestInfo.getOwningSystemUrl() : null);
    if (StringUtil.isNotEmpty(rootServerUrl))
    {
      try
      {
        URL portalUrl = new URL(StringUtil.stripTrailingSlash(rootServerUrl));
        serverUrl = UrlUtils.getHostWithPort(portalUrl);
      }
      catch (MalformedURLException ignored)
      {
      }
    }
    return serverUrl;
  }

  private boolean getUseAuthTypeTokenRatherThanNone()
  {
    return this.mUseAuthTypeTokenRatherThanNone;
  }

  /**
   * A URL path containing "/sharing/" counts, in any letter case and for any request class.
   */
  private boolean isSharingRequest()
  {
    return this instanceof SharingRequest || this.url.toLowerCase(Locale.ROOT).contains("/sharing/");
  }

  private boolean getUseToken()
  {
    return this.mUseToken;
  }

  /**
   * Builds a multipart POST with one file part. A token is looked up only when the resource has a
   * credential; this method has no fallback to the OAuth access token. requestParams is changed in
   * place when the token goes as a parameter.
   */
  protected HttpRequest createAttachedRequest(List requestParams, CoreRequestAttachment attachment) throws IOException
  {
    String token = remoteResource.getCredential() != null ? getToken() : null;
    if (token != null && !shouldSendAuthHeader())
    {
      requestParams.add(new BasicNameValuePair("token", token));
    }

    final String baseUrl = getRequestUrl();
    final MultipartEntity multipartEntity = new MultipartEntity(requestParams);
    multipartEntity.addFilePart(attachment.getName(), attachment.getFileName(), attachment.getContentType(), attachment.getData().toByteArray());

    HttpRequest httpRequest = HttpRequest.createMultipartPost(baseUrl, multipartEntity);
    if (token != null && shouldSendAuthHeader())
    {
      httpRequest.setHeader("X-Esri-Authorization", String.format("Bearer %s", token));
    }
    if (!UrlUtils.isRefererExempt(baseUrl))
    {
      httpRequest.setHeader("referer", UrlUtils.getReferer(remoteResource.getCredential(), getRequestConfiguration()));
    }
    return httpRequest.withRequestConfiguration(getRequestConfiguration());
  }

  /**
   * The token comes from the credential, unless the request was redirected to another server, and
   * falls back to the OAuth access token. It goes into the parameters or into a bearer header.
   * Redirect params override same-named entries. The result is a GET, or a POST when forced or
   * when the GET URL would be longer than 2000 characters. requestParams is changed in place.
   */
  protected HttpRequest buildRequest(final List requestParams, boolean forcePost) throws IOException
  {
    String token = null;
    Credential credential = remoteResource.getCredential();
    // we do not want to use token for the redirected url
    if (credential != null && (!redirected || UrlUtils.isSameServer(this.url, this.remoteResource.getUri())))
    {
      token = getToken();
    }
    if (token == null)
    {
      token = getOAuthAccessToken();
    }
    if (token != null && getUseToken() && !shouldSendAuthHeader())
    {
      requestParams.add(new BasicNameValuePair("token", token));
    }
    if (!this.mRedirectParams.isEmpty())
    {
      for (Map.Entry entry : (Set<Map.Entry>) this.mRedirectParams.entrySet())
      {
        for (Iterator itr = requestParams.iterator(); itr.hasNext(); )
        {
          NameValuePair param = (NameValuePair) itr.next();
          if (param.a().equalsIgnoreCase((String) entry.getKey()))
          {
            // The loop stops after the first match, so at most one existing entry per redirect key
            // is removed before the redirect value is appended.
            itr.remove(); // remove the old param
            break;
          }
        }
        requestParams.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
      }
    }
    String requestUrl = getRequestUrl();
    String usedUrl = null;
    // After a redirect the base comes from this.url, the redirect target, rather than from the
    // subclass's getRequestUrl.
    if (redirected)
    {
      usedUrl = UrlUtils.getRequestBaseUrl(this.url);
    }
    else
    {
      usedUrl = UrlUtils.getRequestBaseUrl(requestUrl);
    }
    RequestConfiguration requestConfig = getRequestConfiguration();
    if (requestConfig != null && requestConfig.isForcePost())
    {
      forcePost = true;
    }

    StringBuilder getUrl = null;
    if (!forcePost)
    {
      getUrl = new StringBuilder(usedUrl);
      if (requestParams != null && !requestParams.isEmpty())
      {
        String paramString = URLEncodedUtils.format(requestParams, "UTF-8");
        getUrl.append(getUrl.indexOf("?") < 0 ? '?' : '&');
        getUrl.append(paramString);
      }
    }

    // Do a post if forced or the URL length is > 2000
    HttpRequest httpRequest = null;
    // getUrl is non-null whenever forcePost is false, so the length check is reached only then.
    // For example, a 1950-character base plus "?" and 100 characters of params gives 2051, so a
    // POST is sent.
    if (forcePost || getUrl.length() > 2000)
    {
      httpRequest = HttpRequest.createPost(usedUrl);
      if (requestParams != null)
      {
        httpRequest = httpRequest.withParameters(requestParams, Charset.forName("UTF-8"));
      }
    }
    else
    {
      httpRequest = HttpRequest.createGet(getUrl.toString());
    }
    if (token != null && getUseToken() && shouldSendAuthHeader())
    {
      httpRequest.setHeader("X-Esri-Authorization", String.format("Bearer %s", token));
    }
    if (!UrlUtils.isRefererExempt(requestUrl))
    {
      httpRequest.setHeader("referer", UrlUtils.getReferer(remoteResource.getCredential(), getRequestConfiguration()));
    }
    return httpRequest.withRequestConfiguration(requestConfig);
  }

  protected abstract HttpRequest newRequest() throws IOException;

  /**
   * Delegates to executeRequest with a handler for the response stream; executeRequest casts the
   * result to InputStream.
   */
  protected InputStream getStream(StreamHandler streamHandler) throws IOException
  {
    return (InputStream) executeRequest(ResultType.STREAM, streamHandler);
  }

  public void setOAuthAccessToken(String oAuthAccessToken)
  {
    this.mOAuthAccessToken = oAuthAccessToken;
  }

  public void setUseAuthTypeTokenRatherThanNone(boolean useAuthTypeTokenRatherThanNone)
  {
    this.mUseAuthTypeTokenRatherThanNone = useAuthTypeTokenRatherThanNone;
  }

  /**
   * Decides after a failure whether to try again, applying fixes as it goes. The order is: attempt
   * limit, redirect, forced https, filter for non-authentication errors, dropping an unneeded
   * token, client certificate, cached credential, then a challenge. Every branch that returns true
   * has already changed url, credential or SSL trust for the next attempt.
   */
  protected boolean shouldRetry(IOException ioe) throws IOException
  {
    // The count goes up first, so every failure uses an attempt, redirects included. With a
    // maximum of 5, the fifth failure brings it to 5 and returns false.
    this.attemptCount = this.attemptCount + 1;
    // Check to see if attempts are exhausted
    if (this.attemptCount >= getRequestConfiguration().getMaxNumberOfAttempts())
    {
      return false;
    }
    if (handleRedirect(ioe))
    {
      this.redirected = true;
      return true;
    }
    if (handleSslRequired(ioe))
    {
      return true;
    }

    boolean isTokenException = UrlUtils.isAuthenticationError(ioe);
    // Non-authentication errors, rejected untrusted hosts, SSL handshake failures, or a
    // configuration that disables challenges all stop the retries here.
    if (!isTokenException || SslUtils.isUntrustedHostRejected(ioe) || SslUtils.isSslHandshakeFailure(ioe) || !getRequestConfiguration().isIssueAuthenticationChallenge())
    {
      return false;
    }

    // default authenticationType to UNKNOWN; it is determined from the exception
    AuthenticationType authenticationType = AuthenticationType.UNKNOWN;

    try
    {
      // If the type cannot be read from the error it stays UNKNOWN, which skips every TOKEN and
      // HTTP branch below.
      authenticationType = UrlUtils.getAuthenticationTypeFromError(ioe, this.host);
    }
    catch (IOException ignored)
    {
    }
    if (authenticationType != AuthenticationType.NONE)
    {
      setCanCacheCredential(true);
    }

    Object response = null;

    // An OAuth token request whose error calls for the OAuth challenge skips the silent fixes
    // below and goes straight to a challenge.
    boolean isChallengePresented = (this instanceof OAuthTokenRequest) && (authenticationType == AuthenticationType.TOKEN) &&
        UrlUtils.isOAuthChallengeRequired((Exception) ioe);
    if (!isChallengePresented && authenticationType == AuthenticationType.TOKEN &&
        UrlUtils.isTokenNotRequired((Exception) ioe) &&
        UrlUtils.hasUserCredentialToken(this.remoteResource.getCredential()))
    {
      // In this case we will retry without including the token at all. In the event that the token
      // IS actually required, that test will fail and we will handle the subsequent error.
      ((UserCredential) this.remoteResource.getCredential()).setToken(null);
      return true;
    }

    // get the serverinfo in case of token authentication type
    boolean isClientCertApplied = false;
    // When the owning system uses certificate authentication, or the resource already has a
    // CertificateCredential, the method continues without a challenge. A missing credential is
    // replaced by an empty CertificateCredential, and the CONTINUE_AFTER_APPLYING_CLIENT_CERT case
    // below returns true because its parameter is null.
    if (!isChallengePresented && authenticationType == AuthenticationType.TOKEN && this.mServerRestInfo == null)
    {
      try
      {
        this.loadServerInfo();
      }
      catch (IOException ignored)
      {
      }
      if (this.mServerRestInfo != null && mServerRestInfo.hasOwningSystem(isSharingRequest()))
      {
        if (UrlUtils.getServerAuthenticationType(this.mServerRestInfo.getOwningSystemUrl()) == AuthenticationType.CERTIFICATE ||
            this.remoteResource.getCredential() instanceof CertificateCredential)
        {
          if (this.remoteResource.getCredential() == null)
          {
            this.remoteResource.setCredential(new CertificateCredential(null, null, null));
          }
          response = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT, null);
          isClientCertApplied = true;
        }
      }
    }

    if (!isClientCertApplied)
    {
      // see if we can apply a cached credential to fix the challenge without a UI.
      if (!isChallengePresented && (authenticationType == AuthenticationType.TOKEN || authenticationType == AuthenticationType.HTTP)
          && (isTokenMissing(authenticationType, ioe) || applyCachedCredential(authenticationType)))
      {
        return true;
      }
      // otherwise issue an authentication challenge
      AuthenticationChallenge.Type challengeType = determineChallengeType(ioe, authenticationType);
      // The challenge carries the attempt count, the owning portal URL when server info is loaded,
      // and whether an owning system exists.
      this.challenge = new AuthenticationChallenge(challengeType, ioe, this.remoteResource,
          this.attemptCount, (this.mServerRestInfo == null ? null : UrlUtils.getPortalUrl(this.mServerRestInfo.getOwningSystemUrl())),
          (this.mServerRestInfo == null ? false : mServerRestInfo.hasOwningSystem(isSharingRequest())), false);
      response = InternalAuthenticationManager.handleChallenge(this.challenge);
      // A handler that returns null is treated as a cancel.
      if (response == null)
      {
        response = new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CANCEL, null);
      }
    }

    // handle the challenge response
    AuthenticationChallengeResponse authenticationChallengeResponse = (AuthenticationChallengeResponse) response;
    switch (authenticationChallengeResponse.getAction())
    {
    // The credential is stored under this host so later requests to it can find it through
    // applyCachedCredential. HTTP user credentials are also registered for basic authentication on
    // baseUrl.
    case CONTINUE_WITH_CREDENTIAL:
      Credential credential = (Credential) authenticationChallengeResponse.getParam();
      // Cache the credential in preparation for a retry
      if (authenticationType == AuthenticationType.HTTP && credential instanceof UserCredential)
      {
        try
        {
          BasicAuthUtils.registerCredential(this.baseUrl, credential);
        }
        catch (IOException e)
        {
          // ignored; an invalid credential is detected on the retry
        }
      }
      CredentialStore.getInstance().putCredential(this.host, credential);
      this.remoteResource.setCredential(credential);
      return true;
    case CONTINUE_WITH_SELF_SIGNED_RESPONSE:
      SelfSignedResponse selfSignedResponse = (SelfSignedResponse) authenticationChallengeResponse.getParam();
      SslUtils.applySelfSignedResponse(ioe, selfSignedResponse);
      // The request is retried only when the user chose to trust the certificate.
      return selfSignedResponse.isTrusted();
    case CONTINUE_AFTER_APPLYING_CLIENT_CERT:
      Credential clientCredential = (Credential) authenticationChallengeResponse.getParam();
      if (clientCredential != null)
      {
        CredentialStore.getInstance().putCredential(this.host, clientCredential);
        this.remoteResource.setCredential(clientCredential);
      }
      return true;
    // Any other action, including cancel, stops retrying, and executeRequest rethrows the error.
    case CANCEL:
    default:
      // a cancelled server info or token request sets the attemptCount to the maximum
      // so that no further server info or token requests are made
      if (this instanceof ServerInfoRequest || this instanceof TokenRequest)
      {
        this.attemptCount = getRequestConfiguration().getMaxNumberOfAttempts();
      }
      return false;
    }
  }

  public void setUseToken(boolean useToken)
  {
    this.mUseToken = useToken;
  }

  protected abstract String getRequestUrl();

  public abstract Object fetchResult() throws IOException;

  /**
   * Runs fetchResult on the default thread pool and returns the task as the future that carries
   * its result.
   */
  public ListenableFuture fetchAsync()
  {
    ListenableFutureTask future = new ListenableFutureTask(new Callable<Object>()
    {
      @Override
      public Object call() throws java.io.IOException
      {
        return fetchResult();
      }
    });
    DefaultThreadPool.getDefaultPool().execute(future);
    return future;
  }

  /**
   * Builds a new list on each call so callers can add parameters without touching other requests.
   */
  protected List getDefaultParams()
  {
    List requestParams = new ArrayList();
    requestParams.add(jsonParam);
    return requestParams;
  }

  protected String getText() throws IOException
  {
    return (String) executeRequest(ResultType.STRING, null);
  }

  protected byte[] getBytes() throws IOException
  {
    return (byte[]) executeRequest(ResultType.BYTES, null);
  }

  protected HttpResponse getResponseWithHeaders() throws IOException
  {
    return (HttpResponse) executeRequest(ResultType.HEADERS_AND_BYTES, null);
  }

  /**
   * Resolves the token for the next attempt. The auth type is NONE for a ServerInfoRequest. TOKEN
   * loads server info, then uses an OAuth access token (refreshed when expired), a token cached
   * for this host, the UserCredential's own token, or a new TokenRequest. HTTP only registers
   * basic authentication. Returns null when none of these gives a token.
   */
  protected String getToken() throws IOException
  {
    String token = null;

    AuthenticationType authenticationType = this instanceof ServerInfoRequest ? AuthenticationType.NONE : UrlUtils
        .getAuthenticationType(this.url, getUseAuthTypeTokenRatherThanNone());
    if (authenticationType == AuthenticationType.NONE)
    {
      // Turns off CredentialStore writes for this request until shouldRetry sees an error with
      // another authentication type.
      setCanCacheCredential(false);
    }
    if (authenticationType == AuthenticationType.TOKEN)
    {
      if (this.mServerRestInfo == null)
      {
        this.loadServerInfo();
      }
    }

    Credential cachedCredentialSrc = remoteResource.getCredential();
    if (cachedCredentialSrc != null)
    {
      if (cachedCredentialSrc instanceof CertificateCredential)
      {
        BasicAuthUtils.registerClientCertificate(((CertificateCredential) cachedCredentialSrc).getInternal());
      }

      String serverVersion = this.mServerRestInfo == null ? null : mServerRestInfo.getVersionInfo().getVersion();
      // With an owning system, the credential is wrapped with the owning-system URL, and
      // TokenRequest receives this WrappedCredential.
      if (this.mServerRestInfo != null && this.mServerRestInfo.hasOwningSystem(isSharingRequest()))
      {
        Credential copyCredential = new WrappedCredential(this.mServerRestInfo.getOwningSystemUrl(), cachedCredentialSrc);
        cachedCredentialSrc = copyCredential;
      }

      if (cachedCredentialSrc instanceof OAuthTokenCredential && authenticationType == AuthenticationType.TOKEN)
      {
        OAuthTokenCredential credential = (OAuthTokenCredential) cachedCredentialSrc;
        credential.exchangeRefreshToken();
        // An expiration at or before the current time counts as expired, so a token expiring
        // exactly now is refreshed.
        if (credential.getExpiration().getTimeInMillis() <= System.currentTimeMillis())
        {
          // request a new access token with refresh token
          token = credential.refreshToken();
        }
        else
        {
          token = credential.getAccessToken();
        }
      }
      else if (authenticationType == AuthenticationType.TOKEN)
      {
        // lookup token for host
        CachedToken cachedToken = CredentialStore.getInstance().getCachedToken(host, remoteResource.getCredential());
        if (cachedToken == null && (cachedCredentialSrc instanceof UserCredential))
        {
          cachedToken = ((UserCredential) cachedCredentialSrc).getToken();
        }

        // request a new token if none is cached
        if (cachedToken == null)
        {
          WrappedCredential wrappedCredential =
              (cachedCredentialSrc instanceof WrappedCredential) ? (WrappedCredential) cachedCredentialSrc : null;
          TokenRequest tokenRequest = new TokenRequest(this.remoteResource, this.baseUrl, 0, serverVersion, wrappedCredential);
          // The nested token request shares the attempt count, and on failure the count is set
          // back the same way as in loadServerInfo.
          tokenRequest.attemptCount = this.attemptCount;
          try
          {
            cachedToken = tokenRequest.requestToken();
          }
          catch (IOException e)
          {
            // decrement the attempt count
            this.attemptCount = tokenRequest.attemptCount - 1;
            throw e;
          }
        }

        if (cachedToken != null)
        {
          token = cachedToken.getToken();
        }
      }
      else if (authenticationType == AuthenticationType.HTTP)
      {
        BasicAuthUtils.registerCredential(this.baseUrl, cachedCredentialSrc);
      }
    }

    return token;
  }

  protected RequestConfiguration getRequestConfiguration()
  {
    // The resource's own configuration wins; the global configuration is used only when it is
    // null.
    RequestConfiguration config = remoteResource.getRequestConfiguration();

    return (config != null) ? config : RequestConfiguration.getGlobalRequestConfiguration();
  }

  protected boolean canCacheCredential()
  {
    return this.mCanCacheCredential;
  }

  protected boolean isCredentialCacheSupported()
  {
    // Returns false here, so executeRequest records validity only under this host unless a
    // subclass overrides this to return true.
    return false;
  }

  public String getOAuthAccessToken()
  {
    return this.mOAuthAccessToken;
  }

  enum ResultType
  {
    BYTES, STREAM, STRING, HEADERS_AND_BYTES
  }

  /**
   * Returns false for the listed hosts. A SharingRequest sends the header when its API version is
   * 5.1 or later. Otherwise the server's current version must be 10.5.1 or later, for example
   * "10.6" sends a header and "10.4" sends a parameter. With no server info loaded the token is
   * sent as a parameter.
   */
  protected boolean shouldSendAuthHeader()
  {
    if (HOSTS_NOT_SUPPORTING_AUTHORIZTION_HEADER.contains(UrlUtils.getHostName(url))) // do not send authorization header to unsupported hosts
    {
      return false;
    }
    else if (this instanceof SharingRequest)
    {
      String apiVersion = ((SharingRequest) this).getApiVersion();
      if (StringUtil.isNotEmpty(apiVersion) && StringUtil.compareVersions(apiVersion, "5.1") >= 0)
      {
        return true;
      }
    }
    else if (mServerRestInfo != null)
    {
      String mapVersion = mServerRestInfo.getCurrentVersion();
      return StringUtil.isNotEmpty(mapVersion) && StringUtil.compareVersions(mapVersion, "10.5.1") >= 0;
    }
    return false;
  }
}
