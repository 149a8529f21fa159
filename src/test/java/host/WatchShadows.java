package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import watch.WatchStandIn;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's Bluetooth shadows joined to the watch stand-in: a device or GATT link whose
 * address belongs to a registered {@link WatchStandIn} talks to it; any other keeps Robolectric's
 * behaviour; the phone's adapter tells the app when it is switched off and on, as Android does, and
 * its LE scans hear what the watches advertise.
 * Used with {@code @Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class,
 * WatchShadows.Gatt.class})}, and {@code WatchShadows.GattServer.class} where the phone is also a
 * GATT server to the watch.
 */
public final class WatchShadows {
    private WatchShadows() {
    }

    @Implements(BluetoothAdapter.class)
    public static class Adapter extends ShadowBluetoothAdapter {
        /**
         * The real adapter behind this shadow. It is compared with the default adapter so that
         * results meant for an adapter left from an earlier test are dropped.
         */
        @RealObject BluetoothAdapter adapter;

        /**
         * The app's scanner: each advertisement reaches the scans it has started on the thread it
         * scans from (so none arrives across a start or stop); an earlier test's adapter hears none.
         */
        @Implementation
        protected BluetoothLeScanner getBluetoothLeScanner() {
            // @Direct calls the framework's own method instead of this override, which avoids
            // endless recursion.
            BluetoothLeScanner scanner = reflector(AdapterReflector.class, adapter).getBluetoothLeScanner();
            // With no looper on the calling thread there is nowhere to post results, so the
            // scanner is returned without a subscription; a null scanner gets none either.
            if (scanner != null && Looper.myLooper() != null) {
                ShadowBluetoothLeScanner scans = Shadow.extract(scanner);
                // The handler is captured now, so results run on the thread that asked for the
                // scanner, in order with its startScan and stopScan calls.
                Handler scanning = new Handler(Looper.myLooper());
                WatchStandIn.phoneScanning(result -> scanning.post(() -> {
                    // This is checked when the post runs, so a subscription made through an
                    // earlier test's adapter stays silent once the default adapter has changed.
                    if (adapter != BluetoothAdapter.getDefaultAdapter()) return;
                    // The callback list is read at delivery, so a scan stopped before the post
                    // runs misses the result.
                    for (ScanCallback scan : scans.getScanCallbacks()) {
                        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }));
            }
            return scanner;
        }

        @Implementation
        @Override
        protected boolean enable() {
            // The state is read before super changes it, so the broadcast can report both the
            // previous and the new state.
            int previous = getState();
            // The && short-circuits: when super reports failure, no broadcast is sent.
            return super.enable() && told(previous);
        }

        @Implementation
        @Override
        protected boolean disable() {
            int previous = getState();
            return super.disable() && told(previous);
        }

        private boolean told(int previous) {
            // ACTION_STATE_CHANGED carries the current and prior states, which is how the app's
            // receivers learn of the switch.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, getState())
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous));
            return true;
        }

        @ForType(BluetoothAdapter.class)
        interface AdapterReflector {
            @Direct
            BluetoothLeScanner getBluetoothLeScanner();
        }
    }

    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @RealObject BluetoothDevice device;

        private WatchStandIn watch() {
            return WatchStandIn.at(device.getAddress());
        }

        @Implementation
        @Override
        protected String getName() {
            return watch() != null ? watch().name : super.getName();
        }

        @Implementation
        @Override
        protected int getBondState() {
            if (watch() == null) return super.getBondState();
            return watch().isBonded() ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE;
        }

        @Implementation
        @Override
        protected boolean createBond() {
            return watch() != null ? watch().createBond() : super.createBond();
        }
    }

    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        @RealObject BluetoothGatt gatt;

        private WatchStandIn watch() {
            return WatchStandIn.at(gatt.getDevice().getAddress());
        }

        /** connectGatt hands the app's callback over here: the link is opened. */
        @Override
        public void setGattCallback(BluetoothGattCallback callback) {
            // super stores the callback first, and connect() later reads it back through
            // getGattCallback.
            super.setGattCallback(callback);
            if (watch() != null && callback != null) watch().connect(gatt, callback);
        }

        @Implementation
        @Override
        protected boolean connect() {
            if (watch() == null) return super.connect();
            // A reconnect reuses the callback stored when the link was first handed over.
            watch().connect(gatt, getGattCallback());
            return true;
        }

        @Implementation
        @Override
        protected void disconnect() {
            if (watch() == null) super.disconnect();
            else watch().disconnect(gatt);
        }

        @Implementation
        @Override
        protected boolean discoverServices() {
            if (watch() == null) return super.discoverServices();
            watch().discoverServices(gatt);
            return true;
        }

        @Implementation
        @Override
        protected List<BluetoothGattService> getServices() {
            return watch() != null ? watch().getServices() : super.getServices();
        }

        @Implementation
        @Override
        protected BluetoothGattService getService(UUID uuid) {
            if (watch() == null) return super.getService(uuid);
            for (BluetoothGattService service : watch().getServices()) {
                if (service.getUuid().equals(uuid)) return service;
            }
            return null;
        }

        @Implementation
        @Override
        protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
            return watch() != null || super.setCharacteristicNotification(characteristic, enable);
        }

        @Implementation
        @Override
        protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
            return watch() != null ? watch().read(characteristic) : super.readCharacteristic(characteristic);
        }

        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
            return watch() != null ? watch().write(characteristic) : super.writeCharacteristic(characteristic);
        }

        @Implementation
        @Override
        protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
            return watch() != null ? watch().writeDescriptor(descriptor) : super.writeDescriptor(descriptor);
        }

        @Implementation
        @Override
        protected boolean readRemoteRssi() {
            return watch() != null ? watch().readRemoteRssi() : super.readRemoteRssi();
        }

        @Implementation
        @Override
        protected void close() {
            super.close();
            if (watch() != null) watch().release(gatt);
        }
    }

    /** The phone's GATT server: the watch is told what it notifies and answers, and writes to it through its callback. */
    @Implements(BluetoothGattServer.class)
    public static class GattServer extends ShadowBluetoothGattServer {
        @RealObject BluetoothGattServer server;

        /** openGattServer hands the app's callback over here: the watches can reach the server. */
        @Override
        public void setGattServerCallback(BluetoothGattServerCallback callback) {
            super.setGattServerCallback(callback);
            WatchStandIn.phoneServerOpened(server, callback);
        }

        @Implementation
        protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
            WatchStandIn watch = WatchStandIn.at(device.getAddress());
            return watch != null && watch.toldByPhone(characteristic.getUuid().toString(), characteristic.getValue());
        }

        @Implementation
        @Override
        protected boolean sendResponse(BluetoothDevice device, int requestId, int status, int offset, byte[] value) {
            WatchStandIn watch = WatchStandIn.at(device.getAddress());
            // A response is labelled with its status code, so status 0 gives "response 0". Unlike
            // a notification, it is also passed on to super.
            if (watch != null) watch.toldByPhone("response " + status, value);
            return super.sendResponse(device, requestId, status, offset, value);
        }
    }
}
