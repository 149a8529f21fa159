/*
 * Runs as an Android service that owns the phone's one GATT client link to a watch. It drives
 * scanning and reconnection through a swappable scan connector, records the connection state, and
 * turns the services the GATT exposes into remote-service wrappers and local servers that talk to
 * the watch. State changes arrive through the scan callback and the GATT callback object, update
 * mConnectionState, stop or restart scanning, and reach registered listeners before the foreground
 * notification text is recomputed. mBluetoothGatt is guarded by mBluetoothGattLock and the watch
 * list by mWatchInfoListLock, because the main handler, the scan/connect handler thread and
 * scheduled timer tasks all read them. onCreate must finish before any scan or connect call, since
 * it builds the handlers and the scan connector; without a Bluetooth adapter it returns early and
 * leaves them null.
 */
package com.dradania.casiolib.ble.client;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.app.Service;
import android.os.Binder;
import android.os.SystemClock;

import com.dradania.casiolib.R;
import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.airdata.ServerCheckService;
import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.analytics.AWSWatchGoogleAnalyticsDataSender;
import com.dradania.casiolib.analytics.AnalyticsServer;
import com.dradania.casiolib.analytics.WatchConnectionCollectLogSenderService;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.ble.common.IOnConnectionStateChangeListener;
import com.dradania.casiolib.ble.common.IOnExtraBleEventListener;
import com.dradania.casiolib.ble.common.IOnRemoteRssiChangedListener;
import com.dradania.casiolib.ble.common.ScheduledTaskService;
import com.dradania.casiolib.ble.server.GattServerService;
import com.dradania.casiolib.calendar.CalendarServer;
import com.dradania.casiolib.call.IncomingCallServer;
import com.dradania.casiolib.email.MailServer;
import com.dradania.casiolib.gts.GTSClock;
import com.dradania.casiolib.gts.GTSTestModeToolActivity;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.location.CountryJudgmentServer;
import com.dradania.casiolib.location.LocationAndHeightManager;
import com.dradania.casiolib.location.LocationAndHeightServer;
import com.dradania.casiolib.location.LocationSettings;
import com.dradania.casiolib.phonefinder.PhoneFinderServer;
import com.dradania.casiolib.timeadjustment.TimeAdjustmentServer;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.WatchSerialGetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import com.dradania.casiolib.airdata.AirData.Type;

/**
 * 時計との接続の状態管理、及び時計からの通知を受け取るサービス。<br>
 */

public class GattClientService extends ScheduledTaskService {

    private static final long CONNECTION_TIMEOUT_FOR_SERVICE_DISCOVERED = 20000;
    private static final long CONNECTION_TIMEOUT_FOR_CONNECTED = 10000;
    /**
     * Grace window after a user connect request: for 8000 ms after mConnectRequestTime,
     * getConnectionState reports a raw DISCONNECTED as CONNECTING, so a quick failure is not shown
     * as a drop.
     */
    private static final long CONNECT_FAILED_ALLOWED_TIME = 8 * 1000;
    /**
     * Period of ReadRemoteRssiTimerTask. initReadRemoteRssi schedules it with a zero first delay,
     * so the first read happens at once and then every 60 s.
     */
    private static final int READ_REMOTE_RSSI_INTERVAL_MS = 60 * 1000;
    /**
     * onStartCommand passes intents with this action to mGTSClock.onCommand, together with the
     * derived connection state at that moment.
     */
    public static final String ACTION_GTS_COMMAND = "com.dradania.casiolib.intent.action.GTS_COMMAND";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_REASON = "reason";
    /**
     * Static and volatile so the static isBluetoothEnabled and the receivers read the same value.
     * It moves NONE to POSTING in requestResetBluetooth, POSTING to OFF when the adapter reports
     * STATE_OFF, and back to NONE on STATE_ON.
     */
    static volatile GattClientService.BluetoothRebootState sBluetoothRebootState = GattClientService.BluetoothRebootState.NONE;
    /**
     * Delay in ms between marking the reboot as POSTING and the scheduled task that disables the
     * adapter.
     */
    private static final int REBOOT_BLUETOOTH_DELAY = 500;
    /**
     * setEnabledAutoConnection(true) sets the disable deadline this many ms ahead, so auto
     * connection resumes one second after it is switched back on.
     */
    private static final long ENABLE_AUTO_CONNECTION_DELAY = 1000;
    private static final int WAIT_BONDING_INTERVAl = 300;
    private static final int WAIT_BOND_NONE_COUNT = 10;

    /**
     * onStartCommand answers this action by asking the MailServer for a manual check; nothing
     * happens while no MailServer is registered, since the server only exists after
     * readyRemoteGattServices.
     */
    public static final String INTENT_ACTION_REQUEST_MANUAL_MAIL_CHECK =
            "com.dradania.casiolib.intent.action.REQUEST_MANUAL_MAIL_CHECK";

    /** 時計選択画面でRSSIテーブルが保持する最低値を示します。 */
    public static final int REMOTE_RSSI_MIN = -100;
    /** RSSIの保存個数 */
    private static final int REMOTE_RSSI_ARRAY_NUM = 10;
    /** TX power取得周期[ms] */
    private static final int READ_TX_POWER_INTERVAL_MS = 60 * 1000;
    /** TX power失敗判定までの時間[ms] */
    private static final int READ_TX_POWER_FAIL_TIME_MS = READ_TX_POWER_INTERVAL_MS * 5 / 6;
    /** TX power取得周期[ms]（{@link CasioLibUtil.DeviceType#isUseShortReadTxPower()}とkindsOfConnectionが条件を満たす時に使用） */
    private static final int READ_TX_POWER_INTERVAL_MS_ON_SHORT = 7000;
    /** TX power失敗判定までの時間[ms] */
    private static final int READ_TX_POWER_FAIL_TIME_MS_ON_SHORT = READ_TX_POWER_INTERVAL_MS / 2;
    /** 長い間隔でTX powerを取得する場合のPOLLING間隔[ms] */
    private static final int READ_TX_POWER_INTERVAL_MS_ON_LONG = READ_TX_POWER_INTERVAL_MS * 2;
    /** connectTypeがFINDMEの場合のread Tx powerの周期[ms] */
    private static final int READ_TX_POWER_INTERVAL_MS_ON_FIND_ME = 550;
    /** connectTypeがFINDMEの場合のread Tx powerの周期のFAIL時間[ms] */
    private static final int READ_TX_POWER_FAIL_TIME_MS_ON_FIND_ME = READ_TX_POWER_INTERVAL_MS_ON_FIND_ME - 100;

    /**
     * First cleanup runs 12 hours after onCreate; CLEANUP_COLLECTION_LOG_PERIOD then repeats it
     * every 12 hours.
     */
    private static final long CLEANUP_COLLECTION_LOG_DELAY = TimeUnit.HOURS.toMillis(12);
    private static final long CLEANUP_COLLECTION_LOG_PERIOD = TimeUnit.HOURS.toMillis(12);

    /** バックグラウンド時のタイムアウト時間(ミリ秒) */
    final static long BACKGROUND_SCAN_TIMEOUT = TimeUnit.HOURS.toMillis(48);

    /** FindMe時のアドバタイズパケットの先頭 */
    static final byte[] FINDME_PACKET_PREFIX = {2, 1, 6, 3, 3, 2, 24, 14, 9};

    /** 接続処理状態 */
    public enum ConnectionState {
        /** 未接続 */
        DISCONNECTED,
        /** 接続処理中 */
        CONNECTING,
        /** 接続完了 */
        CONNECTED,
    }
    
    /** 時計とのBluetooth接続種別 */
    public enum ConnectType {
        /** FindMeモード */
        FINDME,
        /** FindMeモードでないモード */
        NORMAL,
    }
    
    /** 接続待機状況 */
    enum WaitForConnectionMode {
        /** 接続待機しない */
        DISABLE,
        /** 接続待機有効 */
        ENABLE_WAIT,
        /** 接続完了 */
        ENABLE_CONNECT,
    }
    
    /** Bluetoothの再起動状態 */
    enum BluetoothRebootState {
        /** 通常 */
        NONE,
        /** Bluetooth再起動をポスト中 */
        POSTING,
        /** Bluetooth OFFを受け取った */
        OFF,
    }

    /**
     * Returned from every onBind; it hands callers this instance directly, which works only for
     * clients in the same process.
     */
    private final IBinder mBinder = new LocalBinder(this);
    
    /** ライフサイクルコールバック */
    private final Set<GattClientService.IServiceLifecycleCallbacks> mLifecycleCallbacksSet = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Local GATT server, created and started in onCreate and stopped in onDestroy.
     * connectGattServer reports false while it is null, as it is when onCreate returned early for
     * a missing adapter.
     */
    private GattServerService mGattServerService = null;

    /** Handler（UIスレッド） */
    Handler mServiceHandler;

    /** BluetoothAdapter */
    BluetoothAdapter mBluetoothAdapter = null;
    
    /** BluetoothGatt */
    BluetoothGattWrapper mBluetoothGatt = null;
    /** リモート側GATTサーバーから読み取った値のキャッシュ */
    final RemoteValueCache mRemoteValueCache = new RemoteValueCache();
    /** mBluetoothGattのロックオブジェクト */
    final Object mBluetoothGattLock = new Object();
    
    /** 接続状態 */
    volatile ConnectionState mConnectionState = ConnectionState.DISCONNECTED;

    /** 時計情報 */
    private final Object mWatchInfoListLock = new Object();

    /**
     * Runs when a WatchInfo's advertising state changes. Listeners are told first; then, under the
     * list lock, an unlisted watch is added only if it is advertising, and a listed one keeps its
     * identity and just takes over the advertise time of the reported instance.
     */
    final WatchInfo.IOnAdvertiseStateChangedListener mOnAdvertiseStateChangedListener = watchInfo -> {
        notifyOnChangedAdvertiseState(watchInfo);
        synchronized (mWatchInfoListLock) {
            int index = this.mWatchInfoList.indexOf(watchInfo);
            if (index < 0) {
                if (watchInfo.isAdvertising()) {
                    this.mWatchInfoList.add(watchInfo);
                }
            } else {
                // Updating the listed object instead of replacing it keeps the entry that other
                // code already holds current.
                WatchInfo oldWatchInfo = this.mWatchInfoList.get(index);
                oldWatchInfo.setAdvertiseTime(watchInfo);
            }
        }
    };

    /** 接続種別 */
    volatile ConnectType mConnectType = null;
    /**
     * Stays -1 until a connection reports its kind. readyReadTxPower reads it to decide whether
     * the short polling interval applies.
     */
    volatile int mWfsBlefKindsOfConnection = -1;

    /** Bluetooth 機器検索 */
    ScanConnectorBase mScanConnector = null;
    /** スキャン要求状態 */
    private boolean mScanRequesting = false;
    /** スキャンや再接続の停止要求状態 */
    private boolean mStopReconnectRequesting = false;
    
    /** 接続要求したデバイス */
    BluetoothDevice mConnectRequestDevice = null;
    /**
     * Set by setNextDisconnectedIsUpdateWatchSoft, copied into the next notified
     * ConnectionStateChangeArgs, and cleared at the end of every
     * setAndNotifyOnConnectionStateChange call whether or not listeners were notified.
     */
    private volatile boolean mIsDisconnectedForUpdateWatchSoft = false;
    /**
     * Set by setUpdateAirDataOnDisconnect while a watch is connected. The next
     * setAndNotifyOnConnectionStateChange that leaves the derived state DISCONNECTED clears it and
     * starts the server check.
     */
    private volatile boolean mUpdateAirDataOnDisconnect = false;
    /**
     * DISABLE becomes ENABLE_WAIT through setEnabledWaitForConnection(true). A successful
     * setWaitForConnectionResult moves ENABLE_WAIT to ENABLE_CONNECT, and reaching CONNECTED or
     * DISCONNECTED moves it back to ENABLE_WAIT for the next connection.
     */
    private volatile WaitForConnectionMode mWaitForConnectionMode = WaitForConnectionMode.DISABLE;
    private WatchSerialGetter mWatchSerialGetter;

    /** 位置情報ON/OFF状態 */
    private LocationSettings mLocationSettings = null;
    /**
     * Any change of the location switch recomputes the foreground notification, whose text may ask
     * the user to activate location.
     */
    private final LocationSettings.IOnStateChangeListener mLocationSettingsStateChangeListener = (enabled) -> updateStartForeground();
    private LocationAndHeightManager mLocationAndHeightManager = null;

    /** Remote GATT Service RSSI */
    private final int[] mRemoteRssiArray = new int[REMOTE_RSSI_ARRAY_NUM];

    /** @see #isEnabledDataTransmitOnConnection() */
    private volatile boolean mIsEnabledDataTransmitOnConnection = false;
    /** @see #getExternalObject(String)  */
    private HashMap<String, Object> mExternalObjects = new HashMap<>();

    /** @see #addAirDataUserInterface(AirDataUserInterfaceBase) */
    private final Set<AirDataUserInterfaceBase> mAirDataUserInterfaceSet = Collections.synchronizedSet(new HashSet<AirDataUserInterfaceBase>());
    /** @see #addWatchDataUserInterface(WatchDataUserInterfaceBase) */
    private final Set<WatchDataUserInterfaceBase> mWatchDataUserInterfaceSet = Collections.synchronizedSet(new HashSet<WatchDataUserInterfaceBase>());

    /**
     * Follows adapter on/off broadcasts and completes the reboot started by requestResetBluetooth:
     * the OFF caused by that reboot is answered by enabling the adapter again instead of running
     * the normal off handling.
     */
    private final BroadcastReceiver mBluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Bluetoothの有効状態が変更された。
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                Log.d(Log.Tag.BLUETOOTH, "ACTION_STATE_CHANGED state=" + state + ", rebootState=" + sBluetoothRebootState);
                // OFF while the reboot is POSTING is the service's own disable. Returning here
                // skips onBluetoothStateOff, so the reboot does not tear down state or tell
                // listeners that Bluetooth went off.
                if (state == BluetoothAdapter.STATE_OFF && sBluetoothRebootState == BluetoothRebootState.POSTING) {
                    // 再起動中のOFFなので再度ONにする
                    sBluetoothRebootState = BluetoothRebootState.OFF;
                    mBluetoothAdapter.enable();
                    return;
                }
                // Any ON ends a reboot, including one still POSTING when the adapter came on
                // before the disable task ran.
                if (state == BluetoothAdapter.STATE_ON && sBluetoothRebootState != BluetoothRebootState.NONE) {
                    sBluetoothRebootState = BluetoothRebootState.NONE;
                }
                // Only STATE_ON and STATE_OFF are acted on; the turning-on and turning-off states
                // pass through without effect.
                if (state == BluetoothAdapter.STATE_ON) {
                    GattClientService.this.onBluetoothStateOn();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    GattClientService.this.onBluetoothStateOff();
                }
            }
        }
    };

    /**
     * Entering airplane mode disables the adapter here. Leaving it requests a reboot when the
     * adapter is not counted as enabled, but requestResetBluetooth itself does nothing unless the
     * adapter reports STATE_ON.
     */
    private final BroadcastReceiver mAirPlaneModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
                // The broadcast carries the new airplane mode in the "state" extra; a missing
                // extra is read as false, i.e. leaving airplane mode.
                boolean state = intent.getBooleanExtra("state", false);
                Log.d(Log.Tag.BLUETOOTH, "ACTION_AIRPLANE_MODE_CHANGED state=" + state);
                if (state) {
                    // 機内モードに切り替わる = BT:OFFに変わる
                    ((BluetoothManager) GattClientService.this.getSystemService(BLUETOOTH_SERVICE)).getAdapter().disable();
                } else {
                    // 機内モードから解除される = BT:ONに変わる(条件付き)
                    GattClientService service = GattClientService.this;
                    if (!service.isBluetoothAdapterEnabled(service.mBluetoothAdapter)) {
                        GattClientService.this.requestResetBluetooth();
                    }
                }
            }
        }
    };

    /** 自動再接続無効化期限（SystemClock.uptimeMillis()基準） */
    private long mDisableAutoConnectionTime = 0;

    /** 接続要求開始時間 */
    private long mConnectRequestTime = 0;

    /** スキャンコントローラー用スキャンコールバック */
    private final ScanConnectorBase.IScanCallback mScanCallback = new ScanConnectorBase.IScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, String name, int rssi, byte[] packet, boolean isTarget) {
            // Results that the scan connector did not mark as targets are dropped before any
            // WatchInfo is created for them.
            if (!isTarget) {
                return;
            }
            // getDeviceType returns null for names it does not recognise; such devices are never
            // treated as part-time link and so always scan as NORMAL.
            CasioLibUtil.DeviceType deviceType = CasioLibUtil.DeviceType.getDeviceType(name);
            boolean isPartTimeLink = false;
            if (deviceType != null) {
                if (deviceType.isPartTimeLink()) {
                    isPartTimeLink = true;
                }
            }
            if (GattClientService.this.getConnectionState() == GattClientService.ConnectionState.DISCONNECTED) {
                Log.d(Log.Tag.BLUETOOTH, "onLeScan - client device=" + device + ", name=" + name + ", packet=" + Arrays.toString(packet));
            }
            GattClientService.ConnectType connectType = GattClientService.ConnectType.NORMAL;
            // FINDME is chosen only for part-time-link devices whose packet begins with
            // FINDME_PACKET_PREFIX; every other target is NORMAL.
            if ((isPartTimeLink) && (Arrays.equals(GattClientService.FINDME_PACKET_PREFIX, Arrays.copyOf(packet, GattClientService.FINDME_PACKET_PREFIX.length)))) {
                connectType = GattClientService.ConnectType.FINDME;
            }
            // getWatchInfo inserts the device on first sight. The advertise listener is
            // re-attached on every result and is posted to mServiceHandler, so list changes from
            // advertising happen on the main thread.
            WatchInfo watchInfo = GattClientService.this.getWatchInfo(device, name);
            watchInfo.setOnUpdateAdvertiseStateListener(GattClientService.this.mOnAdvertiseStateChangedListener, GattClientService.this.mServiceHandler);
            watchInfo.updateAdvertiseTime(connectType);
        }

        @Override
        public void onConnectRequest(BluetoothDevice device, ConnectType connectType) {
            // Connects started by the scan connector pass isRequestConnect false, so they do not
            // open the 8-second grace window that a user connect does.
            GattClientService.this.connectInternal(device, connectType, false);
        }

        @Override
        public void onConnectFailure(BluetoothDevice device) {
            WatchInfo watchInfo = GattClientService.this.getWatchInfo(device);
            // A failed attempt is reported as DISCONNECTED with listeners notified; the pairing
            // flag is true when the watch's stored info is not paired. The DISCONNECTED state also
            // restarts reconnection.
            GattClientService.this.setAndNotifyOnConnectionStateChange(device, ConnectionState.DISCONNECTED, true, !watchInfo.isPaired());
        }
    };

    /** BluetoothGattのコールバック */
    final CasioLibBluetoothGattCallback mGattCallback = new CasioLibBluetoothGattCallback(this);

    /** 時計情報の登録リスト */
    private final List<WatchInfo> mWatchInfoList = new ArrayList<>();
    
    /** @see #addOnConnectionStateChangeListener(IOnConnectionStateChangeListener) */
    private final Set<IOnConnectionStateChangeListener> mOnConnectionStateChangeListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** @see #addOnExtraBleEventListener(IOnExtraBleEventListener) */
    private final Set<IOnExtraBleEventListener> mOnExtraBleEventListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Filled by readyRemoteGattServices for the current GATT. The typed getters return null while
     * mBluetoothGatt is null even if stale wrappers remain here.
     */
    final Map<RemoteGattService, RemoteGattServiceBase> mRemoteGattServicesMap = new ConcurrentHashMap<>();
    /**
     * Servers built for the current connection. closeCasioLibServers closes every value and
     * empties the map, so getters return null until the next readyRemoteGattServices.
     */
    final Map<CasioLibServer, ICasioLibServer> mCasioLibServerMap = new ConcurrentHashMap<>();
    /** @see #addOnRemoteRssiChangedListener(IOnRemoteRssiChangedListener) */
    private final Set<IOnRemoteRssiChangedListener> mOnRemoteRssiChangedListeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /** 時刻補正処理 */
    private GTSClock mGTSClock;

    /**
     * Null until readyRemoteGattServices has run for a device that is not part-time link, and
     * again after the servers are closed.
     */
    private CalendarServer getCalendarServer() {
        return (CalendarServer) mCasioLibServerMap.get(CasioLibServer.CALENDAR_SERVER);
    }

    /** @see #getAWSWatchGoogleAnalyticsDataSender() */
    private com.dradania.casiolib.analytics.AWSWatchGoogleAnalyticsDataSender mAWSWatchGoogleAnalyticsDataSender;

    /**
     * Created and started in onCreate on the main handler, closed in onDestroy.
     */
    private CountryJudgmentServer mCountryJudgmentServer;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(Log.Tag.BLUETOOTH, "onCreate() " + GattClientService.class.getSimpleName());
        // Set before the adapter check, so it is true even when onCreate returns early.
        mIsServiceConnected = true;
        {
            // The time-sync clock is built before the adapter check, so mGTSClock exists in every
            // case; onDestroy relies on that and uses it without a null check.
            TimeCorrectInfo.getInstance().addLog("GattClientService#" + ("onCreate") + "()");
            mGTSClock = new GTSClock(GattClientService.this);
            addOnConnectionStateChangeListener(mGTSClock);

            // テストモードでアプリを再起動した場合はテストモード状態に入る。
            boolean isSetEnabledGTSTestMode = CasioLibPrefs.isGlobalTimeSyncTestEnabled(GattClientService.this);
            TimeCorrectInfo.getInstance().addLog("CasioLibPrefs." + ("isGlobalTimeSyncTestEnabled") + "()=" + (isSetEnabledGTSTestMode));
            // The test-mode preference is applied whichever way it is set, but the normal
            // time-sync preference can only switch sync on here, never off.
            mGTSClock.setGlobalTimeSyncTestEnabled(isSetEnabledGTSTestMode);
            isSetEnabledGTSTestMode = CasioLibPrefs.isGlobalTimeSyncEnabled(GattClientService.this);
            TimeCorrectInfo.getInstance().addLog("CasioLibPrefs." + ("isGlobalTimeSyncEnabled") + "()=" + (isSetEnabledGTSTestMode));
            if (isSetEnabledGTSTestMode) {
                mGTSClock.setGlobalTimeSyncEnabled(true);
            }
        }

        mBluetoothAdapter = CasioLibUtil.getBluetoothAdapter(this);
        // BluetoothAdapterが取得できない場合は以降の処理を行わない。
        if (mBluetoothAdapter == null) {
            Log.w(Log.Tag.BLUETOOTH, "BluetoothAdapter is null.");
            return;
        }

        // new Handler() binds to the looper of the calling thread, which for a Service's onCreate
        // is the main thread.
        mServiceHandler = new Handler();
        HandlerThread handlerThread = new HandlerThread(GattClientService.class.getSimpleName() + ":ble-handler-thread");
        handlerThread.start();
        mCallScanConnectHandler = new Handler(handlerThread.getLooper());
        // The handler thread must be running before the scan connector below is built, because
        // both connector classes receive mCallScanConnectHandler; it keeps connect calls off the
        // main thread.
        CasioLib.getInstance().getActivityLifecycleCallbacks().setGattClientService(this);

        // ScanConnector生成
        reloadScanConnector();
        mAnalyticsServer = new AnalyticsServer(this);
        mAWSWatchGoogleAnalyticsDataSender = new AWSWatchGoogleAnalyticsDataSender(this);
        mWatchSerialGetter = new WatchSerialGetter(this);
        mLocationSettings = new LocationSettings(GattClientService.this);
        mLocationSettings.addListener(mLocationSettingsStateChangeListener);
        mLocationAndHeightManager = new LocationAndHeightManager(GattClientService.this, mServiceHandler);
        mCountryJudgmentServer = new CountryJudgmentServer(this, mServiceHandler);
        mCountryJudgmentServer.start();

        // The local GATT server is created and started only after the adapter is known to exist.
        mGattServerService = new GattServerService(this);
        mGattServerService.onCreate();

        // Paired watches are loaded from the database before the receivers are registered and
        // before any reconnect starts, so reconnection sees the stored watches.
        getAndUpdateWatchInfoList();

        // Bluetoothの機能のOFF/ON状態を受信するレシーバーを登録
        registerReceiver(mBluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // 機内モード設定の変更を受信するレシーバーを登録
        registerReceiver(mAirPlaneModeReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));

        // After an app update with Bluetooth on, the adapter is rebooted instead of reconnecting
        // at once; the STATE_ON broadcast that ends the reboot runs onBluetoothStateOn, which
        // starts reconnection. With Bluetooth off, the later ON broadcast does the same.
        boolean isNewAppVersion = CasioLibPrefs.isNewAppVersion(this);
        if (mBluetoothAdapter.isEnabled()) {
            if (isNewAppVersion) {
                requestResetBluetooth();
            } else {
                mGattCallback.onBluetoothStateEnabled();
                startReconnect();
            }
        }
        // 起動時に新しいバージョンのアプリだったら、時計の情報を更新する
        if (isNewAppVersion) {
            if (hasPairingPairedWatch()) {
                Log.d(Log.Tag.OTHER, "Application is updated and has pairing watch data. Run to update air-data");
                ServerCheckService.startCheckAccess(this);
            }
        }
        // Collection logs are cleaned up and sent once at start; scheduleCleanupCollectionLog then
        // repeats the cleanup every 12 hours.
        WatchConnectionCollectLogSenderService.startActionCleanup(this);
        WatchConnectionCollectLogSenderService.startActionSend(this);
        scheduleCleanupCollectionLog();
        CasioLibUtil.createNotificationChannels(this);
        updateStartForeground();
    }
    
    @Override
    public void onDestroy() {
        Log.d(Log.Tag.BLUETOOTH, "onDestroy() " + GattClientService.class.getSimpleName());
        mIsServiceConnected = false;
        // mScanConnector is null when onCreate returned for a missing adapter, so stopping the
        // scan is skipped in that case.
        if (mScanConnector != null) {
            stopScanAndReconnect();
        }

        {
            removeOnConnectionStateChangeListener(mGTSClock);
            mGTSClock.terminate();
            // 登録したBroadcastReceiverを解除する。
            if (mBluetoothAdapter != null) {
                unregisterReceiver(mBluetoothStateReceiver);
                unregisterReceiver(mAirPlaneModeReceiver);
            }
            cancelCleanupCollectionLog();
            // Cancels the periodic remote RSSI read scheduled by initReadRemoteRssi.
            cancel("private/read_remote_rssi");
            if (mGattServerService != null) { mGattServerService.onDestroy(); }
        }

        // The GATT is closed and the remote value cache cleared before the servers that use it are
        // closed.
        closeBluetoothGatt();

        closeCasioLibServers();
        if (mAnalyticsServer != null) {
            mAnalyticsServer.close();
        }
        if (mAWSWatchGoogleAnalyticsDataSender != null) {
            mAWSWatchGoogleAnalyticsDataSender.close();
        }
        if (mWatchSerialGetter != null) {
            mWatchSerialGetter.close();
        }
        if (mLocationSettings != null) {
            mLocationSettings.removeListener(mLocationSettingsStateChangeListener);
            mLocationSettings.close();
        }
        if (mLocationAndHeightManager != null) {
            mLocationAndHeightManager.close();
        }
        if (mCountryJudgmentServer != null) {
            mCountryJudgmentServer.close();
        }

        // Quitting the looper ends the handler thread; nulling the field makes connectInternal
        // skip posting, because it checks its copy of the handler for null.
        if (mCallScanConnectHandler != null) {
            mCallScanConnectHandler.getLooper().quit();
        }
        mCallScanConnectHandler = null;

        CasioLib.getInstance().getActivityLifecycleCallbacks().setGattClientService(null);
        mExternalObjects.clear();
        mGattCallback.close();

        // Lifecycle callbacks hear of the destruction after every resource above is released and
        // before the superclass teardown.
        notifyOnServiceDestroyLifecycleCallbacks();
        
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all dispatch and only the superclass handles the start.
        if (intent != null) {
            String action = intent.getAction();
            Log.d(Log.Tag.OTHER, "GattClientService onStartCommand() ation=" + action);
            if (INTENT_ACTION_REQUEST_MANUAL_MAIL_CHECK.equals(action)) {
                MailServer server = getMailServer();
                if (server != null) {
                    server.requestManualMailCheck();
                }
            } else if (AppControlServer.getActionRegisterAppControl(this).equals(action)) {
                AppControlServer.onReceiveActionRegisterAppControl(this, intent);
            } else if (ACTION_GTS_COMMAND.equals(action)) {
                mGTSClock.onCommand(intent, getConnectionState());
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // On boot completion the GATT callback object is told; what it does with it is up
                // to that object.
                mGattCallback.onBootCompleted();
            }
        }
        // The start mode returned to the system comes from ScheduledTaskService.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The set is backed by a ConcurrentHashMap, so a callback that removes itself during this loop
     * does not break the iteration.
     */
    private void notifyOnServiceDestroyLifecycleCallbacks() {
        for (IServiceLifecycleCallbacks callback : mLifecycleCallbacksSet) {
            callback.onServiceDestroy(this);
        }
    }

    public void addServiceLifecycleCallbacks(IServiceLifecycleCallbacks callbacks) {
        mLifecycleCallbacksSet.add(callbacks);
    }
    public void removeServiceLifecycleCallbacks(IServiceLifecycleCallbacks callbacks) {
        mLifecycleCallbacksSet.remove(callbacks);
    }

    /**
     * Runs on a real Bluetooth OFF (not the reboot's own OFF). The derived state is used, so a
     * connect request still inside its grace window is also disconnected; scanning then stops and
     * listeners are told last.
     */
    final void onBluetoothStateOff() {
        mGattCallback.onBluetoothStateDisabled();
        // 接続中の状態が残っている場合は切断する
        if (getConnectionState() != ConnectionState.DISCONNECTED) {
            disconnect();
        }
        stopScanAndReconnect();
        notifyOnBluetoothStateChange(BluetoothAdapter.STATE_OFF);
    }
    /**
     * On ON the watch list is reloaded from the database before listeners are told, and
     * reconnection starts after them.
     */
    final void onBluetoothStateOn() {
        mGattCallback.onBluetoothStateEnabled();
        // ONになった場合、登録済みの時計情報を更新する。
        getAndUpdateWatchInfoList();
        notifyOnBluetoothStateChange(BluetoothAdapter.STATE_ON);
        startReconnect();
    }

    /**
     * Only acts while the adapter is STATE_ON. POSTING is set at once, so isBluetoothEnabled
     * reports true and isBluetoothAdapterEnabled false for the whole cycle; 500 ms later the
     * adapter is disabled and the state receiver turns it back on.
     */
    public void requestResetBluetooth() {
        int initState = mBluetoothAdapter.getState();
        Log.d(Log.Tag.BLUETOOTH, "post requestResetBluetooth() state=" + initState);
        if (initState != BluetoothAdapter.STATE_ON) {
            Log.d(Log.Tag.BLUETOOTH, "cancel requestResetBluetooth state=" + initState);
            return;
        }
        sBluetoothRebootState = BluetoothRebootState.POSTING;
        schedule("private/reboot_bt", new TimerTask() {
            @Override
            public void run() {
                // 一度OFFにし、OFF受信後にONへ戻す
                mBluetoothAdapter.disable();
            }
        }, REBOOT_BLUETOOTH_DELAY);
    }

    /**
     * During a reboot this reports true, so callers do not see the off/on cycle as Bluetooth being
     * off. Otherwise STATE_TURNING_ON already counts as enabled.
     */
    public static boolean isBluetoothEnabled(Context context) {
        Log.d(Log.Tag.BLUETOOTH, "isBluetoothEnabled() state=" + sBluetoothRebootState);
        if (sBluetoothRebootState != BluetoothRebootState.NONE) {
            return true;
        }
        BluetoothAdapter btAdapter = CasioLibUtil.getBluetoothAdapter(context);
        int state = btAdapter.getState();
        return state == BluetoothAdapter.STATE_TURNING_ON || state == BluetoothAdapter.STATE_ON;
    }
    /**
     * @return ロックをかけて取得した{@link #mBluetoothGatt}
     */
    public BluetoothGattWrapper getBluetoothGatt() {
        synchronized (mBluetoothGattLock) {
            return mBluetoothGatt;
        }
    }
    /**
     * The flag is carried into the next notified state change and then cleared.
     */
    public void setNextDisconnectedIsUpdateWatchSoft() {
        mIsDisconnectedForUpdateWatchSoft = true;
    }

    /**
     * 指定したデバイスに接続する。
     * @param device デバイス
     */
    public void connect(BluetoothDevice device) {
        // Resetting the failure cause first means a failure seen later belongs to this attempt.
        mGattCallback.setLastFailureCause(BleConfiguration.FailureCause.UNKNWON);
        WatchInfo watchInfo = getWatchInfo(device);
        // The connect type stored from advertising is reused; a watch never seen advertising has
        // none and connects as NORMAL.
        ConnectType connectTypeTemp = watchInfo.getConnectType();
        if (connectTypeTemp == null) {
            // 接続種別が未設定の場合は通常接続とする。
            connectTypeTemp = ConnectType.NORMAL;
        }
        // isRequestConnect true records the device and the elapsedRealtime start, which opens the
        // 8-second grace window.
        connectInternal(device, connectTypeTemp, true);
    }

    /**
     * 接続を切る
     */
    public void disconnectCompatible() {
        // The analytics server is told that the user asked for the disconnect before any path
        // below runs.
        mAnalyticsServer.setDisconnectedFromUser();
        // On the setting-for-BLE path, a disconnect variant of the watch's setting is written
        // before the link drops; if the features service is missing the link is simply dropped.
        if (CasioLibUtil.isUseSettingForBleForDisconnect()) {
            RemoteCasioWatchFeaturesService service = getCasioWatchFeaturesService();
            if (service == null) {
                Log.w(Log.Tag.BLUETOOTH, "disconnectCompatible() service is null.");
                disconnect();
            } else {
                // The grace window is cleared first so that the coming disconnect reports
                // DISCONNECTED rather than CONNECTING.
                resetAllowedConnectFailed();
                final RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase listener = new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
                    @Override
                    public void onReadCasioSettingForBLEFinished(boolean success, byte[] data, int status) {
                        // The disconnect follows on both success and failure.
                        service.removeListener(this);
                        if (success) {
                            Log.d(Log.Tag.BLUETOOTH, "disconnectCompatible() success.");
                            service.writeCasioSettingForBLEForDisconnect(data);
                            disconnect();
                        } else {
                            disconnect();
                        }
                    }
                };
                // The listener is registered before the read is issued so that its result cannot
                // be missed.
                service.addListener(listener);

                RemoteValueCache valueCache = getRemoteValueCache();
                byte[] casioSettingForBLEValue = valueCache.get(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE, BleConstants.GattUuid.CASIO_SETTING_FOR_BLE);
                // With no cached value the setting is read first and written from the listener;
                // with a cached value it is written at once and no read is issued.
                if (casioSettingForBLEValue == null) {
                    service.readCasioSettingForBLE();
                } else {
                    // No read will come on this path, so the listener is removed straight away.
                    service.removeListener(listener);
                    service.writeCasioSettingForBLEForDisconnect(casioSettingForBLEValue);
                    disconnect();
                }
            }
        } else {
            disconnect();
        }
    }
    /**
     * Clears the grace window before dropping the link, so the resulting DISCONNECTED is reported
     * as such.
     */
    final void disconnect() {
        resetAllowedConnectFailed();
        disconnectInternal(true);
    }
    /**
     * The GATT is copied under the lock and disconnected outside it. With no GATT the callback
     * object is still told, with a null device and byUser false whatever argument was passed.
     */
    final void disconnectInternal(boolean byUser) {
        Log.d(Log.Tag.BLUETOOTH, "disconnect");
        BluetoothGattWrapper bluetoothGatt;
        synchronized (mBluetoothGattLock) {
            bluetoothGatt = mBluetoothGatt;
        }
        if (bluetoothGatt == null) {
            // 既に接続が行われていない場合
            mGattCallback.disconnected(null, false);
        } else {
            BluetoothDevice device = bluetoothGatt.getDevice();
            bluetoothGatt.disconnect();
            mGattCallback.disconnected(device, byUser);
        }
    }

    /**
     * Copies the live remote value cache into the connected watch's info. Nothing happens while
     * disconnected; the info is written to the database only when the watch is paired.
     */
    public void updateRemoteValueCacheToConnectingWatchInfo() {
        Log.d(Log.Tag.BLUETOOTH, "updateRemoteValueCacheToConnectingWatchInfo()");
        BluetoothDevice device = getConnectionDevice();
        if (device == null) return;
        WatchInfo watchInfo = getWatchInfo(device);
        watchInfo.setRemoteValueCache(getRemoteValueCache());

        // Pairing済みの場合は、DBに保存
        boolean isPairingOfWatchInfo = watchInfo.isPaired();
        if (isPairingOfWatchInfo) {
            saveWatchInfo(watchInfo);
        }
    }

    /**
     * Records the request even when the connector is STOPped, for instance while connecting; the
     * next startReconnect reads mScanRequesting and then picks SCAN_AND_RECONNECT.
     */
    public void startScan() {
        Log.d(Log.Tag.BLUETOOTH, "called public scan api. startScan()");
        mScanRequesting = true;
        if (mScanConnector.getMode() != ScanConnectorBase.Mode.STOP) {
            mScanConnector.setMode(ScanConnectorBase.Mode.SCAN_AND_RECONNECT);
        }
    }
    /**
     * Like startScan, a stopped connector is left alone and the next startReconnect applies
     * RECONNECT.
     */
    public void stopScan() {
        Log.d(Log.Tag.BLUETOOTH, "called public scan api. stopScan()");
        mScanRequesting = false;
        if (mScanConnector.getMode() != ScanConnectorBase.Mode.STOP) {
            mScanConnector.setMode(ScanConnectorBase.Mode.RECONNECT);
        }
    }
    /**
     * Repeated calls are ignored. While the flag is set startReconnect does nothing, so
     * disconnects and Bluetooth ON do not restart scanning.
     */
    public void forceStopScanAndReconnect() {
        if (mStopReconnectRequesting) return;
        Log.d(Log.Tag.BLUETOOTH, "called public scan api. forceStopScanAndReconnect()");
        mStopReconnectRequesting = true;
        stopScanAndReconnect();
    }
    /**
     * Scanning resumes at once only when the adapter is usable and the derived state is
     * DISCONNECTED; otherwise a later startReconnect resumes it.
     */
    public void cancelForceStopScanAndReconnect() {
        if (!mStopReconnectRequesting) return;
        Log.d(Log.Tag.BLUETOOTH, "called public scan api. cancelForceStopScanAndReconnect()");
        mStopReconnectRequesting = false;
        if (isBluetoothAdapterEnabled() && getConnectionState() == ConnectionState.DISCONNECTED) {
            startReconnect();
        }
    }

    /**
     * Swaps the connector while keeping its mode: the old one is stopped, the new one receives the
     * old mode. On the first call from onCreate there is no connector yet, so the new one starts
     * in STOP.
     */
    public void reloadScanConnector() {
        Log.d(Log.Tag.BLUETOOTH, "called public scan api. reloadScanConnector()");
        ScanConnectorBase.Mode mode = ScanConnectorBase.Mode.STOP;
        if (mScanConnector != null) {
            mode = mScanConnector.getMode();
            mScanConnector.setMode(ScanConnectorBase.Mode.STOP);
        }
        // The auto connector is used only when both the preference and the GATT callback allow it;
        // otherwise the manual connector is used.
        mScanConnector = CasioLibPrefs.isUseAutoConnect(this) && mGattCallback.isEnableUseConnectAuto()
                ? new AutoScanConnector(this, mScanCallback, mCallScanConnectHandler, mGattCallback)
                : new ManualScanConnector(this, mScanCallback, mCallScanConnectHandler);
        mScanConnector.setMode(mode);
    }

    final void restartScanIfNeeded() {
        mScanConnector.restartScanIfNeeded();
    }

    /**
     * Also called when the state becomes CONNECTING, so no scan runs during a connection attempt.
     */
    final void stopScanAndReconnect() {
        mScanConnector.setMode(ScanConnectorBase.Mode.STOP);
    }

    /**
     * 接続処理を試行する<br>
     * @param device 接続先のデバイス情報
     * @param connectType 接続種別
     * @param isRequestConnect 接続要求として記録する場合はtrue
     */
    final void connectInternal(BluetoothDevice device, ConnectType connectType, boolean isRequestConnect) {
        if (isRequestConnect) {
            mConnectRequestDevice = device;
            mConnectRequestTime = SystemClock.elapsedRealtime();
        }

        Log.d(Log.Tag.BLUETOOTH, "post connect device=" + device);
        final Handler callScanConnectHandler = mCallScanConnectHandler;
        if (callScanConnectHandler != null) {
            callScanConnectHandler.post(new Runnable() {
                @Override
                public void run() {
                    mScanConnector.connect(device, connectType);
                }
            });
        }
    }

    /** 接続・スキャン処理用のHandler */
    private Handler mCallScanConnectHandler;

    /**
     * The two posts go to the same main-thread handler in order, so the configuration task
     * finishes before any listener hears onFinishedConfiguration.
     */
    final void notifyOnFinishedConfiguration(BluetoothDevice device, ConnectType connectType, int status) {
        // The servers hear of the finished configuration, then RSSI and Tx power polling start.
        mServiceHandler.post(new GattClientServiceFinishedConfigurationTask(this, status, connectType));
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                // Listeners are iterated over a snapshot copy, so adding or removing a listener
                // inside a callback does not affect this round.
                for (IOnConnectionStateChangeListener listener : new ArrayList<>(mOnConnectionStateChangeListeners)) {
                    listener.onFinishedConfiguration(connectType, status);
                }
            }
        });
    }

    /**
     * removeBond is reached through reflection and only when the utility allows it; any failure,
     * including a missing method, is only logged, and the returned value is ignored.
     */
    final void unpairDevice(BluetoothDevice device) {
        if (device != null && CasioLibUtil.isEnableCallRemoveBondApi(this)) {
            try {
                BluetoothDevice.class.getMethod("removeBond").invoke(device);
            } catch (Exception e) {
                Log.w(Log.Tag.BLUETOOTH, "cannot unpair device. device=" + device);
            }
        }
    }

    /**
     * 端末内の時計情報用のデバイス名がfilterにかかるかどうかを返す
     * @param deviceName デバイス名 ※nullの場合はfalseを返す
     */
    boolean isEnabledDeviceName(String deviceName) {
        if (deviceName == null) {
            return false;
        }
        // Lower-casing with Locale.ENGLISH keeps the result independent of the device locale.
        // Filter entries are matched as stored, so they must be lower case: "ABC-123" becomes
        // "abc-123" and matches the entry "abc".
        deviceName = deviceName.toLowerCase(Locale.ENGLISH);

        for (String name : CasioLib.getInstance().getConfig().mEnableDeviceNameFilter) {
            if (deviceName.contains(name)) return true;
        }
        return false;
    }

    private static final int OVERLAY_WAITE_COUNT = 2;

    /**
     * Posted to the main thread because it touches an Activity; it acts only when the foreground
     * activity is the time-sync test tool.
     */
    final void closeOverlay() {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                final Activity currentActivity = CasioLib.getInstance().getActivityLifecycleCallbacks().getCurrentActivity();
                if (currentActivity instanceof GTSTestModeToolActivity) {
                    ((GTSTestModeToolActivity) currentActivity).finishActivity();
                }
            }
        });
    }
    /**
     * Same main-thread post as closeOverlay, asking the test tool to refresh the information it
     * shows.
     */
    final void showOverlay() {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                final Activity currentActivity = CasioLib.getInstance().getActivityLifecycleCallbacks().getCurrentActivity();
                if (currentActivity instanceof GTSTestModeToolActivity) {
                    ((GTSTestModeToolActivity) currentActivity).notifyUpdateInfo();
                }
            }
        });
    }
    /**
     * Same main-thread post, asking the test tool to update its close time.
     */
    final void updateOverlayCloseTime() {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                final Activity currentActivity = CasioLib.getInstance().getActivityLifecycleCallbacks().getCurrentActivity();
                if (currentActivity instanceof GTSTestModeToolActivity) {
                    ((GTSTestModeToolActivity) currentActivity).updateCloseTime();
                }
            }
        });
    }

    /**
     * Short form used by scan failures and wait-for-connection: status 0, kinds of connection -1
     * and no message; the pairing flag is passed as isNewConnect.
     */
    final void setAndNotifyOnConnectionStateChange(BluetoothDevice device, ConnectionState connectState, boolean shouldNotify, boolean isPairingPurpose) {
        setAndNotifyOnConnectionStateChange(device, 0, connectState, shouldNotify, -1, isPairingPurpose, null);
    }

    final void setAndNotifyOnConnectionStateChange(BluetoothDevice device, int status, ConnectionState connectState, boolean shouldNotify, int kindsOfConnection, boolean isNewConnect, String message) {
        Log.d(Log.Tag.BLUETOOTH, "setAndNotifyOnConnectionStateChange device=" + device + ", connectState=" + connectState + ", kinds=" + kindsOfConnection + ", notify=" + shouldNotify);

        // The raw state is stored first; getConnectionState may still report CONNECTING for it
        // while the grace window is open.
        mConnectionState = connectState;

        // SD-card logging starts when a notified CONNECTING arrives and stops at any other
        // notified state; unnotified changes leave it running.
        if (CasioLib.getInstance().getConfig().mOutputSdcardConnectionLog && shouldNotify) {
            if (connectState == ConnectionState.CONNECTING) {
                // 接続を開始したタイミングでlogの準備をする。
                Log.startSdcardOutput(this, "connect_");
            } else { // 接続開始以外はstop
                Log.stopSdcardOutput(this);
            }
        }

        // CONNECTING stops the scan connector and DISCONNECTED restarts it (unless force-stopped);
        // CONNECTED leaves the connector as it is.
        if (connectState == ConnectionState.CONNECTING) {
            // 接続処理中はスキャン処理、再接続処理を停止する
            stopScanAndReconnect();
        } else if (connectState == ConnectionState.DISCONNECTED) {
            startReconnect();
        }

        if (shouldNotify) {
            // 通知
            IOnConnectionStateChangeListener.ConnectionStateChangeArgs args = new IOnConnectionStateChangeListener.ConnectionStateChangeArgs();
            args.mDevice = device;
            args.mStatus = status;
            args.mConnectionState = connectState;
            args.mWfsBlefKindsOfConnection = kindsOfConnection;
            args.mIsNewConnect = isNewConnect;
            args.mConnectedMessage = message;
            args.mIsDisconnectedForUpdateWatchSoft = mIsDisconnectedForUpdateWatchSoft;
            // True only for CONNECTING while ENABLE_WAIT. After a successful wait result the mode
            // is ENABLE_CONNECT, so the CONNECTING re-sent by setWaitForConnectionResult carries
            // false.
            args.mWaitForConnection = connectState == GattClientService.ConnectionState.CONNECTING && mWaitForConnectionMode == GattClientService.WaitForConnectionMode.ENABLE_WAIT;

            for (IOnConnectionStateChangeListener listener : new ArrayList<>(mOnConnectionStateChangeListeners)) {
                listener.onConnectionStateChange(args);
            }
        }
        // Cleared on every call, so the update-soft marker applies to one state change at most.
        mIsDisconnectedForUpdateWatchSoft = false;
        // Returning to ENABLE_WAIT at CONNECTED or DISCONNECTED makes the next connection wait for
        // a result again.
        if (mWaitForConnectionMode == WaitForConnectionMode.ENABLE_CONNECT
                && (connectState == ConnectionState.DISCONNECTED || connectState == ConnectionState.CONNECTED)) {
            // 切断時または接続完了時は接続完了待機状態を解除する
            mWaitForConnectionMode = WaitForConnectionMode.ENABLE_WAIT;
        }

        // The derived state is checked, so a DISCONNECTED still inside the grace window leaves the
        // pending air data update for a later call.
        if (getConnectionState() == ConnectionState.DISCONNECTED
                && mUpdateAirDataOnDisconnect) {
            Log.d(Log.Tag.BLUETOOTH, "update air data on disconnect");
            mUpdateAirDataOnDisconnect = false;
            ServerCheckService.startCheckAccess(this);
        }

        // The notification text is recomputed after every change because it shows the connection
        // state.
        updateStartForeground();
    }
    /**
     * With the derived state DISCONNECTED the check starts now; otherwise it waits for the next
     * disconnect handled in setAndNotifyOnConnectionStateChange.
     */
    final void setUpdateAirDataOnDisconnect() {
        Log.d(Log.Tag.BLUETOOTH, "setUpdateAirDataOnDisconnect()");
        if (getConnectionState() == ConnectionState.DISCONNECTED) {
            ServerCheckService.startCheckAccess(this);
        } else {
            mUpdateAirDataOnDisconnect = true;
        }
    }
    
    /**
     * Uses the raw state, without the grace window. It returns the GATT's device, and null
     * whenever no GATT is held even if the state is not DISCONNECTED.
     */
    public BluetoothDevice getConnectionDevice() {
        if (mConnectionState == ConnectionState.DISCONNECTED) {
            return null;
        }
        final BluetoothGattWrapper bluetoothGatt;
        synchronized (mBluetoothGattLock) {
        bluetoothGatt = mBluetoothGatt;
        }
        if (bluetoothGatt != null) {
            return bluetoothGatt.getDevice();
        } else {
            return null;
        }
    }

    /**
     * Null when nothing is connected; otherwise the type of the stored WatchInfo, which may itself
     * be null for an unknown name.
     */
    public CasioLibUtil.DeviceType getConnectionDeviceType() {
        BluetoothDevice device = getConnectionDevice();
        return device == null ? null : getWatchInfo(device).getDeviceType();
    }

    /**
     * Asks the system for every GATT-connected device and keeps those whose name passes the device
     * name filter. getWatchInfo adds each such device to the watch list as a side effect.
     */
    public List<BluetoothDevice> getConnectedDeicesOnFW() {
        if (!isBluetoothAdapterEnabled()) {
            return Collections.emptyList();
        }
        List<BluetoothDevice> connectedDevices = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE))
                .getConnectedDevices(BluetoothProfile.GATT);
        if (connectedDevices == null) {
            return Collections.emptyList();
        }
        List<BluetoothDevice> result = new ArrayList<>();
        for (BluetoothDevice device : connectedDevices) {
            if (isEnabledDeviceName(getWatchInfo(device).getDeviceName())) {
                result.add(device);
            }
        }
        return result;
    }

    public boolean isConnectedOnFW(BluetoothDevice device) {
        return getConnectedDeicesOnFW().contains(device);
    }
    
    /**
     * device.getName() may be null; the lookup then never overwrites a stored name.
     */
    public WatchInfo getWatchInfo(BluetoothDevice device) {
        return getWatchInfo(device, device.getName());
    }
    /**
     * Lookup-or-insert under the list lock, using a new WatchInfo as the probe and relying on
     * WatchInfo equality. A listed entry is returned and its name updated only when the given name
     * is non-null and different.
     */
    final WatchInfo getWatchInfo(BluetoothDevice device, String deviceName) {
        synchronized (mWatchInfoListLock) {
            WatchInfo watchInfo = new WatchInfo(device, deviceName);
            int index = mWatchInfoList.indexOf(watchInfo);
            if (index < 0) {
                mWatchInfoList.add(watchInfo);
            } else {
                watchInfo = mWatchInfoList.get(index);
                if (deviceName != null && !deviceName.equals(watchInfo.getDeviceName())) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchInfo replace deviceName. before=" + watchInfo.getDeviceName() + ", after=" + deviceName);
                    watchInfo.setDeviceName(deviceName);
                }
            }
            return watchInfo;
        }
    }
    /**
     * Renames to avoid clashes, upserts into the database and reloads the list. After the reload
     * the list holds the database copy, so the caller's object is no longer the listed entry when
     * the database already knew the watch.
     */
    public void saveWatchInfo(WatchInfo watchInfo) {
        final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
        updateWatchInfoName(watchInfo);
        dbHelper.insertOrUpdatePairedWatchInfo(watchInfo);
        getAndUpdateWatchInfoList();
    }
    /** ペアリング済みの時計と名前が重複しないように時計名を設定する */
    private void updateWatchInfoName(WatchInfo changeWatchInfo) {
        synchronized (mWatchInfoListLock) {
            final String deviceName = changeWatchInfo.getDeviceName();
            final CasioLibUtil.DeviceType deviceType = CasioLibUtil.DeviceType.getDeviceType(deviceName);
            if (!changeWatchInfo.isPaired() && deviceType != null) {
                if (deviceType.isLimitedWatchName()) {
                    String name = updateLimitedWatchName(deviceType, changeWatchInfo.getName());
                    changeWatchInfo.setName(name);
                } else {
                    // The bound is Integer.MAX_VALUE, so in practice the loop runs until a free
                    // name is found.
                    for (int i = 1, len = Integer.MAX_VALUE; i < len; i++) {
                        String newWatchName = deviceName;
                        if (i != 1) {
                            newWatchName += "(" + i + ")";
                        }
                        boolean isUse = false;
                        for (WatchInfo tmpWatchInfo : mWatchInfoList) {
                            if (tmpWatchInfo.isPaired() && newWatchName.equals(tmpWatchInfo.getName())) {
                                isUse = true;
                                break;
                            }
                        }
                        if (!isUse) {
                            changeWatchInfo.setName(newWatchName);
                            break;
                        }
                    }
                }
            }
        }
    }

    /** 字数制限のある時計用のWatchNameの変換処理 */
    private String updateLimitedWatchName(CasioLibUtil.DeviceType deviceType, String currentName) {
        if (currentName == null) {
            return null;
        }
        // Two characters are kept free for the "_n" suffix. With a limit of 8, maxLength is 6 and
        // "ABCDEFGHI" gives the base "ABCDEF".
        final int maxLength = CasioLibUtil.getLimitedWatchNameLength(deviceType) - 2;
        final String baseName = currentName.length() <= maxLength ? currentName : currentName.substring(0, maxLength);
        
        synchronized (mWatchInfoListLock) {
            newWatchNameTrial:
            for (int i = 1, len = Integer.MAX_VALUE; i < len; i++) {
                // The first try is the current name untouched, even if longer than the base; later
                // tries are base plus suffix, "ABCDEF_2" to "ABCDEF_8".
                String newWatchName = currentName;
                if (i != 1) {
                    newWatchName = baseName + "_" + i;
                    // At i = 9 the name is returned without checking it against paired watches, so
                    // "ABCDEF_9" ends the search.
                    if (i >= 9) {
                        return newWatchName;
                    }
                }
                for (WatchInfo tmpWatchInfo : mWatchInfoList) {
                    if (tmpWatchInfo.isPaired() && newWatchName.equals(tmpWatchInfo.getName())) {
                        continue newWatchNameTrial;
                    }
                }
                return newWatchName;
            }
        }
        return null;
    }
    
    /**
     * Rebuilds the list from the database. Each old entry loses its advertise listener; one the
     * database knows has its advertise time copied into the database copy, which gets the
     * listener; an unknown one is kept only while advertising. A copy is returned.
     */
    public List<WatchInfo> getAndUpdateWatchInfoList() {
        synchronized (mWatchInfoListLock) {
            final List<WatchInfo> tempWatchInfoList = new ArrayList<>(mWatchInfoList);
            mWatchInfoList.clear();
            
            final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
            mWatchInfoList.addAll(dbHelper.getPairedWatchInfoList());
            
            // 登録済みのWatchInfoを更新
            for (WatchInfo tempWatchInfo : tempWatchInfoList) {
                tempWatchInfo.setOnUpdateAdvertiseStateListener(null, null);
                int index = mWatchInfoList.indexOf(tempWatchInfo);
                if (index < 0) {
                    if (tempWatchInfo.isAdvertising()) {
                        tempWatchInfo.setOnUpdateAdvertiseStateListener(mOnAdvertiseStateChangedListener, mServiceHandler);
                        tempWatchInfo.setAdvertiseTime(tempWatchInfo);
                        mWatchInfoList.add(tempWatchInfo);
                    }
                } else {
                    WatchInfo watchInfo = mWatchInfoList.get(index);
                    watchInfo.setOnUpdateAdvertiseStateListener(mOnAdvertiseStateChangedListener, mServiceHandler);
                    watchInfo.setAdvertiseTime(tempWatchInfo);
                }
            }

            return new ArrayList<>(mWatchInfoList);
        }
    }
    /**
     * getWatchInfo inserts the device first if unknown, so the delete always has an entry to
     * remove.
     */
    public void deleteWatchInfo(BluetoothDevice device) {
        deleteWatchInfo(getWatchInfo(device));
    }
    /**
     * Marks the app pairing as cleared, deletes the database row and list entry, and takes the
     * device off reconnection and the after-boot list. The foreground update may then stop the
     * foreground service if no paired watch remains.
     */
    public void deleteWatchInfo(WatchInfo watchInfo) {
        CasioLibPrefs.setClearAppPairing(this, true);
        synchronized (mWatchInfoListLock) {
            final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
            dbHelper.deletePairedWatch(watchInfo);
            mWatchInfoList.remove(watchInfo);
            // 再接続対象から解除
            mScanConnector.cancelReconnect(watchInfo.getDevice());

            mGattCallback.removeNotConnectedAfterBootCompletedDevice(watchInfo.getDevice());
        }
        updateStartForeground();
    }

    public AnalyticsServer getAnalyticsServer() {
        return mAnalyticsServer;
    }
    AnalyticsServer mAnalyticsServer;

    public AWSWatchGoogleAnalyticsDataSender getAWSWatchGoogleAnalyticsDataSender() {
        return mAWSWatchGoogleAnalyticsDataSender;
    }

    public CountryJudgmentServer getCountryJudgmentServer() {
        return mCountryJudgmentServer;
    }

    /**
     * Rebuilds both maps for the current GATT; with no GATT nothing changes. The all-features
     * characteristic makes every remote wrapper except GAP be created even when the GATT lacks
     * that service.
     */
    final void readyRemoteGattServices() {
        final BluetoothGattWrapper bluetoothGatt;
        synchronized (mBluetoothGattLock) {
            bluetoothGatt = mBluetoothGatt;
        }
        
        if (bluetoothGatt == null) return;

        Handler handler = mServiceHandler;
        
        final boolean hasAllFeaturesCharacteristic = hasCharacteristic(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE, BleConstants.GattUuid.CASIO_ALL_FEATURES);
        
        final BluetoothDevice device = bluetoothGatt.getDevice();
        // deviceType is null when the GATT has no device or the name is not recognised; the null
        // checks below then pick the defaults.
        final CasioLibUtil.DeviceType deviceType = (device == null) ? null : getWatchInfo(device).getDeviceType();
        {
            // mRemoteGattServicesMap is cleared here, so it holds only the services put below for
            // this GATT.
            mRemoteGattServicesMap.clear();
            if (bluetoothGatt.getService(BleConstants.GattUuid.GAP_SERVICE.getUuid()) != null)                      mRemoteGattServicesMap.put(RemoteGattService.GAP_SERVICE, new RemoteGAPService(bluetoothGatt, deviceType));
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.IMMEDIATE_ALERT_SERVICE.getUuid()) != null)                   mRemoteGattServicesMap.put(RemoteGattService.IMMEDIATE_ALERT_SERVICE, new RemoteImmediateAlertService(bluetoothGatt, deviceType));
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.LINK_LOSS_SERVICE.getUuid()) != null)                         mRemoteGattServicesMap.put(RemoteGattService.LINK_LOSS_SERVICE, new RemoteLinkLossService(bluetoothGatt, deviceType));
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.MORE_ALERT_NOTIFICATION_SERVICE.getUuid()) != null)           mRemoteGattServicesMap.put(RemoteGattService.MORE_ALERT_NOTIFICATION_SERVICE, new RemoteMoreAlertNotificationService(bluetoothGatt, deviceType));
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.TX_POWER_SERVICE.getUuid()) != null)                          mRemoteGattServicesMap.put(RemoteGattService.TX_POWER_SERVICE, new RemoteTxPowerService(bluetoothGatt, deviceType));

            // This one is built with the service handler.
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.CASIO_WATCH_FEATURES_SERVICE.getUuid()) != null) {
                final RemoteCasioWatchFeaturesService ser = new RemoteCasioWatchFeaturesService(bluetoothGatt, deviceType, this, handler);
                mRemoteGattServicesMap.put(RemoteGattService.CASIO_WATCH_FEATURES_SERVICE, ser);
            }

            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.CASIO_PHONE_ALERT_STATUS_SERVICE.getUuid()) != null)         mRemoteGattServicesMap.put(RemoteGattService.CASIO_PHONE_ALERT_STATUS_SERVICE, new RemoteCasioPhoneAlertStatusService(bluetoothGatt, deviceType));
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.CASIO_CURRENT_TIME_SERVICE.getUuid()) != null)                 mRemoteGattServicesMap.put(RemoteGattService.CASIO_CURRENT_TIME_SERVICE, new RemoteCasioCurrentTimeService(bluetoothGatt, deviceType, this));
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.CASIO_IMMEDIATE_ALERT_SERVICE.getUuid()) != null)             mRemoteGattServicesMap.put(RemoteGattService.CASIO_IMMEDIATE_ALERT_SERVICE, new RemoteCasioImmediateAlertService(bluetoothGatt, deviceType));
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.CASIO_ALERT_NOTIFICATION_SERVICE.getUuid()) != null)         mRemoteGattServicesMap.put(RemoteGattService.CASIO_ALERT_NOTIFICATION_SERVICE, new RemoteCasioAlertNotificationService(bluetoothGatt, deviceType));
            if (hasAllFeaturesCharacteristic || bluetoothGatt.getService(BleConstants.GattUuid.CASIO_VIRTUAL_SERVER_SERVICE.getUuid()) != null)             mRemoteGattServicesMap.put(RemoteGattService.CASIO_VIRTUAL_SERVER_SERVICE, new RemoteCasioVirtualServerService(bluetoothGatt, deviceType));
        }
        
        // Server
        closeCasioLibServers();
        // Old servers were closed and removed just above, so none from an earlier connection
        // remains in the map.
        mCasioLibServerMap.put(CasioLibServer.BLE_CONFIGURATION_SERVER, new BleConfigurationServer(this));
        mCasioLibServerMap.put(CasioLibServer.APP_CONTROL_SERVER, new AppControlServer(this, bluetoothGatt, handler));
        // Part-time-link watches get no incoming-call, calendar or time-adjustment server, and
        // their MailServer is built with false as its second argument.
        final boolean isPartTimeLink = (deviceType != null && deviceType.isPartTimeLink());
                if (!isPartTimeLink) { // パートタイムリンクの場合、着信・カレンダー・時刻調整のサーバーを生成しない
                    // create may return null, in which case the key is absent and callers see no
                    // server.
                    IncomingCallServer callServer = IncomingCallServer.create(this, handler);
                    if (callServer != null) { mCasioLibServerMap.put(CasioLibServer.INCOMING_CALL_SERVER, callServer); }

                    mCasioLibServerMap.put(CasioLibServer.CALENDAR_SERVER, new CalendarServer(this, handler));

                    mCasioLibServerMap.put(CasioLibServer.TIME_ADJUSTMENT_SERVER, new TimeAdjustmentServer(this, deviceType));
                }

                PhoneFinderServer phoneFinderServer = PhoneFinderServer.create(this, handler);
                if (phoneFinderServer != null) { mCasioLibServerMap.put(CasioLibServer.PHONE_FINDER_SERVER, phoneFinderServer); }

                boolean triggerEmailCheckFromWatch = deviceType != null && deviceType.isTriggerEmailCheckFromWatch();
                mCasioLibServerMap.put(CasioLibServer.MAIL_SERVER, new MailServer(this, !isPartTimeLink, triggerEmailCheckFromWatch, handler));

                // The convoy data server is added for CASIO_EQB_500 or any type that asks for
                // analytics data.
                if (deviceType == CasioLibUtil.DeviceType.CASIO_EQB_500
					|| (deviceType != null && deviceType.isUseGoogleAnalyticsData())) {
                    mCasioLibServerMap.put(CasioLibServer.CONVOY_DATA_RECEIVE_SERVER, new ConvoyDataReceiveServer(this, deviceType, handler));
                }
                if (deviceType != null && deviceType.enableExtendConnectingServer()) {
                    mCasioLibServerMap.put(CasioLibServer.EXTEND_CONNECTING_SERVER, new ExtendConnectingServer(this, deviceType));
                }
        mCasioLibServerMap.put(CasioLibServer.INHIBIT_SERVICE_DISCOVERY_SERVER, new InhibitServiceDiscoveryServer(this));

        // The analytics server's own ICasioLibServer is put here, so closeCasioLibServers closes
        // it together with the rest on the next rebuild or teardown.
        mCasioLibServerMap.put(CasioLibServer.ANALYTICS_SERVER, mAnalyticsServer.getCasioLibServer());

        // This runs after every remote service has been put. Each of them gets the new
        // all-features server.
        if (hasAllFeaturesCharacteristic) {
            final RemoteCasioAllFeaturesServer allFeaturesServer = new RemoteCasioAllFeaturesServer(this);
            mCasioLibServerMap.put(CasioLibServer.ALL_FEATURES_SERVER, allFeaturesServer);
            for (Map.Entry<RemoteGattService, RemoteGattServiceBase> serviceEntry : mRemoteGattServicesMap.entrySet()) {
                serviceEntry.getValue().setAllFeaturesServer(allFeaturesServer);
            }
        }
        // The location server receives the GATT's device, which may be null.
        mCasioLibServerMap.put(CasioLibServer.LOCATION_AND_HEIGHT_SERVER, new LocationAndHeightServer(this, device));
    }

    /**
     * {@link #mBluetoothGatt}をcloseし、リモート値のキャッシュをクリアする。
     */
    final void closeBluetoothGatt() {
        final BluetoothGattWrapper bluetoothGatt;
        synchronized (mBluetoothGattLock) {
        bluetoothGatt = mBluetoothGatt;
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
                mBluetoothGatt = null;
            }
        }
        mRemoteValueCache.clear();
    }

    /** 登録されている全サーバーをcloseする。 */
    final void closeCasioLibServers() {
        for (Map.Entry<CasioLibServer, ICasioLibServer> server : mCasioLibServerMap.entrySet()) {
            server.getValue().close();
        }
        mCasioLibServerMap.clear();
    }

    /** リモートRSSIの定期読み取りを開始する */
    final void initReadRemoteRssi() {
        cancelReadRemoteRssi();
        // リモートRSSI読み取り開始
        if (mConnectType != ConnectType.FINDME) {
            schedule("private/read_remote_rssi", new ReadRemoteRssiTimerTask(), 0, READ_REMOTE_RSSI_INTERVAL_MS);
        }
    }

    /**
     * Restarts polling only when it is running. A 120000 ms period restarts in long mode; any
     * other period, including the short and FINDME ones, goes through readyReadTxPower(false),
     * which picks its interval again from the current state.
     */
    final void resetReadTxPowerIfNeeded() {
        boolean isReadTxPower = hasTask("private/read_tx_power_polling");
        if (isReadTxPower) {
            Log.d(Log.Tag.BLUETOOTH, "reset read Tx Power.");
            if (getScheduledTaskPeriod("private/read_tx_power_polling") == READ_TX_POWER_INTERVAL_MS_ON_LONG) {
                readyReadTxPowerForLongInterval();
            } else {
                readyReadTxPower();
            }
        }
    }

    /**
     * A reboot in progress counts as not enabled even while the adapter reports on.
     */
    boolean isBluetoothAdapterEnabled(BluetoothAdapter bluetoothAdapter) {
        return sBluetoothRebootState == BluetoothRebootState.NONE && bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }
    final boolean isBluetoothAdapterEnabled() {
        return isBluetoothAdapterEnabled(mBluetoothAdapter);
    }

    /**
     * Listeners receive an array of ten REMOTE_RSSI_MIN values when polling stops.
     */
    final void cancelReadRemoteRssi() {
        Arrays.fill(mRemoteRssiArray, REMOTE_RSSI_MIN);
        notifyOnChangedRemoteRssi();
        cancel("private/read_remote_rssi");
    }

    public void readyReadTxPowerForLongInterval() {
        readyReadTxPower(true);
    }
    public void readyReadTxPower() {
        readyReadTxPower(false);
    }
    /**
     * Cancels polling and the fail timer, then reschedules for the current connection. A FINDME
     * connection whose services are all discovered gets no polling. The useLongInterval flag only
     * matters on the normal path.
     */
    private void readyReadTxPower(boolean useLongInterval) {
    	cancelReadTxPower();
    	final ConnectType connectType = mConnectType;
        final int kindsofConnection = mWfsBlefKindsOfConnection;
        final CasioLibUtil.DeviceType deviceType = getConnectionDeviceType();
        if (connectType == ConnectType.FINDME && mGattCallback.isDiscoveredAllServices(deviceType)) { return; }
        // FINDMEの場合はDEVICE_NAME、それ以外はTX_POWER_LEVELを読み取る
        final BleConstants.GattUuid serviceUuid1, charaUuid1;
        final int readPeriodMs;
        int failTime = READ_TX_POWER_FAIL_TIME_MS_ON_FIND_ME;
        // FINDME polls the device name every 550 ms with a 450 ms limit.
        if (connectType == ConnectType.FINDME) {
            readPeriodMs = READ_TX_POWER_INTERVAL_MS_ON_FIND_ME;
            failTime = READ_TX_POWER_FAIL_TIME_MS_ON_FIND_ME;

            serviceUuid1 = BleConstants.GattUuid.GAP_SERVICE;
            charaUuid1 = BleConstants.GattUuid.DEVICE_NAME;
        } else {
            serviceUuid1 = BleConstants.GattUuid.TX_POWER_SERVICE;
            charaUuid1 = BleConstants.GattUuid.TX_POWER_LEVEL;
            // The short path needs a device type that allows it and a kinds of connection of 0, 1
            // or 5: 7000 ms polls with a 30000 ms limit. Otherwise polls are 60000 ms, or 120000
            // ms in long mode, both with a 50000 ms limit.
            boolean shouldUseShortInterval = deviceType != null
                    && deviceType.isUseShortReadTxPower()
                    && (kindsofConnection == 0
                    || kindsofConnection == 1
                    || kindsofConnection == 5);
            if (shouldUseShortInterval) {
            	readPeriodMs = READ_TX_POWER_INTERVAL_MS_ON_SHORT;
            	failTime = READ_TX_POWER_FAIL_TIME_MS_ON_SHORT;
			} else {
				readPeriodMs = useLongInterval ? READ_TX_POWER_INTERVAL_MS_ON_LONG : READ_TX_POWER_INTERVAL_MS;
				failTime = READ_TX_POWER_FAIL_TIME_MS;
			}
        }

        TimerTask task = new GattClientService.ReadTxPowerTimerTask(serviceUuid1, charaUuid1, failTime);
        // The first poll comes after one full period, not at once.
        schedule("private/read_tx_power_polling", task, readPeriodMs, readPeriodMs);
    }
    final void cancelReadTxPowerFailTimer() {
        cancel("private/read_tx_power_fail");
    }
    /**
     * Stopping the polling also drops any pending fail timer, so a cancelled poll cannot
     * disconnect later.
     */
    final void cancelReadTxPower() {
    	cancel("private/read_tx_power_polling");
    	cancelReadTxPowerFailTimer();
    }

    /**
     * Tells the caller whether a read result is the pair being polled for the connect type at call
     * time: device name for FINDME, Tx power level otherwise.
     */
    final boolean isReadTxPowerResponse(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid charaUuid) {
		if (mConnectType == ConnectType.FINDME) {
			return serviceUuid == BleConstants.GattUuid.GAP_SERVICE && charaUuid == BleConstants.GattUuid.DEVICE_NAME;
		} else {
			return serviceUuid == BleConstants.GattUuid.TX_POWER_SERVICE && charaUuid == BleConstants.GattUuid.TX_POWER_LEVEL;
		}
	}
    /**
     * A missed response stops polling and drops the link; disconnect clears the grace window
     * first.
     */
    final void failReadTxPower() {
		Log.d(Log.Tag.BLUETOOTH, "failReadTxPower()");
		cancelReadTxPower();
		disconnect();
	}

    /**
     * Snapshots the GATT under the lock and does nothing when none is held.
     */
    private class ReadRemoteRssiTimerTask extends TimerTask {
        @Override
        public void run() {
            final BluetoothGattWrapper bluetoothGatt;
            synchronized (mBluetoothGattLock) {
    		bluetoothGatt = mBluetoothGatt;
            }
            if (bluetoothGatt == null) { return; }
    		// The read is queued; the RSSI value arrives through the GATT callback.
    		bluetoothGatt.readRemoteRssi();
    		Log.d(Log.Tag.BLUETOOTH, "ReadRemoteRssiTimerTask run");
        }
    }

    /** TX power（FINDME時はDEVICE_NAME）を定期的に読み取るタスク */
    private class ReadTxPowerTimerTask extends TimerTask {
        private final BleConstants.GattUuid mServiceUuid1, mCharaUuid1;
        private final int mFailTime;
        /**
         * The same tag is used by cancelReadTxPowerFailTimer, so a response from the watch cancels
         * the timer armed here.
         */
        private final String mFailTaskTag = "private/read_tx_power_fail";

        private ReadTxPowerTimerTask(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid, int failTime) {
            super();
            this.mServiceUuid1 = serviceUuid;
            this.mCharaUuid1 = characteristicUuid;
            this.mFailTime = failTime;
        }

        @Override
        public void run() {
            // The derived state is used, so polls are skipped while connecting, including during
            // the grace window.
            final ConnectionState connectionState = getConnectionState();
            boolean isNotConnected = connectionState != ConnectionState.CONNECTED;
            if (isNotConnected) {
                Log.d(Log.Tag.BLUETOOTH, "ReadTxPowerTimerTask run not connect (connection connectionState=" + connectionState + ")");
                return;
            }

    		// Each poll arms the fail timer unless one is still pending. The connection is
    		// dropped by failReadTxPower if mFailTime passes without a
    		// cancelReadTxPowerFailTimer call. The timer is armed before the read, and it is armed
    		// even when no GATT is held.
    		Log.d(Log.Tag.BLUETOOTH, "ReadTxPowerTimerTask start read data " + mServiceUuid1 + ", " + mCharaUuid1);
            // 応答がない場合に失敗とするタイマーを設定する
            if (!GattClientService.this.hasTask(mFailTaskTag)) {
                schedule(mFailTaskTag, new TimerTask() {
                    @Override
                    public void run() {
                        Log.d(Log.Tag.BLUETOOTH, "Timeout read. " + mServiceUuid1 + ", " + mCharaUuid1);
                        failReadTxPower();
                    }
                }, mFailTime);
            }

    		final BluetoothGattWrapper bluetoothGatt;
            synchronized (mBluetoothGattLock) {
    			bluetoothGatt = mBluetoothGatt;
            }
    		if (bluetoothGatt != null) {
    			// The read goes through the wrapper by UUID; its answer comes back through the
    			// GATT callback.
    			bluetoothGatt.readCharacteristic(mServiceUuid1.getUuid(), mCharaUuid1.getUuid());
    		}
        }
    }

    /**
     * Example: connect() at t = 0 and a raw DISCONNECTED at t = 3000 ms still gives CONNECTING
     * until t = 8000 ms. Other states are returned as stored.
     */
    public ConnectionState getConnectionState() {
        if (mConnectionState == ConnectionState.DISCONNECTED && isAllowedConnectFailed()) {
            return ConnectionState.CONNECTING;
        } else {
            return mConnectionState;
        }
    }
    /**
     * Writing 0 closes the window, because elapsedRealtime then already exceeds 8000 ms except
     * within eight seconds of boot.
     */
    final void resetAllowedConnectFailed() {
        mConnectRequestTime = 0;
    }
    final boolean isAllowedConnectFailed() {
        return SystemClock.elapsedRealtime() - mConnectRequestTime < CONNECT_FAILED_ALLOWED_TIME;
    }

    /**
     * Does nothing while force-stopped; otherwise the mode follows the last startScan or stopScan
     * request.
     */
    private void startReconnect() {
        if (mStopReconnectRequesting) { return; }
        mScanConnector.setMode(mScanRequesting ?
                ScanConnectorBase.Mode.SCAN_AND_RECONNECT :
                ScanConnectorBase.Mode.RECONNECT);
    }

    /**
     * Unpaired watches are not written to the database.
     */
    public void updateWatchInfo(WatchInfo watchInfo) {
        if (watchInfo.isPaired()) {
            // 登録情報を更新
            saveWatchInfo(watchInfo);
        }
    }

    /**
     * Records the result of a watch data sequence for the connection collect log.
     */
    public void setWatchDataSequenceResultInfo(BluetoothDevice device, WatchDataSequenceResultInfo resultInfo) {
        // The result is dumped to the log and then handed to the analytics server.
        Log.d(Log.Tag.BLUETOOTH, "setWatchDataSequenceResultInfo() device=" + device);
        resultInfo.dumpStatus();
        getAnalyticsServer().setAirDataSequenceResultInfo(resultInfo);
    }

    public void addWatchDataUserInterface(WatchDataUserInterfaceBase watchDataUserInterfaceBase) {
        mWatchDataUserInterfaceSet.add(watchDataUserInterfaceBase);
    }
    public void removeWatchDataUserInterface(WatchDataUserInterfaceBase watchDataUserInterfaceBase) {
        mWatchDataUserInterfaceSet.remove(watchDataUserInterfaceBase);
    }
    /**
     * Each notify method calls every registered handler on the caller's thread, one after another.
     */
    public void notifyLogHeaderDataReceived(final BluetoothDevice device, final List receivedLogHeaderDataList) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onLogHeaderDataReceived(device, receivedLogHeaderDataList);
        }
    }
    public void notifyLogAndPointMemoryDataReceived(final BluetoothDevice device, final List logDataList, final List pointDataList) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onLogAndPointMemoryDataReceived(device, logDataList, pointDataList);
        }
    }
    public void notifySelectLogHeaderAndTransmit(final BluetoothDevice device, final List receiveLogHeaderDataList) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onSelectLogHeaderAndTransmit(device, receiveLogHeaderDataList);
        }
    }
    /**
     * The raw mission log bytes are decoded into the command id and end time by static helpers
     * before handlers see them.
     */
    public void notifyMissionLogReceived(final BluetoothDevice device, final byte[] missionLog) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onMissionLogReceived(device, RemoteCasioWatchFeaturesService.getMissionLogCommandId(missionLog),
                    RemoteCasioWatchFeaturesService.getMissionLogEndDateAndTime(missionLog));
        }
    }

    public void notifyWatchDataTransmitAsked(final BluetoothDevice device, final WatchDataManager.WatchDataType taskType) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onWatchDataTransmitAsked(device, taskType);
        }
    }
    /**
     * canTransmit carries the user's answer to the earlier transmit request to every registered
     * handler.
     */
    public void notifyWatchDataTransmitAskResult(final BluetoothDevice device, final WatchDataManager.WatchDataType taskType,  final boolean canTransmit) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onWatchDataTransmitAskResult(device, taskType, canTransmit);
        }
    }
    /**
     * Progress is passed through unchanged; isInit is forwarded as given.
     */
    public void notifyWatchDataTransmitProgressUpdated(final BluetoothDevice device, final WatchDataManager.WatchDataType taskType, final int progressPercent, final boolean isInit) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onWatchDataTransmitProgressUpdated(device, taskType, progressPercent, isInit);
        }
    }
    /**
     * dataForServerTransmission is handed over as received, without a copy.
     */
    public void notifyWatchDataTransmitCompleted(final BluetoothDevice device, final WatchDataManager.WatchDataType taskType, final boolean isSuccess, final boolean isPartial, final int errorCode, final byte[] dataForServerTransmission) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onWatchDataTransmitCompleted(device, taskType, isSuccess, isPartial, errorCode, dataForServerTransmission);
        }
    }
    public void notifyWatchDataTransmitCancelRequest(final BluetoothDevice device, final WatchDataManager.WatchDataType taskType) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onWatchDataTransmitCancelRequest(device, taskType);
        }
    }
    public void notifyWatchDataTransmitNoData(final BluetoothDevice device, final WatchDataManager.WatchDataType taskType) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onWatchDataTransmitNoData(device, taskType);
        }
    }
    public void notifyWatchDataDeleteCompleted(BluetoothDevice device, WatchDataManager.WatchDataType taskType, boolean isSuccess, int errorCode) {
        for (WatchDataUserInterfaceBase userInterface : mWatchDataUserInterfaceSet) {
            userInterface.onWatchDataDeleteCompleted(device, taskType, isSuccess, errorCode);
        }
    }

    /**
     * The set is a HashSet, so registering the same handler twice has no effect.
     */
    public void addAirDataUserInterface(AirDataUserInterfaceBase airDataUserInterfaceBase) {
        mAirDataUserInterfaceSet.add(airDataUserInterfaceBase);
    }
    public void removeAirDataUserInterface(AirDataUserInterfaceBase airDataUserInterfaceBase) {
        mAirDataUserInterfaceSet.remove(airDataUserInterfaceBase);
    }

    /**
     * The reason code is one of the constants in AirDataUserInterfaceBase or another code from the
     * caller.
     */
    public void notifyAirDataCannotUpdated(BluetoothDevice device, AirData.Type airDataType, int reasonCode) {
        for (AirDataUserInterfaceBase userInterface : mAirDataUserInterfaceSet) {
            userInterface.onAirDataCannotUpdated(device, airDataType, reasonCode);
        }
    }

    public void notifyAirDataUpdateAsked(BluetoothDevice device, AirData.Type airDataType) {
        for (AirDataUserInterfaceBase userInterface : mAirDataUserInterfaceSet) {
            userInterface.onAirDataUpdateAsked(device, airDataType);
        }
    }
    public void notifyAirDataUpdateAskResult(BluetoothDevice device, AirData.Type airDataType, boolean isUpdate) {
        for (AirDataUserInterfaceBase userInterface : mAirDataUserInterfaceSet) {
            userInterface.onAirDataUpdateAskResult(device, airDataType, isUpdate);
        }
    }
    public void notifyAirDataUpdateCancelRequest(BluetoothDevice device, AirData.Type airDataType) {
        for (AirDataUserInterfaceBase userInterface : mAirDataUserInterfaceSet) {
            userInterface.onAirDataUpdateCancelRequest(device, airDataType);
        }
    }

    /**
     * writeByte is forwarded unchanged as the progress value the handlers receive.
     */
    public void notifyAirDataProgressUpdated(BluetoothDevice device, AirData.Type airDataType, int writeByte, boolean canCancel) {
        for (AirDataUserInterfaceBase userInterface : mAirDataUserInterfaceSet) {
            userInterface.onAirDataProgressUpdated(device, airDataType, writeByte, canCancel);
        }
    }

    /**
     * @param device 時計デバイス
     * @param airDataType 更新終了したデータ種類
     * @param updated 更新したかしないかのフラグ
     */
    public void notifyAirDataUpdateCompleted(BluetoothDevice device, AirData.Type airDataType, boolean updated) {
        for (AirDataUserInterfaceBase userInterface : mAirDataUserInterfaceSet) {
            userInterface.onAirDataUpdateCompleted(device, airDataType, updated);
        }
    }

    /**
     * Iterates a snapshot copy, so listeners may register or unregister inside the callback.
     */
    final void notifyOnChangedAdvertiseState(WatchInfo watchInfo) {
        for (IOnConnectionStateChangeListener listener : new ArrayList<>(mOnConnectionStateChangeListeners)) {
            listener.onChangedAdvertiseState(watchInfo);
        }
    }
    /**
     * The notification text depends on the adapter state, so it is recomputed after the listeners.
     */
    final void notifyOnBluetoothStateChange(int status) {
        for (IOnConnectionStateChangeListener listener : new ArrayList<>(mOnConnectionStateChangeListeners)) {
            listener.onBluetoothStateChange(status);
        }
        updateStartForeground();
    }

    /**
     * Extra events go to their own listener set, separate from the connection state listeners;
     * each is iterated over a copy.
     */
    void notifyOnFixedKindsOfConnection(BluetoothDevice device, Calendar newCalendar, int kindsOfConnection, boolean isFixed) {
        for (IOnExtraBleEventListener listener : new ArrayList<>(mOnExtraBleEventListeners)) {
            listener.onFixedKindsOfConnection(device, newCalendar, kindsOfConnection, isFixed);
        }
    }
    void notifyOnUpdateTimeConnectionLogHistory(BluetoothDevice device, List newHistories, int newHistoryCount, boolean isFinished) {
        for (IOnExtraBleEventListener listener : new ArrayList<>(mOnExtraBleEventListeners)) {
            listener.onUpdateTimeConnectionLogHistory(device, newHistories, newHistoryCount, isFinished);
        }
    }
    public void notifyOnAppTimeZoneChanged(IOnExtraBleEventListener.ChangeTimeZoneType changeTimeZoneType, CityInfo oldCityInfo) {
        for (IOnExtraBleEventListener listener : new ArrayList<>(mOnExtraBleEventListeners)) {
            listener.onAppTimeZoneChanged(changeTimeZoneType, oldCityInfo);
        }
    }

    public void notifyOnGtsUpdated(boolean isUpdated) {
        for (IOnExtraBleEventListener listener : new ArrayList<>(mOnExtraBleEventListeners)) {
            listener.onGtsUpdated(isUpdated);
        }
    }

    /**
     * @param addRemoteRssiValue 変更時に加える新規Rssi値
     */
    final void addRemoteRssi(int addRemoteRssiValue) {
        // 古い値を後ろへずらし、先頭に新しい値を格納する
        for (int index = mRemoteRssiArray.length - 1; index > 0; index--) {
            mRemoteRssiArray[index] = mRemoteRssiArray[index - 1];
        }
        mRemoteRssiArray[0] = addRemoteRssiValue;
    }
    final void notifyOnChangedRemoteRssi() {
        // Each notification gets its own copy, so a listener cannot alter the stored history.
        final int[] targetRemoteRssiArray = Arrays.copyOf(mRemoteRssiArray, mRemoteRssiArray.length);
        for (IOnRemoteRssiChangedListener listener : new ArrayList<>(mOnRemoteRssiChangedListeners)) {
            listener.onChangedRemoteRssi(targetRemoteRssiArray);
        }
    }

    public void addOnConnectionStateChangeListener(IOnConnectionStateChangeListener listener) {
        mOnConnectionStateChangeListeners.add(listener);
    }
    public void removeOnConnectionStateChangeListener(IOnConnectionStateChangeListener listener) {
        mOnConnectionStateChangeListeners.remove(listener);
    }

    public void addOnExtraBleEventListener(IOnExtraBleEventListener listener) {
        mOnExtraBleEventListeners.add(listener);
    }
    public void removeOnExtraBleEventListener(IOnExtraBleEventListener listener) {
        mOnExtraBleEventListeners.remove(listener);
    }

    /**
     * A new listener receives the current history at once instead of waiting for the next reading.
     */
    public void addOnRemoteRssiChangedListener(IOnRemoteRssiChangedListener listener) {
        mOnRemoteRssiChangedListeners.add(listener);
        // リスナー登録時に現在のデータを通知する。
        notifyOnChangedRemoteRssi();
    }
    public void removeOnRemoteRssiChangedListener(IOnRemoteRssiChangedListener listener) {
        mOnRemoteRssiChangedListeners.remove(listener);
    }

    /**
     * True only in ENABLE_WAIT; ENABLE_CONNECT means the wait for this connection has already been
     * answered.
     */
    boolean isNeedWaitForConnection() {
        Log.d(Log.Tag.BLUETOOTH, "isNeedWaitForConnection waitForConnectionMode=" + mWaitForConnectionMode);
        return mWaitForConnectionMode == WaitForConnectionMode.ENABLE_WAIT;
    }

    /**
     * Does nothing while no calendar server is registered.
     */
    public void setCalendarAlarm() {
        CalendarServer server = getCalendarServer();
        if (server != null) {
            server.onCalendarNotificationChanged();
        }
    }
    
    public void setEnabledAutoConnection(boolean enabled) {
        Log.d(Log.Tag.BLUETOOTH, "setEnabledAutoConnection enable=" + enabled);
        // true allows auto connection again after 1000 ms; false blocks it indefinitely with
        // Long.MAX_VALUE. The starting value 0 means it is allowed from the outset.
        mDisableAutoConnectionTime = enabled ?
                SystemClock.uptimeMillis() + ENABLE_AUTO_CONNECTION_DELAY :
                Long.MAX_VALUE;
    }
    
    /**
     * Also requires the derived state DISCONNECTED; uptimeMillis does not advance in deep sleep,
     * so the one-second delay counts awake time only.
     */
    boolean isEnabledAutoConnection() {
        if (getConnectionState() != ConnectionState.DISCONNECTED) { return false; }
        return SystemClock.uptimeMillis() > mDisableAutoConnectionTime;
    }
    
    public boolean isEnabledDataTransmitOnConnection() {
        return mIsEnabledDataTransmitOnConnection;
    }

    public void setEnabledDataTransmitOnConnection(boolean isEnabled) {
        mIsEnabledDataTransmitOnConnection = isEnabled;
    }

    /**
     * Enabling again keeps ENABLE_CONNECT during a connection that already had its answer;
     * disabling always returns to DISABLE.
     */
    public void setEnabledWaitForConnection(boolean enabled) {
        Log.d(Log.Tag.BLUETOOTH, "setEnabledWaitForConnection enabled=" + enabled);
        if (enabled) {
            // 既に有効な場合は状態を維持する
            if (mWaitForConnectionMode != WaitForConnectionMode.DISABLE) {
                return;
            }
            mWaitForConnectionMode = WaitForConnectionMode.ENABLE_WAIT;
        } else {
            mWaitForConnectionMode = WaitForConnectionMode.DISABLE;
        }
    }

    /**
     * Ignored unless the device is the current GATT device and the derived state is CONNECTING.
     * Success in ENABLE_WAIT moves to ENABLE_CONNECT and re-sends CONNECTING; failure disconnects
     * through disconnectCompatible.
     */
    public void setWaitForConnectionResult(BluetoothDevice device, boolean isSuccess) {
        Log.d(Log.Tag.BLUETOOTH, "setWaitForConnectionResult device=" + device + ", connect=" + isSuccess);
        if (device == null || !device.equals(getConnectionDevice())) { return; }
        if (getConnectionState() != ConnectionState.CONNECTING) { return; }
        if (isSuccess) {
            if (mWaitForConnectionMode == WaitForConnectionMode.ENABLE_WAIT) {
                mWaitForConnectionMode = WaitForConnectionMode.ENABLE_CONNECT;
                WatchInfo watchInfo = getWatchInfo(device);
                setAndNotifyOnConnectionStateChange(device, ConnectionState.CONNECTING, true, !watchInfo.isPaired());
            }
        } else {
            disconnectCompatible();
        }
    }

    public boolean isEnabledWaitForConnection() {
        return mWaitForConnectionMode != WaitForConnectionMode.DISABLE;
    }
    
    /**
     * A plain HashMap keyed by name; putting an existing key replaces its object. onDestroy clears
     * it.
     */
    public void addExternalObject(String key, Object object) {
        mExternalObjects.put(key, object);
    }

    public boolean hasExternalObject(String key) {
        return mExternalObjects.containsKey(key);
    }
    /**
     * Returns null for a missing key as well as for a key mapped to null.
     */
    public Object getExternalObject(String key) {
        if (!hasExternalObject(key)) { return null; }
        return mExternalObjects.get(key);
    }
    /**
     * Returns the map's live key view, so later additions and removals show up in it.
     */
    public Set<String> getExternalObjectNames() {
        return mExternalObjects.keySet();
    }

    public void removeExternalObject(String key) {
        if (mExternalObjects.containsKey(key)) {
            mExternalObjects.remove(key);
        }
    }

    /**
     * Reads the database on every call, under the watch list lock.
     */
    public boolean hasPairingPairedWatch() {
        synchronized (mWatchInfoListLock) {
            return !CasioLib.getInstance().getDBHelper().getPairedWatchInfoList().isEmpty();
        }
    }

    /**
     * False when no GATT is held, when the service is absent, or when the service lacks the
     * characteristic.
     */
    public boolean hasCharacteristic(BleConstants.GattUuid serviceUuid, BleConstants.GattUuid characteristicUuid) {
        final BluetoothGattWrapper bluetoothGatt;
        synchronized (mBluetoothGattLock) {
            bluetoothGatt = mBluetoothGatt;
        }
        if (bluetoothGatt == null) {
            return false;
        }
        BluetoothGattService service = bluetoothGatt.getService(serviceUuid.getUuid());
        return service != null && service.getCharacteristic(characteristicUuid.getUuid()) != null;
    }

    public boolean hasService(BleConstants.GattUuid serviceUuid) {
        final BluetoothGattWrapper bluetoothGatt;
        synchronized (mBluetoothGattLock) {
            bluetoothGatt = mBluetoothGatt;
        }
        return bluetoothGatt != null && bluetoothGatt.getService(serviceUuid.getUuid()) != null;
    }

    /**
     * This and the following server getters return null until readyRemoteGattServices has put the
     * server, and again after closeCasioLibServers.
     */
    public AppControlServer getAppControlServer() {
        return (AppControlServer) mCasioLibServerMap.get(CasioLibServer.APP_CONTROL_SERVER);
    }
    public BleConfigurationServer getBleConfigurationServer() {
        return (BleConfigurationServer) mCasioLibServerMap.get(CasioLibServer.BLE_CONFIGURATION_SERVER);
    }
    public RemoteCasioAllFeaturesServer getCasioAllFeaturesServer() {
        return (RemoteCasioAllFeaturesServer) mCasioLibServerMap.get(CasioLibServer.ALL_FEATURES_SERVER);
    }
    public ConvoyDataReceiveServer getConvoyDataReceiveServer() {
        return (ConvoyDataReceiveServer) mCasioLibServerMap.get(CasioLibServer.CONVOY_DATA_RECEIVE_SERVER);
    }
    /** onCreate から onDestroy までの間 true */
    volatile boolean mIsServiceConnected = false;

    /** ユーザーがアプリのタスクを終了した場合 true */
    private volatile boolean mIsUserKillBLETask = false;

    /**
     * Nothing here clears the flag, so it stays true for the rest of this instance once the task
     * has been removed.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        mIsUserKillBLETask = true;
    }

    final boolean isUserKillBLETask() {
        return mIsUserKillBLETask;
    }

    final boolean isAppForeground() {
        return CasioLib.getInstance().getActivityLifecycleCallbacks().isApplicationInForeground();
    }

    /**
     * Reads the system bond state of the device, not the paired flag stored in WatchInfo.
     */
    final boolean isPaired(BluetoothDevice device) {
        return device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * GATT Server が使える状態か返します.
     * @param isNeedOpen 閉じている場合に開くならtrue
     * @return 使える場合はtrue
     */
    final boolean connectGattServer(boolean isNeedOpen) {
        return mGattServerService != null && mGattServerService.connect(isNeedOpen);
    }

    /**
     * 機器がアプリの GATT Server と切断しているか返します.
     * @param device 機器
     * @return 切断している場合はtrue
     */
    final boolean isDisconnectedWithApp(BluetoothDevice device) {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        return !manager.getConnectedDevices(BluetoothProfile.GATT_SERVER).contains(device);
    }

    public ExtendConnectingServer getExtendConnectingServer() {
        return (ExtendConnectingServer) mCasioLibServerMap.get(CasioLibServer.EXTEND_CONNECTING_SERVER);
    }
    public InhibitServiceDiscoveryServer getInhibitServiceDiscoveryServer() {
        return (InhibitServiceDiscoveryServer) mCasioLibServerMap.get(CasioLibServer.INHIBIT_SERVICE_DISCOVERY_SERVER);
    }
    public LocationAndHeightServer getLocationAndHeightServer() {
        return (LocationAndHeightServer) mCasioLibServerMap.get(CasioLibServer.LOCATION_AND_HEIGHT_SERVER);
    }
    public MailServer getMailServer() {
        return (MailServer) mCasioLibServerMap.get(CasioLibServer.MAIL_SERVER);
    }

    /**
     * This and the following remote-service getters check mBluetoothGatt under the lock, then read
     * the map outside it; closing the GATT therefore hides wrappers that the map still holds.
     */
    public RemoteGAPService getGAPService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteGAPService) mRemoteGattServicesMap.get(RemoteGattService.GAP_SERVICE);
    }
    public RemoteImmediateAlertService getImmediateAlertService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteImmediateAlertService) mRemoteGattServicesMap.get(RemoteGattService.IMMEDIATE_ALERT_SERVICE);
    }
    public RemoteLinkLossService getLinkLossService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteLinkLossService) mRemoteGattServicesMap.get(RemoteGattService.LINK_LOSS_SERVICE);
    }
    public RemoteMoreAlertNotificationService getMoreAlertNotificationService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteMoreAlertNotificationService) mRemoteGattServicesMap.get(RemoteGattService.MORE_ALERT_NOTIFICATION_SERVICE);
    }
    public RemoteTxPowerService getTxPowerService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteTxPowerService) mRemoteGattServicesMap.get(RemoteGattService.TX_POWER_SERVICE);
    }
    public RemoteCasioWatchFeaturesService getCasioWatchFeaturesService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteCasioWatchFeaturesService) mRemoteGattServicesMap.get(RemoteGattService.CASIO_WATCH_FEATURES_SERVICE);
    }
    public RemoteCasioPhoneAlertStatusService getCasioPhoneAlertStatusService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteCasioPhoneAlertStatusService) mRemoteGattServicesMap.get(RemoteGattService.CASIO_PHONE_ALERT_STATUS_SERVICE);
    }
    public RemoteCasioCurrentTimeService getCasioCurrentTimeService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteCasioCurrentTimeService) mRemoteGattServicesMap.get(RemoteGattService.CASIO_CURRENT_TIME_SERVICE);
    }
    public RemoteCasioImmediateAlertService getCasioImmediateAlertService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteCasioImmediateAlertService) mRemoteGattServicesMap.get(RemoteGattService.CASIO_IMMEDIATE_ALERT_SERVICE);
    }
    public RemoteCasioAlertNotificationService getCasioAlertNotificationService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteCasioAlertNotificationService) mRemoteGattServicesMap.get(RemoteGattService.CASIO_ALERT_NOTIFICATION_SERVICE);
    }
    public RemoteCasioVirtualServerService getCasioVirtualServerService() {
        synchronized (mBluetoothGattLock) {
            if (mBluetoothGatt == null) {
                return null;
            }
        }
        return (RemoteCasioVirtualServerService) mRemoteGattServicesMap.get(RemoteGattService.CASIO_VIRTUAL_SERVER_SERVICE);
    }

    public RemoteValueCache getRemoteValueCache() {
        return mRemoteValueCache;
    }
    public Handler getServiceHandler() {
        return mServiceHandler;
    }
    public GattServerService getGattServerService() {
        return mGattServerService;
    }
    public LocationAndHeightManager getLocationAndHeightManager() {
        return mLocationAndHeightManager;
    }

    public void requestUpdateTimeCorrectInfoForDemoMode() {
        mGTSClock.requestUpdateTimeCorrectInfoForDemoMode();
    }
    public void setGlobalTimeSyncEnabled(boolean enabled) {
        mGTSClock.setGlobalTimeSyncEnabled(enabled);
    }
    public void setGlobalTimeSyncTestEnabled(boolean enabled) {
        mGTSClock.setGlobalTimeSyncTestEnabled(enabled);
    }

    public WatchSerialGetter getWatchSerialGetter() {
        return mWatchSerialGetter;
    }
    /**
     * Disconnects only while service discovery is still in progress; otherwise the call has no
     * effect.
     */
    public void onReadNameOfApplication() {
        if (mGattCallback.isServiceDiscovering()) {
            disconnect();
        }
    }
    /**
     * Stamps the connected time from the corrected clock. For kinds other than 3 and -1 the order
     * becomes one above the highest order among the other watches: others holding 0 and 2 give 3,
     * and an empty list gives 0.
     */
    final void updateWatchInfoConnectedTime(WatchInfo watchInfo, int kindsOfConnection) {
        synchronized (mWatchInfoListLock) {
            watchInfo.setConnectedTime(TimeCorrectInfo.getInstance().currentTimeMillis());
            if (kindsOfConnection != 3 && kindsOfConnection != -1) {
                int max = 0;
                for (WatchInfo info : mWatchInfoList) {
                    if (!info.equals(watchInfo) && max <= info.getConnectedOrder()) {
                        max = info.getConnectedOrder() + 1;
                    }
                }
                watchInfo.setConnectedOrder(max);
            }
        }
    }

    /**
     * Cancels any existing schedule first, so calling it again never runs two cleanup timers.
     */
    private void scheduleCleanupCollectionLog() {
        cancel("private/cleanup_collection_log");
        schedule("private/cleanup_collection_log", new TimerTask() {
            @Override
            public void run() {
                WatchConnectionCollectLogSenderService.startActionCleanup(GattClientService.this);
            }
        }, CLEANUP_COLLECTION_LOG_DELAY, CLEANUP_COLLECTION_LOG_PERIOD);
    }

    private void cancelCleanupCollectionLog() {
        cancel("private/cleanup_collection_log");
    }

    public LocationSettings getLocationSettings() { return mLocationSettings; }

    /**
     * Starting the service before binding means it keeps running after the client unbinds;
     * BIND_AUTO_CREATE creates it if the start has not yet done so.
     */
    public static void bindService(Context context, ServiceConnection serviceConnection) {
        final Intent service = new Intent(context, GattClientService.class);
        CasioLibUtil.startService(context, service);
        context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopService() {
        Log.d(Log.Tag.BLUETOOTH, "stopService() GattClientService");
        stopService(new Intent(this, GattClientService.class));
    }

    /**
     * When the utility says no foreground service is needed: nothing happens without background
     * connection, and without a paired watch foreground is stopped. Otherwise the text goes by
     * priority: Bluetooth off, connected, connecting (grace window included), location off where
     * scanning needs it, then waiting.
     */
    final void updateStartForeground() {
        if (!CasioLibUtil.isNeedStartForegroundService()) {
            if (!CasioLib.getInstance().getConfig().mEnableBackgroundConnection) {
                return;
            } else if (!hasPairingPairedWatch()) {
                stopForeground(true);
                return;
            }
        }
        int resourceId;
        if (isBluetoothAdapterEnabled()) {
            final ConnectionState state = getConnectionState();
            if (state == ConnectionState.CONNECTED) {
                resourceId = R.string.lib_connected;
            } else if (state == ConnectionState.CONNECTING) {
                resourceId = R.string.lib_connecting;
            } else if (CasioLibUtil.isNeedLocationSettingsForScan()) {
                LocationSettings locationSettings = mLocationSettings;
                if (locationSettings != null && !locationSettings.isEnabled()) {
                    resourceId = R.string.lib_please_activate_location;
                } else {
                    resourceId = R.string.lib_waiting_for_connection;
                }
            } else {
                resourceId = R.string.lib_waiting_for_connection;
            }
        } else {
            resourceId = R.string.lib_please_activate_bluetooth;
        }
        String connectMessage = getString(resourceId);
        Log.d(Log.Tag.OTHER, "startForeground: " + GattClientService.class.getName());
        CasioLibUtil.startForeground(this, connectMessage, false);
    }

    /**
     * <p/>
     * エアデータ更新 ユーザーインタフェース
     */
    public abstract static class AirDataUserInterfaceBase
    {
        /**
         * 更新できなかった理由を示す定数： {@link #onAirDataCannotUpdated(BluetoothDevice, AirData.Type, int)}用
         * <p/>
         * <ul><li>エアデータ更新要求への応答タイムアウト</li></ul>
         */
        public static final int CANNOT_UPDATED_REASON_UPDATE_ASK_TIMEOUT = -1;

        /**
         * 更新できなかった理由を示す定数： {@link #onAirDataCannotUpdated(BluetoothDevice, AirData.Type, int)}用
         * <p/>
         * <ul><li>ユーザーによる更新キャンセル</li></ul>
         */
        public static final int CANNOT_UPDATED_REASON_USER_CANCELED = -2;

        /**
         * 接続先のデバイスから更新要求があった場合の呼び出しメソッド。
         * このメソッドが呼び出されたら、エアデータ更新の進捗表示等更新状態を
         * ユーザーが把握できるようにアプリ内のUIを使って表示して下さい。
         * @param aDevice    データ更新要求を発行したデバイス
         * @param aAirDataType  どのエアデータ種類の更新か
         * @see #onAirDataUpdateCompleted(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData.Type, boolean)
         * @see #onAirDataProgressUpdated(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData.Type, int, boolean)
         * @see #onAirDataCannotUpdated(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData.Type, int)
         */
        public void onAirDataUpdateAsked (BluetoothDevice aDevice, AirData.Type aAirDataType)
        {
        }

        /**
         * {@link #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData.Type)}が呼ばれた後に、
         * データ更新の実行または回避をユーザーに選択してもらい、その選択結果を得て呼ばれるメソッド。
         * @param aDevice        {@link #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData.Type)}と
         *                       同じ接続済みのデバイス
         * @param airDataType    {@link #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData.Type)}と
         *                       同じエアデータ種類
         * @param aIsAllowed     ユーザーの選択結果
         * @see #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData.Type)
         */
        public void onAirDataUpdateAskResult( BluetoothDevice aDevice, AirData.Type airDataType, boolean aIsAllowed )
        {
        }
    
        /**
         * ユーザーからエアデータ更新要求のキャンセルリクエストがあった時に呼ばれるメソッド。
         * ※ このメソッドが呼び出された場合は、アプリ側で要求されている
         *    エアデータ更新要求のキャンセルを行って下さい。
         * @param aDevice    データ更新要求を発行したデバイス
         * @param aAirDataType  どのエアデータ種類の更新か
         */
        public void onAirDataUpdateCancelRequest (BluetoothDevice aDevice, AirData.Type aAirDataType)
        {
        }

        /**
         * 実行中のエアデータ更新の結果を受け取って通知する。
         * @param aDevice        接続済みのデバイス
         * @param aAirDataType   エアデータ種類
         * @param aResultSuccess  更新成功(=true)／失敗(=false)
         */
        public void onAirDataUpdateCompleted (
                BluetoothDevice aDevice, AirData.Type aAirDataType, boolean aResultSuccess)
        {
        }

        /**
         * 更新処理中の進捗状態が通知される。
         * @param aDevice        データ更新要求を発行したデバイス
         * @param aAirDataType       {@link #onAirDataUpdateAsked(android.bluetooth.BluetoothDevice, com.dradania.casiolib.airdata.AirData.Type)} と
         *                          同じデータ種類
         * @param aProgressRate       進捗状態
         * @param aFullCompleted     エアデータのすべての更新終了=true
         */
        public void onAirDataProgressUpdated (
                BluetoothDevice aDevice, AirData.Type aAirDataType, int aProgressRate, boolean aFullCompleted)
        {
        }

        /**
         * エアデータ更新が失敗した場合の結果を通知して呼ばれるメソッド。
         * @param aDevice        データ更新要求を発行したデバイス
         * @param aAirDataType  どのエアデータ種類の更新か
         * @param aReason        失敗時の理由コード
         */
        public void onAirDataCannotUpdated (
                BluetoothDevice aDevice, AirData.Type aAirDataType, int aReason)
        {
        }
    }

    /** GattClientService が接続後に持つサーバー. */
    enum CasioLibServer {
        /**
         * Keys of mCasioLibServerMap; which of them are present depends on the device type and on
         * the optional create calls in readyRemoteGattServices.
         */
        CALENDAR_SERVER,
        BLE_CONFIGURATION_SERVER,
        APP_CONTROL_SERVER,
        MAIL_SERVER,
        CONVOY_DATA_RECEIVE_SERVER,
        EXTEND_CONNECTING_SERVER,
        INHIBIT_SERVICE_DISCOVERY_SERVER,
        ALL_FEATURES_SERVER,
        LOCATION_AND_HEIGHT_SERVER,
        INCOMING_CALL_SERVER,
        TIME_ADJUSTMENT_SERVER,
        PHONE_FINDER_SERVER,
        ANALYTICS_SERVER,
    }

    /** 時計側のGATTサービス. */
    enum RemoteGattService {
        /**
         * Keys of mRemoteGattServicesMap; each is present only when the GATT has that service or
         * the all-features characteristic exists, and GAP only when the service itself exists.
         */
        GAP_SERVICE,
        IMMEDIATE_ALERT_SERVICE,
        LINK_LOSS_SERVICE,
        TX_POWER_SERVICE,
        MORE_ALERT_NOTIFICATION_SERVICE,
        CASIO_ALERT_NOTIFICATION_SERVICE,
        CASIO_CURRENT_TIME_SERVICE,
        CASIO_IMMEDIATE_ALERT_SERVICE,
        CASIO_PHONE_ALERT_STATUS_SERVICE,
        CASIO_VIRTUAL_SERVER_SERVICE,
        CASIO_WATCH_FEATURES_SERVICE,
    }

    /** サービスのライフサイクルを受け取るコールバック. */
    public interface IServiceLifecycleCallbacks {
        /**
         * Called from onDestroy once resources are released, with the service instance being
         * destroyed.
         */
        void onServiceDestroy(Service service);
    }

    /** bind した側にサービス自身を渡す Binder. */
    public static class LocalBinder extends Binder {
        /**
         * Holds the service strongly for as long as a client keeps the binder.
         */
        private final GattClientService mService;

        LocalBinder(GattClientService service) {
            mService = service;
        }

        public GattClientService getService() {
            return mService;
        }
    }

    /**
     * 時計データ(ログ, ポイントメモリ, 転送)の画面向け通知. 必要なメソッドだけをオーバーライドします.
     */
    public static abstract class WatchDataUserInterfaceBase {

        /** ログヘッダー1件. */
        public static class LogHeaderDataInfo {
            public int mDataCount;
            public int mDataSize;
            public Calendar mDate;
        }

        /** ログ1点. */
        public static class LogDataInfo {
            public Calendar mLogHeaderDate;
            public Calendar mDate;
            public double mLatitude;
            public double mLongitude;
            public float mAltitude;
            public int mPressure;
            public int mTemperature;
        }

        /** ポイントメモリ1点. */
        public static class PointMemoryDataInfo {
            public Calendar mDate;
            public double mLatitude;
            public double mLongitude;
            public float mAltitude;
            public int mPressure;
            public int mTemperature;
            public int mIconID;
        }

        /**
         * Every handler here does nothing by default, so a subclass overrides only the events it
         * needs.
         */
        public void onLogHeaderDataReceived(BluetoothDevice device, List logHeaderDataList) {
        }

        public void onLogAndPointMemoryDataReceived(BluetoothDevice device, List logDataList, List pointMemoryDataList) {
        }

        public void onSelectLogHeaderAndTransmit(BluetoothDevice device, List logHeaderDataList) {
        }

        public void onMissionLogReceived(BluetoothDevice device, byte commandId, Calendar endDateAndTime) {
        }

        public void onWatchDataTransmitAsked(BluetoothDevice device, WatchDataManager.WatchDataType taskType) {
        }

        public void onWatchDataTransmitAskResult(BluetoothDevice device, WatchDataManager.WatchDataType taskType, boolean canTransmit) {
        }

        public void onWatchDataTransmitProgressUpdated(BluetoothDevice device, WatchDataManager.WatchDataType taskType, int progressPercent, boolean isInit) {
        }

        public void onWatchDataTransmitCompleted(BluetoothDevice device, WatchDataManager.WatchDataType taskType, boolean isSuccess, boolean isPartial, int errorCode, byte[] dataForServerTransmission) {
        }

        public void onWatchDataTransmitCancelRequest(BluetoothDevice device, WatchDataManager.WatchDataType taskType) {
        }

        public void onWatchDataTransmitNoData(BluetoothDevice device, WatchDataManager.WatchDataType taskType) {
        }

        public void onWatchDataDeleteCompleted(BluetoothDevice device, WatchDataManager.WatchDataType taskType, boolean isSuccess, int errorCode) {
        }

        protected void onStartTransDataTimeout() {
        }

        protected void onStartTransDataTimerCanceled() {
        }

        protected void onStartTransDataTransData() {
        }

        protected void onRequestEndSequnce(boolean success, boolean activateWatch, boolean removeAllLog, Calendar dateTime) {
        }

        protected void onUserCanceled(boolean rejected, String reason) {
        }
    }
}
