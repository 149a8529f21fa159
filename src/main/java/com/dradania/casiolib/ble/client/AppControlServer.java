/*
 * Connects app registration intents to the watch's key-commander destination. The static
 * onReceiveActionRegisterAppControl validates a requested name, stores an AppControlInfo in the
 * database and, when a control change is requested, writes the name to the watch through the
 * features service. A failure broadcasts a cause back to the sending package. An instance listens
 * to the features service for destination changes, maps banned names to null, stores the result in
 * prefs and passes it to registered listeners. switchAppControl sends a request broadcast to an
 * app that does not own its registration instead of writing directly.
 */
package com.dradania.casiolib.ble.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dradania.casiolib.application.AppControlInfo;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to manage app control.<br>
 * アプリケーションのコントロールを管理するためのクラス。
 */
public class AppControlServer implements ICasioLibServer {

    /**
     * onRegisterAppControl fires after a successful registration, but only while a server instance
     * exists. onChangedAppControlName fires on each destination change reported by the watch, and
     * its argument is null when a banned name was reported.
     */
    public interface IAppControlServerListener {
        void onRegisterAppControl(final String appName);
        void onChangedAppControlName(final String appName);
    }

    /**
     * Each suffix is appended to the context's package name by getIntentString, so a package "a.b"
     * gives "a.b.intent.action.APP_CONTROL_CHANGED"; senders and receivers must share that prefix.
     */
    private static final String ACTION_APP_CONTROL_CHANGED = ".intent.action.APP_CONTROL_CHANGED";
    private static final String ACTION_ERROR_REGISTER_APP_CONTROL = ".intent.action.ERROR_REGISTER_APP_CONTROL";
    private static final String ACTION_REGISTER_APP_CONTROL = ".intent.action.REGISTER_APP_CONTROL";
    private static final String ACTION_REQUEST_CHANGE_CONTROL = ".intent.action.REQUEST_CHANGE_CONTROL";
    private static final String ACTION_REQUEST_REGISTER_APP_CONTROL = ".intent.action.REQUEST_REGISTER_APP_CONTROL";

    /**
     * Inclusive code point bounds, 32 to 126 (space to tilde), that every character of an app name
     * must fall within in isEnableAppName.
     */
    private static final int APP_NAME_ENABLE_LOWER_CHRACODE = ' ';
    private static final int APP_NAME_ENABLE_UPPER_CHRACODE = '~';
    /**
     * Compared with String.length, so the limit counts UTF-16 units; valid names have 1 to 18 of
     * them.
     */
    private static final int APP_NAME_MAX_LENGTH = 18;

    /**
     * Values placed in the error broadcast's cause extra: 1 for a name failing isEnableAppName, 2
     * when the database insert or update returns false, 3 when a change was requested but no
     * server instance exists.
     */
    private static final int CAUSE_ALREADY_REGISTERD_OTHER_APP = 2;
    private static final int CAUSE_CANNOT_CHANGE_CONTROL_DISCONNECT_WATCH = 3;
    private static final int CAUSE_INVALID_APP_CONTROL_NAME = 1;

    private static final String EXTAR_CAUSE = ".intent.extra.CAUSE";
    private static final String EXTAR_CHANGE_CONTROL = ".intent.extra.CHANGE_CONTROL";

    // Names that cannot be used as application names.
    /** アプリケーション名として使用できない名前。 */
    static final String[] BAN_APP_NAMES = {
            "NAP"
            , "Not Found"
            , "Music"
            , "MUSIC"
            , "-----"
    };

    private static final String EXTRA_APP_COTROL_NAME = ".intent.extra.APP_COTROL_NAME";
    private static final String EXTRA_PACKAGE_NAME = ".intent.extra.PACKAGE_NAME";

    final GattClientService mGattClientService;
    final BluetoothGattWrapper mBluetoothGatt;

    private final CasioLibDBHelper mDbHelper;
    private final RemoteCasioWatchFeaturesService mCasioWatchFeaturesService;
    final CasioLibUtil.DeviceType mDeviceType;
    /**
     * Raw list holding IAppControlServerListener objects; the notify methods cast each entry and
     * iterate over a copy.
     */
    private final List mListeners;
    private final Handler mHandler;

    private final Runnable mNotifyOnChangedDestinationOfKeyCommanderTask = null;
    /**
     * Registered with the features service in the constructor and removed in close.
     */
    private final RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase mWatchFeatureServiceListener = new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {
        @Override
        public void onChangedDestinationOfKeyCommander(final String controlName) {
            Log.d(Log.Tag.BLUETOOTH, "onChangedDestinationOfKeyCommander CWFS/DKC=" + controlName);
            // openWaitingOfType is called for every reported change, before any filtering of the
            // name.
            mBluetoothGatt.openWaitingOfType(BluetoothGattWrapper.WaitingType.WRITE_APP_CONTROL);
            String appControlName = controlName;
            // The ban check is skipped when the reported name equals this app's own name from
            // prefs, so the app may hold a banned name itself; otherwise, with "NAP" reported and
            // the own name "X", appControlName becomes null.
            if (!CasioLibPrefs.getNameOfApplication(mGattClientService).equals(appControlName)) {
                for (final String banName : BAN_APP_NAMES) {
                    if (banName.equals(controlName)) {
                        appControlName = null;
                        break;
                    }
                }
            }
            // On GMIX_GBA_400 the stored name is left unchanged, but listeners are still notified.
            if (mDeviceType != CasioLibUtil.DeviceType.GMIX_GBA_400) {
                CasioLibPrefs.setAppControlName(mGattClientService, appControlName);
            }
            notifyOnChangedAppControlName(appControlName);
        }
    };

    /**
     * Constructor.
     * <p>コンストラクタ。
     *
     * @param gattClientService
     * The service of GATT Client.
     * <p>GATT Client のサービス。
     * @param bluetoothGatt
     * BluetoothGatt of connect destination.
     * <p>接続先の BluetoothGatt
     * @param handler
     * Handler.
     * <p>Handler
     */
    public AppControlServer(final GattClientService gattClientService, final BluetoothGattWrapper bluetoothGatt, final Handler handler) {
        mGattClientService = gattClientService;
        mBluetoothGatt = bluetoothGatt;
        // The features service may be null; then no listener is attached and
        // switchAppControlDirect only logs.
        mDbHelper = CasioLib.getInstance().getDBHelper();
        mCasioWatchFeaturesService = gattClientService.getCasioWatchFeaturesService();
        if (mCasioWatchFeaturesService != null) {
            mCasioWatchFeaturesService.addListener(mWatchFeatureServiceListener);
        }
        mDeviceType = gattClientService.getConnectionDeviceType();
        mListeners = new ArrayList();
        mHandler = handler;
    }

    private static String getActionAppControlChanged(final Context context) {
        return getIntentString(context, ACTION_APP_CONTROL_CHANGED);
    }

    private static String getActionErrorRegisterAppControl(final Context context) {
        return getIntentString(context, ACTION_ERROR_REGISTER_APP_CONTROL);
    }

    /**
     * Returns the package name of <code>context</code> followed by ".intent.action.REGISTER_APP_CONTROL".
     * <p><code>context</code> のパッケージ名に ".intent.action.REGISTER_APP_CONTROL" を付けた文字列を返す。
     *
     * @param context
     * Context used to determine the package name.
     * <p>パッケージ名を得るための Context
     *
     * @return
     * The action string.
     * <p>アクション文字列
     */
    public static String getActionRegisterAppControl(final Context context) {
        return getIntentString(context, ACTION_REGISTER_APP_CONTROL);
    }

    private static String getActionRequestChangeControl(final Context context) {
        return getIntentString(context, ACTION_REQUEST_CHANGE_CONTROL);
    }

    private static String getActionRequestRegisterAppControl(final Context context) {
        return getIntentString(context, ACTION_REQUEST_REGISTER_APP_CONTROL);
    }

    private static String getExtraKeyAppControlName(final Context context) {
        return getIntentString(context, EXTRA_APP_COTROL_NAME);
    }

    private static String getExtraKeyCause(final Context context) {
        return getIntentString(context, EXTAR_CAUSE);
    }

    private static String getExtraKeyChangeControl(final Context context) {
        return getIntentString(context, EXTAR_CHANGE_CONTROL);
    }

    private static String getExtraKeyPackageName(final Context context) {
        return getIntentString(context, EXTRA_PACKAGE_NAME);
    }

    /**
     * Plain concatenation with no separator; each suffix supplies its own leading dot.
     */
    private static String getIntentString(final Context context, final String key) {
        return context.getPackageName() + key;
    }

    /**
     * Determine whether the app name appname allowed.
     * <p>アプリ名が使用可能な文字列か否かを判定する。
     *
     * @param appname
     * The app name to validate.
     * <p>検証するアプリ名
     *
     * @return true if it can be used as application name, false otherwise.
     * <p>アプリ名として使用可能なら true、使用不可なら false
     */
    private static boolean isEnableAppName(final String appname) {
        // Checks run in order: null, length 1 to 18, each code point within 32 to 126, then an
        // exact, case-sensitive match against BAN_APP_NAMES. "Music" fails but "music" passes, and
        // a 19-character name fails.
        if (appname == null) {
            return false;
        }
        final int length = appname.length();
        if ((length <= 0) || (APP_NAME_MAX_LENGTH < length)) {
            return false;
        }
        // Can only contain printable ASCII characters.
        // 印字可能なASCII文字のみを含むことができる
        for (int i = 0; i < length; i = appname.offsetByCodePoints(i, 1)) {
            final int ch = appname.codePointAt(i);
            if (ch < APP_NAME_ENABLE_LOWER_CHRACODE || APP_NAME_ENABLE_UPPER_CHRACODE < ch) {
                return false;
            }
        }
        for (final String ban : BAN_APP_NAMES) {
            if (ban.equals(appname)) {
                return false;
            }
        }
        return true;
    }

    final void notifyOnChangedAppControlName(final String appName) {
        // Iterating a copy lets a listener add or remove listeners during the callback without
        // disturbing the loop.
        for (final Object listener : (new ArrayList(mListeners))) {
            ((IAppControlServerListener) listener).onChangedAppControlName(appName);
        }
    }

    private void notifyOnRegisterAppControl(final String appName) {
        for (final Object listener : (new ArrayList(mListeners))) {
            ((IAppControlServerListener) listener).onRegisterAppControl(appName);
        }
    }

    /**
     * Processes a register app control intent.<br>
     * Registers the AppControlInfo in the database; on failure, the cause is broadcast to the sending package.
     * <p>app control 登録 Intent の処理を行う。<br>
     * AppControlInfo をデータベースに登録し、失敗した場合はその原因を送信元に通知する。
     *
     * @param gattClientService
     * GATT Client of the service.
     * <p>GattClientService のインスタンス
     *
     * @param intent
     * The intent for processing.
     * <p>処理を行う対象の Intent
     *
     * @see #getActionRegisterAppControl
     */
    public static void onReceiveActionRegisterAppControl(final GattClientService gattClientService, final Intent intent) {
        // Extra keys are built from gattClientService's package name, so the sender must use the
        // same prefix. Without a package name there is no target for an error broadcast, and the
        // intent is dropped silently.
        final String packageName = intent.getStringExtra(getExtraKeyPackageName(gattClientService));
        final String appName = intent.getStringExtra(getExtraKeyAppControlName(gattClientService));
        final boolean changeControl = intent.getBooleanExtra(getExtraKeyChangeControl(gattClientService), false);
        if (packageName == null) {
            return;
        }
        final int cause;
        if (!isEnableAppName(appName)) {
            cause = CAUSE_INVALID_APP_CONTROL_NAME;
        } else {
            final AppControlInfo appControlInfo = new AppControlInfo();
            appControlInfo.setPackageName(packageName);
            appControlInfo.setAppName(appName);
            // An owner of 1 marks a registration that asked for control; switchAppControl treats
            // owner 0 as needing a request broadcast.
            appControlInfo.setOwner(changeControl ? 1 : 0);
            // A false result from the database is reported as the name being registered by another
            // app (cause 2).
            if (registerAppControl(gattClientService, appControlInfo)) {
                final AppControlServer appControlServer = gattClientService.getAppControlServer();
                if (changeControl) {
                    // The database entry stays stored even when the change fails with cause 3, and
                    // no register notification follows because no instance exists.
                    if (appControlServer == null) {
                        sendBroadcastErrorRegisterAppControl(gattClientService, packageName, CAUSE_CANNOT_CHANGE_CONTROL_DISCONNECT_WATCH);
                    } else {
                        appControlServer.switchAppControlDirect(appName);
                    }
                }
                if (appControlServer != null) {
                    appControlServer.notifyOnRegisterAppControl(appName);
                }
                return;
            }
            cause = CAUSE_ALREADY_REGISTERD_OTHER_APP;
        }
        // Reached for an invalid name or a failed registration.
        sendBroadcastErrorRegisterAppControl(gattClientService, packageName, cause);
    }

    private static boolean registerAppControl(final GattClientService gattClientService, final AppControlInfo appControlInfo) {
        // Success depends only on insertOrUpdateAppControlInfo of the CasioLib singleton's
        // database helper.
        return CasioLib.getInstance().getDBHelper().insertOrUpdateAppControlInfo(appControlInfo);
    }

    private void sendBroadcastAppControlChanged(final String appControlName) {
        final Intent intent = new Intent(getActionAppControlChanged(mGattClientService));
        intent.putExtra(getExtraKeyAppControlName(mGattClientService), appControlName);
        mGattClientService.sendBroadcast(intent);
    }

    private static void sendBroadcastErrorRegisterAppControl(final Context context, final String packageName, final int cause) {
        final Intent intent = new Intent(getActionErrorRegisterAppControl(context));
        // setPackage limits delivery to the package that sent the registration.
        intent.setPackage(packageName);
        intent.putExtra(getExtraKeyCause(context), cause);
        context.sendBroadcast(intent);
    }

    private void sendBroadcastRequestChangeControl(final AppControlInfo appControlInfo) {
        final Intent intent = new Intent(getActionRequestChangeControl(mGattClientService));
        // The app name is added as a category and the package is set, so only the owning app's
        // receiver matching that name gets the request.
        intent.addCategory(appControlInfo.getAppName());
        intent.setPackage(appControlInfo.getPackageName());
        mGattClientService.sendBroadcast(intent);
    }

    private void sendBroadcastRequestRegisterAppControl(final String classCategory) {
        final Intent intent = new Intent(getActionRequestRegisterAppControl(mGattClientService));
        intent.addCategory(classCategory);
        mGattClientService.sendBroadcast(intent);
    }

    private void switchAppControlDirect(final String nextAppControlName) {
        // With no features service the switch is only logged; callers receive no error.
        if (mCasioWatchFeaturesService == null) {
            Log.d(Log.Tag.BLUETOOTH, "not found CASIO Watch Features Service.");
            return;
        }
        mCasioWatchFeaturesService.writeCasioDestinationOfKeyCommander(nextAppControlName, true);
    }

    public void addListener(final IAppControlServerListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void close() {
        // Detaches the watch listener and removes any pending handler task; the instance receives
        // no destination changes afterwards.
        if (mCasioWatchFeaturesService != null) {
            mCasioWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
        }
        if (mNotifyOnChangedDestinationOfKeyCommanderTask != null) {
            mHandler.removeCallbacks(mNotifyOnChangedDestinationOfKeyCommanderTask);
        }
    }

    @Override
    public void onFinishedConfiguration(final GattClientService.ConnectType connectType) {
    }

    public void removeListener(final IAppControlServerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * null and this app's own name are written directly. A name with no database entry is ignored.
     * An entry with owner 0 gets a request broadcast instead of a write. Any other owner is
     * written directly; for example, a name registered with changeControl true (owner 1) switches
     * at once.
     */
    public void switchAppControl(final String nextAppControlName) {
        if (nextAppControlName != null && !nextAppControlName.equals(CasioLibPrefs.getNameOfApplication(mGattClientService))) {
            final AppControlInfo appControlInfo = mDbHelper.getAppControlInfo(nextAppControlName);
            if (appControlInfo == null) {
                return;
            }
            if (appControlInfo.getOwner() == 0) {
                sendBroadcastRequestChangeControl(appControlInfo);
                return;
            }
        }
        switchAppControlDirect(nextAppControlName);
    }
}
