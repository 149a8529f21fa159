package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes one DstWatchState value, then reads back and rewrites the DST settings. It then handles
 * the optional Location and Radio Information and the optional city names, one BLE step per
 * callback.
 */
final class DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue extends DstWatchStateValuesCreator$DstWatchStateValues {
		DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue(final byte[] dstWatchStateValue,
				final DstWatchStateValuesCreator$DstWatchStateSettings settings,
				final DstWatchStateValuesCreator$OnReadDstSettingsListenerBase readDstSettingsListener) {
			super();

			mDstWatchStateValue = dstWatchStateValue;
			mDstSettingValueList = new CopyOnWriteArrayList<byte[]>();
			mCityNameValueList = new CopyOnWriteArrayList<byte[]>();
			mLocationAndRadioInformationValueList = new CopyOnWriteArrayList<byte[]>();

			mSettings = settings;
			mReadDstSettingsListener = readDstSettingsListener;
		}

		final byte[] mDstWatchStateValue;
		final List<byte[]> mDstSettingValueList;
		final List<byte[]> mCityNameValueList;
		final List<byte[]> mLocationAndRadioInformationValueList;

		final DstWatchStateValuesCreator$DstWatchStateSettings mSettings;
		final DstWatchStateValuesCreator$OnReadDstSettingsListenerBase mReadDstSettingsListener;

		final void addDstSettingValue(byte[] dstSettingValue) {
			mDstSettingValueList.add(dstSettingValue);
		}

		final void addCityNameValue(byte[] cityNameValue) {
			mCityNameValueList.add(cityNameValue);
		}

		final void addLocationAndRadioInformationValue(
				byte[] locationAndRadioInformationValue) {
			mLocationAndRadioInformationValueList
					.add(locationAndRadioInformationValue);
		}

		final void dump() {
			Log.d(Log$Tag.BLUETOOTH, "DstWatchStateValues ---");
			Log.d(Log$Tag.BLUETOOTH, "   DST Watch State: " + CasioLibUtil.toHaxString(mDstWatchStateValue));
			final int size = mDstSettingValueList.size();
			for (int i = 0; i < size; i++) {
				Log.d(Log$Tag.BLUETOOTH, "   DST Setting: " + CasioLibUtil.toHaxString(mDstSettingValueList.get(i)));
				// City names are printed only when there is exactly one per DST setting, so index
				// i is valid for both lists.
				if (mCityNameValueList.size() == size) {
					Log.d(Log$Tag.BLUETOOTH, "   City Name  : " + CasioLibUtil.toHaxString(mCityNameValueList.get(i)));
				}
			}
			for (byte[] value : mLocationAndRadioInformationValueList) {
				Log.d(Log$Tag.BLUETOOTH, "   Location & Radio Info: " + CasioLibUtil.toHaxString(value));
			}
		}

		@Override
		public boolean isDstStateHTDstOn() {
			// HT and WT differ only in the position passed: 2 for HT and 3 for WT.
			return DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(mDstWatchStateValue, 2);
		}

		final boolean isDstStateWTDstOn() {
			return DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(mDstWatchStateValue, 3);
		}

		@Override
		public boolean isDstStateHTAuto() {
			return DstWatchStateValuesCreator.isDstWatchStateDstStateAuto(mDstWatchStateValue, 2,
					mSettings.mUseAutoRep);
		}

		final void clear() {
			mDstSettingValueList.clear();
			mCityNameValueList.clear();
			mLocationAndRadioInformationValueList.clear();
		}

		@Override
		public void requestWriteWfs(final GattClientService gatt, final DstWatchStateValuesCreator$IOnWriteDstWatchStateValuesListener listener) {
			Log.d(Log$Tag.BLUETOOTH, "requestWriteWfs()");
			// Result 6 is reported when there is no GATT client or no watch features service, and
			// nothing is sent to the watch.
			if (gatt == null) {
				Log.w(Log$Tag.BLUETOOTH, "GattClientService is null.");
				listener.onWriteDstWatchStateValues(6);
				return;
			}

			final RemoteCasioWatchFeaturesService service = gatt.getCasioWatchFeaturesService();
			if (service == null) {
				Log.d(Log$Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
				listener.onWriteDstWatchStateValues(6);
				return;
			}

			service.addListener(new RemoteCasioWatchFeaturesService$RemoteWatchFeatureServiceListenerBase() {
				// Every step ends here on its first nonzero result. The listener is removed before
				// the caller is notified, so a request started from that callback is not also
				// driven by this listener. The connecting-watch cache is refreshed only on
				// success.
				private void finish(final int result) {
					if (result != 0) {
						Log.w(Log$Tag.BLUETOOTH, "failed to requestWriteWfs()");
					}

					service.removeListener(this);

					if (result == 0) {
						// 接続中ウォッチ情報のキャッシュを更新する
						gatt.updateRemoteValueCacheToConnectingWatchInfo();
					}

					listener.onWriteDstWatchStateValues(result);
				}

				private int mWriteDstSettingIndex = 0;
				private int mWriteCityNameIndex = 0;

				@Override
				public void onReadDstSetting(final int result, final byte[] value) {
					if (result != 0) {
						finish(result);
						return;
					}

					mDstSettingValueList.add(value);
					// The count includes values already in the list, so reading stops once two are
					// held in total.
					if (mDstSettingValueList.size() < 2) {
						service.readCasioDstSetting();// 2つの DstSetting の読み込みまで繰り返す
					} else {
						// The listener gets a copy. Writing starts only when it runs the Runnable;
						// until then the chain stops here and finish is never called.
						mReadDstSettingsListener.onReadDstSettings(
								DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue.this,
								new ArrayList<byte[]>(mDstSettingValueList), new Runnable() {
									@Override
									public void run() {
										mWriteDstSettingIndex = 0;
										service.writeCasioDstSetting(mDstSettingValueList.get(mWriteDstSettingIndex));
									}
								});
					}
				}

				@Override
				public void onReadLocationAndRadioInformation(final int result, final byte[] value) {
					if (result != 0) {
						finish(result);
						return;
					}

					mLocationAndRadioInformationValueList.add(value);
					service.writeCasioDstWatchState(mDstWatchStateValue);
				}

				@Override
				public void onWriteDstWatchState(int result) {
					if (result != 0) {
						finish(result);
						return;
					} else {
						service.readCasioDstSetting();
					}
				}

				@Override
				public void onWriteDstSetting(int result) {
					if (result != 0) {
						finish(result);
						return;
					} else {
						mWriteDstSettingIndex++;
						if (mWriteDstSettingIndex < mDstSettingValueList.size()) {
							service.writeCasioDstSetting(mDstSettingValueList.get(mWriteDstSettingIndex));
						} else if (!mLocationAndRadioInformationValueList.isEmpty()) {
							service.writeLocationAndRadioInformation(
									mLocationAndRadioInformationValueList.get(0));
						} else if (mSettings.mReadAndWriteCityName) {
							service.readCasioCityName((byte) 0);
						} else {
							finish(result);
						}
					}
				}

				@Override
				public void onWriteLocationAndRadioInformation(int result) {
					if (result != 0) {
						finish(result);
						return;
					} else if (mSettings.mReadAndWriteCityName) {
						service.readCasioCityName((byte) 0);
					} else {
						finish(result);
					}
				}

				@Override
				public void onReadCityName(final int result, final byte[] value) {
					if (result != 0) {
						finish(result);
						return;
					}

					mCityNameValueList.add(value);
					// City names are read by number from 0 until there is one per DST setting; for
					// example, two settings give numbers 0 and 1.
					if (mCityNameValueList.size() < mDstSettingValueList.size()) {
						service.readCasioCityName((byte) mCityNameValueList.size());
					} else {
						mReadDstSettingsListener.onReadCityName(DstWatchStateValuesCreator$DstWatchStateValuesOnSingleValue.this,
								new ArrayList<byte[]>(mCityNameValueList));
						mWriteCityNameIndex = 0;
						service.writeCasioCityName(mCityNameValueList.get(mWriteCityNameIndex));
					}
				}

				@Override
				public void onWriteCityName(int result, byte cityNo) {
					if (result != 0) {
						finish(result);
						return;
					}

					mWriteCityNameIndex++;
					if (mWriteCityNameIndex < mCityNameValueList.size()) {
						service.writeCasioCityName(mCityNameValueList.get(mWriteCityNameIndex));
					} else {
						finish(result);
					}
				}
			});

			// Either branch leads to writing the DstWatchState. When enabled and none is held,
			// Location and Radio Information for number 0 is read first, and its callback does the
			// write.
			if (mSettings.mIsReadLocationAndRadioInformationBeforeWriteDstWatchState &&
					mLocationAndRadioInformationValueList.isEmpty()) {
				service.readLocationAndRadioInformation((byte) 0);
			}

			else {
				service.writeCasioDstWatchState(mDstWatchStateValue);
			}

		}
	}
