package com.dradania.casiolib.ble.client;

import java.util.ArrayList;
import java.util.List;

/**
 * All callbacks do nothing by default, so subclasses override only the ones they need. WT5City
 * passes its DstWatchState values as the first list of onReadDstWatchStateAndRadioInformation and
 * its Location and Radio Information values as the second.
 */
abstract class DstWatchStateValuesCreator$OnReadDstSettingsListenerBase {
		/**
		 * 2つの DstSetting をリストにまとめて通知します。
		 */
		public void onReadDstSettings(
				DstWatchStateValuesCreator$DstWatchStateValues dstWatchStateValues,
				byte[] dst1SettingValue, byte[] dst2SettingValue,
				List<byte[]> additionalDstSettingValues,
				Runnable startWritingDstSettingValues) {
			// Packs the two values into a list and forwards to the list form.
			List<byte[]> dstSettingValueList = new ArrayList<byte[]>();
			dstSettingValueList.add(dst1SettingValue);
			dstSettingValueList.add(dst2SettingValue);
			onReadDstSettings(dstWatchStateValues, dstSettingValueList, startWritingDstSettingValues);
		}

		/**
		 * By default nothing happens, so the write Runnable is not run and DST setting writes
		 * never start unless this is overridden.
		 */
		public void onReadDstSettings(
				DstWatchStateValuesCreator$DstWatchStateValues dstWatchStateValues,
				List<byte[]> dstSettingValueList,
				Runnable startWritingDstSettingValues) {
		}

		/**
		 * City Name を読み込んだ時に呼ばれます
		 * 
		 * @param dstWatchStateValues
		 * @param cityNameValueList
		 */
		public void onReadCityName(
				DstWatchStateValuesCreator$DstWatchStateValues dstWatchStateValues,
				List<byte[]> cityNameValueList) {
		}

		/**
		 * requestWriteWfs in both value classes calls the list form, not this one.
		 */
		public void onReadCityName(
				DstWatchStateValuesCreator$DstWatchStateValues dstWatchStateValues,
				byte[] cityNameHome, byte[] cityNameDual) {
		}

		/**
		 * センサーに対する設定値を読み込んだ時に呼ばれます。
		 *
		 * @param dstWatchStateValues
		 * @param lastSetSensorSettingValue
		 */
		public void onReadSettingForSensor(
				DstWatchStateValuesCreator$DstWatchStateValues dstWatchStateValues,
				byte[] lastSetSensorSettingValue) {

		}

		/*
		 * DstWatchState と Location & Radio Information を読み込んだときに呼ばれます。
		 * 
		 * @param dstWatchStateValues
		 * @param homeTimeRadioInformationValueList
		 * @param extraTimeRadioInformationValueList
		 */
		public void onReadDstWatchStateAndRadioInformation(
				DstWatchStateValuesCreator$DstWatchStateValues dstWatchStateValues,
				List<byte[]> homeTimeRadioInformationValueList,
				List<byte[]> extraTimeRadioInformationValueList) {
		}

	}
