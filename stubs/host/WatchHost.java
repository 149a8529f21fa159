// Stand-in for the managed app's (the host's) use of the watch library's connection hub: it
// connects to a watch through the bound GattClientService, as the managed app does, and hands it the
// peers of its service wrapper, user interfaces and connecting-watch, phone-finder and mail listeners
// (whose managed code shows the connection state, the watch's name and version, the air data written,
// the logs taken, the phone finder's alert and the background jobs' reports as the library reports
// them). The watch is the watch stand-in (stubs/watch), in range with the data given at start:
// -Dwatch.name (its advertised name, which names the model; the library's model decides whether it
// is reached through the all-features channel), -Dwatch.address, -Dwatch.values ("characteristic-uuid-prefix=hex;..." values it holds,
// e.g. "26eb000f=000000000000000000000000"; on the all-features characteristic 26eb002d "class +
// value", one entry per class; on the convoy 26eb0024 its current parameter for data it takes),
// -Dwatch.requests (the same form: what the watch asks once the phone listens, e.g.
// "26eb0009=020001", the time; "...=hex@ms" that many milliseconds after the connect),
// -Dwatch.memory ("hex-address=file or hex;...": what its memory holds for the phone to read, e.g.
// its logs), -Dwatch.data ("hex kind=file or hex;...": what it sends when the phone asks for a kind
// of data that has no address, e.g. "05=..." its analytics), -Dwatch.outOfRange ("ms" or "ms-ms":
// when it leaves the phone's range after the connect, and comes back) and the user's setting
// -Dwatch.transmitOnConnection (the watch's logs are taken when it connects); -Dwatch.keys (the
// same form: what the watch writes to the phone's key commander once connected, e.g.
// "26eb0019=0004", its 4th button).
package host;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.FindMeHandler;
import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.ble.common.BleConstants.GattUuid;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import com.dradania.casiolib.ble.common.IOnExtraBleEventListener;
import com.dradania.casiolib.email.MailServer;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.location.LocationSettings;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.ble.common.IOnRemoteRssiChangedListener;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import md5d0a04015aae7ff2abf80a42134126ca6.AndroidBLEManager;
import md5d0a04015aae7ff2abf80a42134126ca6.AndroidBLEManager_AirDataUserInterface;
import md5d0a04015aae7ff2abf80a42134126ca6.AndroidConnectingWatch_OnRemoteRssiChangedListener;
import md5d0a04015aae7ff2abf80a42134126ca6.AndroidConnectingWatch_RemoteWatchFeatureServiceListener;
import md5d0a04015aae7ff2abf80a42134126ca6.ServiceWrapper_AirDataUserInterface;
import md5d0a04015aae7ff2abf80a42134126ca6.ServiceWrapper_WatchDataUserInterface;
import mono.android.Runtime;
import mono.com.casio.casiolib.application.FindMeHandler_IFindMeStateListenerImplementor;
import mono.com.casio.casiolib.email.MailServer_IOnStateChangedListenerImplementor;
import watch.WatchStandIn;

public final class WatchHost {
    private static WatchStandIn watch;
    private static HostActivity shown;
    private static int printed;
    private static final Map<String, String> STATUS = new LinkedHashMap<>();
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "watch-host");
        thread.setDaemon(true);
        return thread;
    });

    private WatchHost() {
    }

    /**
     * A watch stand-in with the services and characteristics the library talks to; with
     * allFeatures its settings are reached through the all-features channel.
     */
    public static WatchStandIn newWatch(String address, String name, boolean allFeatures) {
        WatchStandIn watch = new WatchStandIn(address, name)
                .addService(GattUuid.GAP_SERVICE.getUuid(), GattUuid.DEVICE_NAME.getUuid())
                .addService(GattUuid.IMMEDIATE_ALERT_SERVICE.getUuid(), GattUuid.ALERT_LEVEL.getUuid())
                .addService(GattUuid.LINK_LOSS_SERVICE.getUuid(), GattUuid.ALERT_LEVEL.getUuid())
                .addService(GattUuid.TX_POWER_SERVICE.getUuid(), GattUuid.TX_POWER_LEVEL.getUuid())
                .addService(GattUuid.MORE_ALERT_NOTIFICATION_SERVICE.getUuid(), GattUuid.MORE_ALERT.getUuid(),
                        GattUuid.MORE_ALERT_FOR_LONG.getUuid())
                .addService(GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE.getUuid(), GattUuid.NEW_ALERT.getUuid(),
                        GattUuid.ALERT_NOTIFICATION_CONTROL_POINT.getUuid())
                .addService(GattUuid.CASIO_CURRENT_TIME_SERVICE.getUuid(), GattUuid.CURRENT_TIME.getUuid(),
                        GattUuid.LOCAL_TIME_INFORMATION.getUuid())
                .addService(GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE.getUuid(), GattUuid.ALERT_LEVEL.getUuid())
                .addService(GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE.getUuid(), GattUuid.RINGER_CONTROL_POINT.getUuid())
                .addService(GattUuid.CASIO_VIRTUAL_SERVER_SERVICE.getUuid(), GattUuid.CASIO_A_NOT_W_REQ_NOT.getUuid(),
                        GattUuid.CASIO_A_NOT_COM_SET_NOT.getUuid(), GattUuid.CASIO_VIRTUAL_SERVER_FEATURE.getUuid());
        if (allFeatures) {
            watch.addService(GattUuid.CASIO_WATCH_FEATURES_SERVICE.getUuid(), GattUuid.CASIO_CONVOY.getUuid(),
                    GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), GattUuid.CASIO_READ_REQUEST_FOR_ALL_FEATURES.getUuid(),
                    GattUuid.CASIO_ALL_FEATURES.getUuid())
                    .answerRequests(GattUuid.CASIO_READ_REQUEST_FOR_ALL_FEATURES.getUuid(), GattUuid.CASIO_ALL_FEATURES.getUuid());
        } else {
            watch.addService(GattUuid.CASIO_WATCH_FEATURES_SERVICE.getUuid(), GattUuid.CASIO_BLE_FEATURES.getUuid(),
                    GattUuid.CASIO_SETTING_FOR_BLE.getUuid(), GattUuid.CASIO_SETTING_FOR_ALM.getUuid(),
                    GattUuid.CASIO_SETTING_FOR_TMR.getUuid(), GattUuid.CASIO_DST_FLAG.getUuid(),
                    GattUuid.CASIO_SETTING_FOR_BASIC.getUuid(), GattUuid.CASIO_DESTINATION_OF_KEY_COMMANDER.getUuid(),
                    GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), GattUuid.CASIO_CONVOY.getUuid(),
                    GattUuid.CASIO_DST_WATCH_STATE.getUuid(), GattUuid.CASIO_DST_SETTING.getUuid(),
                    GattUuid.CASIO_DST_TRANSACTION.getUuid(), GattUuid.CASIO_WATCH_CONDITION.getUuid(),
                    GattUuid.CASIO_CITY_NAME.getUuid(), GattUuid.CASIO_VERSION_INFORMATION.getUuid(),
                    GattUuid.CASIO_APP_INFORMATION.getUuid(), GattUuid.CASIO_WATCH_NAME.getUuid(),
                    GattUuid.CASIO_WATCH_CONDITION.getUuid());
        }
        // the TX power level (4 dBm) answers the library's keep-alive reads; -Dwatch.values may give another
        return watch.setValue(GattUuid.DEVICE_NAME.getUuid(), name.getBytes())
                .setValue(GattUuid.TX_POWER_LEVEL.getUuid(), new byte[] {4});
    }

    /**
     * The host's code for the managed types whose Java peers it hands to the watch library: the
     * service wrapper's (Wrapper); the phone finder's listener shows the alert, the mail server's
     * reports the mail checked; the user interfaces and the connecting watch's listeners take what
     * they are told (no more is played).
     */
    static void addTypes() {
        Runtime.types.put("CASIO_Lib.Droid.ServiceWrapper, CASIO_Lib.Droid", (peer, args) -> new Wrapper());
        Runtime.types.put("CASIO_Lib.Droid.ServiceWrapper+AirDataUserInterface, CASIO_Lib.Droid",
                (peer, args) -> new GattClientService.AirDataUserInterfaceBase() {
                    @Override
                    public void onAirDataUpdateCompleted(BluetoothDevice device, AirData.Type type, boolean success) {
                        show("air data", "air data " + type + (success ? " written" : " not written"));
                    }

                    @Override
                    public void onAirDataCannotUpdated(BluetoothDevice device, AirData.Type type, int reason) {
                        show("air data", "air data " + type + " cannot be written: " + reason);
                    }
                });
        Runtime.types.put("CASIO_Lib.Droid.AndroidBLEManager+AirDataUserInterface, CASIO_Lib.Droid",
                (peer, args) -> new GattClientService.AirDataUserInterfaceBase() { });
        Runtime.types.put("CASIO_Lib.Droid.ServiceWrapper+WatchDataUserInterface, CASIO_Lib.Droid",
                (peer, args) -> new GattClientService.WatchDataUserInterfaceBase() {
                    private int logs;
                    private int points;

                    @Override
                    public void onLogAndPointMemoryDataReceived(BluetoothDevice device, List logList, List pointList) {
                        logs += logList.size();
                        points += pointList.size();
                    }

                    @Override
                    public void onWatchDataTransmitCompleted(BluetoothDevice device, WatchDataManager.WatchDataType type,
                            boolean success, boolean partial, int errorCode, byte[] data) {
                        show("logs", "watch data " + type + (success ? " received: " + logs + " log records, " + points
                                + " point memories" : " not received: " + errorCode));
                    }
                });
        Runtime.types.put("CASIO_Lib.Droid.AndroidConnectingWatch+OnRemoteRssiChangedListener, CASIO_Lib.Droid",
                (peer, args) -> (IOnRemoteRssiChangedListener) rssi -> { });
        Runtime.types.put("CASIO_Lib.Droid.AndroidConnectingWatch+RemoteWatchFeatureServiceListener, CASIO_Lib.Droid",
                (peer, args) -> new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() { });
        Runtime.types.put("Com.Casio.Casiolib.Application.FindMeHandler+IFindMeStateListenerImplementor, BindingLibrary.Droid",
                (peer, args) -> (FindMeHandler.IFindMeStateListener) playing ->
                        show("phone finder", "phone finder: " + (playing ? "the watch's alert plays" : "stopped")));
        Runtime.types.put("Com.Casio.Casiolib.Email.MailServer+IOnStateChangedListenerImplementor, BindingLibrary.Droid",
                (peer, args) -> (MailServer.IOnStateChangedListener) state -> {
                    if (state != MailServer.State.WAIT) return;
                    for (Object item : CasioLib.getInstance().getDBHelper().getMailAccountInfoList()) {
                        MailAccountInfo account = (MailAccountInfo) item;
                        ServicesHost.report("mail", "mail checked: " + account.getAddress() + ", newest mail "
                                + (account.isImap() ? "UID " + account.getNewestData() : new Date(account.getNewestData())));
                    }
                });
    }

    /**
     * The managed service wrapper, handed to the library for each listener it implements (as the
     * service is bound, ServicesHost, and at the connect): it shows the connection and, once
     * connected, hands the connecting watch's listeners and its mail server's; the library's time
     * correction, country and watch serial go to the launcher's line of reports (ServicesHost).
     */
    static final class Wrapper implements IOnConnectionStateChangeListener, IOnExtraBleEventListener,
            LocationSettings.IOnStateChangeListener, GattClientService.IServiceLifecycleCallbacks {
        private final MailServer_IOnStateChangedListenerImplementor mailListener = new MailServer_IOnStateChangedListenerImplementor();

        @Override
        public void onConnectionStateChange(ConnectionStateChangeArgs args) {
            GattClientService service = HostEntries.gattClientService;
            WatchInfo info = args.mDevice == null ? null : service.getWatchInfo(args.mDevice);
            show("watch " + args.mConnectionState + (info == null ? "" : ": " + info.getName()));
            if (args.mConnectionState != GattClientService.ConnectionState.CONNECTED) return;
            service.addOnRemoteRssiChangedListener(new AndroidConnectingWatch_OnRemoteRssiChangedListener());
            readVersion(service, info);
            for (String[] entry : given("watch.keys")) {
                watch.writeToPhone(GattUuid.KEY_COMMANDER_SERVICE.getUuid(), uuid(entry[0]), hex(entry[1]));
            }
            if (info == null) return;
            List<?> history = info.getConnectionHistory();
            if (!history.isEmpty()) ServicesHost.report("time", "time written: " + String.valueOf(history.get(history.size() - 1)).replace('\n', ' '));
            ServicesHost.report("country", "country " + service.getCountryJudgmentServer().getCountryType());
            if (info.getSerial() != null) {
                ServicesHost.report("serial", "watch serial " + info.getSerial() + ", " + info.getModelNameGlobal() + ", warranty from "
                        + info.getWarrantyStartDate() + " for " + info.getWarrantyPeriod());
            }
            // the library makes a mail server for each connection: its listener once on each
            MailServer mail = service.getMailServer();
            if (mail != null) {
                mail.removeListener(mailListener);
                mail.addListener(mailListener);
            }
        }

        @Override
        public void onGtsUpdated(boolean isUpdate) {
            TimeCorrectInfo.GtsTime time = TimeCorrectInfo.getInstance().currentTime();
            ServicesHost.report("time", "time correction " + (isUpdate ? "updated" : "not updated") + ": " + time.getTimeProvider()
                    + " offset " + time.getOffset() + " ms");
            ServicesHost.report("country", "country " + HostEntries.gattClientService.getCountryJudgmentServer().getCountryType());
        }

        @Override
        public void onBluetoothStateChange(int state) {
        }

        @Override
        public void onChangedAdvertiseState(WatchInfo watchInfo) {
        }

        @Override
        public void onFixedKindsOfConnection(BluetoothDevice device, Calendar connectTime, int kinds, boolean doReconnect) {
        }

        @Override
        public void onUpdateTimeConnectionLogHistory(BluetoothDevice device, List<Calendar> history, int count, boolean before) {
        }

        @Override
        public void onAppTimeZoneChanged(ChangeTimeZoneType type, CityInfo city) {
        }

        @Override
        public void onSettingsStateChange(boolean enabled) {
        }

        @Override
        public void onServiceDestroy(Service service) {
        }
    }

    static void addEntries(List<HostEntries.Entry> entries) {
        entries.add(new HostEntries.Entry("Connect watch", WatchHost::connect));
    }

    /** The managed app's connect: the watch found at its address, connected through the hub. */
    private static void connect(HostActivity host) {
        shown = host;
        GattClientService service = HostEntries.gattClientService;
        if (service == null) {
            show("watch library not bound");
            return;
        }
        if (watch == null) {
            String name = System.getProperty("watch.name", "CASIO GB-6900B");
            // the library's model decides whether the watch's settings go through the all-features channel
            CasioLibUtil.DeviceType type = CasioLibUtil.DeviceType.getDeviceType(name);
            watch = newWatch(System.getProperty("watch.address", "C0:00:00:00:00:01"), name,
                    type != null && type.isUseAllFeatures());
            for (String[] entry : given("watch.values")) {
                byte[] value = hex(entry[1]);
                // a value of the all-features characteristic is "class + value": what the watch answers for that class
                if (uuid(entry[0]).equals(GattUuid.CASIO_ALL_FEATURES.getUuid())) {
                    watch.setKeyedValue(value[0], Arrays.copyOfRange(value, 1, value.length));
                } else {
                    watch.setValue(uuid(entry[0]), value);
                }
            }
            // the convoy's value given is the watch's current parameter (MTU, sector size) for data it takes
            watch.transfers(GattUuid.CASIO_DATA_REQUEST_SP.getUuid(), GattUuid.CASIO_CONVOY.getUuid(),
                    watch.getValue(GattUuid.CASIO_CONVOY.getUuid()));
            for (String[] entry : given("watch.memory")) {
                watch.setMemory(Integer.parseInt(entry[0], 16), bytes(entry[1]));
            }
            for (String[] entry : given("watch.data")) {
                watch.setData(Integer.parseInt(entry[0], 16), bytes(entry[1]));
            }
            // a request "uuid=hex@ms" is made that many milliseconds after the connect
            for (String[] entry : given("watch.requests")) {
                String[] request = entry[1].split("@");
                later(request.length > 1 ? Long.parseLong(request[1]) : 0,
                        () -> watch.notifyValue(uuid(entry[0]), hex(request[0])));
            }
            // "ms" or "ms-ms": the watch leaves the phone's range that long after the connect (and comes
            // back, asking again what it asks once the phone listens)
            String[] range = System.getProperty("watch.outOfRange", "").split("-");
            if (!range[0].isEmpty()) later(Long.parseLong(range[0]), watch::dropLink);
            if (range.length > 1) later(Long.parseLong(range[1]), () -> {
                watch.setInRange(true);
                for (String[] entry : given("watch.requests")) {
                    if (!entry[1].contains("@")) watch.notifyValue(uuid(entry[0]), hex(entry[1]));
                }
            });
            watch.register();
            // the user's setting: the watch's logs are taken when it connects
            service.setEnabledDataTransmitOnConnection(Boolean.getBoolean("watch.transmitOnConnection"));
            // the managed app's service wrapper as the connection's and the location settings' listener
            // (the service makes them as it is created, which the start does after binding it), its user
            // interfaces and its BLE manager's
            service.addOnConnectionStateChangeListener(ServicesHost.wrapper);
            service.getLocationSettings().addListener(ServicesHost.wrapper);
            service.addAirDataUserInterface(new ServiceWrapper_AirDataUserInterface(ServicesHost.wrapper));
            service.addWatchDataUserInterface(new ServiceWrapper_WatchDataUserInterface(ServicesHost.wrapper));
            service.addAirDataUserInterface(new AndroidBLEManager_AirDataUserInterface(new AndroidBLEManager()));
            CasioLib.getInstance().getFindMeHandler().addListener(new FindMeHandler_IFindMeStateListenerImplementor());
        }
        BluetoothManager manager = (BluetoothManager) host.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothDevice device = manager.getAdapter().getRemoteDevice(watch.address);
        show("watch connecting: " + service.getWatchInfo(device).getName());
        service.connect(device);
    }

    private static void readVersion(GattClientService service, WatchInfo info) {
        RemoteCasioWatchFeaturesService features = service.getCasioWatchFeaturesService();
        if (features == null) return;
        features.addListener(new AndroidConnectingWatch_RemoteWatchFeatureServiceListener());
        features.addListener(new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
            @Override
            public void onReadVersionInformation(int statusCode, byte[] data) {
                features.removeListener(this);
                show("watch CONNECTED: " + info.getName() + ", watch software "
                        + RemoteCasioWatchFeaturesService.VersionInformation.REWRITABLE_WATCH_SOFT.getVersion(data)
                        + ", BLE firmware " + RemoteCasioWatchFeaturesService.VersionInformation.BLE_FIRM_VER.getVersion(data));
            }
        });
        features.readCasioVersionInformation();
    }

    /** What the phone wrote to the watch since the last call, each as "CHARACTERISTIC (uuid prefix)=hex". */
    static List<String> newWrites() {
        List<String> writes = new ArrayList<>();
        if (watch == null) return writes;
        List<String> written = watch.getWritten();
        for (; printed < written.size(); printed++) {
            String[] write = written.get(printed).split("=", 2);
            for (GattUuid uuid : GattUuid.values()) {
                if (uuid.getUuid().toString().equals(write[0])) {
                    writes.add(uuid + " (" + Integer.toHexString(uuid.getUuidPrefix()) + ")=" + write[1]);
                    break;
                }
            }
        }
        return writes;
    }

    private static void show(String text) {
        show("watch", text);
    }

    /** A report of the host's own job (the air-data download) on that launcher's status line. */
    static void show(HostActivity host, String topic, String text) {
        shown = host;
        show(topic, text);
    }

    /** The status line holds the latest of each topic (connection, air data, logs, phone finder); each is printed too. */
    private static void show(String topic, String text) {
        String all;
        synchronized (STATUS) {
            if (!text.equals(STATUS.put(topic, text))) System.out.println("status: " + text);
            all = String.join("\n", STATUS.values());
        }
        HostActivity host = shown;
        if (host != null) host.runOnUiThread(() -> host.showStatus(all));
    }

    private static void later(long millis, Runnable what) {
        if (millis == 0) what.run();
        else CLOCK.schedule(what, millis, TimeUnit.MILLISECONDS);
    }

    /** "uuid-prefix=hex;..." given at start. */
    private static List<String[]> given(String property) {
        List<String[]> entries = new ArrayList<>();
        for (String entry : System.getProperty(property, "").split(";")) {
            if (entry.contains("=")) entries.add(entry.split("=", 2));
        }
        return entries;
    }

    private static UUID uuid(String prefix) {
        for (GattUuid uuid : GattUuid.values()) {
            if (uuid.getUuidPrefix() == (int) Long.parseLong(prefix, 16)) return uuid.getUuid();
        }
        throw new IllegalArgumentException("no characteristic " + prefix);
    }

    /** The bytes of a file, or hex. */
    private static byte[] bytes(String fileOrHex) {
        try {
            return new File(fileOrHex).isFile() ? Files.readAllBytes(Paths.get(fileOrHex)) : hex(fileOrHex);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
