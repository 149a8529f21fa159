/*
 * Bridges the MudMaster screens and the host watch interface through one instance. setupLibrary
 * creates that instance, and it holds the application context and the observer callbacks the host
 * supplies. Static synchronized entry points check that the instance exists and then forward to
 * private instance methods. Requests to the watch go out through the observers, together with the
 * active device name: profile, unit, connection status, location guide and point clearing. The
 * host reports results back through updateWatchStatus and the didSend entry points. Pending
 * entities and listeners wait in fields between a send and its result, so a unit send can be
 * followed by a profile send before the listener hears the outcome.
 */
package com.dradania.gshockplus2.ext.mudmaster.util;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWProfileEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWUnitEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWUnitSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterClearLocationPointObserver;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterObserverGroup;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterProfileSettingObserver;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUnitSettingObserver;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchConnectionObserver;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.EXTMudMasterWatchIFObserver;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.ProfileSetting;
import com.dradania.gshockplus2.ext.mudmaster.xamarin.WatchIFReceptor.UnitSetting;

import java.util.ArrayList;
import java.util.List;

public class MudMasterApplication {

    /* ***************************************************************************************
     * public instance field
     */
    public WatchIFReceptor.EXTMudMasterWatchIFObserver watchIFObserver;
    /**
     * The observer fields are filled only from an observer group passed to setupLibrary, and each
     * stays null otherwise. The private methods either skip the call or throw when the observer
     * they need is null.
     */
    public WatchIFReceptor.EXTMudMasterWatchConnectionObserver eXTMudMasterWatchConnectionObserver;
    public WatchIFReceptor.EXTMudMasterUpdateWatchStatusObserver eXTMudMasterUpdateWatchStatusObserver;
    public WatchIFReceptor.EXTMudMasterProfileSettingObserver eXTMudMasterProfileSettingObserver;
    public WatchIFReceptor.EXTMudMasterUnitSettingObserver eXTMudMasterUnitSettingObserve;
    public WatchIFReceptor.EXTMudMasterClearLocationPointObserver eXTMudMasterClearLocationPointObserver;
    public WatchIFReceptor.EXTMudMasterLocationIndicatorGuideObserver eXTMudMasterLocationIndicatorGuideObserver;

    /* ***************************************************************************************
     * private static field
     */
    private static MudMasterApplication self = null;

    /* ***************************************************************************************
     * private instance field
     */
    private Context mContext = null;
    private List mUpdateWatchStatusListenerList = new ArrayList();
    /**
     * Pending send state is set when a profile or unit send starts and read when the host reports
     * its result. All of it is cleared after a profile result, and the unit fields are also
     * cleared after a failed unit result.
     */
    private MDWProfileEntity mSendingProfileEntity = null;
    private UpdateWatchStatusListener mdidSendProfileSettingToWatchWithSuccessListener = null;
    private MDWUnitEntity mSendingMDWUnitEntity = null;
    private UpdateWatchStatusListener mdidSendUnitSettingToWatchWithSuccessListener = null;
    /**
     * Listeners registered by checkWatchConnected, held without duplicates. Each one stays until
     * removeWatchConnectedListener removes it or until it throws while being notified.
     */
    private List mWatchConnectListenerList = new ArrayList();

    /* ***************************************************************************************
     * private constructor
     */
    private MudMasterApplication() {

    }

    /**
     * Initializes the common library but leaves mContext null. Until the two-argument setupLibrary
     * runs, isInitialized stays false and getApplicationContext returns null.
     */
    private MudMasterApplication(Context context) {

        CommonApplication.initialize(context);

    }

    /* ***************************************************************************************
     * getter / setter
     */
    public static MudMasterApplication getInstance() {
        // Throws a plain RuntimeException when setupLibrary has not run, unlike the static entry
        // points, which throw IllegalStateException.
        if (null == self) {
            throw new RuntimeException("MudMasterApplication should be initialized!");
        }
        return self;
    }

    /* ***************************************************************************************
     * public static method
     */

    public static synchronized void startActivity(Intent intent) {
        // Each entry point that needs the instance checks it first. shouldKeepConnectionToWatch,
        // isChina and shouldSendAnalyticsWithScreenName instead return quietly when it is missing.
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }
        if (null == intent) { throw new IllegalArgumentException("intent is null"); }

        self.startActivityInternal(intent);
    }

    public static synchronized void sendBroadcast(Intent intent) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }
        if (null == intent) { throw new IllegalArgumentException("intent is null"); }

        self.sendBroadcastInternal(intent);
    }

    public static synchronized void shouldKeepConnectionToWatch() {
        if (null == self) {
            return;
        }

        self.shouldKeepConnectionToWatchInternal();
    }

    public static synchronized void sendProfile(MDWProfileEntity before, UpdateWatchStatusListener listener) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.sendProfileInternal(before, listener);
    }

    public static synchronized void sendUnit(MDWUnitEntity before, MDWProfileEntity profileEntity, UpdateWatchStatusListener listener) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.sendUnitInternal(before, profileEntity, listener);
    }

    public static synchronized void removeWatchConnectedListener(UpdateWatchStatusListener listener) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.removeWatchConnectedListenerInternal(listener);
    }

    /**
     * Creates the instance only once, so a later call does nothing, even with a different context.
     */
    public static synchronized void setupLibrary(Context context) {

        if (self == null) {
            self = new MudMasterApplication(context);
        }
    }

    /**
     * Reuses any existing instance, so a call after the one-argument setup, or a repeat call,
     * replaces the stored context. When a group is given, it also replaces the observers.
     */
    public static synchronized void setupLibrary(Context context, WatchIFReceptor.EXTMudMasterObserverGroup observerGroup) {

        if (self == null) {
            self = new MudMasterApplication();
        }
        self.setupLibraryInternal(context, observerGroup);
    }

    public static synchronized void checkWatchConnected(UpdateWatchStatusListener listener) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.checkWatchConnectedInternal(listener);
    }

    public static synchronized void didSendUnitSettingToWatchWithSuccess(boolean success) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.didSendUnitSettingToWatchWithSuccessInternal(success);
    }

    public static synchronized void didSendProfileSettingToWatchWithSuccess(boolean success) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.didSendProfileSettingToWatchWithSuccessInternal(success);
    }

    public static synchronized void updateWatchStatus(int status) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.updateWatchStatusInternal(status);
    }

    public static synchronized void shouldShowLocationIndicatorGuide(boolean status) {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.shouldShowLocationIndicatorGuideInternal(status);
    }

    public static synchronized void shouldClearLocationPoint() {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        self.shouldClearLocationPointInternal();
    }

    public static synchronized Context getApplicationContext() {
        if (null == self) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        return self.getApplicationContextInternal();
    }

    public static synchronized boolean isInitialized() {
        // Needs both the instance and a stored context, and only the two-argument setupLibrary
        // sets the context.
        return (self != null) && (self.getApplicationContextInternal() != null);
    }

    /* ***************************************************************************************
     * private instance method
     */
    private void setupLibraryInternal(Context context, WatchIFReceptor.EXTMudMasterObserverGroup observerGroup) {
        // The application context is stored rather than the caller's, so the long-lived instance
        // does not keep an Activity.
        mContext = context.getApplicationContext();

        // With a null group, the observer fields keep whatever an earlier setup stored.
        if (observerGroup != null) {
            watchIFObserver = observerGroup.getWatchIFObserver();
            eXTMudMasterWatchConnectionObserver = observerGroup.getWatchConnectionObserver();
            eXTMudMasterUpdateWatchStatusObserver = observerGroup.getUpdateWatchStatusObserver();
            eXTMudMasterProfileSettingObserver = observerGroup.getProfileSettingObserver();
            eXTMudMasterUnitSettingObserve = observerGroup.getUnitSettingObserver();
            eXTMudMasterClearLocationPointObserver = observerGroup.getClearLocationPointObserver();
            eXTMudMasterLocationIndicatorGuideObserver = observerGroup.getLocationIndicatorGuideObserver();
        }

        // CommonApplication is initialized again on every call, including repeat setups.
        CommonApplication.initialize(mContext);
    }

    private void shouldKeepConnectionToWatchInternal() {

        if (eXTMudMasterWatchConnectionObserver != null) {
            eXTMudMasterWatchConnectionObserver.shouldKeepConnectionToWatch();
        }
    }

    private void startActivityInternal(Intent intent) {
        if (null == mContext) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
        // flag is added to the caller's own intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(intent);
    }

    private void sendBroadcastInternal(Intent intent) {
        if (null == mContext) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        mContext.sendBroadcast(intent);
    }

    private void updateWatchStatusInternal(int status) {
        // A listener may remove itself while it is told (the transfer screen does), so a copy is walked.
        List removeList = new ArrayList();
        for (UpdateWatchStatusListener listener: new ArrayList<UpdateWatchStatusListener>(mWatchConnectListenerList)) {
            try {
                // Status 0 or 1 tells listeners false and status 2 tells them true. Any other
                // value, such as 3, reaches no listener. Each continue belongs to the for loop, so
                // only a listener whose onReceive threw falls through to the removal list.
                switch (status) {
                    case 0:
                    case 1:
                        listener.onReceive(false);
                        continue;
                    case 2:
                        listener.onReceive(true);
                        continue;
                    default:
                        continue;
                }
            } catch (Exception e) {
                // do nothing
            }

            // listeners that threw are dropped
            removeList.add(listener);
        }

        for (UpdateWatchStatusListener removeItem: (List<UpdateWatchStatusListener>) removeList) {
            mWatchConnectListenerList.remove(removeItem);
        }
    }

    private void removeWatchConnectedListenerInternal(UpdateWatchStatusListener listener) {
        mWatchConnectListenerList.remove(listener);
    }

    /**
     * Ends the unit step of a unit-then-profile send started by sendUnit.
     */
    private void didSendUnitSettingToWatchWithSuccessInternal(boolean success) {

        if (success) {
            if (mSendingMDWUnitEntity != null) {
                MDWUnitSettingUseCase.saveUnitData(mSendingMDWUnitEntity);
            }
            // データ更新が完了したため、ActivityDataCacheのキャッシュを破棄します。
            ActivityDataCache.clearCache();

            // On success, the same listener is handed to a profile send with the profile entity
            // that sendUnit stored. The listener therefore hears only the profile result, and the
            // profile result handler later clears the unit fields.
            if (mdidSendUnitSettingToWatchWithSuccessListener != null) {
                this.sendProfileInternal(mSendingProfileEntity, mdidSendUnitSettingToWatchWithSuccessListener);
            }

        } else {
            // On failure, the listener is told false and the unit state is reset, and any
            // exception from that call is printed and swallowed. mSendingProfileEntity is left as
            // it was.
            try {
                mdidSendUnitSettingToWatchWithSuccessListener.onReceive(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSendingMDWUnitEntity = null;
            mdidSendUnitSettingToWatchWithSuccessListener = null;
        }
    }

    /**
     * Ends a profile send, whether sendProfile started it or a unit success chained to it.
     */
    private void didSendProfileSettingToWatchWithSuccessInternal(boolean success) {

        if (success) {
            // The entity is saved locally only after the watch confirms, so a failed send leaves
            // stored data untouched.
            if (mSendingProfileEntity != null) {
                MDWProfileSettingUseCase.saveProfileData(mSendingProfileEntity);
            }
            // データ更新が完了したため、ActivityDataCacheのキャッシュを破棄します。
            ActivityDataCache.clearCache();
        }

        try {
            if (mdidSendProfileSettingToWatchWithSuccessListener != null) {
                mdidSendProfileSettingToWatchWithSuccessListener.onReceive(success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Profile and unit pending state are both cleared after every profile result, success or
        // not, which ends any chain.
        mSendingProfileEntity = null;
        mdidSendProfileSettingToWatchWithSuccessListener = null;

        mSendingMDWUnitEntity = null;
        mdidSendUnitSettingToWatchWithSuccessListener = null;
    }

    private void sendProfileInternal(MDWProfileEntity entity, UpdateWatchStatusListener listener) {

        // Requires the profile observer. entity must be non-null, because its getters run before
        // anything is stored.
        if (null == eXTMudMasterProfileSettingObserver) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }


        WatchIFReceptor.ProfileSetting profileSetting = new WatchIFReceptor.ProfileSetting();
        profileSetting.goalStep = entity.getTargetSteps();
        // Height and weight come back as strings, which are parsed and then truncated toward zero:
        // "170.9" becomes 170 and "65.5" becomes 65. An unparsable string throws
        // NumberFormatException before any pending state is written.
        profileSetting.height = (int) Float.parseFloat(MDWProfileSettingUseCase.getHeightCm(entity));
        profileSetting.weight = (int) Float.parseFloat(MDWProfileSettingUseCase.getWeightKg(entity));

        String deviceName = MDWDeviceDataSource.getActiveDeviceName();
        // Pending state is stored before the observer call, so a result reported back during that
        // call still finds the entity and listener.
        mSendingProfileEntity = entity;
        mdidSendProfileSettingToWatchWithSuccessListener = listener;
        _Log.d("sendProfileInternal>");
        _Log.d("entity[" + entity.getTargetSteps() + "," + MDWProfileSettingUseCase.getHeightCm(entity) + "," + MDWProfileSettingUseCase.getWeightKg(entity) + "]");
        _Log.d("data[" + profileSetting.goalStep + "," + profileSetting.height + "," + profileSetting.weight + "]");
        _Log.d("<");
        eXTMudMasterProfileSettingObserver.shouldSendProfileSettingToWatch(profileSetting, deviceName);
    }

    private void sendUnitInternal(MDWUnitEntity entity, MDWProfileEntity profileEntity, UpdateWatchStatusListener listener) {
        if (null == eXTMudMasterUnitSettingObserve) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }

        WatchIFReceptor.UnitSetting unitSetting = new WatchIFReceptor.UnitSetting();
        // Each setting maps its first listed value to 0 and anything else to 1. For example, Km,
        // hPa and C give [0,0,0], while Km with any other pressure and temperature strings gives
        // [0,1,1]. The getters must return non-null values, because equals is called on them.
        if (entity.getMeasure().equals("Km")) {
            unitSetting.distance = 0L;
        } else {
            unitSetting.distance = 1L;
        }
        if (entity.getPressure().equals("hPa")) {
            unitSetting.barometer = 0L;
        } else {
            unitSetting.barometer = 1L;
        }
        if (entity.getTemperature().equals("C")) {
            unitSetting.temperature = 0L;
        } else {
            unitSetting.temperature = 1L;
        }

        mSendingMDWUnitEntity = entity;
        // The profile entity is stored here so the unit success handler can send it next.
        mSendingProfileEntity = profileEntity;
        mdidSendUnitSettingToWatchWithSuccessListener = listener;
        String deviceName = MDWDeviceDataSource.getActiveDeviceName();
        _Log.d("sendUnitInternal>");
        _Log.d("entity[" + entity.getMeasure() + "," + entity.getPressure() + "," + entity.getTemperature() + "]");
        _Log.d("data[" + unitSetting.distance + "," + unitSetting.barometer + "," + unitSetting.temperature + "]");
        _Log.d("<");
        eXTMudMasterUnitSettingObserve.shouldSendUnitSettingToWatch(unitSetting, deviceName);
    }

    private void checkWatchConnectedInternal(UpdateWatchStatusListener listener) {
        if (null == eXTMudMasterUpdateWatchStatusObserver) {
            throw new IllegalStateException(
                    "K3TF_02 is incomplete.");
        }
        // The listener is kept for every later status update, not only for this check.
        if (!mWatchConnectListenerList.contains(listener)) {
            mWatchConnectListenerList.add(listener);
        }
        String activeDeviceName = MDWDeviceDataSource.getActiveDeviceName();
        // The answer does not come back here. It arrives through updateWatchStatus, which notifies
        // each registered listener.
        eXTMudMasterUpdateWatchStatusObserver.shouldUpdateWatchStatusInLibrary(activeDeviceName);

    }

    private void shouldShowLocationIndicatorGuideInternal(boolean status) {
        // Does nothing when no location guide observer was supplied.
        if (eXTMudMasterLocationIndicatorGuideObserver != null) {
            String deviceName = MDWDeviceDataSource.getActiveDeviceName();
            eXTMudMasterLocationIndicatorGuideObserver.shouldShowLocationIndicatorGuide(deviceName, status);
        }
    }

    private void shouldClearLocationPointInternal() {
        // Does nothing when no clear-point observer was supplied.
        if (eXTMudMasterClearLocationPointObserver != null) {
            String deviceName = MDWDeviceDataSource.getActiveDeviceName();
            eXTMudMasterClearLocationPointObserver.shouldClearLocationPoint(deviceName);
        }
    }

    private Context getApplicationContextInternal() {
        if (null == mContext) {
            return null;
        }

        return mContext;
    }

    public static boolean isChina() {
        if (self == null) {
            return false;
        } else {
            return self.isChinaInternal();
        }
    }

    private boolean isChinaInternal() {
        String countryCode = CountryCodeDataSource.getCountryCodeSync();
        // True only for the exact codes "CN" or "99". A null code gives false, because equals is
        // called on the constants.
        return ("CN".equals(countryCode) || "99".equals(countryCode));
    }

    public static synchronized void shouldSendAnalyticsWithScreenName(String screenName) {
        if (null == self) {
            return;
        }

        self.shouldSendAnalyticsWithScreenNameInternal(screenName);
    }

    private void shouldSendAnalyticsWithScreenNameInternal(String screenName) {
        // Forwarded only when a watch interface observer was supplied.
        if (watchIFObserver != null) {
            watchIFObserver.shouldSendAnalyticsWithScreenName(screenName);
        }
    }

    /**
     * Serves both connection checks and send results. connect is true for status 2 or a successful
     * send.
     */
    public interface UpdateWatchStatusListener {
        void onReceive(boolean connect);
    }
}
