/*
 * Client-side wrapper for the ringer control point of the Casio phone alert status service on a
 * connected watch, turning raw GATT callbacks into listener events. Incoming changes to the ringer
 * control point are reduced to their first byte and passed to every registered listener, and CCC
 * descriptor write outcomes are reported the same way. Enabling or disabling the notification is a
 * two-step exchange: writeEnabledRingerControlPointNotification issues the descriptor write, and
 * the outcome reaches listeners later through onDescriptorWrite, or at once with a failure status
 * if the write could not be issued.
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteCasioPhoneAlertStatusService extends RemoteGattServiceBase {

    public static final byte RINGER_CONTROL_POINT_CANCEL_SILENT_MODE = (byte) 3;

    public static final byte RINGER_CONTROL_POINT_MUTE_ONCE = (byte) 2;

    public static final byte RINGER_CONTROL_POINT_SILENT_MODE = (byte) 1;

    /**
     * Registered listeners in order of addition; the same listener may be added twice and is then
     * called twice per event.
     */
    private final List<RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener> mListeners = new CopyOnWriteArrayList<RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener>();

    public RemoteCasioPhoneAlertStatusService(BluetoothGattWrapper gattWrapper, CasioLibUtil.DeviceType deviceType) {
        super(gattWrapper, deviceType, BleConstants.GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE);
    }

    private void notifyOnRingerControlPointWriteRequest(byte value) {
        // Dispatch iterates a snapshot, so a listener that adds or removes listeners during its
        // callback changes only later events.
        List<RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener> listeners = new ArrayList<RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener>(mListeners);
        for (RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener listener : listeners) {
            listener.onChangedRingerControlPoint(value);
        }
    }

    private void notifyOnWriteRingerControlPointCcc(int status, boolean result) {
        List<RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener> listeners = new ArrayList<RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener>(mListeners);
        for (RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener listener : listeners) {
            listener.onWriteRingerControlPointCcc(status, result);
        }
    }

    /**
     * An empty payload is dropped without notifying; only the first byte is treated as the
     * command, e.g. {0x02, 0x05} reaches listeners as 2.
     */
    private void onRingerControlPointWriteRequest(byte[] value) {
        if (value.length == 0) {
            return;
        }
        final byte command = value[0];
        notifyOnRingerControlPointWriteRequest(command);
    }

    public void addListener(RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected boolean onCharacteristicChanged(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, byte[] value) {
        // Only ringer control point changes within this service are handled and return true;
        // anything else returns false without touching listeners.
        if (serviceUuid == BleConstants.GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE && characteristicUuid == BleConstants.GattUuid.RINGER_CONTROL_POINT) {
            onRingerControlPointWriteRequest(value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onDescriptorWrite(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, BleConstants.GattUuid descriptorUuid, int result) {
        if (serviceUuid == BleConstants.GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE && characteristicUuid == BleConstants.GattUuid.RINGER_CONTROL_POINT && descriptorUuid == BleConstants.GattUuid.CCC) {
            // A completed descriptor write always reports result=true, meaning the request was
            // issued; whether it succeeded is carried by the GATT status in result.
            notifyOnWriteRingerControlPointCcc(result, true);
            return true;
        }
        return false;
    }

    public void removeListener(RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener listener) {
        // Removes one occurrence, so a listener added twice stays registered once.
        mListeners.remove(listener);
    }

    public void writeEnabledRingerControlPointNotification(boolean enabled) {
        final byte[] value = enabled ? BleConstants.ENABLE_NOTIFICATION_VALUE : BleConstants.DISABLE_NOTIFICATION_VALUE;
        boolean success = writeDescriptor(BleConstants.GattUuid.RINGER_CONTROL_POINT, BleConstants.GattUuid.CCC, value);
        Log.d(Log.Tag.BLUETOOTH, "writeEnabledRingerControlPointNotification() success=" + success);
        // When the descriptor write cannot be issued, listeners are told immediately with
        // GATT_REQUEST_NOT_SUPPORTED and result=false instead of through onDescriptorWrite.
        if (!success)
            notifyOnWriteRingerControlPointCcc(BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED, false);
    }

    /**
     * Callbacks receive the first byte of a ringer control point change and the outcome of each
     * CCC descriptor write, with result false only when the write was never issued.
     */
    public interface IRemoteCasioPhoneAlertStatusServiceListener {

        void onChangedRingerControlPoint(byte command);

        void onWriteRingerControlPointCcc(int status, boolean result);

    }

    /**
     * Adapter of {@link IRemoteCasioPhoneAlertStatusServiceListener}: each callback hands its result on as success and status.
     */
    public static class RemoteCasioPhoneAlertStatusServiceListenerBase implements IRemoteCasioPhoneAlertStatusServiceListener {
        @Override
        public void onChangedRingerControlPoint(byte command) {
        }

        @Override
        public void onWriteRingerControlPointCcc(int status, boolean result) {
            // Success is judged from status alone and the result flag is ignored; a write that was
            // never issued arrives with GATT_REQUEST_NOT_SUPPORTED, which also yields
            // success=false.
            onWriteEnabledRingerControlPointNotificationFinished(status == BluetoothGatt.GATT_SUCCESS, status);
        }

        /**
         * No-op hook for subclasses; success is true only for GATT_SUCCESS.
         */
        public void onWriteEnabledRingerControlPointNotificationFinished(boolean success, int status) {
        }
    }
}
