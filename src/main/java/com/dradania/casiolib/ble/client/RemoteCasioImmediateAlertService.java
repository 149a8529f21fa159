/*
 * Client wrapper for the watch's immediate alert service: it turns notifications of the Alert
 * Level characteristic on or off through its CCC descriptor and reports incoming values as
 * BleConstants.AlertLevel. Both the CCC write result and level changes go to listeners in a shared
 * copy-on-write list. The CCC result comes either from onDescriptorWrite or, after a local
 * failure, straight from writeEnabledAlertLevelNotification. Incoming values arrive through
 * onCharacteristicChanged and are matched against the enum's values. The nested base class
 * converts the write status to a success flag and ignores level changes unless a subclass
 * overrides them.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.BleConstants.AlertLevel;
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
 * This is a GATT client wrapper class of IA<br>
 * CASIO Immediate Alert Service のクライアントのラッパー（代理クラス）.
 */
public class RemoteCasioImmediateAlertService extends RemoteGattServiceBase {

    /**
     * Raw list of IRemoteCasioImmediateAlertServiceListener; duplicates are kept and are each
     * called.
     */
    private final List mListeners = new CopyOnWriteArrayList()
        ;

    public RemoteCasioImmediateAlertService(BluetoothGattWrapper gatt,
            CasioLibUtil.DeviceType deviceType) {
        super(gatt, deviceType, BleConstants.GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE);
    }

    /**
     * Alert Levelが変化された事をリスナーに送る.
     *
     * @param alertLevel のAlertLevel
     */
    private void notifyOnChangedAlertLevel(BleConstants.AlertLevel alertLevel) {
        List temp = new ArrayList(mListeners);
        RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener listener;
        // Each listener is fetched in the body and called in the loop's update clause, so every
        // snapshot entry is called exactly once, after assignment.
        for (Iterator iterator = temp.iterator(); iterator.hasNext(); listener
                .onChangedAlertLevel(alertLevel)) {
            listener = (RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener)iterator.next();
        }

    }

    /**
     * Alert LevelのCCC書き込みの結果をリスナーに送る.
     * 
     * @param status Alert Level CCC GATTStatus
     * @param fromRemote リモートからの通知かどうか
     */
    private void notifyOnWriteAlertLevelCcc(int status, boolean fromRemote) {
        List temp = new ArrayList(mListeners);
        RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener listener;
        // Same loop shape as above: the call sits in the update clause and runs after the body has
        // assigned the listener.
        for (Iterator iterator = temp.iterator(); iterator.hasNext(); listener
                .onWriteAlertLevelCcc(status, fromRemote)) {
            listener = (RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener)iterator.next();
        }
    }

    /**
     * Alert Levelが通知された際に、一致するAlertLevelをリスナーに通知する.
     * 
     * @param value 通知されたバイト配列の情報
     */
    private void onAlertLevelNotified(byte[] value) {
        // 長さが0の場合は処理せず
        if (value.length == 0)
            return;
        // Only the first byte is used. It is compared with each AlertLevel value in declaration
        // order; the first match is reported and the loop stops, and a byte matching no level is
        // dropped without notice.
        BleConstants.AlertLevel alertLevels[] = BleConstants.AlertLevel.values();
        BleConstants.AlertLevel alertLevel;
        for (int i = 0; i < alertLevels.length; i++) {
            alertLevel = alertLevels[i];
            if (alertLevel.getValue() == value[0]) {
                notifyOnChangedAlertLevel(alertLevel);
                break;
            }
        }
    }

    /**
     * IRemoteCasioImmediateAlertServiceListenerのリスナーを追加する.
     * 
     * @param listener IRemoteCasioImmediateAlertServiceListener
     */
    public void addListener(
            RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected boolean onCharacteristicChanged(BleConstants.GattUuid serviceUuid,
            BleConstants.GattUuid characteristicUuid, byte[] value) {

        // Only this service's Alert Level characteristic is handled and returns true; other
        // characteristics return false untouched.
        if (serviceUuid == BleConstants.GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE
                && characteristicUuid == BleConstants.GattUuid.ALERT_LEVEL) {
            /*
             * Alert Levelの通知を処理する
             */
            onAlertLevelNotified(value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onDescriptorWrite(BleConstants.GattUuid serviceUuid,
            BleConstants.GattUuid characteristicUuid, BleConstants.GattUuid descriptorUuid,
            int status) {
        // Only the Alert Level CCC of this service is handled; the GATT result goes out with
        // fromRemote true.
        if (serviceUuid == BleConstants.GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE
                && characteristicUuid == BleConstants.GattUuid.ALERT_LEVEL
                && descriptorUuid == BleConstants.GattUuid.CCC) {
            /*
             * Alert LevelのCCC書き込み結果を通知
             */
            notifyOnWriteAlertLevelCcc(status, true);

            return true;
        }
        return false;
    }

    /**
     * IRemoteCasioImmediateAlertServiceListenerのリスナーを削除する.
     * 
     * @param listener IRemoteCasioImmediateAlertServiceListener
     */
    public void removeListener(
            RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Alert Levelを通知する設定にするかどうかを書き込み要求する.
     * 
     * @param enable Alert Levelを通知するかどうか
     */
    public void writeEnabledAlertLevelNotification(boolean enable) {
        // Enabling writes the notification-enable value, while disabling writes the disable value
        // from BleConstants.
        byte value[] = (enable ? BleConstants.ENABLE_NOTIFICATION_VALUE : BleConstants.DISABLE_NOTIFICATION_VALUE);
        boolean writeResult = writeDescriptor(BleConstants.GattUuid.ALERT_LEVEL,
                BleConstants.GattUuid.CCC, value);
        Log.d(Log.Tag.BLUETOOTH, "writeEnabledAlertLevelNotification() success=" + writeResult);
        /*
         * Descriptor 書き込み要求に失敗したら失敗ステータスを通知する.
         */
        if (writeResult == false) {
            // A failed request still gives listeners a result, as GATT_REQUEST_NOT_SUPPORTED with
            // fromRemote false.
            notifyOnWriteAlertLevelCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
        }
    }

    /**
     * 非同期通信のコールバック後に実行した処理の結果を通知するリスナー.
     */
    public interface IRemoteCasioImmediateAlertServiceListener {

        /**
         * Alert LevelのCCC書き込みの結果を受け取る.
         */
        public void onWriteAlertLevelCcc(int status, boolean fromRemote);

        /**
         * Alert Levelが変わった事を受け取る.
         * 
         * @param alertLevel BleConstants$AlertLevelインスタンス.
         */
        public void onChangedAlertLevel(BleConstants.AlertLevel alertLevel);
    }

    /**
     * Adapter of {@link IRemoteCasioImmediateAlertServiceListener}: each callback hands its result on as success and status.
     */
    public static class RemoteCasioImmediateAlertServiceListenerBase implements IRemoteCasioImmediateAlertServiceListener {
        @Override
        public void onWriteAlertLevelCcc(int status, boolean fromRemote) {
            // GATT_SUCCESS becomes success true, any other status false; fromRemote is dropped.
            onWriteImmediateAlertFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteImmediateAlertFinished(boolean success, int status) {
        }

        /**
         * Empty by default, so level changes are ignored unless a subclass overrides this.
         */
        @Override
        public void onChangedAlertLevel(BleConstants.AlertLevel alertLevel) {
        }
    }
}
