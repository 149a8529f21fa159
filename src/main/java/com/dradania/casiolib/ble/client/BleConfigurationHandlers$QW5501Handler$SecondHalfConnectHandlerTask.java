package com.dradania.casiolib.ble.client;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;

class BleConfigurationHandlers$QW5501Handler$SecondHalfConnectHandlerTask implements BleConfigurationHandlers$IHandlerTask {

	final BleConfigurationHandlers$QW5501Handler owner;

	BleConfigurationHandlers$QW5501Handler$SecondHalfConnectHandlerTask(final BleConfigurationHandlers$QW5501Handler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onHandleMessage(int messageId, Object object) {
		final BleConfiguration configuration = owner.getConfiguration();
		switch (messageId) {
			case 5: {
				// Anything other than a byte array sends message 999 and skips the write.
				if (!(object instanceof byte[])) {
					owner.sendEmptyMessage(999);
					return;
				}
				final byte[] readData = (byte[]) object;
				// The same bytes are applied to the configuration before they are written back.
				configuration.updateCwfsSBLE(readData);
				configuration.requestWriteCwfsSBLE(readData);
			}
			break;
			case 6: {
				configuration.requestReadCwfsModuleId();
			}
			break;
			case 112: {
				configuration.requestReadCwfsDstWatchState();
			}
			break;
			case 34: {
				// Null is passed on when no byte array arrived.
				byte[] array = null;
				if (object instanceof byte[]) {
					array = (byte[]) object;
				}
				configuration.requestWriteCwfsDstWatchStateValues(DstWatchStateValuesCreator.getDstWatchStateValues(owner.getGattClientService(), array, owner.getDeviceType()));
			}
			break;
			case 108: {
				configuration.requestWriteCwfsLeapSecondInformation();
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
					// An empty or unchanged module ID leaves the stored info alone. A new one
					// clears the serial before saving, so the stale serial is not kept.
					if (!TextUtils.isEmpty(moduleId) && !moduleId.equals(watchInfo.getModuleId())) {
						watchInfo.setModuleId(moduleId);
						watchInfo.setSerial(null);
						gattClientService.saveWatchInfo(watchInfo);
					}
					// The serial is fetched again whenever a byte array arrived, even if the
					// module ID was unchanged.
					configuration.requestGetSerialAsync();
				}
				// The analytics transfer runs even without a module ID. It uses END when a reset
				// is needed and ABORT otherwise.
				configuration.requestTransGoogleAnalyticsData(owner.mIsNeedResetGoogleAnalyticsData ? ConvoyDataReceiveServer$TimeOutType.END : ConvoyDataReceiveServer$TimeOutType.ABORT, true);
			}
			break;
			case 102: {
				if (object instanceof WatchGoogleAnalyticsInfo) {
					final WatchGoogleAnalyticsInfo watchGoogleAnalyticsInfo = (WatchGoogleAnalyticsInfo) object;
					// Kept for message 35. A non-matching object leaves the earlier value in
					// place.
					owner.mWatchGoogleAnalyticsInfo = watchGoogleAnalyticsInfo;
					if (watchGoogleAnalyticsInfo.hasWatchStatusData()) {
						BleConfigurationHandlers.updateGoogleAnalyticsData(owner.getBaseHandler(), owner.mKindsOfConnection, watchGoogleAnalyticsInfo);
					}
				}
				configuration.requestWriteAirData(owner.mKindsOfConnection);
			}
			break;
			case 35: {
				if (owner.mWatchGoogleAnalyticsInfo != null && owner.getDeviceType().isSendAnalyticsForAWS() && owner.mWatchGoogleAnalyticsInfo.isEnableDataSize()) {
					owner.getGattClientService().getAWSWatchGoogleAnalyticsDataSender().send(owner.mWatchGoogleAnalyticsInfo, configuration.getWatchInfo().getDevice());
				}
				// Kinds 3 and 4 write the time without waiting for a response.
				if (owner.mKindsOfConnection != 3 && owner.mKindsOfConnection != 4) {
					configuration.requestWriteCctsCt();
				} else {
					configuration.requestWriteCctsCtNoWaitResponse();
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
		}
	}
}
