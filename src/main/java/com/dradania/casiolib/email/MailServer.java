/*
 * Runs new-mail checks over every enabled mail account for the connected watch and reports the
 * result either as an alert written to the watch or back through the watch's BLE setting. A check
 * starts from a repeating polling task scheduled on the GATT client service, from a manual
 * request, or from a read or change of the watch's BLE setting, and always goes through
 * executeCheckNewMail. A WAIT/CHECKING/CLOSED state guarded by mStateLock stops two checks from
 * overlapping. Each account is handed to the IMAP or POP client, and one shared countdown listener
 * gathers their callbacks and keeps the newest mail. onFinishedConfiguration must run to register
 * the interval listener and start polling, and close undoes both.
 */
package com.dradania.casiolib.email;

import android.bluetooth.BluetoothGatt;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.MailAccountInfo;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.client.RemoteCasioAlertNotificationService;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MailServer
 */
public class MailServer implements ICasioLibServer {

    /**
     * MailServer's State
     */
    public enum State {
        /**
         * wait state.
         */
        WAIT,
        /**
         * doing mail check.
         */
        CHECKING,
        /**
         * service closed state.
         */
        CLOSED
    }

    /**
     * Listener for MailServer's state changed event.
     */
    public interface IOnStateChangedListener {
        /**
         * Mail server's state is changed.
         *
         * @param state MailServer's state
         */
        void onStateChanged(MailServer.State state);
    }

    /**
     * Records why the next BLE setting read was requested: NONE makes onReadSettingForBLE ignore
     * the read, IN_CONNECT comes from onFinishedConfiguration and IN_MANUAL from
     * requestManualMailCheck; only IN_MANUAL makes a DISABLE_ALERT result get written back to the
     * watch.
     */
    public enum ExeCheckNextReadType {
        NONE,
        IN_CONNECT,
        IN_MANUAL
    }

    private final GattClientService mGattClientService;
    /**
     * Guards mState and mIsReadWfsBleOnStateChecking; every call to changeState in this class is
     * made while holding it.
     */
    final Object mStateLock = new Object();
    /**
     * Handler that runs both the interval-change rescheduling and the state-change notifications.
     */
    final Handler mServiceHandler;
    /**
     * A CopyOnWriteArrayList, so listeners can be added or removed from any thread while
     * notifyOnStateChanged walks its own copy.
     */
    final List mListeners;
    MailServer.State mState = MailServer.State.WAIT;
    private final CasioLibDBHelper mDBHelper;
    private final boolean mEnablePolling;
    private final boolean mTriggerFromWatch;
    private final ImapMailClient mImapMailClient;
    private final PopMailClient mPopMailClient;
    /**
     * Set only for a watch-triggered server whose GATT service supplies one; when it is null,
     * requestManualMailCheck falls back to a scheduled task instead of a BLE read. close sets it
     * back to null.
     */
    RemoteCasioWatchFeaturesService mWatchFeaturesService = null;
    private final RemoteWatchFeatureServiceListener mWatchFeatureServiceListener =
            new RemoteWatchFeatureServiceListener();
    /**
     * Reacts only to the "mail_interval" key and posts the reschedule to the handler with isFirst
     * false, so the next poll comes one full new interval later. It is registered in
     * onFinishedConfiguration and unregistered in close.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPerfenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    if ("mail_interval".equals(key)) {
                        mServiceHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                resetPollingSchedule(false);
                            }
                        });
                    }
                }
            };

    /**
     * True when requestManualMailCheck has already moved the state to CHECKING ahead of a BLE
     * read. executeCheckNewMail then lets that one check run instead of answering BEFORE_RUNNING,
     * and clears the flag after each gate pass.
     */
    private boolean mIsReadWfsBleOnStateChecking = false;

    /**
     * Constructor.
     */
    public MailServer(final GattClientService service, final boolean enablePolling,
                      final boolean triggerFromWatch, final Handler handler) {
        mGattClientService = service;
        mDBHelper = CasioLib.getInstance().getDBHelper();
        mEnablePolling = enablePolling;
        mTriggerFromWatch = triggerFromWatch;
        mServiceHandler = handler;
        mImapMailClient = new ImapMailClient(service);
        mPopMailClient = new PopMailClient(service);
        mListeners = new CopyOnWriteArrayList();

        // Only a watch-triggered server listens for BLE setting reads and changes.
        if (mTriggerFromWatch) {
            mWatchFeaturesService = service.getCasioWatchFeaturesService();
            if (null != mWatchFeaturesService) {
                mWatchFeaturesService.addListener(mWatchFeatureServiceListener);
            }
        }
    }

    /**
     * Execute mail check.
     *
     * @param onFinishListener {@link IOnFinishedMailCheckListener}
     */
    final void executeCheckNewMail(final IOnFinishedMailCheckListener onFinishListener) {
        // With alerts off, the caller gets DISABLE_ALERT and the state drops to WAIT; that also
        // ends a CHECKING state set earlier by a manual request, and has no effect when already in
        // WAIT.
        if (!isEnabledIncomingMailAlert()) {
            // Notification is disabled (no need to check)
            if (onFinishListener != null) {
                onFinishListener.onFinishedMailCheck(null, ResultCode.DISABLE_ALERT);
            }
            synchronized (mStateLock) {
                changeState(MailServer.State.WAIT, false);
            }
            return;
        }

        // Get valid account and does mail check.
        List mailAccountInfoList = getEnableMailAccountInfoList();
        // Sets the countdown size: one finish callback is expected from a client per enabled
        // account.
        int count = mailAccountInfoList.size();
        if (count == 0) {
            if (onFinishListener != null) {
                onFinishListener.onFinishedMailCheck(null, ResultCode.DISABLE_ALERT);
            }
            synchronized (mStateLock) {
                changeState(MailServer.State.WAIT, false);
            }
            return;
        }

        boolean isExe = false;
        // Gate: only WAIT, or CHECKING set up by a manual BLE request, lets the check run. Any
        // other case, such as a poll arriving mid-check or a CLOSED server, reports BEFORE_RUNNING
        // and starts nothing.
        synchronized (mStateLock) {
            if (mState == MailServer.State.WAIT) {
                changeState(MailServer.State.CHECKING, false);
                isExe = true;
            } else {
                if (mIsReadWfsBleOnStateChecking) {
                    isExe = true;
                } else {
                    Log.d(Log.Tag.MAIL, "don't run mail check schedule because before task is running.");
                    if (onFinishListener != null) {
                        onFinishListener.onFinishedMailCheck(null, ResultCode.BEFORE_RUNNING);
                    }
                }
            }
            // Cleared whether the check ran or not, so a second call made while this check is
            // still running is refused.
            mIsReadWfsBleOnStateChecking = false;
        }

        if (isExe) {
            boolean isEnabledContactsFilter = CasioLibPrefs.isEnabledMailFilteringContacts(mGattClientService);
            // The stored interval is in minutes; for example, 15 gives 900000 ms, and
            // nextCheckTime becomes now plus 900000. Each client receives this value together with
            // the contacts-filter flag.
            long pollingInterval = TimeUnit.MINUTES.toMillis(
                    CasioLibPrefs.getInterval(mGattClientService, "mail_interval"));
            long nextCheckTime = TimeCorrectInfo.getInstance().currentTimeMillis() + pollingInterval;
            // A single wrapper is shared by all accounts and counts down from count before
            // finishing the check.
            IOnFinishedMailCheckListener outListener = new OnFinishedMailCheckListener(count, onFinishListener);
            DeviceType deviceType = mGattClientService.getConnectionDeviceType();
            // execute mail check.
            Iterator it = mailAccountInfoList.iterator();

            while (it.hasNext()) {
                MailAccountInfo account = (MailAccountInfo) it.next();
                // The account's protocol picks the client; anything not IMAP goes to the POP
                // client.
                if (account.isImap()) {
                    // IMAP
                    mImapMailClient.checkNewMail(deviceType, account, isEnabledContactsFilter,
                            nextCheckTime, mTriggerFromWatch, outListener);
                } else {
                    // POP
                    mPopMailClient.checkNewMail(deviceType, account, isEnabledContactsFilter,
                            nextCheckTime, mTriggerFromWatch, outListener);
                }
            }
        }
    }

    /**
     * Getting fetch enable {@link MailAccountInfo} info list.
     *
     * @return {@link MailAccountInfo} info list.
     */
    private List getEnableMailAccountInfoList() {
        // The list from the database is filtered in place: disabled accounts are removed through
        // the iterator, and the same list object is returned.
        List mailAccountInfoList = mDBHelper.getMailAccountInfoList();
        Iterator it = mailAccountInfoList.iterator();

        while (it.hasNext()) {
            MailAccountInfo account = (MailAccountInfo) it.next();
            if (!account.isEnabled()) {
                it.remove();
            }
        }

        return mailAccountInfoList;
    }

    /**
     * Is enabled new mail alert?
     *
     * @return true: is enabled,false: is disabled
     */
    final boolean isEnabledIncomingMailAlert() {
        // A watch-triggered server treats alerts as enabled whatever the notification preference
        // says.
        if (mTriggerFromWatch) {
            return true;
        } else {
            return CasioLibPrefs.isEnabledIncomingMailAlertNotification(mGattClientService);
        }
    }

    /**
     * Applies only the WAIT to CHECKING and CHECKING to WAIT transitions and notifies listeners
     * only then. Any other request, including anything from CLOSED, is ignored, so once closed the
     * server stays closed. Callers must hold mStateLock.
     */
    final void changeState(final MailServer.State state, final boolean isReadWfsBleOnStateChecking) {
        if (mState == MailServer.State.WAIT && state == MailServer.State.CHECKING) {
            mState = MailServer.State.CHECKING;
            mIsReadWfsBleOnStateChecking = isReadWfsBleOnStateChecking;
            notifyOnStateChanged();
        } else {
            if (mState == MailServer.State.CHECKING && state == MailServer.State.WAIT) {
                mState = MailServer.State.WAIT;
                mIsReadWfsBleOnStateChecking = false;
                notifyOnStateChanged();
            }

        }
    }

    /**
     * Writes the mail's display string as a new alert to the watch; nothing is sent when the alert
     * service is absent.
     */
    final void notifyNewMailToGshock(final NewMailInfo info) {
        RemoteCasioAlertNotificationService can = mGattClientService.getCasioAlertNotificationService();
        if (can != null) {
            can.writeNewAlert((byte) 0x01, (byte) 0x01, info.getDisplayString());
        }
    }

    private void notifyOnStateChanged() {
        // The state is read when the runnable runs, not when it was posted, so two quick changes
        // may both report the later state.
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                MailServer.State state;
                synchronized (mStateLock) {
                    state = mState;
                }
                // Listeners are called on a snapshot, so one that removes itself during the
                // callback does not disturb the loop.
                List<IOnStateChangedListener> list = new ArrayList(mListeners);
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    IOnStateChangedListener listener = (IOnStateChangedListener) iterator.next();
                    listener.onStateChanged(state);
                }

            }
        });
    }

    /**
     * Cancels the earlier task first so only one polling task exists under the tag. With isFirst
     * true the first poll runs at once; otherwise it waits one interval. For example, 5 minutes
     * gives 300000 ms for both the delay and the period. Nothing is scheduled when polling is
     * disabled.
     */
    final void resetPollingSchedule(final boolean isFirst) {
        if (mEnablePolling) {
            String pollingTag = "private/mail_polling";
            mGattClientService.cancel(pollingTag);
            int interval = (int) TimeUnit.MINUTES.toMillis(
                    CasioLibPrefs.getInterval(mGattClientService, "mail_interval"));
            mGattClientService.schedule(pollingTag, new MailServer.PollingTimerTask(),
                    isFirst ? 0L : (long) interval, (long) interval);
        }
    }

    /**
     * Add listener.
     *
     * @param listener listener
     */
    public void addListener(final IOnStateChangedListener listener) {
        mListeners.add(listener);
    }

    /**
     * After CLOSED is set, changeState can never leave it, so callbacks from checks still running
     * see a non-CHECKING state and report DISABLE_ALERT to their caller.
     */
    @Override
    public void close() {
        synchronized (mStateLock) {
            mState = MailServer.State.CLOSED;
        }
        SharedPreferences pref = CasioLibPrefs.getSharedPreferences(mGattClientService);
        pref.unregisterOnSharedPreferenceChangeListener(mSharedPerfenceListener);
        mImapMailClient.close();
        mPopMailClient.close();
        String pollingTag = "private/mail_polling";
        mGattClientService.cancel(pollingTag);

        if (null != mWatchFeaturesService) {
            mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
            mWatchFeaturesService = null;
        }
    }

    /**
     * Getting State.
     *
     * @return service state
     */
    public MailServer.State getState() {
        synchronized (mStateLock) {
            return mState;
        }
    }

    /**
     * Is enabled Polling.
     *
     * @return is enabled polling
     */
    public boolean isEnabledPolling() {
        return mEnablePolling;
    }

    /**
     * Called once GATT setup finishes: it starts listening for interval changes and schedules an
     * immediate first poll.
     */
    @Override
    public void onFinishedConfiguration(final ConnectType type) {
        // mail polling listener.
        SharedPreferences pref = CasioLibPrefs.getSharedPreferences(mGattClientService);
        pref.registerOnSharedPreferenceChangeListener(mSharedPerfenceListener);
        resetPollingSchedule(true);

        // read the watch's BLE setting to start a mail check
        if (null != mWatchFeaturesService && isEnabledIncomingMailAlert()) {
            List list = getEnableMailAccountInfoList();
            int count = list.size();
            if (count > 0) {
                mWatchFeatureServiceListener.setExeCheckNextReadType(ExeCheckNextReadType.IN_CONNECT);
                mWatchFeaturesService.readCasioSettingForBLE();
            }
        }
    }

    /**
     * Remove listener.
     *
     * @param listener listener
     */
    public void removeListener(final IOnStateChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Manual mail check request.
     */
    public void requestManualMailCheck() {
        // A manual check only starts from WAIT; while a check is running or after close, the
        // request is dropped.
        synchronized (mStateLock) {
            if (mState != MailServer.State.WAIT) {
                return; // Do nothing.
            }
        }

        // Without a watch features service, a one-off PollingTimerTask under its own tag runs the
        // check with no listener, so any new mail goes to the watch as an alert.
        if (null == mWatchFeaturesService) {
            // call old mail check process.
            String tag = "private/mail_manual";
            mGattClientService.schedule(tag, new PollingTimerTask(), 0L);

        } else {
            // CHECKING is set before the read so a poll cannot start in the gap, and the flag
            // tells executeCheckNewMail to accept this state. A failed read returns the state to
            // WAIT.
            synchronized (mStateLock) {
                changeState(MailServer.State.CHECKING, true);
            }
            mWatchFeatureServiceListener.setExeCheckNextReadType(ExeCheckNextReadType.IN_MANUAL);
            mWatchFeaturesService.readCasioSettingForBLE();
        }
    }

    /**
     * class for OnFinishedMailCheckListener
     */
    class OnFinishedMailCheckListener implements IOnFinishedMailCheckListener {

        /**
         * Starts at the account count; only the callback that brings it to zero finishes the
         * check.
         */
        private final AtomicInteger mCallbackCountdown;
        /**
         * Caller's listener, null for polling; when null, a found mail is written to the watch as
         * an alert. It is cleared after an aborted report so that caller hears only once from that
         * path.
         */
        private IOnFinishedMailCheckListener mOnFinishedMailCheckListener = null;
        private NewMailInfo mNewestMailInfo = null;
        private final Object mNewestMailInfoLock = new Object();

        /**
         * Constructor.
         *
         * @param count Callback count.
         * @param cb    {@link IOnFinishedMailCheckListener}
         */
        public OnFinishedMailCheckListener(final int count, final IOnFinishedMailCheckListener cb) {
            mCallbackCountdown = new AtomicInteger(count);
            mOnFinishedMailCheckListener = cb;
        }

        @Override
        public void onFinishedMailCheck(NewMailInfo info, final ResultCode code) {
            Log.d(Log.Tag.MAIL, "onFinishedMailCheck() NewMailInfo=" + info);

            // If the state is no longer CHECKING, for example after close, the caller gets
            // DISABLE_ALERT and the countdown is not decremented.
            synchronized (mStateLock) {
                if (mState != MailServer.State.CHECKING) {
                    // if not state CHECKING, return.
                    if (mOnFinishedMailCheckListener != null) {
                        mOnFinishedMailCheckListener
                                .onFinishedMailCheck(null, ResultCode.DISABLE_ALERT);
                        mOnFinishedMailCheckListener = null;
                    }
                    return;
                }
            }

            // Keeps the newest mail by date, with a tie going to the later callback; a null or
            // older info is replaced by the newest so far. For example, dates 100 then 90 keep
            // 100, and the callback carrying 90 continues with 100.
            synchronized (mNewestMailInfoLock) {
                if (info != null
                        && (mNewestMailInfo == null || (mNewestMailInfo.getDate() <= info.getDate()))) {
                    mNewestMailInfo = info;
                } else {
                    info = mNewestMailInfo;
                }
            }

            // With two accounts, the first callback takes the count to 1 and returns; the second
            // takes it to 0 and finishes, passing on its own result code.
            if (mCallbackCountdown.decrementAndGet() > 0) {
                return;
            }

            // The state is checked again before moving to WAIT, so a close during the check stops
            // the result from being delivered.
            synchronized (mStateLock) {
                if (mState != MailServer.State.CHECKING) {
                    return;
                }
                changeState(MailServer.State.WAIT, false);
            }

            // Alert enablement is read again here, so a preference switched off during the check
            // makes the caller get DISABLE_ALERT.
            if (isEnabledIncomingMailAlert()) {
                if (mOnFinishedMailCheckListener == null) {
                    // notify message to the GSHOCK.
                    if (info != null) {
                        notifyNewMailToGshock(info);
                    }
                } else {
                    mOnFinishedMailCheckListener.onFinishedMailCheck(info, code);
                }
            } else {
                if (mOnFinishedMailCheckListener != null) {
                    mOnFinishedMailCheckListener.onFinishedMailCheck(null, ResultCode.DISABLE_ALERT);
                }
            }
        }
    }

    /**
     * Timer task for Polling.
     */
    class PollingTimerTask implements Runnable {

        /**
         * Runs the check with no finish listener, so results go to the watch as an alert.
         */
        @Override
        public void run() {
            Log.d(Log.Tag.MAIL, "PollingTimerTask run()");
            executeCheckNewMail(null);
        }
    }

    /**
     * class for RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase
     */
    class RemoteWatchFeatureServiceListener extends
            RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {

        /**
         * Reset to NONE after each handled read, so reads the server did not ask for are ignored.
         */
        private ExeCheckNextReadType mExeCheckNextReadType = ExeCheckNextReadType.NONE;

        RemoteWatchFeatureServiceListener() {
        }

        /**
         * Execute check mail at WatchFeatureService BLE.
         *
         * @param value         BLE value
         * @param isNotifyByHit write the result back also when the alert is disabled?
         */
        private void executeCheckNewMailAtWfsBle(final byte[] value, final boolean isNotifyByHit) {
            // Turns the check result into BLE setting bytes. The watch's value is copied, so the
            // caller's array stays unchanged.
            executeCheckNewMail(new IOnFinishedMailCheckListener() {
                @Override
                public void onFinishedMailCheck(NewMailInfo mailInfo, ResultCode resultCode) {
                    // BEFORE_RUNNING is never written back; DISABLE_ALERT is written only when
                    // isNotifyByHit is true. For example, a read on connect with alerts off writes
                    // nothing, while a manual check writes the enable flag as false.
                    if (resultCode != ResultCode.BEFORE_RUNNING
                            && (isNotifyByHit || resultCode != ResultCode.DISABLE_ALERT)) {
                        byte[] writeVal = Arrays.copyOf(value, value.length);
                        // DISABLE_ALERT clears the confirmation enable flag. Any other code sets
                        // it, and the data flag then says whether a mail was found.
                        if (resultCode == ResultCode.DISABLE_ALERT) {
                            RemoteCasioWatchFeaturesService
                                    .setBLEAvailabilityConfirmationEnable(writeVal, false);
                        } else {
                            RemoteCasioWatchFeaturesService
                                    .setBLEAvailabilityConfirmationEnable(writeVal, true);
                            if (mailInfo == null) {
                                RemoteCasioWatchFeaturesService
                                        .setBLEAvailabilityConfirmationData(writeVal, false);
                            } else {
                                RemoteCasioWatchFeaturesService
                                        .setBLEAvailabilityConfirmationData(writeVal, true);
                            }
                        }
                        // Skipped after close, which clears the service reference.
                        if (null != mWatchFeaturesService) {
                            mWatchFeaturesService.writeCasioSettingForBLE(writeVal);
                        }
                    }
                }
            });
        }

        @Override
        public void onChangedSettingForBLE(final byte[] value) {
            // When the watch changes its setting with confirmation enabled, a check runs and the
            // result is always written back, including DISABLE_ALERT.
            boolean en = RemoteCasioWatchFeaturesService.isBLEAvailabilityConfirmationEnable(value);
            if (en) {
                executeCheckNewMailAtWfsBle(value, true);
            }
        }

        @Override
        public void onReadSettingForBLE(final int state, final byte[] value, final boolean isWatchOn) {
            // Only reads requested by this server start a check.
            if (mExeCheckNextReadType != ExeCheckNextReadType.NONE) {
                if (state == BluetoothGatt.GATT_SUCCESS) {
                    boolean isNotifyByHit;
                    if (mExeCheckNextReadType == ExeCheckNextReadType.IN_MANUAL) {
                        isNotifyByHit = true;
                    } else {
                        isNotifyByHit = false;
                    }

                    executeCheckNewMailAtWfsBle(value, isNotifyByHit);
                } else {
                    // When a manual request had already set CHECKING, a failed read returns the
                    // state to WAIT so later checks are not blocked; a failed read after connect
                    // changes nothing.
                    synchronized (mStateLock) {
                        if (mIsReadWfsBleOnStateChecking) {
                            changeState(MailServer.State.WAIT, false);
                        }
                    }
                }

                mExeCheckNextReadType = ExeCheckNextReadType.NONE;
            }
        }

        /**
         * Setting next read type value.
         *
         * @param type {@link ExeCheckNextReadType}
         */
        public void setExeCheckNextReadType(final ExeCheckNextReadType type) {
            // Must be set before readCasioSettingForBLE, since the reply arrives later through
            // onReadSettingForBLE.
            mExeCheckNextReadType = type;
        }
    }

}
