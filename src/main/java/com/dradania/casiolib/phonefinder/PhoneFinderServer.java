/*
 * Connects the watch's immediate-alert characteristic to the phone-finder screen. The constructor
 * registers two listeners, and each posts its callback onto mPlaySoundHandler. An alert-level
 * change sets or clears mRequestingHighAlert, and a successful watch-name write clears
 * mWaitingForWriteWatchName. Both paths end in requestShowFindMeIfNeeded, which shows find-me only
 * when a high alert is pending and no name write is awaited. A no-alert level hides find-me at
 * once, and close unregisters both listeners.
 */
package com.dradania.casiolib.phonefinder;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.GattClientService.ConnectType;
import com.dradania.casiolib.ble.client.RemoteCasioImmediateAlertService;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.ble.common.BleConstants;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

public final class PhoneFinderServer implements ICasioLibServer {

    /**
     * Reposts each alert-level change to mPlaySoundHandler, so the flag updates and the show or
     * hide calls run on that handler's thread rather than on the thread that delivered the
     * callback.
     */
    private final RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener mImmediateAlertServiceListener =
            new RemoteCasioImmediateAlertService.IRemoteCasioImmediateAlertServiceListener() {

                @Override
                public void onWriteAlertLevelCcc(int status, boolean enableNotify) {
                    // do nothing.
                }

                @Override
                public void onChangedAlertLevel(final BleConstants.AlertLevel alertLevel) {
                    mPlaySoundHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            switch (alertLevel) {
                            case HIGH_ALERT:
                                PhoneFinderServer.this.onRequestHighAlert();
                                break;

                            case NO_ALERT:
                                PhoneFinderServer.this.onRequestNoAlert();
                                break;

                            // Levels other than HIGH_ALERT and NO_ALERT change neither flag nor
                            // the find-me screen.
                            default:
                                // do nothing.
                                break;
                            }
                        }
                    });
                }
            };

    /**
     * Only a GATT_SUCCESS write clears the name wait. After a failed write,
     * mWaitingForWriteWatchName stays set, so a pending high alert is not shown.
     */
    private final RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase mWatchFeatureServiceListener =
            new RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase() {

                @Override
                public void onWriteWatchName(final int status) {
                        mPlaySoundHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (status == BluetoothGatt.GATT_SUCCESS) {
                                    onFinishWriteWatchName();
                                    }
                                }
                        });
                    }
            };

    private final RemoteCasioImmediateAlertService mImmediateAlertService;

    // are we waiting for writing watch name in connecting.
    private boolean mWaitingForWriteWatchName;

    // have we requested high alert.
    private boolean mRequestingHighAlert;

    /**
     * Read once at construction and may be null; a null type means no name wait and is not treated
     * as part-time link.
     */
    private final DeviceType mDeviceType;

    private final RemoteCasioWatchFeaturesService mWatchFeaturesService;

    /**
     * The handler every listener callback is posted to, so all flag reads and writes happen on its
     * thread.
     */
    final Handler mPlaySoundHandler;

    private PhoneFinderServer(GattClientService clientService,
            RemoteCasioImmediateAlertService service, Handler playSoundHandler) {
        mPlaySoundHandler = playSoundHandler;
        mImmediateAlertService = service;
        service.addListener(mImmediateAlertServiceListener);
        mWatchFeaturesService = clientService.getCasioWatchFeaturesService();
        if (mWatchFeaturesService != null) {
            mWatchFeaturesService.addListener(mWatchFeatureServiceListener);
        }

        mDeviceType = clientService.getConnectionDeviceType();
        // Only device types that use all features wait for the watch name. For a null type the
        // wait starts cleared, so the first high alert shows find-me at once.
        mWaitingForWriteWatchName = mDeviceType != null && mDeviceType.isUseAllFeatures();
    }

    /**
     * Returns null when the client service has no immediate-alert service, so callers must check.
     * Otherwise the listeners stay registered until close.
     */
    public static PhoneFinderServer create(GattClientService clientService, Handler playSoundHandler) {
        RemoteCasioImmediateAlertService service = clientService.getCasioImmediateAlertService();
        if (service == null) {
            return null;
        }
        return new PhoneFinderServer(clientService, service, playSoundHandler);
    }

    @Override
    public void onFinishedConfiguration(ConnectType type) {
        // do nothing.
    }

    final void onFinishWriteWatchName() {
        Log.d(Tag.USER, "onFinishWriteWatchName()");
        mWaitingForWriteWatchName = false;
        requestShowFindMeIfNeeded();
    }

    /**
     * The flag is set before the check. If the name write is still awaited, showing is deferred
     * until onFinishWriteWatchName runs.
     */
    final void onRequestHighAlert() {
        Log.d(Tag.USER, "onRequestHighAlert()");
        mRequestingHighAlert = true;
        requestShowFindMeIfNeeded();
    }

    /**
     * Hides find-me whether or not it was shown. Clearing the flag stops a later name-write
     * completion from showing it.
     */
    final void onRequestNoAlert() {
        Log.d(Tag.USER, "onRequestNoAlert()");
        mRequestingHighAlert = false;
        CasioLib.getInstance().hideFindMe();
    }

    private void requestShowFindMeIfNeeded() {
        Log.d(Tag.USER, "requestShowFindMeIfNeeded() waitWatchName=" + mWaitingForWriteWatchName
                + ", request=" + mRequestingHighAlert);
        // Example: a high alert arrives while the name wait is set, and this returns. A later
        // successful name write clears the wait, calls this again and shows find-me.
        if (mWaitingForWriteWatchName || !mRequestingHighAlert) {
            return;
        }
        boolean isPartLink = mDeviceType != null && mDeviceType.isPartTimeLink();
        CasioLib casio = CasioLib.getInstance();
        // Passes false only for part-time-link devices; a null device type gives true.
        casio.showFindMe(!isPartLink);
    }

    /**
     * Removes both listeners but leaves the flags as they are. Runnables already posted to
     * mPlaySoundHandler can still run after this.
     */
    @Override
    public void close() {
        mImmediateAlertService.removeListener(mImmediateAlertServiceListener);
        if (mWatchFeaturesService != null) {
            mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
        }
    }

}
