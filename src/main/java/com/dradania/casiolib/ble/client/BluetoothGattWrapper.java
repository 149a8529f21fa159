/*
 * Serializes the GATT operations on one BluetoothGatt so that only one read or write is
 * outstanding at a time, and turns the callback-driven Android API into steps that each wait for
 * their own result. Each public read or write queues a task on a single-thread queuing executor.
 * That task closes the shared condition variable, records what it waits for, and hands the real
 * BluetoothGatt call to a second single-thread executor. It then blocks until a matching on...
 * callback or openWaitingOfType opens the condition, the call fails, close() is called, or a
 * timeout passes. Results must be forwarded to those methods, otherwise each operation waits out
 * its full timeout.
 */
package com.dradania.casiolib.ble.client;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.ConditionVariable;

import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.util.Log;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class BluetoothGattWrapper {
    
    /**
     * Milliseconds a queued operation waits for its callback before the queue moves on; a timeout
     * is only logged and is not reported to the caller.
     */
    private static final long WAITING_TIMEOUT = 10000;
    
    /**
     * Longer wait in milliseconds, used only by writeCharacteristic when its type is
     * WRITE_APP_CONTROL.
     */
    private static final long WAITING_TIMEOUT_APP_CONTROL = 20000;
    
    final BluetoothGatt mBluetoothGatt;
    
    /**
     * Runs one queued operation at a time, so a new operation cannot start until the previous one
     * has been answered or has timed out.
     */
    private final ExecutorService mQueuingExecutor;
    
    /**
     * Issues the BluetoothGatt calls on a separate thread, so the queuing thread can block on the
     * condition variable right after posting the call.
     */
    final ExecutorService mCallBluetoothApiExecutor;
    
    /**
     * Holds what the running queued operation waits for, or null when nothing waits. It is written
     * by the queuing thread and read by callback threads, hence volatile.
     */
    volatile WaitingType mWaitingType = null;
    
    /**
     * Holds the target of the current characteristic read or write, and callbacks match against
     * its UUIDs. It is left set after the operation ends, so only mWaitingType tells whether it is
     * current.
     */
    volatile BluetoothGattCharacteristic mWaitingCharacteristic = null;
    
    /**
     * Holds the target of the current descriptor write. Like mWaitingCharacteristic, it is never
     * cleared.
     */
    volatile BluetoothGattDescriptor mWaitingDescriptor = null;
    
    /**
     * Open means nothing is waiting. It starts open, and each queued task closes it before issuing
     * its call. A matching callback, a failed call or close() opens it again.
     */
    final ConditionVariable mConditionVariable = new ConditionVariable(true);
    
    private BluetoothGattWrapper(BluetoothGatt bluetoothGatt) {
        mBluetoothGatt = bluetoothGatt;
        mQueuingExecutor = Executors.newSingleThreadExecutor();
        mCallBluetoothApiExecutor = Executors.newSingleThreadExecutor();
    }
    
    /**
     * Returns null rather than a wrapper for a null gatt, so callers must check the result.
     */
    public static BluetoothGattWrapper newInstance(BluetoothGatt bluetoothGatt) {
        return bluetoothGatt == null ? null : new BluetoothGattWrapper(bluetoothGatt);
    }
    
    /**
     * Opening the condition releases a queued task blocked on a callback that will no longer
     * arrive; shutdownNow then drops tasks not yet started.
     */
    public void close() {
        mBluetoothGatt.close();
        mConditionVariable.open();
        mQueuingExecutor.shutdownNow();
        mCallBluetoothApiExecutor.shutdownNow();
    }
    
    public boolean connect() {
        return mBluetoothGatt.connect();
    }
    
    public void disconnect() {
        mBluetoothGatt.disconnect();
    }
    
    public boolean discoverServices() {
        return mBluetoothGatt.discoverServices();
    }
    
    public BluetoothDevice getDevice() {
        return mBluetoothGatt.getDevice();
    }
    
    public BluetoothGattService getService(UUID uuid) {
        return mBluetoothGatt.getService(uuid);
    }
    
    /**
     * Releases a waiting read only when the service UUID and characteristic UUID both equal those
     * of the pending one; results arriving while another kind of operation is pending are ignored.
     */
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        if (mWaitingType != WaitingType.READ_CHARACTERISTIC) {
            return;
        }
        final UUID waitingUuid = mWaitingCharacteristic.getService().getUuid();
        final UUID waitingCharacteristicUuid = mWaitingCharacteristic.getUuid();
        final UUID acquiredUuid = characteristic.getService().getUuid();
        final UUID acquiredCharacteristicUuid = characteristic.getUuid();
        if (waitingUuid.equals(acquiredUuid) && waitingCharacteristicUuid.equals(acquiredCharacteristicUuid)) {
            mConditionVariable.open();
        }
    }
    
    /**
     * Only a plain WRITE_CHARACTERISTIC wait is released here. A write queued with
     * WRITE_APP_CONTROL is left to openWaitingOfType, its 20000 ms timeout or close().
     */
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        if (mWaitingType != WaitingType.WRITE_CHARACTERISTIC) {
            return;
        }
        final UUID waitingUuid = mWaitingCharacteristic.getService().getUuid();
        final UUID waitingCharacteristicUuid = mWaitingCharacteristic.getUuid();
        final UUID acquiredUuid = characteristic.getService().getUuid();
        final UUID acquiredCharacteristicUuid = characteristic.getUuid();
        if (waitingUuid.equals(acquiredUuid) && waitingCharacteristicUuid.equals(acquiredCharacteristicUuid)) {
            mConditionVariable.open();
        }
    }
    
    /**
     * All three UUIDs (service, characteristic and descriptor) must equal those of the pending
     * descriptor write.
     */
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
        if (mWaitingType != WaitingType.WRITE_DESCRIPTOR) {
            return;
        }
        final UUID waitingUuid = mWaitingDescriptor.getCharacteristic().getService().getUuid();
        final UUID waitingCharacteristicUuid = mWaitingDescriptor.getCharacteristic().getUuid();
        final UUID waitingDescriptorUuid = mWaitingDescriptor.getUuid();
        final UUID acquiredUuid = descriptor.getCharacteristic().getService().getUuid();
        final UUID acquiredCharacteristicUuid = descriptor.getCharacteristic().getUuid();
        final UUID acquiredDescriptorUuid = descriptor.getUuid();
        if (waitingUuid.equals(acquiredUuid) && waitingCharacteristicUuid.equals(acquiredCharacteristicUuid)
                && waitingDescriptorUuid.equals(acquiredDescriptorUuid)) {
            mConditionVariable.open();
        }
    }
    
    /**
     * An RSSI read has no target to match, so any RSSI result releases a pending RSSI read.
     */
    public void onReadRemoteRssi() {
        openWaitingOfType(WaitingType.READ_REMOTE_RSSI);
    }
    
    /**
     * Releases a wait by type alone, with no UUID check. It does nothing if a different type is
     * pending.
     */
    public void openWaitingOfType(WaitingType type) {
        if (mWaitingType != type) {
            return;
        }
        mConditionVariable.open();
    }
    
    /**
     * Reads the characteristic of the given service; nothing is read when the watch does not have it.
     */
    public void readCharacteristic(final UUID serviceUuid, final UUID characteristicUuid) {
        // A missing service or a missing characteristic both lead to no read being queued and
        // nothing being logged.
        final BluetoothGattService service = getService(serviceUuid);
        final BluetoothGattCharacteristic characteristic = (service == null) ? null : service.getCharacteristic(characteristicUuid);
        if (characteristic != null) {
            readCharacteristic(characteristic);
        }
    }

    public void readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        try {
            // A closed wrapper drops the request with a debug log. The catch below covers close()
            // shutting the executor down between this check and execute.
            if (mQueuingExecutor.isShutdown()) {
                Log.d(Log.Tag.BLUETOOTH, "readCharacteristic() executor is shutdown. characteristic=" + characteristic.getUuid());
                return;
            }
            mQueuingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Closing and setting the target before posting the call ensures that a fast
                    // callback opens the condition after this close, not before it, which would
                    // leave the task blocking until timeout.
                    mConditionVariable.close();
                    mWaitingType = WaitingType.READ_CHARACTERISTIC;
                    mWaitingCharacteristic = characteristic;
                    if (mCallBluetoothApiExecutor.isShutdown()) {
                        Log.d(Log.Tag.BLUETOOTH, "readCharacteristic() executor is shutdown. characteristic=" + characteristic.getUuid());
                        return;
                    }
                    mCallBluetoothApiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A false return means no callback will come, so the condition is
                            // opened at once instead of waiting 10000 ms.
                            if (!mBluetoothGatt.readCharacteristic(characteristic)) {
                                Log.w(Log.Tag.BLUETOOTH, "failed to readCharacteristic. UUID=" + characteristic.getUuid());
                                mConditionVariable.open();
                            }
                        }
                    });
                    // Whether released or timed out, the task then clears the waiting type so late
                    // callbacks are ignored, and the next queued operation may start.
                    if (!mConditionVariable.block(WAITING_TIMEOUT)) {
                        Log.w(Log.Tag.BLUETOOTH, "timeout readCharacteristic. UUID=" + characteristic.getUuid());
                    }
                    mWaitingType = null;
                }
            });
        } catch (RejectedExecutionException rejectedExceptuion) {
            Log.w(Log.Tag.BLUETOOTH, "catch:", rejectedExceptuion);
        }
    }
    
    /**
     * Uses the same queue-and-wait sequence as readCharacteristic with no target to record; the
     * RSSI value itself reaches the caller only through the GATT callback.
     */
    public void readRemoteRssi() {
        try {
            if (mQueuingExecutor.isShutdown()) {
                Log.d(Log.Tag.BLUETOOTH, "readRemoteRssi() executor is shutdown.");
                return;
            }
            mQueuingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mConditionVariable.close();
                    mWaitingType = WaitingType.READ_REMOTE_RSSI;
                    if (mCallBluetoothApiExecutor.isShutdown()) {
                        Log.d(Log.Tag.BLUETOOTH, "readRemoteRssi() executor is shutdown.");
                        return;
                    }
                    mCallBluetoothApiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!mBluetoothGatt.readRemoteRssi()) {
                                Log.w(Log.Tag.BLUETOOTH, "failed to readRemoteRssi.");
                                mConditionVariable.open();
                            }
                        }
                    });
                    if (!mConditionVariable.block(WAITING_TIMEOUT)) {
                        Log.w(Log.Tag.BLUETOOTH, "timeout readRemoteRssi.");
                    }
                    mWaitingType = null;
                }
            });
        } catch (RejectedExecutionException rejectedExceptuion) {
            Log.w(Log.Tag.BLUETOOTH, "catch:", rejectedExceptuion);
        }
    }
    
    public void refresh() {
        Log.d(Log.Tag.BLUETOOTH, "call refresh() API.");
        // Any failure, whether the method is absent or the call throws, is logged and ignored.
        try {
            // refresh() is a hidden API, so it is called via reflection
            BluetoothGatt.class.getMethod("refresh").invoke(mBluetoothGatt);
        } catch (Exception e) {
            Log.w(Log.Tag.BLUETOOTH, "not found BluetoothGatt#refresh() method.");
        }
    }
    
    @SuppressLint("NewApi")
    public boolean requestConnectionPriority(int connectionPriority) {
        // requestConnectionPriority exists only from API level 21; on older versions this returns
        // false without calling anything.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.d(Log.Tag.BLUETOOTH, "call requestConnectionPriority() API.");
            return mBluetoothGatt.requestConnectionPriority(connectionPriority);
        }
        Log.w(Log.Tag.BLUETOOTH, "cannot call requestConnectionPriority() API. sdk-int=" + Build.VERSION.SDK_INT);
        return false;
    }
    
    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        writeCharacteristic(characteristic, WaitingType.WRITE_CHARACTERISTIC);
    }
    
    public void writeCharacteristic(final BluetoothGattCharacteristic characteristic, final WaitingType type) {
        // The value is copied now on the caller's thread, so later changes to the characteristic
        // by the caller or by writes queued after this one do not alter it. The characteristic
        // must already hold a value.
        byte[] originalValue = characteristic.getValue();
        final byte[] value = Arrays.copyOf(originalValue, originalValue.length);
        try {
            if (mQueuingExecutor.isShutdown()) {
                Log.d(Log.Tag.BLUETOOTH, "writeCharacteristic() executor is shutdown. characteristic=" + characteristic.getUuid());
                return;
            }
            mQueuingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mConditionVariable.close();
                    mWaitingType = type;
                    mWaitingCharacteristic = characteristic;
                    if (mCallBluetoothApiExecutor.isShutdown()) {
                        Log.d(Log.Tag.BLUETOOTH, "writeCharacteristic() executor is shutdown. characteristic=" + characteristic.getUuid());
                        return;
                    }
                    mCallBluetoothApiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Puts this write's copy back just before sending, because the shared
                            // characteristic object may have been given other values since this
                            // write was queued.
                            characteristic.setValue(value);
                            Log.d(Log.Tag.BLUETOOTH, "writeCharacteristic. value=" + Arrays.toString(value));
                            if (!mBluetoothGatt.writeCharacteristic(characteristic)) {
                                Log.w(Log.Tag.BLUETOOTH, "failed to writeCharacteristic. UUID=" + characteristic.getUuid());
                                mConditionVariable.open();
                            }
                        }
                    });
                    // For example, WRITE_APP_CONTROL waits up to 20000 ms, while
                    // WRITE_CHARACTERISTIC waits 10000 ms.
                    if (!mConditionVariable.block(
                            type == WaitingType.WRITE_APP_CONTROL ? WAITING_TIMEOUT_APP_CONTROL : WAITING_TIMEOUT)) {
                        Log.w(Log.Tag.BLUETOOTH, "timeout writeCharacteristic. UUID=" + characteristic.getUuid());
                    }
                    mWaitingType = null;
                }
            });
        } catch (RejectedExecutionException rejectedExceptuion) {
            Log.w(Log.Tag.BLUETOOTH, "catch:", rejectedExceptuion);
        }
    }
    
    public void writeDescriptor(final BluetoothGattDescriptor descriptor) {
        // Copied at call time as in writeCharacteristic; the copy also decides the notification
        // setting below.
        byte[] originalValue = descriptor.getValue();
        final byte[] value = Arrays.copyOf(originalValue, originalValue.length);
        try {
            if (mQueuingExecutor.isShutdown()) {
                Log.d(Log.Tag.BLUETOOTH, "writeDescriptor() executor is shutdown. descriptor="
                        + descriptor.getUuid());
                return;
            }
            mQueuingExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mConditionVariable.close();
                    mWaitingType = WaitingType.WRITE_DESCRIPTOR;
                    mWaitingDescriptor = descriptor;
                    if (mCallBluetoothApiExecutor.isShutdown()) {
                        Log.d(Log.Tag.BLUETOOTH, "writeDescriptor() executor is shutdown. descriptor="
                                + descriptor.getUuid());
                        return;
                    }
                    mCallBluetoothApiExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // For the client characteristic configuration descriptor, local
                            // notification delivery is switched along with the remote write: any
                            // value other than DISABLE_NOTIFICATION_VALUE enables it. That result
                            // is only logged, and the descriptor write proceeds either way.
                            if (BleConstants.GattUuid.CCC.getUuid().equals(descriptor.getUuid())) {
                                boolean enable = !Arrays
                                        .equals(BleConstants.DISABLE_NOTIFICATION_VALUE, value);
                                boolean setCharacteristicNotificationSuccess = mBluetoothGatt
                                        .setCharacteristicNotification(
                                                descriptor.getCharacteristic(), enable);
                                Log.d(Log.Tag.BLUETOOTH,
                                        "setCharacteristicNotification. success="
                                                + setCharacteristicNotificationSuccess
                                                + ", enable=" + enable);
                            }
                            descriptor.setValue(value);
                            Log.d(Log.Tag.BLUETOOTH, "writeDescriptor. value=" + Arrays.toString(value));
                            if (!mBluetoothGatt.writeDescriptor(descriptor)) {
                                Log.w(Log.Tag.BLUETOOTH, "failed to writeDescriptor. UUID=" + descriptor.getUuid());
                                mConditionVariable.open();
                            }
                        }
                    });
                    if (!mConditionVariable.block(WAITING_TIMEOUT)) {
                        Log.w(Log.Tag.BLUETOOTH, "timeout writeDescriptor. UUID=" + descriptor.getUuid());
                    }
                    mWaitingType = null;
                }
            });
        } catch (RejectedExecutionException rejectedExceptuion) {
            Log.w(Log.Tag.BLUETOOTH, "catch:", rejectedExceptuion);
        }
    }
    
    /**
     * Lists the kinds of pending operation that callbacks match against. WRITE_APP_CONTROL is a
     * characteristic write with a longer timeout that onCharacteristicWrite does not release.
     */
    public enum WaitingType {
        
        READ_CHARACTERISTIC,
        WRITE_CHARACTERISTIC,
        WRITE_DESCRIPTOR,
        READ_REMOTE_RSSI,
        WRITE_APP_CONTROL;
    }
}
