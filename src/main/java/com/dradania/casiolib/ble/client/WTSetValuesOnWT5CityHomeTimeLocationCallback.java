/*
 * Completes the world-time half of a location-and-radio value set once the home-time value t0
 * arrives. onCreate builds the values for slots 1 to 5 from the five city infos and the device
 * type held by listener. It appends them with t0 to values in slot order, dumps values to the log
 * and then runs finishCallback.
 */
package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * Called once the HT location value t0 is ready; it then adds the entries for slots 0 to 5 and
 * finishes.
 */
class WTSetValuesOnWT5CityHomeTimeLocationCallback implements DstWatchStateValuesCreator.IOnCreateLocationAndRadioInformationHomeTimeValue {
	/**
	 * Source of the five WT city infos and the device type; its val$ fields are read again on
	 * every onCreate.
	 */
	final DstWatchStateValuesCreator.WTSetValuesOnWT5City listener;
	final DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City values;
	final Runnable finishCallback;

	@Override
	public void onCreate(byte[] t0) {
		
		// WT
		final byte[] t1 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(1, listener.val$aWTCityInfo1, listener.val$aWTCityInfo1.getLatitude(), listener.val$aWTCityInfo1.getLongitude(), listener.val$aDeviceType);
		// All five values are built before any is added, so if a city field is null its
		// getLatitude() call throws and values gets no entries from this call, t0 included.
		final byte[] t2 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(2, listener.val$aWTCityInfo2, listener.val$aWTCityInfo2.getLatitude(), listener.val$aWTCityInfo2.getLongitude(), listener.val$aDeviceType);
		final byte[] t3 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(3, listener.val$aWTCityInfo3, listener.val$aWTCityInfo3.getLatitude(), listener.val$aWTCityInfo3.getLongitude(), listener.val$aDeviceType);
		final byte[] t4 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(4, listener.val$aWTCityInfo4, listener.val$aWTCityInfo4.getLatitude(), listener.val$aWTCityInfo4.getLongitude(), listener.val$aDeviceType);
		final byte[] t5 = DstWatchStateValuesCreator.createLocationAndRadioInformationWorldTimeValue(5, listener.val$aWTCityInfo5, listener.val$aWTCityInfo5.getLatitude(), listener.val$aWTCityInfo5.getLongitude(), listener.val$aDeviceType);
		
		// Entries are added in slot order, t0 for HT first.
		values.addLocationAndRadioInformationValue(t0);
		values.addLocationAndRadioInformationValue(t1);
		values.addLocationAndRadioInformationValue(t2);
		values.addLocationAndRadioInformationValue(t3);
		values.addLocationAndRadioInformationValue(t4);
		values.addLocationAndRadioInformationValue(t5);

		Log.d(Log.Tag.BLUETOOTH, "onReadDstSettings() after dump");
		values.dump();
		
		// The finish signal comes only from this callback, so the caller waits until the HT value
		// exists.
		finishCallback.run();
	}

	/**
	 * Keeps the three references as given; onCreate relies on all of them being non-null.
	 */
	WTSetValuesOnWT5CityHomeTimeLocationCallback(DstWatchStateValuesCreator.WTSetValuesOnWT5City listener,
			DstWatchStateValuesCreator.DstWatchStateValuesOnWT5City values, Runnable finishCallback) {
		this.listener = listener;
		this.values = values;
		this.finishCallback = finishCallback;
	}
}
