package com.dradania.casiolib.ble.client;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;

class BleConfigurationHandlers$QW5526Handler$SecondHalfConnectHandlerTask implements BleConfigurationHandlers$IHandlerTask {

	final BleConfigurationHandlers$QW5526Handler owner;

	BleConfigurationHandlers$QW5526Handler$SecondHalfConnectHandlerTask(final BleConfigurationHandlers$QW5526Handler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onHandleMessage(int messageId, Object object) {
		final BleConfiguration configuration = owner.getConfiguration();
		switch (messageId) {
			case 5: {
				if (!(object instanceof byte[])) {
					owner.sendEmptyMessage(999);
					return;
				}
				final byte[] readData = (byte[]) object;
				configuration.updateCwfsSBLE(readData);
				configuration.requestWriteCwfsSBLE(readData);
			}
			break;
			case 6: {
				configuration.requestReadCwfsModuleId();
			}
			break;
			case 110: {
				byte[] array = null;
				if (object instanceof byte[]) {
					array = (byte[]) object;
				}
				if (array != null) {
					final String moduleId = CasioLibUtil.toHaxStringNoSpace(array);
					final WatchInfo watchInfo = configuration.getWatchInfo();
					final GattClientService gattClientService = owner.getGattClientService();
					if (!TextUtils.isEmpty(moduleId) && !moduleId.equals(watchInfo.getModuleId())) {
						watchInfo.setModuleId(moduleId);
						watchInfo.setSerial(null);
						gattClientService.saveWatchInfo(watchInfo);
					}
					configuration.requestGetSerialAsync();
				}
				// The watch condition is read next, whether or not a module ID arrived.
				configuration.requestReadCwfsWatchCondition();
			}
			break;
			case 113: {
				// A non-null byte array is required here, because setWatchConditionResult reads
				// its length.
				if (!(object instanceof byte[])) {
					owner.sendEmptyMessage(999);
					return;
				}
				final byte[] value = (byte[]) object;
				owner.setWatchConditionResult(value);
				// Cold, or low battery while cool, writes the MTU size RAM data first. Otherwise
				// the sequence goes straight to message 109.
				if (owner.isEnableWatchConditionForWriteRamData()) {
					configuration.requestWriteWatchRamData(WatchRamDataWriter$RamDataType.MTU_SIZE);
				} else {
					owner.sendEmptyMessage(109);
				}
			}
			break;
			case 108: {
				configuration.requestReadCwfsDstWatchState();
			}
			break;
			case 34: {
				byte[] array = null;
				if (object instanceof byte[]) {
					array = (byte[]) object;
				}
				configuration.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator.getDstWatchStateValues(owner.getGattClientService(), array, owner.getDeviceType()));
			}
			break;
			case 35: {
				// Sent only when info was stored by message 102, the device type allows AWS and
				// the data size is valid.
				if (owner.mWatchGoogleAnalyticsInfo != null && owner.getDeviceType().isSendAnalyticsForAWS() && owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
					owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender().send(owner.mWatchGoogleAnalyticsInfo, configuration.getWatchInfo().getDevice());
				}
				if (owner.mKindsOfConnection != 3 && owner.mKindsOfConnection != 4) {
					configuration.requestWriteCctsCt();
				} else {
					configuration.requestWriteCctsCtNoWaitResponse();
				}
			}
			break;
			case 109: {
				// Without a usable condition, the analytics transfer is skipped and message 102
				// runs with no analytics info.
				if (owner.isEnableWatchCondition()) {
					if (owner.mIsNeedResetGoogleAnalyticsData) {
						configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.END, true);
					} else {
						if (owner.mKindsOfConnection == 0 || owner.mKindsOfConnection == 1) {
							configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.ABORT, true);
						} else if (owner.mKindsOfConnection == 3) {
							configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.ABORT, false);
						} else {
							owner.sendEmptyMessage(102);
						}
					}
				}
				else {
					// An empty message 102 stores no analytics info and leaves the previous value.
					owner.sendEmptyMessage(102);
				}
			}
			break;
			case 200: {
				if (owner.mKindsOfConnection != 3 && owner.mKindsOfConnection != 4) {
					// This blocks the handler thread for one second. Kinds 3 and 4 instead finish
					// as success followed by disconnect.
					SystemClock.sleep(1000);
				} else {
					owner.setFailureCause(BleConfiguration$FailureCause.SUCCESS_AND_DISCONNECT);
				}
				BleConfigurationHandlers.updateWatchDataOnConnected(owner.getBaseHandler(), owner.mKindsOfConnection);
				owner.finishAllSettings();
				configuration.notifyOnFinishIfNeeded();
			}
			break;
			case 102: {
				if (object instanceof WatchGoogleAnalyticsInfo) {
					final WatchGoogleAnalyticsInfo watchGoogleAnalyticsInfo = (WatchGoogleAnalyticsInfo) object;
					owner.mWatchGoogleAnalyticsInfo = watchGoogleAnalyticsInfo;
					if (watchGoogleAnalyticsInfo.hasWatchStatusData()) {
						BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(), owner.mKindsOfConnection, watchGoogleAnalyticsInfo);
					}
				}
				// Air data is written only when the condition allows it. Otherwise the sequence
				// continues at message 108, which reads the DST state.
				if (owner.isEnableWatchCondition()) {
					configuration.requestWriteAirData(owner.mKindsOfConnection);
				} else {
					owner.sendEmptyMessage(108);
				}
			}
			break;
		}
	}
}
