package com.dradania.casiolib.ble.client;
import com.dradania.casiolib.application.WatchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_MODULE_ID;
import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_VERSION_INFORMATION;
import static com.dradania.casiolib.ble.common.BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE;

/**
 * Relays the results of reads and writes on the watch features service to every registered
 * listener. Listeners are called in list order. The module id and version information are also
 * stored in the device's display cache.
 */
public class RemoteCasioWatchFeaturesService extends RemoteGattServiceBase {

    private final GattClientService mGattClientService;
    /**
     * A CopyOnWriteArrayList allows listeners to be added or removed from other threads while a
     * notification loop is running.
     */
    private final List<RemoteWatchFeatureServiceListenerBase> mListeners = new CopyOnWriteArrayList<>();

    /* *************************************************************
     *  Notify Methods
     * ************************************************************* */
    private void notifyOnReadWfsModuleId(int errorCode, byte[] moduleId) {
        // The display cache is updated only on success with a non-null value. Listeners are still
        // called on failure, with the moduleId exactly as received, which may be null.
        if(errorCode == 0 && moduleId != null) {
            // The WatchInfo is fetched, changed and then passed to updateWatchInfo, in that order.
            // The cache entry is written into this instance before it is handed back.
            WatchInfo watchInfo = mGattClientService.getWatchInfo(getDevice());
            watchInfo.getRemoteValueCacheForDisplay().put(CASIO_WATCH_FEATURES_SERVICE, CASIO_MODULE_ID, moduleId);
            mGattClientService.updateWatchInfo(watchInfo);
        }
        // Listeners run on a copy of the list, so one that registers or unregisters during its
        // callback does not change who is called in this round.
        List<RemoteWatchFeatureServiceListenerBase> listenerBases = new ArrayList<>(mListeners);
        for (RemoteWatchFeatureServiceListenerBase listenerBase : listenerBases) {
            listenerBase.onReadModuleId(errorCode, moduleId);
        }
    }

    /**
     * From here on, each method passes errorCode and payload to every listener unchanged. Payloads
     * are not checked for null, and listeners are called whether or not errorCode is 0.
     */
    private void notifyOnReadWfsReminderName(int errorCode, byte[] reminderName) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadReminderName(errorCode, reminderName);
        }
    }

    private void notifyOnReadWfsSTWControl(int errorCode, byte[] controlType) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSTWControl(errorCode, controlType);
        }
    }

    private void notifyOnReadWfsSettingForALM(int errorCode, byte[] settingForALM) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForALM(errorCode, settingForALM);
        }
    }

    /**
     * doNotify is passed through as given and does not affect which listeners are called.
     */
    private void notifyOnReadWfsSettingForBLE(int errorCode, byte[] settingForBLE, boolean doNotify) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForBLE(errorCode, settingForBLE, doNotify);
        }
    }

    private void notifyOnReadWfsSettingForBasic(int errorCode, byte[] settingForBasic) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForBasic(errorCode, settingForBasic);
        }
    }

    private void notifyOnReadWfsSettingForCountDownAlarm(int errorCode,
                                                         byte[] countDownAlarmIndex) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForCountDownAlarm(errorCode, countDownAlarmIndex);
        }
    }

    private void notifyOnReadWfsSettingForExercise(int errorCode,
                                                   byte[] settingForExercise) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForExercise(errorCode, settingForExercise);
        }
    }

    private void notifyOnReadWfsSettingForModeCustomize(int errorCode,
                                                        byte[] settingForModeCustomize) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForModeCustomize(errorCode, settingForModeCustomize);
        }
    }

    private void notifyOnReadWfsSettingForProgramTMR(int errorCode,
                                                     byte[] settingForProgramTMR) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForProgramTMR(errorCode, settingForProgramTMR);
        }
    }

    private void notifyOnReadWfsSettingForReminder(int errorCode, byte[] reminderIndex) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForReminder(errorCode, reminderIndex);
        }
    }

    private void notifyOnReadWfsSettingForSensor(int errorCode, byte[] sensor) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSensor(errorCode, sensor);
        }
    }

    /**
     * Unlike the other settings reads, this result is an int rather than a byte array.
     */
    private void notifyOnReadWfsSettingForSTW(int errorCode, int settingForSTW) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSTW(errorCode, settingForSTW);
        }
    }

    private void notifyOnReadWfsSettingForSTWConnectionParameter(int errorCode,
                                                                 byte[] settingForSTWConnectionParameter) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSTWConnectionParameter(errorCode,
                    settingForSTWConnectionParameter);
        }
    }

    private void notifyOnReadWfsSettingForSTWTargetLastTime(int errorCode,
                                                            byte[] targetDate) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSTWTargetLastTime(errorCode, targetDate);
        }
    }

    private void notifyOnReadWfsSettingForSTWTargetTime(int errorCode, byte[] settingForSTWTargetTime) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForSTWTargetTime(errorCode, settingForSTWTargetTime);
        }
    }

    private void notifyOnReadWfsSettingForTMR(int errorCode, byte[] timerIndex) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadSettingForTMR(errorCode, timerIndex);
        }
    }

    private void notifyOnReadWfsTideData(int errorCode, byte[] setNumber) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadTideData(errorCode, setNumber);
        }
    }

    private void notifyOnReadWfsVersionInformation(int errorCode, byte[] versionInfo) {
        // Same rule as for the module id: cache only a successful, non-null read, but always
        // notify listeners.
        if(errorCode == 0 && versionInfo != null) {
            WatchInfo watchInfo = mGattClientService.getWatchInfo(getDevice());
            watchInfo.getRemoteValueCacheForDisplay().put(CASIO_WATCH_FEATURES_SERVICE, CASIO_VERSION_INFORMATION, versionInfo);
            mGattClientService.updateWatchInfo(watchInfo);
        }
        List<RemoteWatchFeatureServiceListenerBase> listenerBases = new ArrayList<>(mListeners);
        for (RemoteWatchFeatureServiceListenerBase listenerBase : listenerBases) {
            listenerBase.onReadVersionInformation(errorCode, versionInfo);
        }
    }

    private void notifyOnReadWfsMissionLog(int errorCode, byte[] missionLog) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadMissionLog(errorCode, missionLog);
        }
    }

    private void notifyOnReadWfsWatchCondition(int errorCode, byte[] watchCondition) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadWatchCondition(errorCode, watchCondition);
        }
    }

    /**
     * The watch name arrives as a String, not as raw bytes, and is passed on without a null check.
     */
    private void notifyOnReadWfsWatchName(int errorCode, String watchName) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onReadWatchName(errorCode, watchName);
        }
    }

    private void notifyOnWriteDestinationOfKeyCommanderCcc(int errorCode,
                                                           boolean enable) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDestinationOfKeyCommanderCcc(errorCode, enable);
        }
    }

    private void notifyOnWriteWfsAllFeatures(int errorCode, byte[] request) {
        // Drops the first byte of the request and passes on the rest, e.g. {5, 7, 9} becomes {7,
        // 9}. A null or empty request, or a single byte, yields an empty array, so listeners never
        // get null here.
        byte[] data = request != null && request.length > 0 ? Arrays.copyOfRange(request, 1, request.length) : new byte[]{};

        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteAllFeatures(errorCode, data);
        }
    }

    private void notifyOnWriteWfsAllFeaturesCcc(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteAllFeaturesCcc(errorCode);
        }
    }

    private void notifyOnWriteWfsAppInformation(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteAppInformation(errorCode);
        }
    }

    private void notifyOnWriteWfsCityName(int errorCode, byte[] request) {
        // -1 stands for "no index" when the request is null or empty. The byte is signed, so a
        // request whose first byte is 0xFF also arrives as -1 and cannot be told apart from the
        // default.
        final byte defCityIndex = -1;

        byte cityIndex = defCityIndex;
        // Only the first byte is read; any further bytes of the request are ignored.
        if(request != null && request.length >= 1) {
            cityIndex = request[0];
        }

        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteCityName(errorCode, cityIndex);
        }
    }

    private void notifyOnWriteWfsConvoy(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteConvoy(errorCode);
        }
    }

    private void notifyOnWriteWfsConvoyCcc(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteConvoyCcc(errorCode);
        }
    }

    /**
     * The request goes to listeners whole; unlike the all-features write, no leading byte is
     * removed.
     */
    private void notifyOnWriteWfsCorrectSensor(int errorCode,  byte[] request) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteCorrectSensor(errorCode, request);
        }
    }

    private void notifyOnWriteWfsCountDownAlarmName(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteCountDownAlarmName(errorCode);
        }
    }

    private void notifyOnWriteWfsDataRequestSP(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDataRequestSP(errorCode);
        }
    }

    private void notifyOnWriteWfsDataRequestSPCcc(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDataRequestSPCcc(errorCode);
        }
    }

    private void notifyOnWriteWfsDestinationOfKeyCommander(int errorCode,
                                                           boolean ccc) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDestinationOfKeyCommander(errorCode, ccc);
        }
    }

    private void notifyOnWriteWfsDstFlag(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDstFlag(errorCode);
        }
    }

    private void notifyOnWriteWfsDstSetting(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDstSetting(errorCode);
        }
    }

    private void notifyOnWriteWfsDstTransaction(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDstTransaction(errorCode);
        }
    }

    private void notifyOnWriteWfsDstWatchState(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteDstWatchState(errorCode);
        }
    }

    private void notifyOnWriteWfsLeapSecondInformation(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteLeapSecondInformation(errorCode);
        }
    }

    private void notifyOnWriteWfsLocationAndRadioInformation(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteLocationAndRadioInformation(errorCode);
        }
    }

    private void notifyOnWriteWfsLocationIndicator(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteLocationIndicator(errorCode);
        }
    }

    private void notifyOnWriteWfsMissionLog(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteMissionLog(errorCode);
        }
    }

    private void notifyOnWriteWfsReadRequestForAllFeatures(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteReadRequestForAllFeatures(errorCode);
        }
    }

    private void notifyOnWriteWfsReminderName(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteReminderName(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForALM(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForALM(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForBLE(int errorCode, boolean convoyControl) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForBLE(errorCode, convoyControl);
        }
    }

    private void notifyOnWriteWfsSettingForBLECcc(int errorCode,
                                                  boolean enable) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteWfsSettingForBLECcc(errorCode, enable);
        }
    }

    private void notifyOnWriteWfsSettingForBasic(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForBasic(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForCountDownAlarm(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForCountDownAlarm(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForExercise(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForExercise(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForHandSet(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForHandSet(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForHandSetCcc(int errorCode,
                                                      boolean enable) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteWfsSettingForHandSetCcc(errorCode, enable);
        }
    }

    private void notifyOnWriteWfsSettingForModeCustomize(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForModeCustomize(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForProgramTMR(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForProgramTMR(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForReminder(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForReminder(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForSTW(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForSTW(errorCode);
        }
    }

    private void notifyOnWriteWfsSettingForSTWConnectionParameter(int errorCode) {
        for (RemoteWatchFeatureServiceListenerBase listenerBase : new ArrayList<>(mListeners)) {
            listenerBase.onWriteSettingForSTWConnectionParameter(errorCode);
        }
    }
}
