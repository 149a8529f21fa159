package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstId;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstRule;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import jp.co.casio.crc.CalcCrcApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import watch.WatchStandIn;

/** Air data (here the DST rules and DST-ID data) written to a connected watch in sectors and chunks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class AirDataSequenceTest {
    private static final String CONVOY = GattUuid.CASIO_CONVOY.getUuid() + "=";
    private static final String DRSP = GattUuid.CASIO_DATA_REQUEST_SP.getUuid() + "=";
    private static final String VERSION = GattUuid.CASIO_VERSION_INFORMATION.getUuid() + "=";
    private static final byte[] RULE = {1, 3, (byte) 0xFE, (byte) 0xE0, 1, 0, 0x10, (byte) 0xFE, (byte) 0xE0, 1, 0, 1};
    private static final byte[] DST_ID = {0x0A, 0x0B, 0x0C, 0x0D};

    private static int watches;
    private WatchPhone phone;
    private WatchStandIn watch;
    private BluetoothDevice device;
    private boolean cancel;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a downloaded DST rule set (watch version 2) with the rule table the watch takes
        put(DstRule.VERSION.getLocalFile(app, false), "2,2,3\n2,2,1.1\n");
        put(DstRule.RULE_2.getLocalFile(app, false), "1,3,254,224,1,0,16,254,224,1,0,1\n0x01,0x03,0xFE,0xE0,0x01,0x00,0x10,0xFE,0xE0,0x01,0x00,0x01\n");
        phone = new WatchPhone().start();
        boolean[] connected = new boolean[1];
        phone.service.addOnConnectionStateChangeListener(new IOnConnectionStateChangeListener() {
            @Override
            public void onConnectionStateChange(ConnectionStateChangeArgs args) {
                connected[0] |= args.mConnectionState == GattClientService.ConnectionState.CONNECTED;
            }

            @Override
            public void onBluetoothStateChange(int state) {
            }

            @Override
            public void onChangedAdvertiseState(WatchInfo watchInfo) {
            }
        });
        // each test meets a watch the library has not paired yet; it holds DST version 0 and DST-ID
        // version 0, its battery level is 10 at 25 degrees
        watch = WatchHost.newWatch(String.format("C0:00:00:00:05:%02X", ++watches), "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17])
                .setValue(GattUuid.CASIO_VERSION_INFORMATION.getUuid(), new byte[13])
                .setValue(GattUuid.CASIO_WATCH_CONDITION.getUuid(), (byte) 10, (byte) 25)
                .register();
        WatchPhone.asksForTheTime(watch);
        device = phone.service.mBluetoothAdapter.getRemoteDevice(watch.address);
        phone.service.connect(device);
        assertTrue(phone.waitFor(() -> connected[0], 20000));

        // DST-ID data (version 3) for the watch's model: 4 bytes
        DeviceType type = phone.service.getWatchInfo(device).getDeviceType();
        put(DstId.VERSION.getLocalFile(app, false, type), "3,3\n3,1.0\n");
        put(DstId.SETTING.getLocalFile(app, false, type), "6,ab,4,1,2,1\nid.txt,ab,4,1,2,1\n");
        put(new File(DstId.getLocalDir(app, false, type), "id.txt"), "0 0A 0B 0C 0D\n");
    }

    @After
    public void tearDown() {
        watch.unregister();
    }

    /**
     * The watch's side: the start of a transfer answered with startState, the version with its
     * current parameter (MTU 110, sectors of 512 bytes), the data information with the start of
     * the transaction, each sector received (counted in framed bytes) with its end, and the end of
     * the last with the confirmation of all data and the end of the transaction; the first piece
     * of data is asked for again sameDataRequests times (and, with cancel, the user cancels the
     * update as it comes; a sector end given negative restarts the sector instead). Returns the writes seen; received[0]
     * counts the air data bytes.
     */
    private int answer(int seen, int[] received, int startState, int sameDataRequests, int... sectorEnds) {
        List<String> written = watch.getWritten();
        for (; seen < written.size(); seen++) {
            String write = written.get(seen);
            if (write.startsWith(DRSP + "000b")) {
                watch.notifyValue(GattUuid.CASIO_CONVOY.getUuid(), (byte) 0, (byte) startState, (byte) 0);
            } else if (write.startsWith(VERSION)) {
                watch.notifyValue(GattUuid.CASIO_CONVOY.getUuid(), (byte) 2, (byte) 110, (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
            } else if (write.startsWith(CONVOY + "01")) {
                watch.notifyValue(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), (byte) 0, (byte) 11);
            } else if (write.startsWith(CONVOY + "05")) {
                if (cancel && received[0] == 0) {
                    phone.service.notifyAirDataUpdateCancelRequest(device, AirData.Type.DST_INFO);
                }
                for (int i = 0; received[0] == 0 && i < sameDataRequests; i++) {
                    watch.notifyValue(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), (byte) 5, (byte) 11);
                }
                received[0] += (write.length() - CONVOY.length()) / 2 - 1;
                if (Arrays.stream(sectorEnds).anyMatch(end -> end == received[0])) {
                    watch.notifyValue(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), (byte) 7, (byte) 11);
                } else if (Arrays.stream(sectorEnds).anyMatch(end -> end == -received[0])) {
                    watch.notifyValue(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), (byte) 6, (byte) 11);
                }
            } else if (write.startsWith(DRSP + "070b") && received[0] == sectorEnds[sectorEnds.length - 1]) {
                watch.notifyValue(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), (byte) 9, (byte) 11);
            } else if (write.startsWith(DRSP + "090b")) {
                watch.notifyValue(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), (byte) 4, (byte) 11);
            }
        }
        return seen;
    }

    /** The air data sequence as the configuration starts it after connecting (manual connection). */
    private boolean update(int startState, int sameDataRequests, int... sectorEnds) {
        boolean[] finished = new boolean[1];
        int[] seen = {watch.getWritten().size()};
        int[] received = new int[1];
        new BleConfigurationAirDataSequence(phone.service, phone.service.getWatchInfo(device),
                phone.service.getWatchInfo(device).getDeviceType(), 0, () -> finished[0] = true).updateAirData();
        return phone.waitFor(() -> (seen[0] = answer(seen[0], received, startState, sameDataRequests, sectorEnds)) < 0 || finished[0], 30000);
    }

    /** The rules from 0, the rest of 0x200 bytes 0xFF, then the DST-ID data. */
    private static byte[] dstData() {
        byte[] data = new byte[0x200 + DST_ID.length];
        Arrays.fill(data, (byte) 0xFF);
        System.arraycopy(RULE, 0, data, 0, RULE.length);
        System.arraycopy(DST_ID, 0, data, 0x200, DST_ID.length);
        return data;
    }

    /** The data as it goes to the watch: chunks of at most 256 bytes, inverted, with their CRC. */
    private static byte[] framed(byte[] data, int sectorSize) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int sector = 0; sector < data.length; sector += sectorSize) {
            int sectorEnd = Math.min(data.length, sector + sectorSize);
            for (int at = sector; at < sectorEnd; at += 256) {
                byte[] chunk = Arrays.copyOfRange(data, at, Math.min(sectorEnd, at + 256) + 2);
                for (int i = 0; i < chunk.length - 2; i++) chunk[i] = (byte) ~chunk[i];
                int crc = CalcCrcApi.crc(chunk.length - 2, chunk);
                chunk[chunk.length - 2] = (byte) crc;
                chunk[chunk.length - 1] = (byte) (crc >> 8);
                out.write(chunk, 0, chunk.length);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void writesTheDstRulesAndIdsToTheWatchAfterConnecting() {
        assertTrue(update(0, 0, 516, 522));

        List<String> written = watch.getWritten();
        // the new versions: DST 2, DST-ID 3
        assertTrue(written.stream().anyMatch(write -> write.startsWith(VERSION + "0203")));
        // 516 bytes (0x204) from the start
        assertTrue(written.contains(CONVOY + "01" + "04020000" + "04020000" + "01" + "02" + "00"));
        assertArrayEquals(framed(dstData(), 512), sent(written));
        assertTrue(written.contains(DRSP + "090b000000"));
    }

    /** The air data bytes the watch received. */
    private static byte[] sent(List<String> written) {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (String write : written) {
            if (!write.startsWith(CONVOY + "05")) continue;
            for (int at = CONVOY.length() + 2; at < write.length(); at += 2) {
                sent.write(Integer.parseInt(write.substring(at, at + 2), 16));
            }
        }
        return sent.toByteArray();
    }

    @Test
    public void theWatchsRefusalAndRequestsAndTheUsersCancelSteerTheTransfer() {
        // the watch refuses to start: nothing is sent, the watch is told of a normal end
        assertTrue(update(1, 0, 516, 522));
        List<String> written = watch.getWritten();
        assertFalse(written.stream().anyMatch(write -> write.startsWith(CONVOY + "05")));
        assertTrue(written.contains(CONVOY + "0300"));
        assertTrue(written.contains(DRSP + "030b000000"));

        // one resend of a piece is allowed, a second request is an abnormal end
        int before = watch.getWritten().size();
        assertTrue(update(0, 2, 516, 522));
        written = watch.getWritten().subList(before, watch.getWritten().size());
        assertTrue(written.contains(CONVOY + "0301"));
        assertTrue(written.contains(DRSP + "030b000000"));
        assertFalse(written.contains(DRSP + "090b000000"));

        // the watch asks for the first sector again: it is sent again, then the rest
        watch.setValue(GattUuid.CASIO_VERSION_INFORMATION.getUuid(), new byte[13]);
        before = watch.getWritten().size();
        assertTrue(update(0, 0, -516, 1032, 1038));
        written = watch.getWritten().subList(before, watch.getWritten().size());
        byte[] framed = framed(dstData(), 512);
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        again.write(framed, 0, 516);
        again.write(framed, 0, framed.length);
        assertArrayEquals(again.toByteArray(), sent(written));
        assertTrue(written.contains(DRSP + "090b000000"));

        // the user cancels: the sector being sent is finished, the next is not sent, the app is told
        int[] reason = new int[1];
        phone.service.addAirDataUserInterface(new GattClientService.AirDataUserInterfaceBase() {
            @Override
            public void onAirDataCannotUpdated(BluetoothDevice device, AirData.Type type, int code) {
                reason[0] = code;
            }
        });
        cancel = true;
        watch.setValue(GattUuid.CASIO_VERSION_INFORMATION.getUuid(), new byte[13]);
        before = watch.getWritten().size();
        assertTrue(update(0, 0, 516, 522));
        written = watch.getWritten().subList(before, watch.getWritten().size());
        assertEquals(516, sent(written).length);
        assertTrue(written.contains(CONVOY + "0300"));
        assertEquals(-2, reason[0]);
    }

    private static void put(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
