package com.esri.arcgisruntime.internal.challenge;

import com.esri.arcgisruntime.internal.convert.Preconditions;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.TokenCredential;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/** Class used for authenticating by client certificate, given either a certificate file path and password
  * or an alias, private key and certificate chain. */
public final class ClientCertificateCredential extends Credential implements TokenCredential {
	/**
	 * The path form fixes the path and password; the alias, key and chain stay settable in either
	 * form.
	 */
	private final String mPath;
	private final String mPassword;
	private String mAlias;
	private Certificate[] mCertificateChain;
	private PrivateKey mKey;
	private boolean mIsCredentialSetOnClientKeyStore = false; //is this credential already added into client keystore
	private CachedToken mToken;

	/** Instances this Credential object using a PKI (public key infrastructure)
	 * certificate and password.
	 *
	 * @param certificatePath the path to the local X.509 PKI (public key infrastructure)
	 * certificate. Cannot be null.
	 * @param password the password for the certificate. */
	public ClientCertificateCredential(String certificatePath, String password) {
		// Only the path is required here; the password may be null.
		Preconditions.checkNotNull(certificatePath, "certificatePath");
		mPath = certificatePath;
		mPassword = password;
	}

	public ClientCertificateCredential(String alias, PrivateKey key, Certificate[] certificateChain) {
		// This form leaves the path null and checks nothing, so with a null key and chain isEmpty
		// reports true.
		mPath = null;
		mPassword = null;
		mAlias = alias;
		mKey = key;
		mCertificateChain = certificateChain;
	}

	public void setAlias(String alias) {
		mAlias = alias;
	}

	public void setKey(PrivateKey key) {
		mKey = key;
	}

	public void setCredentialSetOnClientKeyStore(boolean isCredentialSetOnClientKeyStore) {
		mIsCredentialSetOnClientKeyStore = isCredentialSetOnClientKeyStore;
	}

	public void setCertificateChain(Certificate[] certificateChain) {
		mCertificateChain = certificateChain;
	}

	/** Returns true if this credential has neither a certificate path nor a certificate chain or private key,
	 * false otherwise.
	 */
	public boolean isEmpty() {
		// The alias and password are not considered.
		return mPath == null && mCertificateChain == null && mKey == null;
	}

	public String getAlias() {
		return mAlias;
	}

	/** Returns the path to the local X.509 PKI (public key infrastructure) certificate.
	 * 
	 * @return path to the local X.509 PKI certificate */
	 public String getPath() {
		return mPath;
	}

	/** Returns a copy of this Credential object.
	 * @return Credential that is a copy of this object
	 */
	@Override
	 public Credential copy() {
		 return duplicate();
	}

	public String getPassword() {
		return mPassword;
	}

	public PrivateKey getKey() {
		return mKey;
	}

	public Certificate[] getCertificateChain() {
		return mCertificateChain;
	}

	public boolean isCredentialSetOnClientKeyStore() {
		return mIsCredentialSetOnClientKeyStore;
	}

	@Override
	public CachedToken getToken() {
		return mToken;
	}

	/** Copies this credential; the key and certificate chain are shared, not cloned.
	 */
	public ClientCertificateCredential duplicate() {
		// The cached token is not copied; the copy starts without one. The keystore flag is
		// carried over.
		ClientCertificateCredential copy = mPath != null
				? new ClientCertificateCredential(mPath, mPassword)
				: new ClientCertificateCredential(mAlias, mKey, mCertificateChain);
		copy.setAlias(mAlias);
		copy.setKey(mKey);
		copy.setCertificateChain(mCertificateChain);
		copy.setCredentialSetOnClientKeyStore(mIsCredentialSetOnClientKeyStore);
		return copy;
	}

	@Override
	public void setToken(CachedToken token) {
		mToken = token;
	}
}
