/*
 * Sends an alert to the connected watch when the phone rings, and lets the watch silence the
 * ringer for that one call. `create` returns null when the GATT service has no phone alert status
 * service. Otherwise the constructor posts the registration of a call-state listener to the
 * handler, and each call-state change is posted back to that handler. A ringing state sends the
 * alert, and any other state restores a saved ringer mode. Ringer commands from the watch arrive
 * through the listener added in `onFinishedConfiguration` and are also posted to the handler, so
 * the class's reads and writes of the saved ringer mode run on that one thread.
 */
package com.dradania.casiolib.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.client.RemoteCasioAlertNotificationService;
import com.dradania.casiolib.ble.client.RemoteCasioPhoneAlertStatusService;
import com.dradania.casiolib.ble.client.RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

public class IncomingCallServer implements ICasioLibServer {
    private static final String NOTIFY_STRING_IN_UNKNOWN_INCOMING_NUMBER = "Incoming call";

    /**
     * Sentinel for "no ringer mode saved". The AudioManager ringer modes (silent 0, vibrate 1,
     * normal 2) are never negative, so -1 cannot be mistaken for a real mode.
     */
    private static final int IDLE_RING_VALUE = -1;
    /**
     * Holds the ringer mode that was in effect before the first mute-once of the current ring. It
     * is set by requestMuteOnce and put back to the sentinel by backMuteIfNeeded.
     */
    private int mRingerMode = IDLE_RING_VALUE;

    private final GattClientService mGattClientService;
    final TelephonyManager mTelephonyManager;
    private final AudioManager mAudioManager;

    /**
     * Every piece of work in this class that touches the ringer or the telephony listener is
     * posted here, so those steps run one after another.
     */
    final Handler mRingerControlHandler;

    /**
     * Stays null until the runnable posted by initPhoneStateListener has run, which is why close
     * checks it before unregistering.
     */
    PhoneStateListener mPhoneStateListener = null;

    private final RemoteCasioPhoneAlertStatusService mPhoneAlertStatusService;

    /**
     * Receives ringer control writes from the watch, only between onFinishedConfiguration
     * (addListener) and close (removeListener).
     */
    private final RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener mPhoneAlertStatusServiceListener = new RemoteCasioPhoneAlertStatusService.IRemoteCasioPhoneAlertStatusServiceListener() {

        @Override
        public void onWriteRingerControlPointCcc(int result, boolean isNotify) {
        }

        @Override
        public void onChangedRingerControlPoint(byte command) {

            // 2 is the "mute once" ringer control command.
            switch (command) {
                case 2:
                    // Posted rather than run in the callback, so the mute is ordered with the
                    // call-state handling that restores the ringer on the same thread.
                    mRingerControlHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            requestMuteOnce();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Private; callers go through create, which checks that the phone alert status service exists.
     */
    private IncomingCallServer(GattClientService service, RemoteCasioPhoneAlertStatusService phoneAlertStatusService,
            Handler handler) {
        mGattClientService = service;
        mTelephonyManager = (TelephonyManager) mGattClientService.getSystemService(Context.TELEPHONY_SERVICE);
        mAudioManager = (AudioManager) mGattClientService.getSystemService(Context.AUDIO_SERVICE);
        mRingerControlHandler = handler;

        mPhoneAlertStatusService = phoneAlertStatusService;

        initPhoneStateListener();
    }

    /**
     * Restores the saved mode once and then clears it, so later non-ringing states do nothing.
     * Example: normal (2) was saved and silent was set; on idle the mode goes back to 2 and
     * mRingerMode becomes -1.
     */
    final void backMuteIfNeeded() {
        Log.d(Log.Tag.USER, "backMuteIfNeeded");

        if (mRingerMode != IDLE_RING_VALUE) {
            mAudioManager.setRingerMode(mRingerMode);
            Log.d(Log.Tag.USER, "back ringer mode " + mRingerMode);
            mRingerMode = IDLE_RING_VALUE;
        }
    }

    /**
     * Returns null when the service offers no phone alert status service, so callers must handle
     * null.
     */
    public static IncomingCallServer create(GattClientService service, Handler handler) {
        RemoteCasioPhoneAlertStatusService phoneAlertStatusService = service.getCasioPhoneAlertStatusService();
        if (phoneAlertStatusService == null) {
            return null;
        }
        return new IncomingCallServer(service, phoneAlertStatusService, handler);
    }

    private void initPhoneStateListener() {
        mRingerControlHandler.post(new Runnable() {

            @Override
            public void run() {
                mPhoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(final int state, final String incomingNumber) {

                        mRingerControlHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Only ringing sends an alert. Off-hook (answered) and idle (ended
                                // or rejected) both restore a ringer that was muted by the watch.
                                if (state == TelephonyManager.CALL_STATE_RINGING) {
                                    onIncomingCall(incomingNumber);
                                } else {
                                    backMuteIfNeeded();
                                }
                            }
                        });
                    }
                };

                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        });
    }

    final void onIncomingCall(String incomingNumberStr) {
        Log.d(Log.Tag.USER, "onIncomingCall incomingNumber=" + incomingNumberStr);

        // The preference is read on every ring, so changing it takes effect from the next call.
        if (!CasioLibPrefs.isEnabledIncomingCallAlertNotification(mGattClientService)) {
            Log.d(Log.Tag.USER, "no notify incoming call. incoming call alert notification setting is false.");
            return;
        }

        String name = null;
        // A null or empty number, such as a withheld caller, gets the fixed text instead of a
        // contact lookup.
        if (TextUtils.isEmpty(incomingNumberStr)) {
            name = NOTIFY_STRING_IN_UNKNOWN_INCOMING_NUMBER;
        } else {
            long contactId = CasioLibUtil.getContactIdFromPhoneNumber(mGattClientService, incomingNumberStr);
            // A negative id means no contact matched. If the display string is also null, the raw
            // number is sent, e.g. "+15550100" with no contact is sent as "+15550100".
            if (contactId >= 0) {
                CasioLibUtil.DeviceType connectionDeviceType = mGattClientService.getConnectionDeviceType();
                name = CasioLibUtil.getDisplayStringFromContactId(mGattClientService, contactId,
                        18,
                        connectionDeviceType);
            }
            if (name == null) {
                name = incomingNumberStr;
            }
        }

        RemoteCasioAlertNotificationService alertService = mGattClientService.getCasioAlertNotificationService();
        if (alertService != null) {
            // With no alert service available at this moment, the alert is dropped without retry.
            alertService.writeNewAlert((byte) 3, (byte) 1, name);
        }
    }

    final void requestMuteOnce() {
        Log.d(Log.Tag.USER, "requestMuteOnce");

        // The command was queued, so the state is checked again. If the call was answered or ended
        // in the meantime, the ringer is left alone.
        if (mTelephonyManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
            Log.d(Log.Tag.USER, "cancel mute request because call state is not ringing.");
            return;
        }

        // Only the first mode is saved, so a second mute-once during the same ring does not
        // overwrite the saved normal mode with silent.
        if (mRingerMode == IDLE_RING_VALUE) {
            mRingerMode = mAudioManager.getRingerMode();
        }
        // The previous mode is put back by backMuteIfNeeded when the call state leaves ringing or
        // the server is closed.
        mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

        Log.d(Log.Tag.USER, "set mute once.");
    }

    @Override
    public void close() {
        // Runs on the handler after the registration runnable if that is still queued, so a
        // listener created late is still unregistered.
        mRingerControlHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mPhoneStateListener != null) {
                    mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        });

        mPhoneAlertStatusService.removeListener(mPhoneAlertStatusServiceListener);

        // Posted after the listener is removed, so a mute already queued runs first and a ringer
        // muted for a call still ringing is restored at close.
        mRingerControlHandler.post(new Runnable() {

            @Override
            public void run() {
                backMuteIfNeeded();
            }
        });
    }

    @Override
    public void onFinishedConfiguration(GattClientService.ConnectType connectType) {
        // Ringer commands from the watch are only handled once this has run.
        mPhoneAlertStatusService.addListener(mPhoneAlertStatusServiceListener);
    }
}
