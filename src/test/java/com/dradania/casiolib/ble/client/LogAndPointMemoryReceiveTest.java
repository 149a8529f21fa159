/*
 * Reads the logs and point memory of a connected watch through WatchDataForLogReceiver and checks
 * the records it reports. A helper plays the watch's side. It answers each start write to
 * CASIO_DATA_REQUEST_SP with the header or the point data as CONVOY chunks, then sends an end
 * notification naming the kind. receive runs one transfer, polling that helper until the
 * receiver's callback reports success or failure. The test first reads a header that names one
 * point record and decodes that record. It then reuses the connection with a shorter header that
 * must be refused.
 */
package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

/** The watch's logs and point memory read by WatchDataForLogReceiver from a connected watch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class LogAndPointMemoryReceiveTest {
    // Log entries are a UUID, "=", then hex, so this prefix is followed by the command and the
    // kind as two hex digits each.
    private static final String DRSP = GattUuid.CASIO_DATA_REQUEST_SP.getUuid() + "=";

    /** The watch's side: data asked for by a start write (command 0, kind) goes out as air data. */
    private static int answer(WatchStandIn watch, int seen, byte[] header, byte[] points) {
        List<String> written = watch.getWritten();
        for (; seen < written.size(); seen++) {
            // Only writes with command 00 ask for data; any other write is skipped.
            if (!written.get(seen).startsWith(DRSP + "00")) continue;
            // The two hex digits after the command give the kind: 0F is 15 and gets the header,
            // and any other kind gets the points.
            int kind = Integer.parseInt(written.get(seen).substring(DRSP.length() + 2, DRSP.length() + 4), 16);
            byte[] data = kind == 15 ? header : points;
            // Each chunk carries at most 1024 data bytes after a leading 5: the 8192-byte header
            // goes out as 8 notifications of 1025 bytes, the 35-byte record as one of 36.
            for (int at = 0; at < data.length; at += 1024) {
                byte[] air = new byte[Math.min(1024, data.length - at) + 1];
                air[0] = 5;
                System.arraycopy(data, at, air, 1, air.length - 1);
                watch.notifyValue(GattUuid.CASIO_CONVOY.getUuid(), air);
            }
            // After the data, the bytes 9 and the kind end that kind's transfer.
            watch.notifyValue(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), (byte) 9, (byte) kind);
        }
        // Returning the index past the last write seen means the next poll answers only new start
        // writes, each once.
        return seen;
    }

    private static Boolean receive(WatchPhone phone, WatchStandIn watch, BluetoothDevice device, byte[] header, byte[] points) {
        Boolean[] finished = new Boolean[1];
        // Starts after the writes already logged, so requests from an earlier transfer are not
        // answered again.
        int[] seen = {watch.getWritten().size()};
        new WatchDataForLogReceiver(phone.service, device, success -> finished[0] = success).loadLogAndPointMemory();
        // the watch's current parameter (MTU 185), sent once the phone listens to the convoy
        watch.notifyValue(GattUuid.CASIO_CONVOY.getUuid(), Arrays.copyOf(new byte[] {2, (byte) 185}, 13));
        // The condition runs answer on each poll and stops once the callback has set finished; if
        // 30 seconds pass first, receive returns null.
        phone.waitFor(() -> (seen[0] = answer(watch, seen[0], header, points)) < 0 || finished[0] != null, 30000);
        return finished[0];
    }

    @Test
    public void readsTheHeaderThenThePointMemoryItNames() {
        WatchPhone phone = new WatchPhone().start();
        boolean[] connected = new boolean[1];
        phone.service.addOnConnectionStateChangeListener(new IOnConnectionStateChangeListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChangeArgs args) {
                // The OR-assignment keeps the flag true once any CONNECTED state has been seen.
                connected[0] |= args.mConnectionState == GattClientService.ConnectionState.CONNECTED;
            }

            @Override
            public void onBluetoothStateChange(int state) {
            }

            @Override
            public void onChangedAdvertiseState(WatchInfo watchInfo) {
            }
        });
        WatchStandIn watch = WatchHost.newWatch("C0:00:00:00:04:01", "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17])
                .register();
        WatchPhone.asksForTheTime(watch);
        BluetoothDevice device = phone.service.mBluetoothAdapter.getRemoteDevice(watch.address);
        phone.service.connect(device);
        assertTrue(phone.waitFor(() -> connected[0], 20000));

        // all logs disabled, one point memory record
        byte[] header = new byte[0x2000];
        // The header is 0x2000 (8192) bytes; its first three bytes mark all logs disabled, and the
        // 1 at byte 4160 (4096 + 64) gives one point memory record.
        header[0] = (byte) 0xFF;
        header[1] = (byte) 0xFF;
        header[2] = 0x0F;
        header[4096 + 64] = 1;
        ByteBuffer point = ByteBuffer.allocate(35).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian fields at fixed offsets: the year at 1 (0xE9 + 0x07 × 256 = 2025), the
        // seconds at 7 (10), and doubles at 9 and 17, the second read back as longitude 139.25.
        // Also an int at 25, shorts at 29 and 31 (pressure 1013, temperature -5), and the icon at
        // 33.
        point.put(1, (byte) 0xE9).put(2, (byte) 0x07).put(3, (byte) 6).put(4, (byte) 7).put(5, (byte) 8)
                .put(6, (byte) 9).put(7, (byte) 10).putDouble(9, 35.5).putDouble(17, 139.25)
                .putInt(25, 0x7FFFFFFF).putShort(29, (short) 1013).putShort(31, (short) -5).put(33, (byte) 4);
        List<GattClientService.WatchDataUserInterfaceBase.PointMemoryDataInfo> points = new CopyOnWriteArrayList<>();
        phone.service.addWatchDataUserInterface(new GattClientService.WatchDataUserInterfaceBase() {
            @Override
            public void onLogAndPointMemoryDataReceived(BluetoothDevice device, List logDataList, List pointMemoryDataList) {
                points.addAll(pointMemoryDataList);
            }
        });
        assertEquals(Boolean.TRUE, receive(phone, watch, device, header, point.array()));
        // The point memory request ends in 23000000, which is 35 as a little-endian 32-bit value,
        // matching the 35-byte record.
        assertTrue(watch.getWritten().contains(DRSP + "0010" + "00102500" + "23000000"));
        assertEquals(1, points.size());
        GattClientService.WatchDataUserInterfaceBase.PointMemoryDataInfo info = points.get(0);
        assertEquals(2025, info.mDate.get(Calendar.YEAR));
        assertEquals(10, info.mDate.get(Calendar.SECOND));
        assertEquals(139.25, info.mLongitude, 0);
        // The altitude field holds 0x7FFFFFFF, and the reported altitude is 0.
        assertEquals(0f, info.mAltitude, 0);
        assertEquals(1013, info.mPressure);
        assertEquals(-5, info.mTemperature);
        assertEquals(4, info.mIconID);

        // a header too short to hold the point memory's is refused, and the watch is told why
        assertEquals(Boolean.FALSE, receive(phone, watch, device, new byte[4160], null));
        // The refused transfer used a 4160-byte header, which ends at index 4159, one short of the
        // byte at 4160 that names the point records. After the refusal, the phone's last write is
        // 0301 on CONVOY, telling the watch why.
        List<String> written = watch.getWritten();
        assertEquals(GattUuid.CASIO_CONVOY.getUuid() + "=0301", written.get(written.size() - 1));
        watch.unregister();
    }
}
