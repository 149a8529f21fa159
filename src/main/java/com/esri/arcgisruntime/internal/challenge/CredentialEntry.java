package com.esri.arcgisruntime.internal.challenge;

import com.esri.arcgisruntime.security.Credential;

/** Represents an entry in the credential store.
 */
public final class CredentialEntry {
	final CredentialStore owner;
	private final Credential mCredential;
	/**
	 * Volatile fields let readers see updates without taking the lock.
	 */
	private volatile ValidityState mValidity;
	private volatile boolean mIsValidating;

	/** Creates an entry.
	 * @param owner the store holding this entry
	 * @param credential the credential
	 * @param validity the validity of the credential
	 * @param isValidating whether the credential is currently being validated
	 */
	public CredentialEntry(CredentialStore owner, Credential credential, ValidityState validity, boolean isValidating) {
		this.owner = owner;
		mCredential = credential;
		mValidity = validity;
		mIsValidating = isValidating;
	}

	public Credential getCredential() {
		return mCredential;
	}

	/** update the validity, and then notify all waiting threads of the new validity. */
	public synchronized void setValidity(ValidityState validity) {
		mValidity = validity;
		mIsValidating = false;
		// notifyAll needs this entry's monitor, which is why this method is synchronized. It wakes
		// every thread waiting on the entry.
		notifyAll();
	}

	/**
	 * This marks the credential as validating, or not validating.
	 * @param isValidating
	 */
	public void setValidating(boolean isValidating) {
		// Unlike setValidity, this neither synchronizes nor wakes waiting threads.
		mIsValidating = isValidating;
	}

	public ValidityState getValidity() {
		return mValidity;
	}

	/** returns whether this credential is being validated.
	 * @return boolean
	 */
	public boolean isValidating() {
		return mIsValidating;
	}
}
