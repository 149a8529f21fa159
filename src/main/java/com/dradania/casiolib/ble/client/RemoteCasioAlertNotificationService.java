/*
 * Wraps the watch's alert notification GATT service on the client side: it writes New Alert
 * payloads and switches indications of the Alert Notification Control Point through its CCC
 * descriptor. Every CCC result reaches listeners through
 * notifyOnWriteAlertNotificationControlPointCcc. That result comes from onDescriptorWrite when the
 * GATT callback arrives, or straight from the write method when the request cannot be issued.
 * Listeners sit in a copy-on-write list shared by add, remove and notify, so registration can
 * change while a notification is running. The nested base class turns the raw status into a
 * success flag for subclasses that override only its Finished hook.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is a GATT client wrapper class of ANS<br>
 * CASIO Alert Notification Service のクライアントのラッパー（代理クラス）.
 */
public class RemoteCasioAlertNotificationService extends RemoteGattServiceBase {
    /**
     * New
     * Alert's Category ID のindex.(New Alert用)(※ x ref:New Alert Data Type[Category ID])
     */
    private static final int NEW_ALERT_CATEGORY_ID_INDEX = 0x00;

    /**
     * New
     * Alert's Number Of New Alert のindex.(New Alert用)
     */
    private static final int NEW_ALERT_NUMBER_INDEX = 0x01;

    /**
     * New AlertのCategory IDとNumber Of New Alertの長さ(バイト数).
     */
    private static final int BYTE_LENGTH_NEW_ALERT_CATEGORY_ID_AND_NUMBER = 2;

    /**
     * New AlertのCategory ID
     */
    public static final byte CATEGORY_ID_EMAIL_KEY = 1;
    /**
     * Further category IDs; writeNewAlert does not check its category argument against these and
     * copies any byte into position 0.
     */
    public static final byte CATEGORY_ID_SMS_MMS_KEY = 5;
    public static final byte CATEGORY_ID_INCOMING_CALL_KEY = 3;
    public static final byte CATEGORY_ID_SNS_KEY = 13;
    public static final byte CATEGORY_ID_SCHEDULE_KEY = 7;
    /**
     * New Alertへ送信するText（Alertの補足情報）の最大バイト数
     */
    public static final int MAX_BYTE_LENGTH_NEW_ALERT_STRING_INFORMATION = 18;

    /**
     * Raw list of IRemoteCasioAlertNotificationServiceListener; duplicates are kept, so a listener
     * added twice is called twice per event.
     */
    private final List mListeners = new CopyOnWriteArrayList();

    public RemoteCasioAlertNotificationService(BluetoothGattWrapper gatt,
            CasioLibUtil.DeviceType deviceType) {
        super(gatt, deviceType, BleConstants.GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE);
    }

    /**
     * Iterates a snapshot, so a listener added or removed inside a callback only affects later
     * notifications. The boolean reaches the listener as fromRemote: true from the GATT callback,
     * false when the write request failed locally.
     */
    private void notifyOnWriteAlertNotificationControlPointCcc(int status, boolean success) {
        List temp = new ArrayList(mListeners);
        for (Iterator iterator = temp.iterator(); iterator.hasNext();) {
            ((RemoteCasioAlertNotificationService.IRemoteCasioAlertNotificationServiceListener)iterator
                    .next()).onWriteAlertNotificationControlPointCcc(status, success);
        }
    }

    /**
     * IRemoteCasioAlertNotificationServiceListenerのリスナーを追加する.
     * 
     * @param listener IRemoteCasioAlertNotificationServiceListener
     */
    public void addListener(
            RemoteCasioAlertNotificationService.IRemoteCasioAlertNotificationServiceListener listener) {
        mListeners.add(listener);
    }

    /**
     * Only the CCC descriptor of this service's Alert Notification Control Point is handled and
     * returns true; any other descriptor returns false and no listener is called.
     */
    @Override
    protected boolean onDescriptorWrite(BleConstants.GattUuid serviceUuid,
            BleConstants.GattUuid characteristicUuid,
            BleConstants.GattUuid descriptorUuid,
            int status) {

        /*
         * Alert Notification ControlPointのCCC受信時
         */
        if (serviceUuid == BleConstants.GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE
                && characteristicUuid ==
                BleConstants.GattUuid.ALERT_NOTIFICATION_CONTROL_POINT
                && descriptorUuid == BleConstants.GattUuid.CCC) {
            /*
             * Alert Notification Control Pointへの Indication Enable CCCの応答イベント通知
             */
            notifyOnWriteAlertNotificationControlPointCcc(status, true);
            return true;
        }
        return false;
    }

    /**
     * IRemoteCasioAlertNotificationServiceListenerのリスナーを削除する.
     * 
     * @param listener IRemoteCasioAlertNotificationServiceListener
     */
    public void removeListener(
            RemoteCasioAlertNotificationService.IRemoteCasioAlertNotificationServiceListener listener) {
        // Removes one occurrence; removing a listener that is not registered does nothing.
        mListeners.remove(listener);
    }

    /**
     * Alert Notification ControlPointのCCCをEnable or Disableにする.
     */
    public void writeEnabledAlertNotificationControlPointIndication(boolean enabled) {
        // Enabling writes the indication-enable value, while disabling writes the
        // disable-notification value from BleConstants.
        byte value[] = enabled ? BleConstants.ENABLE_INDICATION_VALUE : BleConstants.DISABLE_NOTIFICATION_VALUE;
        boolean writeResult = writeDescriptor(BleConstants.GattUuid.ALERT_NOTIFICATION_CONTROL_POINT,
                BleConstants.GattUuid.CCC, value);
        Log.d(Log.Tag.BLUETOOTH, "writeEnabledAlertNotificationControlPointIndication() success="
                + writeResult);
        /*
         * Descriptor 書き込み要求に失敗したら失敗ステータスを通知する.
         */
        if (writeResult == false) {
            // When writeDescriptor reports failure, listeners get GATT_REQUEST_NOT_SUPPORTED with
            // fromRemote false, so they still receive a result; otherwise the result arrives later
            // through onDescriptorWrite.
            notifyOnWriteAlertNotificationControlPointCcc(
                    BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
        }
    }

    /**
     * New Alert用のリクエスト書き込みを行う.
     * 
     * @param category_id 指定するカテゴリ（New Alertの種別等）
     * @param number Number Of New Alert
     * @param Text String
     */
    public void writeNewAlert(byte category_id, byte number, String Text) {
        // The text is converted with a limit of MAX_BYTE_LENGTH_NEW_ALERT_STRING_INFORMATION (18)
        // bytes before the two header bytes are put in front.
        byte[] utf8 = CasioLibUtil.getBytes(Text, MAX_BYTE_LENGTH_NEW_ALERT_STRING_INFORMATION);
        // Payload layout is category at byte 0, count at byte 1, then the text bytes; for example
        // category 1, count 2 and text "Hi" give the 4-byte array {1, 2, 'H', 'i'}.
        byte[] tempValue = new byte[utf8.length + BYTE_LENGTH_NEW_ALERT_CATEGORY_ID_AND_NUMBER];
        tempValue[NEW_ALERT_CATEGORY_ID_INDEX] = category_id;
        tempValue[NEW_ALERT_NUMBER_INDEX] = number;

        for (int i = 0; i < utf8.length; i++) {
            tempValue[i + BYTE_LENGTH_NEW_ALERT_CATEGORY_ID_AND_NUMBER] = utf8[i];
        }
        // Unlike the CCC write, the New Alert result is only logged; no listener is notified on
        // success or failure.
        boolean writeResult = writeCharacteristic(BleConstants.GattUuid.NEW_ALERT, tempValue,
                1,
                (byte) 7);
        Log.d(Log.Tag.BLUETOOTH, "writeNewAlert() success="
                + writeResult);
    }

    /**
     * 非同期通信のコールバック後に実行した処理の結果を通知するリスナー.
     */
    public interface IRemoteCasioAlertNotificationServiceListener {
        /**
         * Alert Notification Control PointのCCC書き込みの結果を通知する.
         *
         * @param status AlertNotification GATTStatus
         * @param fromRemote リモートからの通知かどうか
         */
        public void onWriteAlertNotificationControlPointCcc(int status, boolean fromRemote);
    }

    /**
     * Adapter of {@link IRemoteCasioAlertNotificationServiceListener}: each callback hands its result on as success and status.
     */
    public static class RemoteCasioAlertNotificationServiceListenerBase implements IRemoteCasioAlertNotificationServiceListener {
        @Override
        public void onWriteAlertNotificationControlPointCcc(int status, boolean fromRemote) {
            // GATT_SUCCESS becomes success true; any other status, including
            // GATT_REQUEST_NOT_SUPPORTED from a local failure, becomes false, and fromRemote is
            // dropped.
            onWriteEnabledAlertNotificationControlPointIndicationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        /**
         * Empty hook for subclasses to override.
         */
        public void onWriteEnabledAlertNotificationControlPointIndicationFinished(boolean success, int status) {
        }
    }
}
