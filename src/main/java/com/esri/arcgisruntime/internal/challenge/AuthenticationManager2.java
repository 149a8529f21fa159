package com.esri.arcgisruntime.internal.challenge;

import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.io.http.BasicAuthUtils;
import com.esri.arcgisruntime.internal.io.http.SslUtils;
import com.esri.arcgisruntime.internal.e.auth.UrlUtils;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeHandler;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.SelfSignedCertificateListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Provides authentication configuration for requests to servers. */
public final class AuthenticationManager2 {

	/** Singleton authentication challenge handler */
	private static AuthenticationChallengeHandler sHandler;

	/** A Map of OAuth configurations keyed by portal URL */
	private static final Map<String, OAuthConfiguration> sOAuthConfigs = Collections
			.synchronizedMap(new HashMap<String, OAuthConfiguration>());

	/** Gets the challenge handler.
	 * 
	 * @return AuthenticationChallengeHandler */
	public static AuthenticationChallengeHandler getChallengeHandler() {
		return sHandler;
	}

	/** Used internally to handle a challenge.
	 * 
	 * @param challenge an AuthenticationChallenge object
	 * @return AuthenticationChallengeResponse */
	public static synchronized AuthenticationChallengeResponse handleChallenge(AuthenticationChallenge challenge) {

		// Synchronized on the class, so only one challenge is handled at a time. Returns null when
		// no handler has been set.
		return sHandler != null ? sHandler.handleChallenge(challenge) : null;
	}

	/** Sets the challenge handler.
	 * 
	 * @param handler an AuthenticationChallengeHandler object */
	public static void setChallengeHandler(AuthenticationChallengeHandler handler) {
		// Null is ignored, so once set, a handler cannot be cleared through this method.
		if (handler != null) {
			sHandler = handler;
		}
	}

	/** Adds a configuration for OAuth.
	 * 
	 * @param configuration OAuthConfiguration */
	public static void addOAuthConfiguration(OAuthConfiguration configuration) {
		// The key is the portal URL exactly as the configuration gives it, while lookup and
		// removal first normalize the URL. A null portal URL stores the default configuration that
		// getOAuthConfiguration prefers.
		sOAuthConfigs.put(configuration.getPortalUrl(), configuration);
	}

	/** Sets a listener that handles self-signed certificate challenges.
	 *
	 * @param listener -- the SelfSignedCertificateListener to set. */
	public static void setSelfSignedCertificateListener(SelfSignedCertificateListener listener) {
		SslUtils.setCertificateListener(listener);
	}

	/** Imports a key store for certificate authentication. 
	 * @throws IOException if the key store cannot be imported */
	public static void importKeyStore(KeyStore keyStore, String storePass, KeyStore builtInStore) throws IOException {
		BasicAuthUtils.importKeyStore(keyStore, storePass, builtInStore);
	}

	/** Sets whether to allow self signed certificates or not.
	 *
	 * @param allowed a boolean value.
	 */
	public static void setAllowSelfSigned(boolean allowed) {
		SslUtils.setAllowSelfSigned(allowed);
	}

	/** Removes the OAuth configuration for a portal. If the portalUrl is null, then the default
	 * configuration is removed.
	 *
	 * @param portalUrl portal URL
	 * @return boolean true if the configuration was found and removed, false if not found.
	 * @throws MalformedURLException  if the given String is not a valid URL. */
	public static boolean removeOAuthConfiguration(String portalUrl) throws MalformedURLException {
		if (portalUrl != null) {
			// Normalized the same way as in getOAuthConfiguration, so both reach the same key. A
			// malformed URL throws before anything is removed.
			URL url = new URL(StringUtil.stripTrailingSlash(portalUrl));
			portalUrl = UrlUtils.getPortalUrl(url);
		}

		// A null portalUrl removes the default configuration.
		return sOAuthConfigs.remove(portalUrl) != null;
	}

	/** Gets the OAuth configuration for a portal. If a default configuration is set, it is returned; otherwise the
	 * configuration for the given portal is returned.
	 *
	 * @param portalUrl portal URL
	 * @return OAuthConfiguration
	 * @throws MalformedURLException  if the given String is not a valid URL. */
	public static OAuthConfiguration getOAuthConfiguration(String portalUrl) throws MalformedURLException {
		// the default configuration takes precedence
		OAuthConfiguration configuration = sOAuthConfigs.get(null);

		// The portal-specific lookup happens only when no default exists; a null or empty
		// portalUrl then yields null without parsing.
		if (configuration == null && StringUtil.isNotEmpty(portalUrl)) {
			URL url = new URL(StringUtil.stripTrailingSlash(portalUrl));
			portalUrl = UrlUtils.getPortalUrl(url);
			configuration = sOAuthConfigs.get(portalUrl);
		}

		return configuration;
	}

	/** Clears all OAuth configurations in the authentication manager. */
	public static void clearOAuthConfigurations() {
		sOAuthConfigs.clear();
	}

	/** Gets the certificate listener.
	 * 
	 * @return SelfSignedCertificateListener */
	public static SelfSignedCertificateListener getSelfSignedCertificateListener() {
		return SslUtils.getCertificateListener();
	}

	/** Gets whether self-signed certificates are allowed or not.
	 *
	 * @return a boolean value.
	 */
	public static boolean isSelfSignedAllowed() {
		return SslUtils.isSelfSignedAllowed();
	}

	/** Resets self-signed certificate handling.
	 */
	public static void resetSelfSigned() {
		SslUtils.resetSelfSigned();
	}

	/** Clears all certificate keystores from the authentication manager. Also invalidates Credentials that
	 * use the ClientCertificate AuthenticationType. */
	public static void clearCertificates() throws IOException {
		// If clearing the keystores throws, the certificate credential type is not cleared.
		BasicAuthUtils.clearCertificates();
		UrlUtils.clearCredentialType(AuthenticationType.CERTIFICATE);
	}
}
