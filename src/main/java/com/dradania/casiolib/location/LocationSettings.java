/*
 * Tracks whether the device location setting is on and passes changes to registered listeners. The
 * constructor registers a broadcast receiver for the provider-change or mode-change action, chosen
 * by OS version, and close() must be called to unregister it. On each broadcast the receiver
 * re-reads the setting through isEnabled() and notifies the listeners only when the result differs
 * from what it last reported. isEnabled() can also be called directly at any time, independently
 * of the receiver.
 */
package com.dradania.casiolib.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 位置情報設定認識クラス
 */
public class LocationSettings {

    /**
     * 位置情報設定通知状態
     */
    enum LastNotifyState {
        /**
         * NONE means nothing has been reported yet, so the first broadcast always notifies with
         * whichever value it reads.
         */
        NONE,
        ENABLED,
        DISABLED
    }

    /**
     * 位置情報設定状態通知
     */
    public interface IOnStateChangeListener {
        void onSettingsStateChange(boolean enabled);
    }

    private final Context mContext;
    /**
     * Broadcasts can repeat without a real change, so the receiver keeps its own last reported
     * state and passes on only transitions; for example, readings of enabled, enabled, disabled
     * give two notifications.
     */
    private final BroadcastReceiver mModeChangedReceiver = new BroadcastReceiver() {

        // 最後に通知した状態
        private LastNotifyState mLastNotifyState = LastNotifyState.NONE;

        @Override
        public void onReceive(Context context, Intent intent) {

            // 必要な時だけ変化通知
            boolean enabled = isEnabled();
            if (mLastNotifyState == LastNotifyState.ENABLED && enabled) {
                return;
            }
            if (mLastNotifyState == LastNotifyState.DISABLED && !enabled) {
                return;
            }

            mLastNotifyState = enabled ? LastNotifyState.ENABLED : LastNotifyState.DISABLED;
            // Iterating the copy-on-write list walks a snapshot, so a listener added or removed
            // during a callback does not disturb this loop.
            for (IOnStateChangeListener listener : mListeners) {
                listener.onSettingsStateChange(enabled);
            }
        }
    };
    final List<IOnStateChangeListener> mListeners;

    /**
     * Below KitKat the setting is read as a comma-separated list of allowed providers, and from
     * KitKat on as one location mode integer, so both the broadcast action and the read in
     * isEnabled branch on this check.
     */
    private boolean isUseLocationProvidersAllowed() {
        // OSのバージョンによって取得方法が異なる。
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public LocationSettings(final Context context) {
        mContext = context;
        mListeners = new CopyOnWriteArrayList<>();

        IntentFilter filter = isUseLocationProvidersAllowed() ?
                new IntentFilter("android.location.PROVIDERS_CHANGED") :
                new IntentFilter("android.location.MODE_CHANGED");
        // The receiver stays registered until close() is called, which must happen once only,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        mContext.registerReceiver(mModeChangedReceiver, filter);
    }

    /**
     * リソースを解放する。
     */
    public void close() {
        mContext.unregisterReceiver(mModeChangedReceiver);
    }

    /**
     * 位置情報の設定を取得する。
     *
     * @return 有効になっていればtrue
     */
    public boolean isEnabled() {

        if (isUseLocationProvidersAllowed()) {

            String allowed = Settings.Secure.getString(
                    mContext.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            // A null or empty provider list counts as disabled before the gps substring check
            // runs; for example, "network" alone fails that check.
            if (TextUtils.isEmpty(allowed)) {
                return false;
            }

            // 許可されたプロバイダに「gps」が含まれていれば有効
            return allowed.contains("gps");

        } else {
            int gpsSetting;

            // A missing mode setting counts as disabled rather than letting the exception escape.
            try {
                gpsSetting = Settings.Secure.getInt(
                        mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }

            // Any of the three active modes counts as enabled, battery saving included;
            // LOCATION_MODE_OFF or any unlisted value gives false.
            return gpsSetting == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
                    || gpsSetting == Settings.Secure.LOCATION_MODE_BATTERY_SAVING
                    || gpsSetting == Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
        }
    }

    /**
     * 状態通知リスナー登録
     * @param listener 状態通知リスナー
     */
    public void addListener(IOnStateChangeListener listener) {
        // Duplicates are kept, and each copy is notified on every change.
        mListeners.add(listener);
    }

    /**
     * 状態通知リスナー解除
     * @param listener 状態通知リスナー
     */
    public void removeListener(IOnStateChangeListener listener) {
        // Removes only one matching entry, so a listener added twice must be removed twice.
        mListeners.remove(listener);
    }
}
