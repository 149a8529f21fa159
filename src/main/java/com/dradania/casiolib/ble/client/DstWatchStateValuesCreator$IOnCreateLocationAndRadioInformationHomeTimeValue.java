package com.dradania.casiolib.ble.client;

/**
 * Receives the created Location and Radio Information home time value.
 */
interface DstWatchStateValuesCreator$IOnCreateLocationAndRadioInformationHomeTimeValue {
		void onCreate(final byte[] locationAndRadioInformationHomeTimeValue);
	}
