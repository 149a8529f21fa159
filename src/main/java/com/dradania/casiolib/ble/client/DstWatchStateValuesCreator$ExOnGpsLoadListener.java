package com.dradania.casiolib.ble.client;

import android.location.Location;

import com.dradania.casiolib.gts.GpsClient$IOnGpsLoadListener;

/**
 * Every plain GPS load is forwarded with isCachedParams set to false.
 */
abstract class DstWatchStateValuesCreator$ExOnGpsLoadListener implements
			GpsClient$IOnGpsLoadListener {
		@Override
		public final void onLoad(Location location) {
			onLoad(location, false);
		}

		abstract public void onLoad(Location location, boolean isCachedParams);
	}
