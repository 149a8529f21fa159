/*
 * Client-side wrapper for the Casio virtual server service, decoding its request notifications and
 * writing its feature bitmap and notification settings. Notifications on the A_NOT_W_REQ_NOT
 * characteristic are parsed into a service id and request type and passed to all registered
 * listeners. writeCasioVirtualServerFeature builds a bitmap from the related Casio services the
 * base class can find and writes it, while the two writeEnabled…Notification methods write a CCC
 * descriptor. Each write reports a failure to issue immediately with GATT_REQUEST_NOT_SUPPORTED,
 * and the outcome of an issued write reaches listeners through onCharacteristicWrite or
 * onDescriptorWrite.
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
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteCasioVirtualServerService extends RemoteGattServiceBase {
    private static final int CASIO_A_NOT_W_REQ_NOT_REQUEST_TYPE = 2;
    /**
     * Masking with 255 turns a signed byte into 0..255 before shifting, e.g. (byte) 0xFF becomes
     * 255 rather than -1, so a high second byte cannot make the id negative.
     */
    private static final int CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_BIT_MASK = 255;
    private static final int CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_FIEST_BIT_SHIFT = 0;
    private static final int CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_FIEST_INDEX = 0;
    private static final int CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_SECOND_BIT_SHIFT = 8;
    private static final int CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_SECOND_INDEX = 1;
    /**
     * Minimum payload length; shorter notifications are dropped without a callback, and bytes past
     * the third are ignored.
     */
    private static final int CASIO_A_NOT_W_REQ_NOT_VALUE_SIZE = 3;
    /**
     * These are the bits that writeCasioVirtualServerFeature ORs into the first
     * byte.
     */
    private static final byte CASIO_VIRTUAL_SERVER_FEATURE_FLAG_CANS = (byte) 2;
    /**
     * Each flag occupies its own bit (1, 2, 4, 8), so any combination of present services yields a
     * distinct value from 0 to 15.
     */
    private static final byte CASIO_VIRTUAL_SERVER_FEATURE_FLAG_CCTS = (byte) 1;
    private static final byte CASIO_VIRTUAL_SERVER_FEATURE_FLAG_CIAS = (byte) 8;
    private static final byte CASIO_VIRTUAL_SERVER_FEATURE_FLAG_CPASS = (byte) 4;
    public static final byte REQUEST_TYPE_CURRENT_TIME = (byte) 1;
    public static final byte REQUEST_TYPE_LOCAL_TIME = (byte) 2;
    public static final int SERVICE_ID_CASIO_ALERT_NOTIFICATION_SERVICE = 0;
    public static final int SERVICE_ID_CASIO_CURRENT_TIME_SERVICE = 2;
    public static final int SERVICE_ID_CASIO_DST = 8;
    public static final int SERVICE_ID_CASIO_VIRTUAL_SERVICE = 7;
    /**
     * Registered listeners in order of addition; duplicates are allowed and each copy is notified.
     */
    private final List<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener> mListeners = new CopyOnWriteArrayList<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener>();

    public RemoteCasioVirtualServerService(BluetoothGattWrapper gattWrapper, CasioLibUtil.DeviceType deviceType) {
        super(gattWrapper, deviceType, BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE);
    }

    private void notifyOnChangedCasioANotWReqNot(int serviceId, byte requestType) {
        // Each notify method iterates a snapshot, so listeners added or removed inside a callback
        // affect only later events.
        List<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener> listeners = new ArrayList<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener>(this.mListeners);
        for (RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener listener : listeners) {
            listener.onChangedCasioANotWReqNot(serviceId, requestType);
        }
    }

    private void notifyOnWriteCasioANotComSetNotCcc(int status, boolean result) {
        List<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener> listeners = new ArrayList<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener>(this.mListeners);
        for (RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener listener : listeners) {
            listener.onWriteCasioANotComSetNotCcc(status, result);
        }
    }

    private void notifyOnWriteCasioANotWReqNotCcc(int status, boolean result) {
        List<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener> listeners = new ArrayList<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener>(this.mListeners);
        for (RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener listener : listeners) {
            listener.onWriteCasioANotWReqNotCcc(status, result);
        }
    }

    private void notifyOnWriteCasioVirtualServerFeature(int status) {
        List<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener> listeners = new ArrayList<RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener>(this.mListeners);
        for (RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener listener : listeners) {
            listener.onWriteCasioVirtualServerFeature(status);
        }
    }

    /**
     * Worked example: {0x02, 0x01, 0x01} decodes to serviceId 2 + (1 << 8) = 258 and requestType
     * 1, and {0x07, 0x00, 0x02} gives serviceId 7 and requestType 2; requestType is passed as the
     * raw signed byte, so 0x80 arrives as -128.
     */
    private void onCasioANotWReqNotChanged(byte[] value) {
        Log.d(Log.Tag.BLUETOOTH, "onCasioANotWReqNotChanged() value=" + Arrays.toString(value));
        if (value.length < CASIO_A_NOT_W_REQ_NOT_VALUE_SIZE) {
            return;
        }
        // Little-endian service id in the first two bytes, request type in the third
        notifyOnChangedCasioANotWReqNot(((value[CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_FIEST_INDEX] & CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_BIT_MASK) << CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_FIEST_BIT_SHIFT) + ((value[CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_SECOND_INDEX] & CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_BIT_MASK) << CASIO_A_NOT_W_REQ_NOT_SERVICE_ID_SECOND_BIT_SHIFT), value[2]);
    }

    public void addListener(RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener listener) {
        this.mListeners.add(listener);
    }

    @Override
    protected boolean onCharacteristicChanged(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, byte[] value) {
        // Only A_NOT_W_REQ_NOT changes in this service return true; other characteristics return
        // false with no listener call.
        if (serviceUuid == BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE && characteristicUuid == BleConstants.GattUuid.CASIO_A_NOT_W_REQ_NOT) {
            onCasioANotWReqNotChanged(value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onCharacteristicWrite(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, int result, byte[] value) {
        // The GATT write status is forwarded unchanged. Writes to other characteristics return
        // false.
        if (serviceUuid == BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE && characteristicUuid == BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_FEATURE) {
            notifyOnWriteCasioVirtualServerFeature(result);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onDescriptorWrite(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, BleConstants.GattUuid descriptorUuid, int result) {
        // Checks the A_NOT_W_REQ_NOT CCC first; the else-if returns false when any of service,
        // characteristic or descriptor differs from the A_NOT_COM_SET_NOT CCC, so the final branch
        // is reached only for that descriptor.
        if (serviceUuid == BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE && characteristicUuid == BleConstants.GattUuid.CASIO_A_NOT_W_REQ_NOT && descriptorUuid == BleConstants.GattUuid.CCC) {
            // result=true marks a write that was issued and completed; the GATT status travels in
            // result.
            notifyOnWriteCasioANotWReqNotCcc(result, true);
            return true;
        } else if (serviceUuid != BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE || characteristicUuid != BleConstants.GattUuid.CASIO_A_NOT_COM_SET_NOT || descriptorUuid != BleConstants.GattUuid.CCC) {
            return false;
        } else {
            notifyOnWriteCasioANotComSetNotCcc(result, true);
            return true;
        }
    }

    public void removeListener(RemoteCasioVirtualServerService.IRemoteCasioVirtualServerServiceListener listener) {
        this.mListeners.remove(listener);
    }

    /**
     * The feature bitmap starts at 0 and gains one bit per related service that getService finds:
     * current time 1, alert notification 2, phone alert status 4, immediate alert 8.
     */
    public void writeCasioVirtualServerFeature() {
        int cctsValue;
        byte featureBits;
        if (getService(BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE) != null) {
            cctsValue = CASIO_VIRTUAL_SERVER_FEATURE_FLAG_CCTS;
        } else {
            cctsValue = 0;
        }
        featureBits = (byte) cctsValue;
        if (getService(BleConstants.GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE) != null) {
            featureBits = (byte) (featureBits | CASIO_VIRTUAL_SERVER_FEATURE_FLAG_CANS);
        }
        if (getService(BleConstants.GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE) != null) {
            featureBits = (byte) (featureBits | CASIO_VIRTUAL_SERVER_FEATURE_FLAG_CPASS);
        }
        if (getService(BleConstants.GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE) != null) {
            featureBits = (byte) (featureBits | CASIO_VIRTUAL_SERVER_FEATURE_FLAG_CIAS);
        }
        // With current time and phone alert status present the first byte is 1 | 4 = 5, giving {5,
        // 0}; with none present it is {0, 0}, which is still written.
        byte[] value = new byte[]{featureBits, (byte) 0};
        boolean success = writeCharacteristic(BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_FEATURE, value, 2, (byte) 11);
        Log.d(Log.Tag.BLUETOOTH, "writeCasioVirtualServerFeature() success=" + success);
        // The outcome of an issued write comes back through onCharacteristicWrite; on a failure to
        // issue, listeners get GATT_REQUEST_NOT_SUPPORTED straight away.
        if (!success) {
            notifyOnWriteCasioVirtualServerFeature(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED);
        }
    }

    /**
     * Chooses the enable or disable value and writes it to the CCC descriptor of
     * A_NOT_COM_SET_NOT; a failure to issue is reported immediately with result=false.
     */
    public void writeEnabledCasioANotComSetNotNotification(boolean enabled) {
        byte[] value;
        if (enabled) {
            value = BleConstants.ENABLE_NOTIFICATION_VALUE;
        } else {
            value = BleConstants.DISABLE_NOTIFICATION_VALUE;
        }
        boolean success = writeDescriptor(BleConstants.GattUuid.CASIO_A_NOT_COM_SET_NOT, BleConstants.GattUuid.CCC, value);
        Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioANotComSetNotNotification() success=" + success);
        if (!success) {
            notifyOnWriteCasioANotComSetNotCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
        }
    }

    /**
     * Same exchange as writeEnabledCasioANotComSetNotNotification, aimed at the CCC descriptor of
     * A_NOT_W_REQ_NOT, whose changes onCharacteristicChanged decodes.
     */
    public void writeEnabledCasioANotWReqNotNotification(boolean enabled) {
        byte[] value;
        if (enabled) {
            value = BleConstants.ENABLE_NOTIFICATION_VALUE;
        } else {
            value = BleConstants.DISABLE_NOTIFICATION_VALUE;
        }
        boolean success = writeDescriptor(BleConstants.GattUuid.CASIO_A_NOT_W_REQ_NOT, BleConstants.GattUuid.CCC, value);
        Log.d(Log.Tag.BLUETOOTH, "writeEnabledCasioANotWReqNotNotification() success=" + success);
        if (!success) {
            notifyOnWriteCasioANotWReqNotCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
        }
    }

    /**
     * serviceId arrives as an unsigned 16-bit value from 0 to 65535 and requestType as the raw
     * third byte; the CCC callbacks carry result=false only when the write was never issued.
     */
    public interface IRemoteCasioVirtualServerServiceListener {
        void onChangedCasioANotWReqNot(int serviceId, byte requestType);

        void onWriteCasioANotComSetNotCcc(int status, boolean result);

        void onWriteCasioANotWReqNotCcc(int status, boolean result);

        void onWriteCasioVirtualServerFeature(int status);
    }

    /**
     * Adapter of {@link IRemoteCasioVirtualServerServiceListener}: each callback hands its result on as success and status.
     */
    public static class RemoteCasioVirtualServerServiceListenerBase implements IRemoteCasioVirtualServerServiceListener {
        @Override
        public void onChangedCasioANotWReqNot(int serviceId, byte requestType) {
        }

        @Override
        public void onWriteCasioANotComSetNotCcc(int status, boolean result) {
            // Success is derived from status alone and the result flag is dropped; the
            // GATT_REQUEST_NOT_SUPPORTED reported on a failure to issue also gives success=false.
            onWriteEnabledCasioANotComSetNotNotificationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteEnabledCasioANotComSetNotNotificationFinished(boolean success, int status) {
        }

        @Override
        public void onWriteCasioANotWReqNotCcc(int status, boolean result) {
            onWriteEnabledCasioANotWReqNotNotificationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        public void onWriteEnabledCasioANotWReqNotNotificationFinished(boolean success, int status) {
        }

        @Override
        public void onWriteCasioVirtualServerFeature(int status) {
            // The feature write has no result flag, so a failure to issue and a rejected write
            // both surface here as success=false with their status.
            onWriteCasioVirtualServerFeatureFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        /**
         * No-op hooks for subclasses; success is true only for GATT_SUCCESS.
         */
        public void onWriteCasioVirtualServerFeatureFinished(boolean success, int status) {
        }
    }
}
