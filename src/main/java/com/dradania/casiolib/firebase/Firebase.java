/*
 * Wraps one Firebase setup (Analytics, Realtime Database and Remote Config) behind a single lock,
 * so the app can log analytics events, upload two kinds of collected logs, file watch-id delete
 * requests and read remote settings. init() must run first: it fills every Firebase handle and
 * database reference, installs the caller's Remote Config defaults and starts an asynchronous
 * fetch. Each log upload is a two-step chain in which the raw payload is written under
 * raw/<date>/<key> and, only after that succeeds, a count is written under
 * index/<date>/<key>/count. Keys for those paths come from the matching get...LogKey method. Most
 * outgoing data is dropped unless PrivacySettings.isEnableSendFirebase allows it.
 */
package com.dradania.casiolib.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradania.casiolib.BuildConfig;
import com.dradania.casiolib.analytics.WatchidRequestedToDeleteItem;
import com.dradania.casiolib.application.PrivacySettings;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.IOnResultCallback;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

public final class Firebase {
    /**
     * Remote Config keys paired with values written as products: 60 * 3 is 180, 60 * 24 * 14 is
     * 20160, 60 * 24 * 7 is 10080, 60 * 24 * 2 is 2880 and 60 * 24 * 1 is 1440; the values
     * returned at run time come from the defaults map handed to init() or from fetched config.
     */
    public static final long   FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_DELAY_DEFAULT = 60 * 3;
    public static final String FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_DELAY_KEY = "accurate_time_collect_delay";
    public static final boolean FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_ENABLED_DEFAULT = true;
    public static final String FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_ENABLED_KEY = "accurate_time_collect_enabled";
    public static final long   FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_HOLD_DEFAULT = 60 * 24 * 14;
    public static final String FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_HOLD_KEY = "accurate_time_collect_hold";
    public static final long   FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_PERIOD_DEFAULT = 60 * 3;
    public static final String FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_PERIOD_KEY = "accurate_time_collect_period";
    public static final long   FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_SEND_DEFAULT = 60 * 24 * 7;
    public static final String FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_SEND_KEY = "accurate_time_collect_send";
    public static final long   FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_HOLD_DEFAULT = 60 * 24 * 2;
    public static final String FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_HOLD_KEY = "watch_connection_collect_hold";
    public static final boolean FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_ENABLED_DEFAULT = true;
    public static final String FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_ENABLED_KEY = "watch_connection_collect_enabled";
    public static final long   FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_SEND_DEFAULT = 60 * 24 * 1;
    public static final String FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_SEND_KEY = "watch_connection_collect_send";

    /**
     * Single monitor that nearly every method synchronizes on, so calls from different threads see
     * the handles assigned in init() and never touch a Firebase object together;
     * fetchRemoteConfig() does not take it itself.
     */
    @NonNull
    private final Object                    mLockObject                     = new Object();
    @NonNull
    private final Context                   mContext;
    @NonNull
    private FirebaseApp                     mFirebaseApp;
    @NonNull
    private FirebaseAnalytics               mFirebaseAnalytics;
    @NonNull
    private FirebaseDatabase                mFirebaseDatabase;
    @NonNull
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Parent of accurate_time/logs/index; a count is stored at <date>/<key>/count below it once
     * the matching raw write succeeds.
     */
    @NonNull
    private DatabaseReference               mRefAccurateTimeLogsIndex;
    /**
     * Parent of accurate_time/logs/raw; holds each payload at <date>/<key> and also supplies new
     * keys through push().
     */
    @NonNull
    private DatabaseReference               mRefAccurateTimeLogsRaw;
    @NonNull
    private DatabaseReference               mRefWatchConnectionLogsIndex;
    @NonNull
    private DatabaseReference               mRefWatchConnectionLogsRaw;
    @NonNull
    private DatabaseReference               mRefWatchidRequestedToDelete;

    public Firebase(@NonNull Context aContext) {
        mContext = aContext;
    }

    /**
     * Makes a fresh key under watchid_requested_to_delete; push() only builds a child reference
     * with a generated unique key and writes nothing, so the caller still has to setValue on that
     * child.
     */
    private String getWatchidRequestedToDelete() {
        synchronized (mLockObject) {
            DatabaseReference aChildRef = mRefWatchidRequestedToDelete.push();
            return aChildRef.getKey();
        }
    }

    /**
     * Single gate for outgoing data; every method that checks it does nothing when it returns
     * false, with no error or callback.
     */
    private boolean isEnableSendFirebase() {
        return PrivacySettings.isEnableSendFirebase(mContext);
    }

    /**
     * Logs analytics event send_accurate_time_collect_log with date, key and succeed set to "true"
     * or "false". When there was a database error, its code, message and details are also
     * attached.
     */
    private void sendAccurateTimeCollectLogEvent(@NonNull String date,
                                                 @NonNull String key,
                                                 @Nullable DatabaseError databaseError) {
        synchronized (mLockObject) {
            if (isEnableSendFirebase()) {
                Bundle bundle = new Bundle();
                bundle.putString("date", date);
                bundle.putString("key", key);
                bundle.putString("succeed", Boolean.toString(databaseError == null));
                if (databaseError != null) {
                    bundle.putLong("error_code", databaseError.getCode());
                    bundle.putString("error_message", databaseError.getMessage());
                    bundle.putString("error_details", databaseError.getDetails());
                }
                mFirebaseAnalytics.logEvent("send_accurate_time_collect_log", bundle);
            }
        }
    }

    /**
     * Same bundle layout as the accurate-time variant but logged as send_watch_connection_log;
     * putWatchConnectionCollectLog calls it from its index callback in debug builds only.
     */
    final void sendWatchConnectionCollectLogEvent(@NonNull String date,
                                                 @NonNull String key,
                                                 @Nullable DatabaseError databaseError) {
        synchronized (mLockObject) {
            if (isEnableSendFirebase()) {
                Bundle bundle = new Bundle();
                bundle.putString("date", date);
                bundle.putString("key", key);
                bundle.putString("succeed", Boolean.toString(databaseError == null));
                if (databaseError != null) {
                    bundle.putLong("error_code", databaseError.getCode());
                    bundle.putString("error_message", databaseError.getMessage());
                    bundle.putString("error_details", databaseError.getDetails());
                }
                mFirebaseAnalytics.logEvent("send_watch_connection_log", bundle);
            }
        }
    }

    /**
     * Fetches Remote Config values asynchronously and activates them on success. A fetched value
     * is returned by getBoolean/getLong only after activateFetched(); until then those getters
     * give the previously active value or the default from init().
     */
    public void fetchRemoteConfig() {
        // 3600 * 12 = 43200 seconds; cached values younger than this are reused instead of asking
        // the server.
        long cacheExpiration = 3600 * 12; // 12 hours in seconds.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            // In developer mode a zero expiration makes every fetch go to the server.
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                             .addOnCompleteListener(new OnCompleteListener<Void>() {
                                 @Override
                                 public void onComplete(@NonNull Task<Void> task) {
                                     // Runs later on the Task's callback thread, not inside
                                     // init()'s lock; the values read below are only logged and
                                     // not stored anywhere.
                                     if (task.isSuccessful()) {
                                         // Once the config is successfully fetched it must be activated before newly fetched
                                         // values are returned.
                                         mFirebaseRemoteConfig.activateFetched();
                                         Log.d(Tag.FILE,
                                               "fetchRemoteConfig() succeed.");

                                         // accurate_time_collect_enabled
                                         boolean accurate_time_collect_enabled = mFirebaseRemoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_ENABLED_KEY);
                                         // accurate_time_collect_delay
                                         long accurate_time_collect_delay = mFirebaseRemoteConfig.getLong(FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_DELAY_KEY);
                                         // accurate_time_collect_hold
                                         long accurate_time_collect_hold = mFirebaseRemoteConfig.getLong(FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_HOLD_KEY);
                                         // accurate_time_collect_period
                                         long accurate_time_collect_period = mFirebaseRemoteConfig.getLong(FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_PERIOD_KEY);
                                         // accurate_time_collect_send
                                         long accurate_time_collect_send = mFirebaseRemoteConfig.getLong(FIREBASE_REMOTE_CONFIG_ACCURATE_TIME_COLLECT_SEND_KEY);
                                         Log.d(Tag.FILE,
                                               "  accurate_time_collect_enabled=" + accurate_time_collect_enabled);
                                         Log.d(Tag.FILE,
                                               "  accurate_time_collect_delay=" + accurate_time_collect_delay);
                                         Log.d(Tag.FILE,
                                               "  accurate_time_collect_hold=" + accurate_time_collect_hold);
                                         Log.d(Tag.FILE,
                                               "  accurate_time_collect_period=" + accurate_time_collect_period);
                                         Log.d(Tag.FILE,
                                               "  accurate_time_collect_send=" + accurate_time_collect_send);

                                         // watch_connection_collect_enabled
                                         boolean watch_connection_collect_enabled = mFirebaseRemoteConfig.getBoolean(FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_ENABLED_KEY);
                                         // watch_connection_collect_hold
                                         long watch_connection_collect_hold = mFirebaseRemoteConfig.getLong(FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_HOLD_KEY);
                                         // watch_connection_collect_send
                                         long watch_connection_collect_send = mFirebaseRemoteConfig.getLong(FIREBASE_REMOTE_CONFIG_WATCH_CONNECTION_COLLECT_SEND_KEY);
                                         Log.d(Tag.FILE,
                                               "  watch_connection_collect_enabled=" + watch_connection_collect_enabled);
                                         Log.d(Tag.FILE,
                                               "  watch_connection_collect_hold=" + watch_connection_collect_hold);
                                         Log.d(Tag.FILE,
                                               "  watch_connection_collect_send=" + watch_connection_collect_send);
                                     } else {
                                         // getException() may be null even on failure, so the
                                         // message falls back to an empty string.
                                         Exception e = task.getException();
                                         Log.w(Tag.FILE,
                                               "fetchRemoteConfig() failed. " + ((e == null) ? "" : e.toString()));
                                     }
                                 }
                             });

        // Logged right after the fetch is queued, so it comes before the success or failure line
        // above.
        Log.d(Tag.FILE,
              "fetchRemoteConfig() called");
    }

    /**
     * Generates a new unique key under accurate_time/logs/raw/<date> without writing anything;
     * pass it with the same date to putAccurateTimeCollectLog so the raw data and its index count
     * end up under the same key.
     */
    public String getAccurateTimeCollectLogKey(String date) {
        synchronized (mLockObject) {
            DatabaseReference aChildRef = mRefAccurateTimeLogsRaw.child(date)
                                                                 .push();
            return aChildRef.getKey();
        }
    }

    /**
     * Returns the active Remote Config value for key, or the default given in init() when nothing
     * has been fetched and activated yet.
     */
    public boolean getBoolean(String key) {
        synchronized (mLockObject) {
            return mFirebaseRemoteConfig.getBoolean(key);
        }
    }

    public long getLong(String key) {
        synchronized (mLockObject) {
            return mFirebaseRemoteConfig.getLong(key);
        }
    }

    /**
     * Watch-connection counterpart of getAccurateTimeCollectLogKey, generating its key under
     * watch_connection/logs/raw/<date>.
     */
    public String getWatchConnectionCollectLogKey(String date) {
        synchronized (mLockObject) {
            DatabaseReference aChildRef = mRefWatchConnectionLogsRaw.child(date)
                                                                    .push();
            return aChildRef.getKey();
        }
    }

    /**
     * Must be called once before any other method except the constructor. It binds to the default
     * FirebaseApp, which has to be initialized already, and builds the five database references.
     */
    public void init(@NonNull Map<String, Object> aDefaults) {
        synchronized (mLockObject) {
            // Firebase
            mFirebaseApp = FirebaseApp.getInstance();
            // Analytics is obtained from the FirebaseApp's application context rather than the
            // Context passed to the constructor.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(mFirebaseApp.getApplicationContext());
            mFirebaseDatabase = FirebaseDatabase.getInstance();
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            mRefAccurateTimeLogsIndex = mFirebaseDatabase.getReference("accurate_time/logs/index");
            mRefAccurateTimeLogsRaw = mFirebaseDatabase.getReference("accurate_time/logs/raw");
            mRefWatchConnectionLogsIndex = mFirebaseDatabase.getReference("watch_connection/logs/index");
            mRefWatchConnectionLogsRaw = mFirebaseDatabase.getReference("watch_connection/logs/raw");
            mRefWatchidRequestedToDelete = mFirebaseDatabase.getReference("watchid_requested_to_delete");

            // Defaults are installed before the fetch starts, so getBoolean/getLong return these
            // values immediately and keep returning them if the fetch fails.
            mFirebaseRemoteConfig.setDefaults(aDefaults);
            fetchRemoteConfig();
        }
    }

    /**
     * Uploads data to accurate_time/logs/raw/<date>/<key>, then writes logCount to
     * accurate_time/logs/index/<date>/<key>/count. completeTask runs only when both writes
     * succeed; on any failure, or when sending is disabled, it is never run and the caller gets no
     * signal. Example: date "d", key "k", logCount 5 gives raw/d/k = data and index/d/k/count = 5.
     */
    public void putAccurateTimeCollectLog(String date,
                                          final String key,
                                          Object data,
                                          final long logCount,
                                          final Runnable completeTask) {
        synchronized (mLockObject) {
            if (isEnableSendFirebase()) {
                // Cancels every database write still waiting in the local queue, including ones
                // from earlier put calls. Their completion listeners then report an error, so
                // their completeTask is not run.
                mFirebaseDatabase.purgeOutstandingWrites();

                // Index
                final DatabaseReference reference = mRefAccurateTimeLogsIndex.child(date)
                                                                             .child(key)
                                                                             .child("count");
                // Raw
                mRefAccurateTimeLogsRaw.child(date)
                                       .child(key)
                                       .setValue(data,
                                                 new DatabaseReference.CompletionListener() {
                                                     @Override
                                                     public void onComplete(DatabaseError aDatabaseError,
                                                                            DatabaseReference databaseReference) {
                                                         Log.d(Tag.FILE,
                                                               "putAccurateTimeCollectLog() => onComplete(raw) aDatabaseError=" + aDatabaseError);
                                                         // A failed raw write stops the chain here: no index
                                                         // count, no completeTask.
                                                         if (aDatabaseError != null) {
                                                             return;
                                                         }

                                                         // Index
                                                         reference.setValue(logCount,
                                                                            new DatabaseReference.CompletionListener() {
                                                                                @Override
                                                                                public void onComplete(DatabaseError aDatabaseError,
                                                                                                       DatabaseReference databaseReference) {
                                                                                    Log.d(Tag.FILE,
                                                                                          "putAccurateTimeCollectLog() => onComplete() => onComplete(index) aDatabaseError=" + aDatabaseError);

                                                                                    // completeTask runs only after the index write too
                                                                                    // has been confirmed.
                                                                                    if (aDatabaseError == null) {
                                                                                        completeTask.run();
                                                                                    }
                                                                                }
                                                                            });

                                                     }
                                                 });
            }
        }
    }

    /**
     * Mirrors putAccurateTimeCollectLog under watch_connection/logs. date and key are final
     * because the inner listener also passes them to the debug analytics event.
     */
    public void putWatchConnectionCollectLog(final String date,
                                             final String key,
                                             Object data,
                                             final long logCount,
                                             final Runnable completeTask) {
        synchronized (mLockObject) {
            if (isEnableSendFirebase()) {
                // As in the accurate-time upload, this cancels all writes still pending, from
                // either log type.
                mFirebaseDatabase.purgeOutstandingWrites();

                // Index
                final DatabaseReference reference = mRefWatchConnectionLogsIndex.child(date)
                                                                                .child(key)
                                                                                .child("count");
                // Raw
                mRefWatchConnectionLogsRaw.child(date)
                                          .child(key)
                                          .setValue(data,
                                                    new DatabaseReference.CompletionListener() {
                                                        @Override
                                                        public void onComplete(DatabaseError aDatabaseError,
                                                                               DatabaseReference databaseReference) {
                                                            Log.d(Tag.FILE,
                                                                  "putWatchConnectionCollectLog() => onComplete(raw) aDatabaseError=" + aDatabaseError);
                                                            // Raw write failure ends the chain before the index
                                                            // write or any analytics event.
                                                            if (aDatabaseError != null) {
                                                                return;
                                                            }

                                                            // Index
                                                            reference.setValue(logCount,
                                                                               new DatabaseReference.CompletionListener() {
                                                                                   @Override
                                                                                   public void onComplete(DatabaseError aDatabaseError,
                                                                                                          DatabaseReference databaseReference) {
                                                                                       Log.d(Tag.FILE,
                                                                                             "putWatchConnectionCollectLog() => onComplete() => onComplete(index) aDatabaseError=" + aDatabaseError);
                                                                                       // Only debug builds report the index write's outcome
                                                                                       // to Analytics, and only when isEnableSendFirebase
                                                                                       // allows it.
                                                                                       if (BuildConfig.DEBUG) {
                                                                                           sendWatchConnectionCollectLogEvent(date,
                                                                                                                           key,
                                                                                                                           aDatabaseError);
                                                                                       }

                                                                                       // Reached only after both writes were attempted;
                                                                                       // completeTask runs only when the index write
                                                                                       // succeeded as well.
                                                                                       if (aDatabaseError == null) {
                                                                                           completeTask.run();
                                                                                       }
                                                                                   }
                                                                               });

                                                        }
                                                    });
            }
        }
    }

    /**
     * Stores a delete request for watchid under watchid_requested_to_delete/<new push key> and
     * reports true to aCallback only if the write succeeds. Unlike the log uploads, this write
     * does not check isEnableSendFirebase.
     */
    public void requestDeleteWatchidData(String watchid,
                                         IOnResultCallback aCallback) {
        // The request time comes from TimeCorrectInfo and is read outside the lock, so it reflects
        // when this method was called, not when the write is queued.
        long requestedTickMillis = TimeCorrectInfo.getInstance()
                                                  .currentTimeMillis();

        final WatchidRequestedToDeleteItem item = new WatchidRequestedToDeleteItem(watchid,
                                                                                   requestedTickMillis);

        synchronized (mLockObject) {
            // A new push key for each call means repeated requests for the same watchid are stored
            // as separate entries rather than overwriting each other.
            String sibKey = getWatchidRequestedToDelete();
            mRefWatchidRequestedToDelete.child(sibKey)
                                        .setValue(item,
                                                  new DatabaseReference.CompletionListener() {
                                                      @Override
                                                      public void onComplete(DatabaseError aDatabaseError,
                                                                             DatabaseReference databaseReference) {
                                                          Log.d(Tag.FILE,
                                                                "requestDeleteWatchidData() => onComplete() item=" + String.valueOf(item));
                                                          Log.d(Tag.FILE,
                                                                "requestDeleteWatchidData() => onComplete() aDatabaseError=" + aDatabaseError);

                                                          // Called on the database callback, possibly long
                                                          // after this method returned; it receives false for
                                                          // any database error, including a write cancelled by
                                                          // purgeOutstandingWrites.
                                                          aCallback.onResult(aDatabaseError == null);
                                                      }
                                                  });
        }
    }

    /**
     * Passes eventName and params straight to Analytics, but only while isEnableSendFirebase
     * allows it; otherwise the event is dropped.
     */
    public void sendLogEvent(String eventName,
                             Bundle params) {
        synchronized (mLockObject) {
            if (isEnableSendFirebase()) {
                mFirebaseAnalytics.logEvent(eventName, params);
            }
        }
    }

    /**
     * Forwards status to Analytics whatever isEnableSendFirebase says, so collection can be turned
     * on or off independently of the gate used by the send methods.
     */
    public void setAnalyticsCollectionEnabled(boolean status) {
        Log.d(Tag.FILE,
              "Firebase setAnalyticsCollectionEnabled() enabled=" + status);

        synchronized (mLockObject) {
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(status);
        }
    }

    /**
     * Reports the current screen to Analytics, subject to the same isEnableSendFirebase gate as
     * the other analytics calls.
     */
    public void setCurrentScreen(Activity activity,
                                 String screenName,
                                 String screenClassOverride) {
        synchronized (mLockObject) {
            if (isEnableSendFirebase()) {
                mFirebaseAnalytics.setCurrentScreen(activity, screenName, screenClassOverride);
            }
        }
    }
}
