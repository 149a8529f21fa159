/*
 * Stores the user's privacy choices and, when the mandatory consent is turned off, deletes the
 * user's data on the servers and then locally. setSettings is the entry point: with mandatory off
 * it calls deleteRequestForServerData, which walks the paired-watch history through
 * deleteAWSServerData and then deleteFirebaseServerData. Each of those steps handles one watch per
 * async callback. Only if the server side reports success does deleteLibraryAllData wipe the
 * database, preferences and upload files. finishSettings then saves the choices on success and
 * always reports the outcome, while getSettings and the isEnable queries read the saved flags
 * back, defaulting to false.
 */
package com.dradania.casiolib.application;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradania.casiolib.airdata.FileUploader;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.firebase.Firebase;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.IOnResultCallback;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.Iterator;
import java.util.List;

public class PrivacySettings {

    /**
     * Constructor of PrivacySettings
     */
    private PrivacySettings() {
        // Private, so the class is used only through its static methods.
        super();
    }

    /**
     * Delete from AWS server all data of paired watch information.
     */
    static void deleteAWSServerData(
            @NonNull final GattClientService service,
            @NonNull final Iterator<WatchInfo> iterator,
            @NonNull final IOnResultCallback callback) {
        // An exhausted iterator means every earlier watch succeeded or was skipped, so the chain
        // ends with true; an empty list succeeds at once.
        if (!iterator.hasNext()) {
            callback.onResult(true);
            return;
        }

        final WatchInfo info = iterator.next();
        final String moduleId = info.getModuleId();
        final DeviceType deviceType = info.getDeviceType();
        // Watches with no module id, no device type, or a type that does not send AWS analytics
        // get no server call and are skipped.
        if ((moduleId == null) || (deviceType == null) || !deviceType.isSendAnalyticsForAWS()) {
            Log.d(Tag.OTHER, "deleteAWSServerData() not target device. device=" + info.getDevice() + ", deviceType=" + deviceType);
            // Skipping recurses synchronously, so each skipped watch in a row adds one stack frame
            // before the next request or the end.
            deleteAWSServerData(service, iterator, callback);
            return;
        }

        // The next watch is handled only from inside this callback, so requests run one at a time
        // in list order on the shared iterator; the first failure reports false and leaves the
        // remaining watches untouched.
        service.getWatchSerialGetter().requestDeletePersonalInfo(moduleId, new IOnResultCallback() {
            @Override
            public void onResult(boolean aSuccess) {
                Log.d(Tag.OTHER, "deleteAWSServerData() device=" + info.getDevice() + ", result=" + aSuccess);
                if (aSuccess) {
                    deleteAWSServerData(service, iterator, callback);
                } else {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Delete from Firebase server all data of paired watch information.
     */
    static void deleteFirebaseServerData(
            @NonNull final Firebase firebase,
            @NonNull final Iterator<WatchInfo> iterator,
            @NonNull final IOnResultCallback callback) {
        // Unlike the AWS pass, no watch is filtered out: every watch gets a request using its
        // collect-log watch id, with the same stop-on-first-failure chaining.
        if (!iterator.hasNext()) {
            callback.onResult(true);
            return;
        }

        final WatchInfo info = iterator.next();
        firebase.requestDeleteWatchidData(info.getWatchIdForCollectLog(), new IOnResultCallback() {
            @Override
            public void onResult(boolean aSuccess) {
                Log.d(Tag.OTHER, "deleteFirebaseServerData() device=" + info.getDevice() + ", result=" + aSuccess);
                if (aSuccess) {
                    deleteFirebaseServerData(firebase, iterator, callback);
                } else {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Delete all data which this library holds.
     */
    static void deleteLibraryAllData(@NonNull Context aContext) {
        // Database rows, stored preferences and pending upload files are cleared in turn; nothing
        // here touches the servers.
        CasioLib instance = CasioLib.getInstance();
        instance.deleteDBData();

        CasioLibPrefs.deleteAllData(aContext);
        FileUploader.deleteAllData(aContext);
    }

    /**
     * Call deletion request for servers using registered watch information.
     */
    private static void deleteRequestForServerData(
            @NonNull final GattClientService service,
            @NonNull final IOnResultCallback callback) {

        final CasioLib instance = CasioLib.getInstance();
        // The list is read once and reused for both passes, each pass taking its own fresh
        // iterator.
        final List<WatchInfo> pairedWatchHistoryInfoList = instance.getDBHelper().getPairedWatchHistoryInfoList();
        Log.d(Tag.OTHER, "deleteRequestForServerData() size=" + pairedWatchHistoryInfoList.size());

        // Network is only required when there are watches to delete data for
        if (!(pairedWatchHistoryInfoList.isEmpty() || CasioLibUtil.isEnableNetwork(service))) {
            // With watches stored but no network, this fails before any server is contacted; with
            // an empty list it proceeds even offline, and both passes succeed at once.
            callback.onResult(false);
            return;
        }

        // AWS
        deleteAWSServerData(service, pairedWatchHistoryInfoList.iterator(), new IOnResultCallback() {
            @Override
            public void onResult(boolean aSuccess) {
                // Firebase
                boolean result = false;
                // Firebase deletion starts only after every AWS deletion succeeded; an AWS failure
                // gives false here.
                if (aSuccess) {
                    Firebase firebase = instance.getFirebase();
                    if (firebase != null) {
                        // The outer callback is passed straight through, so the Firebase pass's
                        // result becomes the final result.
                        deleteFirebaseServerData(firebase, pairedWatchHistoryInfoList.iterator(), callback);
                        return;
                    }
                    Log.d(Tag.OTHER, "deleteRequestForServerData() firebase is null.");
                    // With no Firebase instance, the AWS pass alone decides the result, and it is
                    // treated as success.
                    result = true;
                }
                callback.onResult(result);
            }
        });
    }

    /**
     * Save user privacy settings
     */
    static void finishSettings(
            @NonNull Context aContext,
            @NonNull Settings aSettings,
            @NonNull IOnResultCallback aCallback,
            boolean aSuccess) {
        Log.d(Tag.OTHER, "PrivacySettings finishSetting() settings=" + aSettings + ", aSuccess=" + aSuccess);
        // On failure nothing is saved, so the previously stored choices stay in effect while the
        // caller receives false.
        if (aSuccess) {
            // The answered flag is stored from mMandatory, not from mIsAnswered, so declining the
            // mandatory consent leaves the question recorded as unanswered.
            CasioLibPrefs.setPrivacySettingAnswered(aContext, aSettings.mMandatory);
            CasioLibPrefs.setEnablePrivacySettingMandatory(aContext, aSettings.mMandatory);
            CasioLibPrefs.setEnablePrivacySettingOptionGoogleAnalytics(aContext, aSettings.mOptionGoogleAnalytics);
            CasioLibPrefs.setEnablePrivacySettingOptionAdobeAnalytics(aContext, aSettings.mOptionAdobeAnalytics);
        }
        aCallback.onResult(aSuccess);
    }

    /**
     * Get user privacy settings.
     */
    @NonNull
    public static Settings getSettings(@NonNull Context aContext) {
        Settings settings = new Settings();
        // Read from its own preference, separately from the mandatory flag, so callers can tell
        // "never answered" from "declined".
        settings.mIsAnswered = CasioLibPrefs.isPrivacySettingAnswered(aContext);
        settings.mMandatory = isEnableMandatorySettings(aContext);
        settings.mOptionGoogleAnalytics = isEnableOptionGoogleAnalyticsSettings(aContext);
        settings.mOptionAdobeAnalytics = isEnableOptionAdobeAnalyticsSettings(aContext);
        return settings;
    }

    /**
     * Is selected in #Mandatory Settings?
     */
    private static boolean isEnableMandatorySettings(@NonNull Context aContext) {
        // Defaults to false, so a user who never answered is treated as not consenting.
        return CasioLibPrefs.isEnablePrivacySettingMandatory(aContext, false);
    }

    /**
     * Is selected in #Option Adobe Analytics Settings?
     */
    private static boolean isEnableOptionAdobeAnalyticsSettings(@NonNull Context aContext) {
        return CasioLibPrefs.isEnablePrivacySettingOptionAdobeAnalytics(aContext, false);
    }

    /**
     * Is selected in #Option Google Analytics Settings?
     */
    private static boolean isEnableOptionGoogleAnalyticsSettings(@NonNull Context aContext) {
        return CasioLibPrefs.isEnablePrivacySettingOptionGoogleAnalytics(aContext, false);
    }

    /**
     * Is allowed to send logs to AWS?
     *
     * @param aContext Context
     * @return true:allowed, false:not allowed
     */
    public static boolean isEnableSendAWSAnalytics(@NonNull Context aContext) {
        // AWS sending depends only on the mandatory flag; no optional setting affects it.
        return isEnableMandatorySettings(aContext);
    }

    /**
     * Is allowed to send logs to Firebase?
     *
     * @param aContext Context
     * @return true:allowed, false:not allowed
     */
    public static boolean isEnableSendFirebase(@NonNull Context aContext) {
        // Firebase sending is also gated by the mandatory flag alone, the same value that governs
        // AWS.
        return isEnableMandatorySettings(aContext);
    }

    /**
     * Is allowed to send logs to GoogleAnalytics?
     *
     * @param aContext Context
     * @return true:allowed, false:not allowed
     */
    public static boolean isEnableSendGoogleAnalytics(@NonNull Context aContext) {
        // Google Analytics sending follows only the optional flag stored by finishSettings.
        return isEnableOptionGoogleAnalyticsSettings(aContext);
    }

    /**
     * Set selected user privacy settings
     */
    public static void setSettings(
            @NonNull final GattClientService service,
            @NonNull final Settings settings,
            @NonNull final IOnResultCallback callback) {
        Log.d(Tag.OTHER, "PrivacySettings setSettings() settings=" + settings);

        // Turning mandatory off triggers server and local deletion before anything is saved; the
        // optional flags are still saved as given.
        if (!settings.mMandatory) {
            deleteRequestForServerData(service, new IOnResultCallback() {
                @Override
                public void onResult(boolean aSuccess) {
                    if (aSuccess) {
                        // The service serves as the Context here. Local data is wiped before
                        // finishSettings writes, so the new choices survive the preference wipe;
                        // if server deletion fails, local data is kept.
                        deleteLibraryAllData(service);
                    }
                    finishSettings(service, settings, callback, aSuccess);
                }
            });
        } else {
            // With mandatory on, Firebase analytics collection follows the Google Analytics
            // option, and success is reported without any network call.
            Firebase firebase = CasioLib.getInstance().getFirebase();
            if (firebase != null) {
                firebase.setAnalyticsCollectionEnabled(settings.mOptionGoogleAnalytics);
            }
            finishSettings(service, settings, callback, true);
        }
    }

    /**
     * All user privacy settings.
     */
    public static class Settings {

        /**
         * true: Answered, false:Not answered.
         */
        public boolean mIsAnswered;
        /**
         * The mandatory consent, which gates AWS and Firebase sending; setting it false through
         * setSettings deletes stored data.
         */
        public boolean mMandatory;

        public boolean mOptionGoogleAnalytics;
        public boolean mOptionAdobeAnalytics;

        @Override
        @NonNull
        public String toString() {
            // mIsAnswered is left out of this text, so log lines show only the three consent
            // flags.
            return "{Mandatory=" + mMandatory
                    + ", GoogleAnalytics=" + mOptionGoogleAnalytics
                    + ", AdobeAnalytics=" + mOptionAdobeAnalytics
                    + "}";
        }
    }
}
