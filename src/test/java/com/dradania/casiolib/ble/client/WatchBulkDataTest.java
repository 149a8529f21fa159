/*
 * Runs the library's bulk data jobs against a scripted watch. Each test gives the watch onWrite
 * handlers that answer writes on the data request and convoy characteristics with notifications,
 * starts one job, waits with phone.waitFor for its callback and compares the writes the watch
 * recorded. connect() gives every test a freshly registered watch and a connected service.
 * written(from) turns the writes after an index into the one string the expected values are
 * matched against. The jobs are the RAM writer, convoy receiver, course writer and deleter, city
 * and DST writers, connection extender and parameter writer.
 */
package com.dradania.casiolib.ble.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.DSTCityInfo;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import com.dradania.casiolib.util.CasioLibUtil;
import host.WatchHost;
import host.WatchPhone;
import host.WatchShadows;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import watch.WatchStandIn;

/** Bulk data to and from a connected watch, each job run as the library starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WatchShadows.Adapter.class, WatchShadows.Device.class, WatchShadows.Gatt.class})
public class WatchBulkDataTest {
    // Shared across tests, so each watch gets its own address ending: 05:01 for the first, 05:02
    // for the next.
    private static final AtomicInteger WATCHES = new AtomicInteger();
    // The two characteristics the scripted watch answers on; which handler runs depends on where
    // the phone wrote.
    private static final UUID CONVOY = GattUuid.CASIO_CONVOY.getUuid();
    private static final UUID DRSP = GattUuid.CASIO_DATA_REQUEST_SP.getUuid();
    private WatchPhone phone;
    private WatchStandIn watch;
    private BluetoothDevice device;

    @Before
    public void connect() {
        phone = new WatchPhone().start();
        // A one-element array lets the listener set a flag the test thread polls; the |= keeps it
        // true whatever state comes later.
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
        watch = WatchHost.newWatch(String.format("C0:00:00:00:05:%02X", WATCHES.incrementAndGet()), "CASIO GB-6900B", false)
                .setValue(GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), new byte[12])
                .setValue(GattUuid.CASIO_DST_FLAG.getUuid(), new byte[17])
                .register();
        WatchPhone.asksForTheTime(watch);
        device = phone.service.mBluetoothAdapter.getRemoteDevice(watch.address);
        phone.service.connect(device);
        // Setup fails if no CONNECTED state arrives within 20 seconds.
        assertTrue(phone.waitFor(() -> connected[0], 20000));
    }

    @After
    public void tearDown() {
        // Each test's watch is removed after it, so the next test works with its own.
        watch.unregister();
    }

    // Joins the writes recorded from index from onward, each as the first 8 characters of its key,
    // '=' and the text after its first '=', separated by spaces; a start write reads
    // 26eb0023=0019000000.
    private String written(int from) {
        StringBuilder text = new StringBuilder();
        for (String write : watch.getWritten().subList(from, watch.getWritten().size())) {
            // the configuration writes back the DST flag computed from the bundled DST data, at its own pace
            if (write.startsWith(GattUuid.CASIO_DST_FLAG.getUuid().toString())) continue;
            text.append(write.substring(0, 8)).append('=').append(write.substring(write.indexOf('=') + 1)).append(' ');
        }
        // Trimming drops the last space, and no writes give an empty string.
        return text.toString().trim();
    }

    @Test
    public void writesTheMtuSizeToTheWatchsRam() {
        // the watch tells its RAM version when a transfer starts, and echoes a RAM write
        watch.onWrite(DRSP, value -> {
            // Only a write whose first byte is 0 gets the version reply; every convoy write is
            // sent straight back as a notification.
            if (value[0] == 0) watch.notifyValue(CONVOY, (byte) 2, (byte) 1, (byte) 0);
        }).onWrite(CONVOY, value -> watch.notifyValue(CONVOY, value));
        int from = watch.getWritten().size();
        // Null until the callback runs, then the success it reported.
        Boolean[] finished = new Boolean[1];
        new WatchRamDataWriter(phone.service, success -> finished[0] = success).writeRamData(WatchRamDataWriter.RamDataType.MTU_SIZE);
        assertTrue(phone.waitFor(() -> finished[0] != null, 20000));
        // The write order that follows is checked by prefix, so writes after the end write do not
        // fail the test, and the message shows the whole text.
        assertEquals(Boolean.TRUE, finished[0]);
        // start, the RAM write (address 0xE714, 2 bytes, 23) sent twice, end
        assertTrue(written(from), written(from).startsWith("26eb0023=00030000000000000000 26eb0024=0014e7021700 "
                + "26eb0024=0014e7021700 26eb0023=04030000000000000000"));
    }

    @Test
    public void receivesTheAltitudeDataTheWatchSends() {
        byte[] data = {1, 2, 3, 4, 5};
        // asked for altitude data (category 0x19), the watch announces its length, sends it and ends
        watch.onWrite(DRSP, value -> {
            if (value[0] == 0) {
                // The third byte, 5, is the announced length; the data follows on the convoy
                // characteristic.
                watch.notifyValue(DRSP, (byte) 0, (byte) 0x19, (byte) data.length, (byte) 0, (byte) 0);
                watch.notifyValue(CONVOY, data);
                watch.notifyValue(DRSP, (byte) 4, (byte) 0x19, (byte) 0, (byte) 0, (byte) 0);
            }
        });
        int from = watch.getWritten().size();
        String[] path = new String[1];
        byte[][] received = new byte[1][];
        phone.service.addWatchDataUserInterface(new GattClientService.WatchDataUserInterfaceBase() {
            @Override
            public void onWatchDataTransmitCompleted(BluetoothDevice device, WatchDataManager.WatchDataType taskType,
                    boolean isSuccess, boolean isPartial, int errorCode, byte[] dataForServerTransmission) {
                // The received bytes reach users through the last argument of this callback.
                received[0] = dataForServerTransmission;
            }
        });
        ConvoyDataReceiveServer server = new ConvoyDataReceiveServer(phone.service,
                phone.service.getWatchInfo(device).getDeviceType(), phone.service.mServiceHandler);
        server.addListener(new ConvoyDataReceiveServer.OnStateChangedListener() {
            @Override
            public void onFinishAltitudeDataTrans(String file) {
                path[0] = file;
            }
        });
        server.startDataTransfer(ConvoyDataReceiveServer.DataType.ALTITUDE, ConvoyDataReceiveServer.TimeOutType.ABORT);
        assertTrue(phone.waitFor(() -> path[0] != null, 20000));
        assertEquals(Arrays.toString(data), Arrays.toString(received[0]));
        // The phone writes only the start; the end came from the watch.
        assertEquals("26eb0023=0019000000", written(from));
        assertTrue(path[0].startsWith("altitude_"));
    }

    @Test
    public void writesACourseToTheWatch() {
        // the CEP data asked for first comes from a server on this machine that is not there
        CasioLib.getInstance().getConfig().mServerUrl = "http://127.0.0.1:9";
        // asked next, the watch needs no assist (CEP) data
        watch.setValue(GattUuid.CASIO_WATCH_CONDITION.getUuid(), new byte[4]);
        // the watch's side of the air data: each kind of data asked for is started with the
        // watch's parameters (MTU 185, 4096-byte sectors) and confirmed once its bytes arrived
        watch.onWrite(DRSP, value -> {
            // The category is the second byte of each phone write: 18 is the enclosing transfer,
            // the others are the kinds sent inside it.
            byte category = value[1];
            // A start (first byte 0) of 18 is answered at once; a start of any other kind gets the
            // parameters.
            if (value[0] == 0 && category == 18) {
                watch.notifyValue(CONVOY, (byte) 0, (byte) 0, (byte) 0);
                watch.notifyValue(DRSP, (byte) 0, category);
            } else if (value[0] == 0) {
                // Bytes 2-3, 0x00 and 0x10, are 4096 little-endian.
                watch.notifyValue(CONVOY, (byte) 2, (byte) 185, (byte) 0, (byte) 0x10, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
            } else if (value[0] == 7 || value[0] == 9 || category == 18) {
                // 7 is answered with 9 and 9 with 4, so 0716 brings 09 16 and 0916 brings 04 16;
                // any other write of 18, such as the final 0412, is answered with 4.
                watch.notifyValue(DRSP, (byte) (value[0] == 7 ? 9 : 4), category);
            }
        }).onWrite(CONVOY, value -> {
            // The category is read from the DRSP value the watch holds.
            byte[] drsp = watch.getValue(DRSP);
            // Kind 1 and kind 5 are what ConvoyData.createFromAirDataInformation and
            // createFromAirData put first; they are answered with 0 and 7.
            if (value[0] == 1) watch.notifyValue(DRSP, (byte) 0, drsp[1]);
            if (value[0] == 5) watch.notifyValue(DRSP, (byte) 7, drsp[1]);
        });
        int from = watch.getWritten().size();
        boolean[] finished = new boolean[1];
        Boolean[] completed = new Boolean[1];
        phone.service.addWatchDataUserInterface(new GattClientService.WatchDataUserInterfaceBase() {
            @Override
            public void onWatchDataTransmitCompleted(BluetoothDevice device, WatchDataManager.WatchDataType taskType,
                    boolean isSuccess, boolean isPartial, int errorCode, byte[] dataForServerTransmission) {
                completed[0] = isSuccess;
            }
        });
        // The first argument is the header (3 bytes, category 21) and the second the course (5
        // bytes, category 22); the course is sent first.
        new WatchDataWriter(phone.service, device, () -> finished[0] = true).writeCourseData(new byte[] {7, 8, 9}, new byte[] {1, 2, 3, 4, 5});
        assertTrue(phone.waitFor(() -> finished[0], 30000));
        // Inverted means each byte's complement: course bytes 01 to 05 go out as fefdfcfbfa and
        // header 07 08 09 as f8f7f6, each followed by two CRC bytes.
        assertEquals(Boolean.TRUE, completed[0]);
        // the course (22) and its header (21), each announced by its size, sent inverted with its
        // CRC and confirmed, in one transfer (18)
        assertEquals("26eb0023=0012000000 26eb0023=0016000000 26eb0024=010500000005000000faf500 26eb0024=05fefdfcfbfa6450 "
                + "26eb0023=0716000000 26eb0023=0916000000 26eb0023=0015000000 26eb0024=010300000003000000faf500 "
                + "26eb0024=05f8f7f6e083 26eb0023=0715000000 26eb0023=0915000000 26eb0023=0412000000", written(from));
    }

    @Test
    public void deletesTheCourseDataOnTheWatch() {
        watch.onWrite(DRSP, value -> {
            if (value[0] == 0) {
                // Start state 0 accepts the delete; DRSP 4 with 23 (0x17, the 17 in the start
                // write) ends it.
                watch.notifyValue(CONVOY, (byte) 0, (byte) 0);
                watch.notifyValue(DRSP, (byte) 4, (byte) 23);
            }
        });
        int from = watch.getWritten().size();
        Boolean[] deleted = new Boolean[1];
        boolean[] finished = new boolean[1];
        boolean[] failed = new boolean[1];
        phone.service.addWatchDataUserInterface(new GattClientService.WatchDataUserInterfaceBase() {
            @Override
            public void onWatchDataDeleteCompleted(BluetoothDevice device, WatchDataManager.WatchDataType taskType,
                    boolean isSuccess, int errorCode) {
                deleted[0] = isSuccess;
            }

            @Override
            public void onWatchDataTransmitCompleted(BluetoothDevice device, WatchDataManager.WatchDataType taskType,
                    boolean isSuccess, boolean isPartial, int errorCode, byte[] data) {
                // Records any failed transfer reported during the delete.
                failed[0] |= !isSuccess;
            }
        });
        new WatchDataWriter(phone.service, device, () -> finished[0] = true).deleteCourseData();
        assertTrue(phone.waitFor(() -> finished[0], 20000));
        assertEquals(Boolean.TRUE, deleted[0]);
        // a delete that went through is not also reported as a failed transfer
        assertFalse(failed[0]);
        // The only write from the phone is the start.
        assertEquals("26eb0023=0017000000", written(from));
    }

    @Test
    public void setsTheHomeCitysDst() {
        watch.setValue(GattUuid.CASIO_DST_WATCH_STATE.getUuid(), new byte[14])
                .setValue(GattUuid.CASIO_DST_SETTING.getUuid(), new byte[6]);
        int from = watch.getWritten().size();
        Boolean[] done = new Boolean[1];
        CityReaderWriter.writeHTDst(phone.service, success -> done[0] = success,
                phone.service.getWatchInfo(device).getDeviceType(), DSTCityInfo.DSTSetting.DST_ON);
        assertTrue(phone.waitFor(() -> done[0] != null, 20000));
        assertEquals(Boolean.TRUE, done[0]);
        // in one DST transaction: the watch state with the home time's DST on, the DST settings of
        // home time (0) and world time (1) as read back
        assertEquals("26eb0029=0003 26eb0025=0001010000000000ffffffffffff 26eb0026=000000000000 26eb0026=010000000000 "
                + "26eb0029=0103", written(from));
    }

    @Test
    public void setsFiveWorldCitiesOnAWatchWithAnEightByteDstWatchState() {
        watch.setValue(GattUuid.CASIO_DST_WATCH_STATE.getUuid(), new byte[8])
                .setValue(GattUuid.CASIO_DST_SETTING.getUuid(), new byte[6]);
        CityReaderWriter.WT5CityInfo info = new CityReaderWriter.WT5CityInfo();
        // All five slots hold the same city info, index 0's.
        info.mCityInfo1 = info.mCityInfo2 = info.mCityInfo3 = info.mCityInfo4 = info.mCityInfo5 =
                DstWatchStateValuesCreator.getCityInfo(0);
        Boolean[] done = new Boolean[1];
        CityReaderWriter.writeWTCity(phone.service, success -> done[0] = success,
                phone.service.getWatchInfo(device).getDeviceType(), info);
        // the state is written back with its five city slots, and the write ends
        assertTrue(phone.waitFor(() -> done[0] != null, 20000));
        // An 8-byte state is accepted where the home time test used 14 bytes.
        assertEquals(Boolean.TRUE, done[0]);
    }

    @Test
    public void extendsTheConnectionAtMostEveryTwoMinutes() {
        // Counts each BLE setting read the extension makes.
        int[] reads = new int[1];
        phone.service.getCasioWatchFeaturesService().addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadSettingForBLE(int statusCode, byte[] data, boolean isSupport) {
                reads[0]++;
            }
        });
        // the server GattClientService gives a later model, told that the configuration has finished
        ExtendConnectingServer server = new ExtendConnectingServer(phone.service, CasioLibUtil.DeviceType.GST_B100);
        phone.service.mCasioLibServerMap.put(GattClientService.CasioLibServer.EXTEND_CONNECTING_SERVER, server);
        server.onFinishedConfiguration(GattClientService.ConnectType.NORMAL);
        // Moves the clock two minutes on, past the interval, before the first request.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        int from = watch.getWritten().size();
        server.requestExtention();
        // the phone reads the watch's BLE setting and writes it back
        assertTrue(phone.waitFor(() -> reads[0] == 1 && watch.getWritten().size() > from, 5000));
        // The read value is written back unchanged in length, 16 bytes.
        assertEquals("26eb000f=0000000000f0000400000000", written(from));
        // that write restarts the interval, so the next request (after the one second that
        // repeated requests are dropped in) extends at once
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        server.requestExtention();
        // A second read shows the extension ran again two seconds after the last write.
        assertTrue(phone.waitFor(() -> reads[0] == 2, 5000));
    }

    @Test
    public void writersStopWhereTheWatchRefusesOrNothingIsGiven() {
        // the watch's RAM version (3) takes no MTU write: the transfer is ended without it
        watch.onWrite(DRSP, value -> {
            // One handler serves both jobs: category 3 is the RAM write's start, 23 (0x17) the
            // course delete's.
            if (value[0] == 0 && value[1] == 3) watch.notifyValue(CONVOY, (byte) 2, (byte) 3, (byte) 0);
            // refuses to delete course data (start state 1, reason 1)
            if (value[0] == 0 && value[1] == 23) watch.notifyValue(CONVOY, (byte) 0, (byte) 1, (byte) 1);
        });
        int from = watch.getWritten().size();
        Boolean[] finished = new Boolean[1];
        new WatchRamDataWriter(phone.service, success -> finished[0] = success).writeRamData(WatchRamDataWriter.RamDataType.MTU_SIZE);
        assertTrue(phone.waitFor(() -> finished[0] != null, 20000));
        // Only the start and end writes, without the two RAM writes seen when the watch accepts.
        assertEquals("26eb0023=00030000000000000000 26eb0023=04030000000000000000", written(from));

        from = watch.getWritten().size();
        Integer[] refused = new Integer[1];
        boolean[] done = new boolean[1];
        phone.service.addWatchDataUserInterface(new GattClientService.WatchDataUserInterfaceBase() {
            @Override
            public void onWatchDataDeleteCompleted(BluetoothDevice device, WatchDataManager.WatchDataType taskType,
                    boolean isSuccess, int errorCode) {
                // 0 on success, otherwise the error code; null while no report has come.
                refused[0] = isSuccess ? 0 : errorCode;
            }
        });
        new WatchDataWriter(phone.service, device, () -> done[0] = true).deleteCourseData();
        assertTrue(phone.waitFor(() -> done[0], 20000));
        // told why, the phone ends the transfer normally and aborts it
        assertEquals(Integer.valueOf(1), refused[0]);
        assertEquals("26eb0023=0017000000 26eb0024=0300 26eb0023=0317000000", written(from));

        // a course without its header, or a kind of data that is not written, ends at once
        from = watch.getWritten().size();
        int[] ended = new int[1];
        // Both callbacks must run before the calls return, because the count is checked without
        // waiting.
        new WatchDataWriter(phone.service, device, () -> ended[0]++).writeCourseData(null, new byte[1]);
        new WatchDataWriter(phone.service, device, () -> ended[0]++).writeWatchData(WatchDataManager.WatchDataType.ALTITUDE);
        assertEquals(2, ended[0]);

        // no wearable parameter files are named in the settings: nothing is sent
        Boolean[] sent = new Boolean[1];
        // This too reports before returning and writes nothing.
        ConfigParameterWriter.write(phone.service, success -> sent[0] = success);
        assertEquals(Boolean.FALSE, sent[0]);
        assertEquals("", written(from));
    }

    @Test
    public void receiverAndCityWriterFailOnWhatTheWatchSends() {
        // the watch sends less altitude data than it announced
        watch.onWrite(DRSP, value -> {
            if (value[0] == 0 && value[1] == 0x19) {
                // The third byte announces 4 bytes; the convoy notification then carries 2.
                watch.notifyValue(DRSP, (byte) 0, (byte) 0x19, (byte) 4, (byte) 0, (byte) 0);
                watch.notifyValue(CONVOY, (byte) 1, (byte) 2);
                watch.notifyValue(DRSP, (byte) 4, (byte) 0x19, (byte) 0, (byte) 0, (byte) 0);
            }
        });
        ConvoyDataReceiveServer server = new ConvoyDataReceiveServer(phone.service,
                phone.service.getWatchInfo(device).getDeviceType(), phone.service.mServiceHandler);
        // Results in the order they are reported.
        List<String> results = new CopyOnWriteArrayList<>();
        server.addListener(new ConvoyDataReceiveServer.OnStateChangedListener() {
            @Override
            public void onFinished(ConvoyDataReceiveServer.DataType dataType, boolean success) {
                results.add(dataType + "=" + success);
            }
        });
        server.startDataTransfer(ConvoyDataReceiveServer.DataType.ALTITUDE, ConvoyDataReceiveServer.TimeOutType.NONE);
        // a second request while one runs fails at once
        server.startDataTransfer(ConvoyDataReceiveServer.DataType.EXERCISE, ConvoyDataReceiveServer.TimeOutType.NONE);
        assertTrue(phone.waitFor(() -> results.size() == 2, 20000));
        // EXERCISE fails first, because the second request is refused before the first transfer
        // ends.
        assertEquals("[EXERCISE=false, ALTITUDE=false]", results.toString());

        // analytics data of a size the phone names (version 4: 28 bytes), ended by the phone
        watch.onWrite(DRSP, value -> {
            // Category 5 is the one in the start and end writes below; 28 is 0x1C, the size in
            // their third byte.
            if (value[0] == 0 && value[1] == 5) {
                byte[] data = new byte[28];
                data[27] = 9;
                // The 28 bytes come in pieces of 20 and 8, with nothing announced.
                watch.notifyValue(CONVOY, Arrays.copyOf(data, 20));
                watch.notifyValue(CONVOY, Arrays.copyOfRange(data, 20, 28));
            }
        });
        WatchGoogleAnalyticsInfo[] analytics = new WatchGoogleAnalyticsInfo[1];
        server.addListener(new ConvoyDataReceiveServer.OnStateChangedListener() {
            @Override
            public void onFinishGoogleAnalyticsDataTrans(WatchGoogleAnalyticsInfo info) {
                analytics[0] = info;
            }
        });
        int sent = watch.getWritten().size();
        // With TimeOutType.END the end write, 04 05 1c, comes from the phone.
        server.startDataTransfer(ConvoyDataReceiveServer.DataType.GOOGLE_ANALYTICS_VER_4, ConvoyDataReceiveServer.TimeOutType.END);
        assertTrue(phone.waitFor(() -> analytics[0] != null, 20000));
        assertTrue(analytics[0].isEnableDataSize());
        assertEquals(9, analytics[0].getData()[27]);
        assertEquals("26eb0023=00051c0000 26eb0023=04051c0000", written(sent));

        // a DST watch state too short to edit is not written back
        watch.setValue(GattUuid.CASIO_DST_WATCH_STATE.getUuid(), new byte[7]);
        // Seven bytes, one fewer than the eight accepted before.
        int from = watch.getWritten().size();
        Boolean[] done = new Boolean[1];
        CityReaderWriter.writeHTDst(phone.service, success -> done[0] = success,
                phone.service.getWatchInfo(device).getDeviceType(), DSTCityInfo.DSTSetting.AUTO);
        assertTrue(phone.waitFor(() -> done[0] != null, 20000));
        assertEquals(Boolean.FALSE, done[0]);
        // Only the transaction's opening write, without the closing one seen when the edit
        // succeeds.
        assertEquals("26eb0029=0003", written(from));
        // nor is a watch of no known type asked
        done[0] = null;
        // A null device type fails before any write, and before the call returns.
        CityReaderWriter.writeHTDst(phone.service, success -> done[0] = success, null, DSTCityInfo.DSTSetting.AUTO);
        assertEquals(Boolean.FALSE, done[0]);
        // One more write than from: the opening write above, and nothing since.
        assertEquals(from + 1, watch.getWritten().size());
    }
}
