package com.esri.arcgisruntime.internal.challenge;

/** Represents whether or not a credential is valid for the given server context */
public enum ValidityState {
	/** This credential will fail if re-used for this server context. */
	INVALID,
	/** This credential has been associated with the server context without a challenge / response in this session. */
	UNDETERMINED,
	/** This credential has been confirmed for the server context. */
	VALID
	};
