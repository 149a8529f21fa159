package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles home time (HT) plus five world-time cities (WT1 to WT5). DstWatchState values are read
 * up to three and written back. Then DST settings, Location and Radio Information and city names
 * are read for numbers 0 to 5 and written back, in that order.
 */
final class DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City extends DstWatchStateValuesCreator$DstWatchStateValues {
		DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City(final byte[] dstWatchStateValue,
									 final DstWatchStateValuesCreator$DstWatchStateSettings settings,
									 final DstWatchStateValuesCreator$OnReadDstSettingsListenerBase readDstSettingsListener) {
			super();

			// Field initializers run after super() and before this body, so
			// mDstWatchStateValueList already exists here.
			mDstWatchStateValueList.add(dstWatchStateValue);
			mDstSettingValueList = new CopyOnWriteArrayList<byte[]>();
			mCityNameValueList = new CopyOnWriteArrayList<byte[]>();
			mLocationAndRadioInformationValueList = new CopyOnWriteArrayList<byte[]>();

			mSettings = settings;
			mReadDstSettingsListener = readDstSettingsListener;
		}

		protected static final int WATCH_NO_HT = 0;
		protected static final int WATCH_NO_WT1 = 1;
		protected static final int WATCH_NO_WT2 = 2;
		protected static final int WATCH_NO_WT3 = 3;
		protected static final int WATCH_NO_WT4 = 4;
		protected static final int WATCH_NO_WT5 = 5;

		final List<byte[]> mDstWatchStateValueList = new CopyOnWriteArrayList<byte[]>();
		final List<byte[]> mDstSettingValueList;
		final List<byte[]> mCityNameValueList;
		final List<byte[]> mLocationAndRadioInformationValueList;

		final DstWatchStateValuesCreator$DstWatchStateSettings mSettings;
		final DstWatchStateValuesCreator$OnReadDstSettingsListenerBase mReadDstSettingsListener;

		final void addDstWatchStateValue(byte[] dstWatchStateValue) {
			mDstWatchStateValueList.add(dstWatchStateValue);
		}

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

		final void clearDstWatchStateValue() {
			mDstWatchStateValueList.clear();
		}

		final void clearDstSettingValue() {
			mDstSettingValueList.clear();
		}

		final void clearCityNameValue() {
			mCityNameValueList.clear();
		}

		final void clearLocationAndRadioInformationValue() {
			mLocationAndRadioInformationValueList.clear();
		}

		final void dump() {
			Log.d(Log$Tag.BLUETOOTH, "DstWatchStateValues for 5 wt city ---");
			for (byte[] value : mDstWatchStateValueList) {
				Log.d(Log$Tag.BLUETOOTH, "   DST Watch State: " + CasioLibUtil.toHaxString(value));
			}
			final int size = mDstSettingValueList.size();
			for (int i = 0; i < size; i++) {
				Log.d(Log$Tag.BLUETOOTH, "   DST Setting: " + CasioLibUtil.toHaxString(mDstSettingValueList.get(i)));
				if (mCityNameValueList.size() == size) {
					Log.d(Log$Tag.BLUETOOTH, "   City Name  : " + CasioLibUtil.toHaxString(mCityNameValueList.get(i)));
				}
			}
			for (byte[] value : mLocationAndRadioInformationValueList) {
				Log.d(Log$Tag.BLUETOOTH, "   Location & Radio Info: " + CasioLibUtil.toHaxString(value));
			}
		}

		/**
		 * Maps the count already held to the next watch number to request. Size 3 gives 3 (WT3);
		 * size 6 or more, or a negative size, gives -1, which ends the read loops.
		 */
		final byte getNextWatchNoFromListSize(final int listSize) {
			return (listSize >= WATCH_NO_HT && listSize <= WATCH_NO_WT5) ? (byte) listSize : -1;
		}

		/**
		 * Each state value carries two watch numbers. A match in the first selects the city at
		 * position 4, and a match in the second selects position 6. The first matching value wins,
		 * and -1 is returned when no value holds the watch.
		 */
		public int getCityNo(final int watchNo) {
			for (byte[] value : mDstWatchStateValueList) {
				int index = watchNo == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, 0) ? 4
						: watchNo == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, 1) ? 6 : -1;
				if (index != -1) return DstWatchStateValuesCreator.getDstWatchStateCityNo(value, index);
			}
			return -1;
		}

		/**
		 * Same lookup as getCityNo but with positions 2 and 3; false is returned when the watch is
		 * not found.
		 */
		public boolean isDstStateDstOn(final int watchNo) {
			for (byte[] value : mDstWatchStateValueList) {
				int index = watchNo == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, 0) ? 2
						: watchNo == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, 1) ? 3 : -1;
				if (index != -1) return DstWatchStateValuesCreator.isDstWatchStateDstStateDstOn(value, index);
			}
			return false;
		}

		// 表示都市変更は対応せず、HT を表示しているとする
		@Override
		public boolean isDstStateHTDstOn() {
			return isDstStateDstOn(WATCH_NO_HT);
		}

		// 表示都市変更は対応せず、HT を表示しているとする
		@Override
		public boolean isDstStateHTAuto() {
			// Only the first watch slot is checked for HT, and true is returned when no value has
			// HT there.
			for (byte[] value : mDstWatchStateValueList) {
				if (WATCH_NO_HT == DstWatchStateValuesCreator.getDstWatchStateWatchNo(value, 0)) {
					return DstWatchStateValuesCreator.isDstWatchStateDstStateAuto(value, 2, mSettings.mUseAutoRep);
				}
			}
			return true;
		}

		@Override
		public void requestWriteWfs(final GattClientService gatt, final DstWatchStateValuesCreator$IOnWriteDstWatchStateValuesListener listener) {
			Log.d(Log$Tag.BLUETOOTH, "requestWriteWfs()");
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

				private int mWriteDstWatchStateIndex = 0;
				int mWriteDstSettingIndex = 0;
				private int mWriteLocationAndRadioInformationIndex = 0;
				private int mWriteCityNameIndex = 0;

				@Override
				public void onReadDstWatchState(final int result, final byte[] value) {
					if (result != 0) {
						finish(result);
						return;
					}

					mDstWatchStateValueList.add(value);
					// TODO: 表示都市変更を正しく行う
					if (mDstWatchStateValueList.size() < 3) {
						service.readCasioDstWatchState();// 3つの DstWatchState の読み込みまで繰り返す
					} else if (mSettings.mSetLocationAndRadioInformation) {
						// Starts at the number equal to the entries already held, which is 0 when
						// none are held.
						service.readLocationAndRadioInformation(getNextWatchNoFromListSize(mLocationAndRadioInformationValueList.size()));
					} else {
						// Without Location and Radio Information, the listener still gets both
						// lists, the second possibly empty, and writing starts right away.
						mReadDstSettingsListener.onReadDstWatchStateAndRadioInformation(
								DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City.this,
								new ArrayList<byte[]>(mDstWatchStateValueList),
								new ArrayList<byte[]>(mLocationAndRadioInformationValueList));
						mWriteDstWatchStateIndex = 0;
						service.writeCasioDstWatchState(mDstWatchStateValueList.get(mWriteDstWatchStateIndex));
					}
				}

				@Override
				public void onReadDstSetting(final int result, final byte[] value) {
					if (result != 0) {
						finish(result);
						return;
					}

					mDstSettingValueList.add(value);
					// Reading stops once six settings are held, when the next number would be -1.
					if (getNextWatchNoFromListSize(mDstSettingValueList.size()) >= 0) {
						service.readCasioDstSetting();// HT と WT1～WT5 の DstSetting の読み込みまで繰り返す
					} else {
						// Writing starts only when the listener runs the Runnable; otherwise
						// finish is never called.
						mReadDstSettingsListener.onReadDstSettings(
								DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City.this,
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
					final byte nextWoatchNo = getNextWatchNoFromListSize(mLocationAndRadioInformationValueList.size());
					if (nextWoatchNo >= 0) {
						service.readLocationAndRadioInformation(nextWoatchNo);// HT と WT1～WT5 の LocationAndRadioInformation の読み込みまで繰り返す
					} else {
						mReadDstSettingsListener.onReadDstWatchStateAndRadioInformation(
								DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City.this,
								new ArrayList<byte[]>(mDstWatchStateValueList),
								new ArrayList<byte[]>(mLocationAndRadioInformationValueList));
						mWriteDstWatchStateIndex = 0;
						service.writeCasioDstWatchState(mDstWatchStateValueList.get(mWriteDstWatchStateIndex));
					}
				}

				@Override
				public void onWriteDstWatchState(int result) {
					if (result != 0) {
						finish(result);
						return;
					}

					mWriteDstWatchStateIndex++;
					if (mWriteDstWatchStateIndex < mDstWatchStateValueList.size()) {
						service.writeCasioDstWatchState(mDstWatchStateValueList.get(mWriteDstWatchStateIndex));
					} else {
						// DST settings are read only after every state value has been written.
						service.readCasioDstSetting();
					}
				}

				@Override
				public void onWriteDstSetting(int result) {
					if (result != 0) {
						finish(result);
						return;
					}

					mWriteDstSettingIndex++;
					if (mWriteDstSettingIndex < mDstSettingValueList.size()) {
						service.writeCasioDstSetting(mDstSettingValueList.get(mWriteDstSettingIndex));
					} else if (!mLocationAndRadioInformationValueList.isEmpty()) {
						mWriteLocationAndRadioInformationIndex = 0;
						service.writeLocationAndRadioInformation(
								mLocationAndRadioInformationValueList.get(mWriteLocationAndRadioInformationIndex));
					} else if (mSettings.mReadAndWriteCityName) {
						service.readCasioCityName((byte) 0);
					} else {
						finish(result);
					}
				}

				@Override
				public void onWriteLocationAndRadioInformation(int result) {
					if (result != 0) {
						finish(result);
						return;
					}

					mWriteLocationAndRadioInformationIndex++;
					if (mWriteLocationAndRadioInformationIndex < mLocationAndRadioInformationValueList.size()) {
						service.writeLocationAndRadioInformation(
								mLocationAndRadioInformationValueList.get(mWriteLocationAndRadioInformationIndex));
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
					// Six names are read, for numbers 0 to 5; the argument equals the count
					// already held.
					if (mCityNameValueList.size() < 6) {
						service.readCasioCityName(getNextWatchNoFromListSize(mCityNameValueList.size() + 1 - 1));
					} else {
						mReadDstSettingsListener.onReadCityName(DstWatchStateValuesCreator$DstWatchStateValuesOnWT5City.this,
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

			// The flow always starts by reading a DstWatchState, even when the list already holds
			// values.
			service.readCasioDstWatchState();
		}
	}
