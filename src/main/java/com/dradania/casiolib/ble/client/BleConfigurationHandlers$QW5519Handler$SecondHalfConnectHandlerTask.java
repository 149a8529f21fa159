package com.dradania.casiolib.ble.client;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.util.CasioLibUtil;

class BleConfigurationHandlers$QW5519Handler$SecondHalfConnectHandlerTask implements BleConfigurationHandlers$IHandlerTask {

	final BleConfigurationHandlers$QW5519Handler owner;

	BleConfigurationHandlers$QW5519Handler$SecondHalfConnectHandlerTask(final BleConfigurationHandlers$QW5519Handler owner) {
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
				// Without module ID reading, message 110 arrives with no byte array, so the module
				// ID and serial steps are skipped.
				if (owner.mReadModuleId) {
					configuration.requestReadCwfsModuleId();
				} else {
					owner.sendEmptyMessage(110);
				}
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
				// A reset forces END. Otherwise kinds 0 and 1 and kind 3 use ABORT and differ only
				// in the flag. Other kinds skip the transfer and read version information
				// directly.
				if (owner.mIsNeedResetGoogleAnalyticsData) {
					configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.END, true);
				} else {
					if (owner.mKindsOfConnection == 0 || owner.mKindsOfConnection == 1) {
						configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.ABORT, true);
					} else if (owner.mKindsOfConnection == 3) {
						configuration.requestTransGoogleAnalyticsData(ConvoyDataReceiveServer$TimeOutType.ABORT, false);
					} else {
						configuration.requestReadCwfsVersionInformation();
					}
				}
			}
			break;
			case 36: {
				byte[] array = null;
				if (object instanceof byte[]) {
					array = (byte[]) object;
				}
				// With no byte array neither branch runs, so no follow-up request is made here.
				if (array != null) {
					// Equal DST versions go straight to the DST state. Otherwise the DST data is
					// written first.
					if (RemoteCasioWatchFeaturesService$VersionInformation.DST_VERSION.getVersion(array) == owner.mAppWatchVersion) {
						configuration.requestReadCwfsDstWatchState();
					} else {
						configuration.requestWriteDstData(false);
					}
				}
			}
			break;
			case 101: {
				// Recorded so that message 37 sends the DST rule updated notification once for
				// this connection.
				owner.mIsUpdatedDstVersion = true;
				configuration.requestWriteCwfsVersionInformation(owner.mAppWatchVersion);
			}
			break;
			case 102: {
				configuration.requestReadCwfsVersionInformation();
			}
			break;
			case 37: {
				if (owner.mIsUpdatedDstVersion) {
					BleConfigurationHandlers.sendDstRuleUpdatedNotification(owner.getGattClientService(), owner.mAppWatchVersion);
				}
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
				if (owner.mKindsOfConnection == 3 || owner.mKindsOfConnection == 4) {
					configuration.requestWriteCctsCtNoWaitResponse();
				} else {
					configuration.requestWriteCctsCt();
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
				// Only kind 3 adds an auto-connect history entry and saves the watch info.
				if (owner.mKindsOfConnection == 3) {
					final WatchInfo watchInfo = configuration.getWatchInfo();
					watchInfo.addAutoConnectHistory();
					owner.getGattClientService().saveWatchInfo(watchInfo);
				}
				owner.finishAllSettings();
				configuration.notifyOnFinishIfNeeded();
			}
			break;
		}
	}
}
