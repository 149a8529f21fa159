/*
 * Routes reads and writes of many watch characteristics through one combined channel of the watch
 * features service, identified by a byte class id, and returns each result to the GATT service
 * object that owns the matching characteristic. readRequest and writeRequest queue tasks on a
 * single-thread executor. Each task closes mConditionVariable, records mWaitingType and
 * mWaitingClass, sends the request and blocks up to WAITING_TIMEOUT, so only one request is
 * outstanding at a time. Listener callbacks match results against those volatile fields, reopen
 * the condition and pass results to notifyReadWriteResult, which joins split values, updates the
 * RemoteValueCache and forwards them.
 */
package com.dradania.casiolib.ble.client;

import static android.bluetooth.BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED;
import static android.bluetooth.BluetoothGatt.GATT_SUCCESS;

import android.os.ConditionVariable;

import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Built from a GattClientService and released with close(). The CLASS_ constants below are the
 * byte ids accepted by readRequest, writeRequest and getClassTargetInfo. Results for ids that have
 * no case in getClassTargetInfo are dropped.
 */
public class RemoteCasioAllFeaturesServer implements ICasioLibServer {

    /**
     * Arrives as classId in onChangedAllFeatures when the watch reports a failed read. It is also
     * the value of mWaitingClass while nothing is pending. It has no case in getClassTargetInfo.
     */
    public final static byte CLASS_FAILED = -1;

    public final static byte CLASS_LINK_LOSS_SERVICE_ALERT_LEVEL = 0;

    public final static byte CLASS_IMMEDIATE_ALERT_SERVICE_ALERT_LEVEL = 1;

    public final static byte CLASS_C_PHONE_ALERT_STATUS_RINGER_CP = 3;

    public final static byte CLASS_C_ALERT_NOTIFICATION_NEW_ALERT = 7;

    public final static byte CLASS_C_TIME_CURRENT_TIME = 9;

    public final static byte CLASS_C_FIND_ME_ALERT_LEVEL = 10;

    public final static byte CLASS_C_VIRTUAL_SERVER_FEATURES_VIRTUAL_SERVER_FEATURES = 11;

    public final static byte CLASS_C_VIRTUAL_SERVER_FEATURES_C_A_NOT_W_REQ_NOT = 12;

    public final static byte CLASS_C_VIRTUAL_SERVER_FEATURES_C_A_NOT_W_COM_SET_NOT = 13;

    public final static byte CLASS_MORE_ALERT_NOTIFICATION_MORE_ALERT = 14;

    public final static byte CLASS_MORE_ALERT_NOTIFICATION_MORE_ALERT_FOR_LONG = 15;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_BLE_FEATURE = 16;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_BLE = 17;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_BASIC = 19;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_ALM_1 = 21;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_ALM_2 = 22;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_TMR = 24;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_DESTINATION_OF_KEY_COMMANDER = 25;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_HANDSET = 26;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW = 28;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_DST_WATCH_STATE = 29;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_DST_SETTING = 30;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_CITY_NAME = 31;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_VERSION_INFORMATION = 32;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_DST_TRANSACTION = 33;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_APP_INFORMATION = 34;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_WATCH_NAME = 35;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_LOCATION_AND_RADIO_INFORMATION = 36;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_LEAP_SECOND_INFORMATION = 37;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_MODULE_ID = 38;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_KISYU_DATA_INFORMATION = 39;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_WATCH_CONDITION = 40;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW_TARGET_TIME = 41;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_PROGRAM_TMR = 42;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW_CONNECTION_PARAMETER = 43;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_STW_CONTROL = 44;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_EXERCISE = 45;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_TIDE_DATA = 46;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_SENSOR = 47;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_REMINDER_NAME = 48;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_REMINDER = 49;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_COUNT_DOWN_ALARM_NAME = 50;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_COUNT_DOWN_ALARM = 51;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW_TARGET_LAST_TIME = 52;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_LOCATION_INDICATOR = 53;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_CORRECT_SENSOR = 54;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_MISSION_LOG = 55;

    public final static byte CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_MODE_CUSTOMIZE = 56;

    /**
     * Milliseconds passed to ConditionVariable.block. After 10 s without a matching callback, the
     * queued task reports GATT_REQUEST_NOT_SUPPORTED and the queue moves on.
     */
    private static final long WAITING_TIMEOUT = 10000;

    /**
     * Class ids whose values arrive in two parts, each prefixed by a unit number byte.
     * notifyReadWriteResult caches the unit 0 part per class. The raw list holds autoboxed Byte
     * values, so contains(classId) on a byte matches by Byte equality.
     */
    private static final List USE_UNIT0_CACHE_CLASS_LIS = new ArrayList<>(); 
    static {
        USE_UNIT0_CACHE_CLASS_LIS.add(CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW_TARGET_TIME);
        USE_UNIT0_CACHE_CLASS_LIS.add(CLASS_WATCH_FEATURE_SERVICE_TIDE_DATA);
    }

    /**
     * The kind of request the queue task is blocked on. Callbacks release the wait only when their
     * kind matches.
     */
    enum WaitingType {
        READ, WRITE
    }

    /**
     * Registered on the watch features service in the constructor. Its three callbacks and close()
     * are the only places that open mConditionVariable.
     */
    private RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase mWatchFeatureServiceListener
            = new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
        @Override
        public void onChangedAllFeatures(byte classId, byte[] value) {
            Log.d(Tag.BLUETOOTH, "onChangedAllFeatures() class="+classId+", value="+Arrays.toString(value));
            // Snapshot taken before the wait is released, because once it is open the queue task
            // resets mWaitingClass to CLASS_FAILED and may start the next request.
            byte waitingClass = mWaitingClass;
            // A failure carries no class of its own, so it releases the wait for whatever class is
            // pending. A success releases it only when the class matches.
            openWaitingOfType(WaitingType.READ, (classId == CLASS_FAILED) ? waitingClass : classId);
            if (classId == CLASS_FAILED && waitingClass != CLASS_FAILED) {
                // Default reason when the failure carries no payload. Otherwise the first byte is
                // read as unsigned, e.g. byte -123 becomes -123 + 256 = 133.
                int reason = GATT_REQUEST_NOT_SUPPORTED;
                if (value != null && value.length > 0) {
                    reason = value[0];
                    if (reason < 0) {
                        reason += 256;
                    }
                }
                notifyReadResult(waitingClass, reason, null);
            } else if (waitingClass == classId) {
                notifyReadResult(waitingClass, GATT_SUCCESS, value);
            } else {
                // A value for a class nobody is waiting on, including one pushed while a different
                // class is pending, is passed on as a change notification rather than a read
                // result.
                notifyCharacteristicChanged(classId, value);
            }
        }

        @Override
        public void onWriteAllFeatures(int status, byte[] value) {
            // Both snapshots come before openWaitingOfType, for the same reason as in
            // onChangedAllFeatures. The write callback carries no class, so the class is taken
            // from the pending request.
            WaitingType waitingType = mWaitingType;
            byte waitingClass = mWaitingClass;
            openWaitingOfType(WaitingType.WRITE);
            // A write callback that arrives while a read, or nothing, is pending is dropped.
            if (waitingType == WaitingType.WRITE) {
                notifyWriteResult(waitingClass, status, value);
            }
        }

        @Override
        public void onWriteReadRequestForAllFeatures(int status) {
            // A read request that was sent successfully is answered later through
            // onChangedAllFeatures. Only a failed send ends the read wait here, and its GATT
            // status becomes the read status.
            if (status != GATT_SUCCESS) {
                byte waitingClass = mWaitingClass;
                openWaitingOfType(WaitingType.READ, waitingClass);
                notifyReadResult(waitingClass, status, null);
            }
        }
    };

    /**
     * Starts open, so nothing blocks before the first request. Each queue task closes it just
     * before sending.
     */
    final ConditionVariable mConditionVariable = new ConditionVariable(true);

    /**
     * Written by the queue thread and read on the callback thread, hence volatile. Null means no
     * request is pending.
     */
    volatile WaitingType mWaitingType = null;

    /**
     * CLASS_FAILED means no class is pending. A read result is treated as the answer only when its
     * class equals this value.
     */
    volatile byte mWaitingClass = CLASS_FAILED;

    /**
     * Leading part of the alarm setting, kept until the ALM 2 result arrives and is joined behind
     * it. Cleared after a successful join.
     */
    private byte[] mWatchFeatureServiceSettingForAlm1Cache = null;
    /**
     * Maps a class id to its unit 0 payload, without the unit byte, for classes listed in
     * USE_UNIT0_CACHE_CLASS_LIS. The entry is removed once unit 1 is joined.
     */
    private final Map mCharacteristicCacheOnUnit0 = new HashMap(); 
    private final GattClientService mGattClientService;
    private final RemoteValueCache mRemoteValueCache;

    /**
     * May be null when the GATT client has no such service. In that case no listener is
     * registered.
     */
    final RemoteCasioWatchFeaturesService mWatchFeaturesService;

    /**
     * Single thread, so queued requests run strictly one after another in submission order.
     */
    private final ExecutorService mQueuingExecutor;

    /**
     * Takes the value cache and the watch features service from gattClientService once. The
     * executor created here keeps running until close() is called.
     */
    public RemoteCasioAllFeaturesServer(GattClientService gattClientService) {
        mGattClientService = gattClientService;
        mRemoteValueCache = gattClientService.getRemoteValueCache();
        mWatchFeaturesService = gattClientService.getCasioWatchFeaturesService();
        if (mWatchFeaturesService != null) {
            mWatchFeaturesService.addListener(mWatchFeatureServiceListener);
        }
        mQueuingExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onFinishedConfiguration(GattClientService.ConnectType connectType) {
    }

    /**
     * Looks up the owning GATT service object and the service and characteristic uuid pair for a
     * class id. Returns null for ids with no case and when the service getter returns null;
     * callers then drop the result without error.
     */
    private ClassTargetInfo getClassTargetInfo(byte classId) {
        ClassTargetInfo strage = null;
        RemoteGattServiceBase service = null;
        GattUuid serviceUuid = null;
        GattUuid characteristicUuid = null;
        
        switch (classId) {
            case CLASS_LINK_LOSS_SERVICE_ALERT_LEVEL:
                service = mGattClientService.getLinkLossService();
                serviceUuid = GattUuid.LINK_LOSS_SERVICE;
                characteristicUuid = GattUuid.ALERT_LEVEL;
                break;
            case CLASS_IMMEDIATE_ALERT_SERVICE_ALERT_LEVEL:
                service = mGattClientService.getImmediateAlertService();
                serviceUuid = GattUuid.IMMEDIATE_ALERT_SERVICE;
                characteristicUuid = GattUuid.ALERT_LEVEL;
                break;
            case CLASS_C_PHONE_ALERT_STATUS_RINGER_CP:
                service = mGattClientService.getCasioPhoneAlertStatusService();
                serviceUuid = GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE;
                characteristicUuid = GattUuid.RINGER_CONTROL_POINT;
                break;
            case CLASS_C_ALERT_NOTIFICATION_NEW_ALERT:
                service = mGattClientService.getCasioAlertNotificationService();
                serviceUuid = GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE;
                characteristicUuid = GattUuid.NEW_ALERT;
                break;
            case CLASS_C_TIME_CURRENT_TIME:
                service = mGattClientService.getCasioCurrentTimeService();
                serviceUuid = GattUuid.CASIO_CURRENT_TIME_SERVICE;
                characteristicUuid = GattUuid.CURRENT_TIME;
                break;
            case CLASS_C_FIND_ME_ALERT_LEVEL:
                service = mGattClientService.getCasioImmediateAlertService();
                serviceUuid = GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE;
                characteristicUuid = GattUuid.ALERT_LEVEL;
                break;
            case CLASS_C_VIRTUAL_SERVER_FEATURES_VIRTUAL_SERVER_FEATURES:
                service = mGattClientService.getCasioVirtualServerService();
                serviceUuid = GattUuid.CASIO_VIRTUAL_SERVER_SERVICE;
                characteristicUuid = GattUuid.CASIO_VIRTUAL_SERVER_FEATURE;
                break;
            case CLASS_C_VIRTUAL_SERVER_FEATURES_C_A_NOT_W_REQ_NOT:
                service = mGattClientService.getCasioVirtualServerService();
                serviceUuid = GattUuid.CASIO_VIRTUAL_SERVER_SERVICE;
                characteristicUuid = GattUuid.CASIO_A_NOT_W_REQ_NOT;
                break;
            case CLASS_C_VIRTUAL_SERVER_FEATURES_C_A_NOT_W_COM_SET_NOT:
                service = mGattClientService.getCasioVirtualServerService();
                serviceUuid = GattUuid.CASIO_VIRTUAL_SERVER_SERVICE;
                characteristicUuid = GattUuid.CASIO_A_NOT_COM_SET_NOT;
                break;
            case CLASS_MORE_ALERT_NOTIFICATION_MORE_ALERT:
                service = mGattClientService.getMoreAlertNotificationService();
                serviceUuid = GattUuid.MORE_ALERT_NOTIFICATION_SERVICE;
                characteristicUuid = GattUuid.MORE_ALERT;
                break;
            case CLASS_MORE_ALERT_NOTIFICATION_MORE_ALERT_FOR_LONG:
                service = mGattClientService.getMoreAlertNotificationService();
                serviceUuid = GattUuid.MORE_ALERT_NOTIFICATION_SERVICE;
                characteristicUuid = GattUuid.MORE_ALERT_FOR_LONG;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_BLE_FEATURE:
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_BLE_FEATURES;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_BLE:
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_BLE;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_BASIC: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_BASIC;
                break;
            // Both alarm classes map to one characteristic. notifyReadWriteResult joins their
            // values before they reach it.
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_ALM_1:
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_ALM_2:
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_ALM;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_TMR: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_TMR;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_DESTINATION_OF_KEY_COMMANDER: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_HANDSET: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_HAND_SET;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_STW;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_DST_WATCH_STATE: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_DST_WATCH_STATE;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_DST_SETTING: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_DST_SETTING;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_CITY_NAME: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_CITY_NAME;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_VERSION_INFORMATION: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_VERSION_INFORMATION;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_DST_TRANSACTION: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_DST_TRANSACTION;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_APP_INFORMATION: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_APP_INFORMATION;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_WATCH_NAME: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_WATCH_NAME;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_LOCATION_AND_RADIO_INFORMATION: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_LOCATION_AND_RADIO_INFORMATION;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_LEAP_SECOND_INFORMATION: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_LEAP_SECOND_INFORMATION;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_MODULE_ID: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_MODULE_ID;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_KISYU_DATA_INFORMATION:
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_KISYU_DATA_INFORMATION;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_WATCH_CONDITION: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_WATCH_CONDITION;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW_TARGET_TIME: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_STW_TARGET_TIME;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_PROGRAM_TMR: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_PROGRAM_TMR;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW_CONNECTION_PARAMETER: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_STW_CONNECTION_PARAMETER;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_STW_CONTROL: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_STW_CONTROL;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_EXERCISE:
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_EXERCISE;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_TIDE_DATA:
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_TIDE_DATA;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_SENSOR: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_SENSOR;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_REMINDER_NAME: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_REMINDER_NAME;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_REMINDER: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_REMINDER;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_COUNT_DOWN_ALARM_NAME: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_COUNT_DOWN_ALARM_NAME;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_COUNT_DOWN_ALARM: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_COUNT_DOWN_ALARM;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_STW_TARGET_LAST_TIME: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_STW_TARGET_LAST_TIME;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_LOCATION_INDICATOR: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_LOCATION_INDICATOR;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_CORRECT_SENSOR: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_CORRECT_SENSOR;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_MISSION_LOG: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_MISSION_LOG;
                break;
            case CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_MODE_CUSTOMIZE: 
                service = mGattClientService.getCasioWatchFeaturesService();
                serviceUuid = GattUuid.CASIO_WATCH_FEATURES_SERVICE;
                characteristicUuid = GattUuid.CASIO_SETTING_FOR_MODE_CUSTOMIZE;
                break;
            default:
                break;
        }
        // Whether a target exists depends only on the service object, since every case sets both
        // uuids along with it.
        if (service != null) {
            strage = new ClassTargetInfo(service, serviceUuid, characteristicUuid);
        }
        return strage;
    }

    /**
     * Used by the listener callbacks and by the read timeout in readRequest.
     */
    final void notifyReadResult(byte classId, int status, byte[] value) {
        notifyReadWriteResult(classId, status, value, false);
    }

    /**
     * First rewrites split values. Then, on success, it stores the value in mRemoteValueCache and
     * forwards the status and value to the owning service's read or write callback. A branch that
     * only caches a partial value returns early, so neither the cache nor the service ever sees
     * that part alone.
     */
    private void notifyReadWriteResult(byte classId, int status, byte[] value, boolean isWrite) {
        if (status == GATT_SUCCESS) {
            // The join happens only when the watch features service reports that it uses the ALM 2
            // setting. Otherwise each alarm class is forwarded on its own.
            if (classId == CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_ALM_1 || classId == CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_ALM_2) {
                // ALM 1 is held back and delivered joined in front of ALM 2
                if (mWatchFeaturesService != null && mWatchFeaturesService.isUseSettingForALM2()) {
                    if (classId == CLASS_WATCH_FEATURE_SERVICE_SETTING_FOR_ALM_1) {
                        // Only the first four bytes are kept, padded with zeros if shorter. For
                        // example, a four-byte ALM 1 and a six-byte ALM 2 give a ten-byte joined
                        // value.
                        mWatchFeatureServiceSettingForAlm1Cache = Arrays.copyOf(value, 4);
                        return;
                    } else {
                        if (mWatchFeatureServiceSettingForAlm1Cache != null) {
                            int len = mWatchFeatureServiceSettingForAlm1Cache.length;
                            byte[] concatValue = new byte[value.length+len];
                            System.arraycopy(
                                    mWatchFeatureServiceSettingForAlm1Cache, 0, concatValue, 0, len);
                            System.arraycopy(value, 0, concatValue, len, value.length);
                            value = concatValue;
                            mWatchFeatureServiceSettingForAlm1Cache = null;
                        } else {
                            Log.w(Tag.BLUETOOTH, (isWrite ? "write" : "read")
                                    + " Setting for ALM 2. ALM 1 value is null.");
                            // Without a cached ALM 1, the ALM 2 result becomes a failure, so the
                            // cache is not updated and the service receives the failure status.
                            status = GATT_REQUEST_NOT_SUPPORTED;
                        }
                    }
                }
            } else if (USE_UNIT0_CACHE_CLASS_LIS.contains(classId) && value != null && value.length > 0) {
                // first byte is the unit number; unit 0 is cached until the next unit arrives
                if (value[0] == 0) {
                    // For example, a unit 0 payload [0, a, b] is stored as [a, b] until the next
                    // unit arrives.
                    mCharacteristicCacheOnUnit0.put(classId, Arrays.copyOfRange(value, 1, value.length));
                    return; 
                } else if (mCharacteristicCacheOnUnit0.containsKey(classId)) {
                    byte[] unit0Value = (byte[]) mCharacteristicCacheOnUnit0.get(classId);
                    // The joined length drops the unit byte of the second part. With stored [a, b]
                    // and incoming [1, c], the length is 2 + 2 - 1 = 3, giving [a, b, c]. Any
                    // nonzero unit number is treated as that second part.
                    byte[] unit1Value = new byte[unit0Value.length + value.length - 1];
                    int unit0ValueLen = unit0Value.length;
                    System.arraycopy(unit0Value, 0, unit1Value, 0, unit0ValueLen);
                    System.arraycopy(value, 1, unit1Value, unit0ValueLen, value.length - 1);
                    value = unit1Value;
                    mCharacteristicCacheOnUnit0.remove(classId);
                    Log.d(Tag.BLUETOOTH, (isWrite ? "write" : "read") 
                            + " class:" + classId + ". completed unit 0 and 1. value=" + CasioLibUtil.toHaxString(value));
                } else {
                    Log.w(Tag.BLUETOOTH, (isWrite ? "write" : "read") 
                            + " class:" + classId + ". unit 0 value is null.");
                    // A second part with no stored unit 0 is forwarded as a failure with status
                    // GATT_REQUEST_NOT_SUPPORTED.
                    status = GATT_REQUEST_NOT_SUPPORTED;
                }
            }
        }
        ClassTargetInfo info = getClassTargetInfo(classId);
        if (info != null) {
            // Failed results still reach the service, but they leave the cached value untouched.
            if (status == GATT_SUCCESS) {
                mRemoteValueCache.put(info.mServiceUuid, info.mCharacteristicUuid, value);
            }
            if (isWrite) {
                info.mRemoteGattService.onCharacteristicWrite(info.mServiceUuid, info.mCharacteristicUuid, status, value);
            } else {
                info.mRemoteGattService.onCharacteristicRead(info.mServiceUuid, info.mCharacteristicUuid, status, value);
            }
        }
    }

    final void notifyWriteResult(byte classId, int status, byte[] value) {
        notifyReadWriteResult(classId, status, value, true);
    }

    /**
     * Releases the wait for any pending request of this kind, regardless of class. Used for write
     * results, which carry no class id.
     */
    final void openWaitingOfType(WaitingType readNotify) {
        if (mWaitingType == readNotify) {
            mConditionVariable.open();
        }
    }

    /**
     * Releases only when both kind and class match, so read results for other classes do not end a
     * pending read.
     */
    final void openWaitingOfType(WaitingType readNotify, byte classId) {
        if (mWaitingType == readNotify && mWaitingClass == classId) {
            mConditionVariable.open();
        }
    }

    /**
     * The listener is removed first, so later results are no longer routed here. shutdownNow
     * rejects new tasks, and open() lets a task blocked in block() return at once instead of
     * waiting out the timeout.
     */
    @Override
    public void close() {
        if (mWatchFeaturesService != null) {
            mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
        }
        mQueuingExecutor.shutdownNow();
        mConditionVariable.open();
    }

    /**
     * Forwards an unsolicited value without touching mRemoteValueCache. Class ids with no target
     * are ignored.
     */
    public void notifyCharacteristicChanged(byte classId, byte[] value) {
        ClassTargetInfo info = getClassTargetInfo(classId);
        if (info != null) {
            info.mRemoteGattService.onCharacteristicChanged(info.mServiceUuid, info.mCharacteristicUuid, value);
        }
    }

    /**
     * Returns at once. The result arrives later through the owning service's onCharacteristicRead,
     * or as a timeout failure. optionData travels unchanged with the request.
     */
    public void readRequest(byte classId, byte[] optionData) {
        try {
            // The check avoids queuing after close(). A shutdown between the check and execute
            // still surfaces as RejectedExecutionException, which is only logged.
            if (mQueuingExecutor.isShutdown()) {
                Log.d(Tag.BLUETOOTH, "readRequest() executor is shutdown. class="+classId);
                return;
            }
            mQueuingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Closing before sending means a callback arriving right after the send still
                    // finds the wait closed and opens it, so block returns without waiting.
                    mConditionVariable.close();
                    mWaitingType = WaitingType.READ;
                    mWaitingClass = classId;
                    mWatchFeaturesService.writeReadRequestForAllFeatures(classId, optionData);
                    // block returns false only on timeout, and the failure is then reported as
                    // GATT_REQUEST_NOT_SUPPORTED. A result arriving later is handled as an
                    // unsolicited change, because the fields are reset below.
                    if (!mConditionVariable.block(WAITING_TIMEOUT)) {
                        Log.w(Tag.BLUETOOTH, "timeout readRequest. class="+classId);
                        notifyReadResult(classId, GATT_REQUEST_NOT_SUPPORTED, null);
                    }
                    // Marks the queue idle, so later callbacks are not matched to this finished
                    // request.
                    mWaitingType = null;
                    mWaitingClass = CLASS_FAILED;
                }
            });
        } catch (RejectedExecutionException e) {
            Log.w(Tag.BLUETOOTH, "catch:", e);
        }
    }

    /**
     * Works like readRequest for writes. The result arrives through onWriteAllFeatures and reaches
     * the owning service's onCharacteristicWrite, or a failure is reported after WAITING_TIMEOUT.
     */
    public void writeRequest(byte classId, byte[] value) {
        try {
            if (mQueuingExecutor.isShutdown()) {
                Log.d(Tag.BLUETOOTH, "writeRequest() executor is shutdown. class="+classId);
                return;
            }
            mQueuingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mConditionVariable.close();
                    mWaitingType = WaitingType.WRITE;
                    mWaitingClass = classId;
                    mWatchFeaturesService.writeAllFeatures(classId, value);
                    // A write result that arrives after the timeout is dropped, since mWaitingType
                    // is already null by then.
                    if (!mConditionVariable.block(WAITING_TIMEOUT)) {
                        Log.w(Tag.BLUETOOTH, "timeout writeRequest. class="+classId);
                        notifyWriteResult(classId, GATT_REQUEST_NOT_SUPPORTED, null);
                    }
                    mWaitingType = null;
                    mWaitingClass = CLASS_FAILED;
                }
            });
        } catch (RejectedExecutionException e) {
            Log.w(Tag.BLUETOOTH, "catch:", e);
        }
    }

    /**
     * Immutable triple returned by getClassTargetInfo. It holds the service object that receives
     * callbacks, plus the uuids used both in that callback and as the mRemoteValueCache key.
     */
    static class ClassTargetInfo {

        public final RemoteGattServiceBase mRemoteGattService;
        public final GattUuid mServiceUuid;
        public final GattUuid mCharacteristicUuid;

        public ClassTargetInfo(RemoteGattServiceBase remoteGattService, GattUuid serviceUuid, GattUuid characteristicUuid) {
            mRemoteGattService = remoteGattService;
            mServiceUuid = serviceUuid;
            mCharacteristicUuid = characteristicUuid;
        }
    }
}
