// Stand-in for the watch (a Bluetooth LE device, not rebuilt): a plain GATT peer. It has the
// services and characteristics it is given, keeps what is written to each characteristic, answers
// reads from that and from the values a test or run gives it, and sends notifications of given or
// answered values once their client configuration is switched on, and does what a test gives it
// with each value written to a characteristic (onWrite). Requests that the watch answers
// on another characteristic (a key written to one, "key + kept value" notified on the other, and
// "key + value" written there kept under the key) are set with answerRequests. The Bluetooth
// shadows of the test run hand it the app's GATT calls (test host.WatchShadows); its answers reach
// the app's BluetoothGattCallback on the peer's own thread, as a phone's Bluetooth stack does.
// Where the phone is a GATT server too, the watch keeps what that server notifies and answers it,
// and reads and writes the server's characteristics through the server's callback. With transfers
// set it also plays its side of the data transfers: it sends the memory it is given when the phone
// asks for a range of it or for a kind of data it holds without an address, and takes the data
// the phone sends sector by sector. While in range and not linked it advertises its name to the
// phone's LE scans, so the phone's own scan finds it again.
package watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class WatchStandIn {
    /** The client characteristic configuration descriptor. */
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Status of a read of a characteristic that holds no value. */
    public static final int READ_NOT_PERMITTED = BluetoothGatt.GATT_READ_NOT_PERMITTED;
    /** How often the watch advertises while it is in range and not linked. */
    private static final long ADVERTISING_INTERVAL = 500;

    private static final Map<String, WatchStandIn> WATCHES = new ConcurrentHashMap<>();
    private static volatile BluetoothGattServer phoneServer;
    private static volatile BluetoothGattServerCallback phoneServerCallback;
    private static volatile Consumer<ScanResult> phoneScans;

    public final String address;
    public final String name;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Map<UUID, byte[]> values = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> keyedValues = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> notifying = new ConcurrentHashMap<>();
    private final Map<UUID, List<byte[]>> pending = new ConcurrentHashMap<>();
    private final List<String> written = new ArrayList<>();
    private final Map<UUID, Consumer<byte[]>> answers = new ConcurrentHashMap<>();
    private final List<String> toldByPhone = new ArrayList<>();
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor();
    private UUID requestCharacteristic;
    private UUID answerCharacteristic;
    private final Map<Integer, byte[]> memory = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> data = new ConcurrentHashMap<>();
    private UUID dataRequestCharacteristic;
    private UUID convoyCharacteristic;
    private byte[] currentParameter;
    private int taking = -1;
    private long toTake;
    private long taken;
    private long sectorEnd;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback callback;
    private volatile boolean inRange = true;
    private volatile boolean bonded;
    private volatile int rssi = -60;

    public WatchStandIn(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** The watch in range at this address, or null. */
    public static WatchStandIn at(String address) {
        return WATCHES.get(address);
    }

    /** Puts the watch in range, so the phone can find and connect to it; it advertises while not linked. */
    public WatchStandIn register() {
        WATCHES.put(address, this);
        radio.scheduleWithFixedDelay(this::advertise, 0, ADVERTISING_INTERVAL, TimeUnit.MILLISECONDS);
        return this;
    }

    public void unregister() {
        WATCHES.remove(address);
    }

    /** Adds a service (or characteristics to the one it has) whose characteristics can be read, written and notified. */
    public WatchStandIn addService(UUID serviceUuid, UUID... characteristicUuids) {
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattService added : services) {
            if (added.getUuid().equals(serviceUuid)) service = added;
        }
        for (UUID uuid : characteristicUuids) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCC,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
        if (!services.contains(service)) services.add(service);
        return this;
    }

    /** Gives a characteristic its value (what the watch holds before the phone asks). */
    public WatchStandIn setValue(UUID characteristicUuid, byte... value) {
        values.put(characteristicUuid, value.clone());
        return this;
    }

    /** Gives the value the watch answers for a key written to the request characteristic. */
    public WatchStandIn setKeyedValue(int key, byte... value) {
        keyedValues.put(key & 0xFF, value.clone());
        return this;
    }

    public byte[] getValue(UUID characteristicUuid) {
        return values.get(characteristicUuid);
    }

    public byte[] getKeyedValue(int key) {
        return keyedValues.get(key & 0xFF);
    }

    /**
     * A key written to requestCharacteristic is answered by a notification of "key + kept value"
     * on answerCharacteristic; "key + value" written to answerCharacteristic is kept under the key.
     */
    public WatchStandIn answerRequests(UUID requestCharacteristic, UUID answerCharacteristic) {
        this.requestCharacteristic = requestCharacteristic;
        this.answerCharacteristic = answerCharacteristic;
        return this;
    }

    /** Gives the bytes the watch's memory holds from an address (what it sends when asked for that range). */
    public WatchStandIn setMemory(int address, byte... data) {
        memory.put(address, data.clone());
        return this;
    }

    /** Gives the bytes the watch sends when the phone asks for a kind of data that has no address (e.g. its analytics). */
    public WatchStandIn setData(int kind, byte... data) {
        this.data.put(kind & 0xFF, data.clone());
        return this;
    }

    /**
     * The watch plays its side of the data transfers on dataRequest and convoy: a range of its
     * memory asked for (request 0, kind, address, length) is sent as air data and all data is
     * confirmed; a kind of data asked for without an address (request 0, kind, length) is sent
     * as it is held; data the phone starts to send (request 0 for a kind the memory does not answer)
     * is accepted with currentParameter (its MTU and sector size), each sector received is
     * confirmed, then all data, then the end of the transaction.
     */
    public WatchStandIn transfers(UUID dataRequest, UUID convoy, byte... currentParameter) {
        this.dataRequestCharacteristic = dataRequest;
        this.convoyCharacteristic = convoy;
        this.currentParameter = currentParameter;
        return this;
    }

    /** What the watch does with each value written to a characteristic (the test gives it). */
    public WatchStandIn onWrite(UUID characteristicUuid, Consumer<byte[]> answer) {
        answers.put(characteristicUuid, answer);
        return this;
    }

    /** Every write so far, in order, as "characteristic-uuid=hex". */
    public List<String> getWritten() {
        synchronized (written) {
            return new ArrayList<>(written);
        }
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isBonded() {
        return bonded;
    }

    public boolean isConnected() {
        return gatt != null;
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }

    // ---- what the phone does (handed on by the Bluetooth shadows) ----

    /**
     * The phone opens a link: a watch in range answers after a radio round trip; one out of range
     * never answers (the phone's own timeout decides). The round trip starts once the phone's
     * connecting call has returned (its thread's task is done), however slow that thread is.
     */
    public void connect(BluetoothGatt phoneGatt, BluetoothGattCallback phoneCallback) {
        Runnable roundTrip = () -> radio.schedule(() -> {
            if (inRange) {
                gatt = phoneGatt;
                callback = phoneCallback;
                phoneCallback.onConnectionStateChange(phoneGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        }, 50, TimeUnit.MILLISECONDS);
        Looper caller = Looper.myLooper();
        if (caller == null || caller == Looper.getMainLooper()) roundTrip.run();
        else new Handler(caller).post(roundTrip);
    }

    public void disconnect(BluetoothGatt phoneGatt) {
        radio.execute(() -> {
            BluetoothGattCallback phoneCallback = callback;
            if (gatt == phoneGatt && phoneCallback != null) {
                gatt = null;
                notifying.clear();
                phoneCallback.onConnectionStateChange(phoneGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    /** The phone closes its end: the link ends without a callback. */
    public void release(BluetoothGatt phoneGatt) {
        radio.execute(() -> {
            if (gatt == phoneGatt) {
                gatt = null;
                notifying.clear();
            }
        });
    }

    /** The link is lost from the watch's side (out of range). */
    public void dropLink() {
        inRange = false;
        BluetoothGatt phoneGatt = gatt;
        if (phoneGatt != null) {
            disconnect(phoneGatt);
        }
    }

    public boolean createBond() {
        bonded = true;
        return true;
    }

    public void discoverServices(BluetoothGatt phoneGatt) {
        radio.execute(() -> callback.onServicesDiscovered(phoneGatt, BluetoothGatt.GATT_SUCCESS));
    }

    public boolean read(BluetoothGattCharacteristic characteristic) {
        if (gatt == null) return false;
        radio.execute(() -> {
            byte[] value = values.get(characteristic.getUuid());
            characteristic.setValue(value);
            callback.onCharacteristicRead(gatt, characteristic, value == null ? READ_NOT_PERMITTED : BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    public boolean write(BluetoothGattCharacteristic characteristic) {
        if (gatt == null) return false;
        UUID uuid = characteristic.getUuid();
        byte[] value = characteristic.getValue().clone();
        synchronized (written) {
            written.add(uuid + "=" + hex(value));
            values.put(uuid, value);
        }
        radio.execute(() -> {
            callback.onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
            Consumer<byte[]> given = answers.get(uuid);
            if (given != null) given.accept(value);
            if (uuid.equals(answerCharacteristic) && value.length > 0) {
                keyedValues.put(value[0] & 0xFF, Arrays.copyOfRange(value, 1, value.length));
            } else if (uuid.equals(requestCharacteristic)) {
                for (byte key : value) {
                    byte[] kept = keyedValues.get(key & 0xFF);
                    if (kept != null) {
                        byte[] answer = new byte[kept.length + 1];
                        answer[0] = key;
                        System.arraycopy(kept, 0, answer, 1, kept.length);
                        sendNotification(answerCharacteristic, answer);
                    }
                }
            }
            if (uuid.equals(dataRequestCharacteristic) && value.length > 1) {
                dataRequested(value);
            } else if (uuid.equals(convoyCharacteristic) && value.length > 0) {
                convoyWritten(value);
            }
        });
        return true;
    }

    /** The phone's data request: a range of memory or a kind of data to send, the start of data it sends, or its confirmations. */
    private void dataRequested(byte[] request) {
        byte kind = request[1];
        byte[] held = request.length >= 10 ? memory.get(littleEndian(request, 2)) : null;
        byte[] kept = request.length < 10 ? data.get(kind & 0xFF) : null;
        if (request[0] == 0 && held != null) {
            byte[] air = new byte[Math.min(held.length, littleEndian(request, 6)) + 1];
            air[0] = 5;
            System.arraycopy(held, 0, air, 1, air.length - 1);
            notifyValue(convoyCharacteristic, air);
            notifyValue(dataRequestCharacteristic, (byte) 9, kind);
        } else if (request[0] == 0 && kept != null) {
            notifyValue(convoyCharacteristic, kept);
        } else if (request[0] == 0 && currentParameter != null) {
            taking = kind;
            notifyValue(convoyCharacteristic, (byte) 0, (byte) 0, (byte) 0);
            notifyValue(convoyCharacteristic, currentParameter);
        } else if (request[0] == 7 && kind == taking && taken == toTake) {
            notifyValue(dataRequestCharacteristic, (byte) 9, kind);
        } else if (request[0] == 9 && kind == taking) {
            taking = -1;
            notifyValue(dataRequestCharacteristic, (byte) 4, kind);
        }
    }

    /**
     * What the phone sends on the convoy: the data's information (its length) starts the
     * transaction; air data is counted as framed (each 256 bytes with a 2-byte CRC) up to each
     * sector's end.
     */
    private void convoyWritten(byte[] value) {
        if (taking < 0) return;
        if (value[0] == 1) {
            toTake = framed(littleEndian(value, 1));
            taken = 0;
            sectorEnd = framed(Math.min(sectorSize(), littleEndian(value, 1)));
            notifyValue(dataRequestCharacteristic, (byte) 0, (byte) taking);
        } else if (value[0] == 5) {
            taken += value.length - 1;
            if (taken == sectorEnd) {
                sectorEnd = Math.min(toTake, sectorEnd + framed(sectorSize()));
                notifyValue(dataRequestCharacteristic, (byte) 7, (byte) taking);
            }
        }
    }

    private long sectorSize() {
        return littleEndian(currentParameter, 2);
    }

    private static long framed(long length) {
        return length + 2 * ((length + 255) / 256);
    }

    private static int littleEndian(byte[] value, int at) {
        return (value[at] & 0xFF) | (value[at + 1] & 0xFF) << 8 | (value[at + 2] & 0xFF) << 16 | (value[at + 3] & 0xFF) << 24;
    }

    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (gatt == null) return false;
        byte[] value = descriptor.getValue().clone();
        radio.execute(() -> {
            UUID characteristicUuid = descriptor.getCharacteristic().getUuid();
            if (CCC.equals(descriptor.getUuid())) {
                notifying.put(characteristicUuid, value.length > 0 && value[0] != 0);
            }
            callback.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS);
            // what waited for the notification is sent a radio round trip after the answer
            List<byte[]> waiting = pending.remove(characteristicUuid);
            if (waiting != null) radio.schedule(() -> {
                for (byte[] notification : waiting) sendNotification(characteristicUuid, notification);
            }, 50, TimeUnit.MILLISECONDS);
        });
        return true;
    }

    public boolean readRemoteRssi() {
        if (gatt == null) return false;
        radio.execute(() -> callback.onReadRemoteRssi(gatt, rssi, BluetoothGatt.GATT_SUCCESS));
        return true;
    }

    // ---- the phone as GATT server (handed on by the Bluetooth shadows) ----

    /** The phone opened its GATT server. */
    public static void phoneServerOpened(BluetoothGattServer server, BluetoothGattServerCallback callback) {
        phoneServer = server;
        phoneServerCallback = callback;
    }

    /** The phone's server notified a characteristic or answered a request: kept while linked. */
    public boolean toldByPhone(String what, byte[] value) {
        if (gatt == null) return false;
        String told = what + "=" + hex(value == null ? new byte[0] : value);
        System.out.println("watch " + name + " told by the phone's server: " + told);
        synchronized (toldByPhone) {
            toldByPhone.add(told);
        }
        return true;
    }

    /** What the phone's server notified ("characteristic-uuid=hex") and answered ("response status=hex"). */
    public List<String> getToldByPhone() {
        synchronized (toldByPhone) {
            return new ArrayList<>(toldByPhone);
        }
    }

    /** The watch writes a characteristic of the phone's server, asking for a response. */
    public void writeToPhone(UUID serviceUuid, UUID characteristicUuid, byte... value) {
        radio.execute(() -> phoneServerCallback.onCharacteristicWriteRequest(phoneDevice(),
                toldByPhone.size(), phoneServer.getService(serviceUuid).getCharacteristic(characteristicUuid), false, true, 0, value));
    }

    /** The watch reads a characteristic of the phone's server. */
    public void readFromPhone(UUID serviceUuid, UUID characteristicUuid) {
        radio.execute(() -> phoneServerCallback.onCharacteristicReadRequest(phoneDevice(),
                toldByPhone.size(), 0, phoneServer.getService(serviceUuid).getCharacteristic(characteristicUuid)));
    }

    private BluetoothDevice phoneDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    // ---- what the watch sends by itself ----

    /** The phone's LE scans, which hear what the watches advertise (handed on by the Bluetooth shadows). */
    public static void phoneScanning(Consumer<ScanResult> scans) {
        phoneScans = scans;
    }

    /**
     * While in range and not linked, the watch at this address advertises: its flags (LE general
     * discoverable, no BR/EDR) and its complete local name.
     */
    private void advertise() {
        Consumer<ScanResult> scans = phoneScans;
        if (!inRange || gatt != null || scans == null || WATCHES.get(address) != this) return;
        byte[] localName = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + localName.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (localName.length + 1);
        record[4] = 0x09;
        System.arraycopy(localName, 0, record, 5, localName.length);
        scans.accept(new ScanResult(phoneDevice(), ScanRecord.parseFromBytes(record), rssi, SystemClock.elapsedRealtimeNanos()));
    }

    /**
     * The watch changes a value and notifies it; before the phone switches the notification on,
     * it is sent once the phone does (as the watch's requests after connecting are).
     */
    public void notifyValue(UUID characteristicUuid, byte... value) {
        values.put(characteristicUuid, value.clone());
        radio.execute(() -> {
            if (gatt != null && Boolean.TRUE.equals(notifying.get(characteristicUuid))) {
                sendNotification(characteristicUuid, value);
            } else {
                pending.computeIfAbsent(characteristicUuid, key -> new ArrayList<>()).add(value);
            }
        });
    }

    private void sendNotification(UUID characteristicUuid, byte[] value) {
        BluetoothGatt phoneGatt = gatt;
        if (phoneGatt == null || !Boolean.TRUE.equals(notifying.get(characteristicUuid))) return;
        BluetoothGattCharacteristic notified = null;
        for (BluetoothGattService service : phoneGatt.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
            // of services sharing a characteristic, the one whose notification the phone switched on
            if (characteristic != null && (notified == null || (isSwitchedOn(characteristic) && !isSwitchedOn(notified)))) {
                notified = characteristic;
            }
        }
        if (notified != null) {
            notified.setValue(value);
            callback.onCharacteristicChanged(phoneGatt, notified, value);
        }
    }

    private static boolean isSwitchedOn(BluetoothGattCharacteristic characteristic) {
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC);
        byte[] value = descriptor == null ? null : descriptor.getValue();
        return value != null && value.length > 0 && value[0] != 0;
    }

    /** Whether a device is this watch. */
    public boolean is(BluetoothDevice device) {
        return device != null && address.equals(device.getAddress());
    }

    private static String hex(byte[] value) {
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b & 0xFF));
        }
        return text.toString();
    }
}
