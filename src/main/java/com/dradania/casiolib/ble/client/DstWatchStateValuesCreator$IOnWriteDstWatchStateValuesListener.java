package com.dradania.casiolib.ble.client;

/**
 * Both requestWriteWfs flows report 0 on success and 6 when no service is available.
 */
public interface DstWatchStateValuesCreator$IOnWriteDstWatchStateValuesListener {
		/**
		 * DstSetting, LocationAndRadioInformation HT, CityName の書き込み終了時に通知します。
		 * 
		 * @param result 書き込み結果
		 */
		void onWriteDstWatchStateValues(int result);
	}
