package com.esri.arcgisruntime.internal.challenge;

import com.esri.arcgisruntime.internal.convert.GsonHelper;
import com.esri.arcgisruntime.internal.convert.StringUtil;
import com.esri.arcgisruntime.internal.io.http.BasicAuthUtils;
import com.esri.arcgisruntime.internal.io.http.auth.LruCache;
import com.esri.arcgisruntime.internal.e.auth.UrlUtils;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.TokenCredential;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

/** Stores and manages credentials */
public final class CredentialStore  {
	private final LruCache mCredentialCache = new LruCache(4, 0.75F, 4);
	private static CredentialStore sInstance;

	private static final String JSON_CREDENTIAL = "credential";
	private static final String JSON_SERVER_CONTEXT = "serverContext";

	private CredentialStore() {
	}

	public static synchronized CredentialStore getInstance() {
		if (sInstance == null) {
			sInstance = new CredentialStore();
		}
		return sInstance;
	}

	/** Clears all http credentials and clears the HTTP credential type. */
	private static void clearHttpCredentials() {
		// A failure to clear the stored HTTP credentials is ignored, so the credential type is
		// still cleared.
		try {
			BasicAuthUtils.clearHttpCredentials();
		} catch (IOException e) {
			// ignore
		}
		UrlUtils.clearCredentialType(AuthenticationType.HTTP);
	}

	/** Clears all certificate credentials and clears the certificate credential type. */
	private static void clearCertificateCredentials() {
		try {
			BasicAuthUtils.clearCertificateCredentials();
		} catch (IOException e) {
			// ignore
		}
		UrlUtils.clearCredentialType(AuthenticationType.CERTIFICATE);
	}

	public CredentialEntry getEntry(String serverContext) {
		return (CredentialEntry)mCredentialCache.get(serverContext);
	}

	/** Puts a credential into the cache with undetermined validity, marked as validating.
	 * @param serverContext the credential's server context.
	 * @param credential Credential to update.
	 */
	public void putCredential(final String serverContext,final Credential credential) {
		// Any existing entry for the context is replaced. It is marked as validating, which is
		// what invalidateCredential requires before acting.
		mCredentialCache.put(serverContext, new CredentialEntry(this, credential, ValidityState.UNDETERMINED, true));
	}

	/** Updates credential validity state.
	 * @param serverContext server context to store credential validity for.
	 * @param credential Credential to update.
	 * @param validity ValidityState to set for the credential
	 */
	public void updateValidity(String serverContext, Credential credential, ValidityState validity) {
		// Three cases: the same credential changing validity, a different credential confirmed
		// VALID, or no entry and a non-null credential confirmed VALID. Anything else, including
		// unchanged validity, is ignored.
		final CredentialEntry entry = getEntry(serverContext);
		/* If the credentials match exactly, and we are changing VALIDITY, take action. */
		if (entry != null && entry.getCredential() != null && entry.getCredential().equals(credential) && entry.getValidity() != validity) {
			if (validity == ValidityState.INVALID) {
				// The entry is removed from the cache first. Setting validity on it afterwards
				// still clears validating and wakes threads waiting on it.
				removeCredential(serverContext, credential);
			}
			entry.setValidity(validity);
		}
		else if (entry != null && entry.getCredential() != null && !entry.getCredential().equals(credential) && validity == ValidityState.VALID) {
			// A different credential replaces the entry only once it is confirmed VALID.
			mCredentialCache.put(serverContext, new CredentialEntry(this, credential, ValidityState.VALID, false));
		} else if(entry == null && validity == ValidityState.VALID && credential != null) {
			mCredentialCache.put(serverContext, new CredentialEntry(this, credential, ValidityState.VALID, false));
		}
	}

	public CachedToken getToken(String serverContext, Credential credential) {
		CachedToken token = null;
		CredentialEntry entry = getEntry(serverContext);
		if (entry != null) {
			Credential credential2 = entry.getCredential();
			// A null credential matches any stored token credential.
			if (credential2 instanceof TokenCredential && (credential == null ||	credential.equals(credential2))) {
				token = ((TokenCredential) credential2).getToken();
			}
		}

		return token;
	}

	/** clears all cache entries. */
	public void clear() {
		// Token, HTTP and certificate credential types are cleared along with the entries.
		mCredentialCache.clear();
		UrlUtils.clearCredentialType(AuthenticationType.TOKEN);
		clearHttpCredentials();
		clearCertificateCredentials();
	}

	/** Loads credentials from json string.
	 * @param json credential in json format */
	public void loadFromJson(String json) {
		// Null or empty input is rejected before the cache is cleared. Malformed JSON fails after
		// clearing, leaving only the entries read before the error.
		if (StringUtil.isEmpty(json)) {
			throw new IllegalArgumentException("CredentialCache json cannot be null or empty string.");
		}
		mCredentialCache.clear();
		JsonReader jsonReader = new JsonReader(new StringReader(json));
		try {
			jsonReader.beginArray();
			while (jsonReader.hasNext()) {
				jsonReader.beginObject();
				String serverContext = null;
				Credential credential = null;
				while (jsonReader.hasNext()) {
					final String name = jsonReader.nextName();
					if (JSON_SERVER_CONTEXT.equals(name)) {
						serverContext = jsonReader.nextString();
					} else if (JSON_CREDENTIAL.equals(name)) {
						credential = Credential.fromJson(jsonReader.nextString());
					} else {
						// Unknown fields are skipped, so extra properties are tolerated.
						jsonReader.skipValue();
					}
				}
				jsonReader.endObject();
				/* Loaded credentials start with UNDETERMINED validity and are not marked as validating. */
				if (serverContext != null && credential != null) {
					// Objects missing either field are dropped.
					mCredentialCache.put(serverContext, new CredentialEntry(this, credential, ValidityState.UNDETERMINED, false));
				}
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		} finally {
			try {
				jsonReader.close();
			} catch (IOException e) {
				// do nothing, a failed close() for an input stream is not worth
				// reporting.
			}
		}
	}

	/** Returns a JSON representation of the current credentials, or null if an error occurred. */
	public String toJson() {
		final StringWriter w = new StringWriter();
		final JsonWriter writer = GsonHelper.newJsonWriter(w);
		try {
			writer.beginArray();
			for (Map.Entry<String, CredentialEntry> e : (Set<Map.Entry<String, CredentialEntry>>) mCredentialCache.entries()) {
				if(e.getValue().getValidity() == ValidityState.INVALID || e.getValue().getCredential() instanceof CertificateCredential){ // skip invalid and certificate credentials
					continue;
				}
				writer.beginObject().name(JSON_SERVER_CONTEXT).value(e.getKey()).name(JSON_CREDENTIAL)
						.value(e.getValue().getCredential().toJson()).endObject();
			}
			writer.endArray();
			return w.toString();
		} catch (IOException e) {
			// An IOException yields null rather than partial JSON.
			return null;
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				// do nothing, a failed close() is not worth
				// reporting.
			}
		}
	}

	public void removeCredential(String serverContext, Credential credential) {
		CredentialEntry entry = (CredentialEntry)mCredentialCache.get(serverContext);
		// Removal happens only when the stored credential equals the given one, so a newer
		// credential for the same context is kept.
		if (entry != null && entry.getCredential() != null && entry.getCredential().equals(credential)) {
			mCredentialCache.remove(serverContext);
			// A certificate credential is also removed from the client keystore and its flag
			// cleared. A keystore failure is ignored, and the cache removal stands.
			if(credential instanceof CertificateCredential) {
				try {
					CertificateCredential certCredential = (CertificateCredential)credential;
					BasicAuthUtils.removeCertificate(certCredential.getAlias());
					certCredential.getInternal().setCredentialSetOnClientKeyStore(false);
				} catch (IOException e) {
					//ignore error;
				}
			}
		}
	}

	/** This method marks a credential as invalid and removes the credential from validating so that other waiters can proceed.
	 * 
	 * @param serverContext the serverContext
	 * @param credential the credential to invalidate
	 */
	public void invalidateCredential(String serverContext, Credential credential)  {
		CredentialEntry result = getEntry(serverContext);
		// Only an entry still being validated is invalidated; otherwise this does nothing.
		if (result != null && result.isValidating()) {
			updateValidity(serverContext, credential, ValidityState.INVALID);
		}
	}
}
