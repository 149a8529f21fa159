/*
 * Wraps a Google Analytics tracker to send event and screen-view hits. init creates or clears the
 * shared tracker, and every send method reads it under the same lock as init. Each send logs its
 * arguments first. It sends a hit only when a tracker exists and the privacy setting allows Google
 * Analytics; otherwise the call stops after logging.
 */
package com.dradania.casiolib.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dradania.casiolib.BuildConfig;
import com.dradania.casiolib.application.PrivacySettings;
import com.dradania.casiolib.util.Log;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class Analytics {

    /**
     * Lets callers supply their own screen identifiers; getValue gives the screen name that is
     * sent.
     */
    public interface IScreenType {
        String getValue();
    }

    /**
     * Each constant carries the lowercase string sent as the hit category.
     */
    public enum Category {
        // Category
        WATCH("watch"),
        CONNECTION_STATUS("connection_status"),
        ;

        private final String mValue;

        Category(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Each constant carries the lowercase string sent as the hit action.
     */
    public enum Action {
        // Action
        CONNECT("connect"),
        TIME_ADJUST("time_adjust"),
        ;

        private final String mValue;

        Action(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    private final Context mContext;

    /**
     * Null until init receives a non-empty id, and null again after init with an empty one. Read
     * and written only under mLockObject.
     */
    private Tracker mTracker = null;

    private final Object mLockObject = new Object();

    public Analytics(Context context) {
        mContext = context;
    }

    /**
     * Checked on every send, so a change in consent applies to the next hit without calling init
     * again.
     */
    private boolean isEnableSendGoogleAnalytics() {
        return PrivacySettings.isEnableSendGoogleAnalytics(mContext);
    }

    public void init(String trackingId) {
        synchronized (mLockObject) {
            // A null or empty id clears the tracker, so later sends only log.
            if (TextUtils.isEmpty(trackingId)) {
                mTracker = null;
            } else {
                // newTracker builds a new Tracker on each call, so a second init replaces the
                // previous one. Hits from it collect the advertising id.
                mTracker = GoogleAnalytics.getInstance(mContext).newTracker(trackingId);
                mTracker.enableAdvertisingIdCollection(true);
            }
        }
    }

    /**
     * The enum category and action are turned into strings before the lock is taken.
     */
    public void sendEventTracker(Category category, Action action, String label) {
        String cv = category.getValue();
        String av = action.getValue();

        synchronized (mLockObject) {
            Log.d(Log.Tag.OTHER, "sendEventTracker()"
                    + " debug=" + BuildConfig.DEBUG
                    + ", category=" + cv
                    + ", action=" + av + "."
                    + " label=" + label);
            if (mTracker != null && isEnableSendGoogleAnalytics()) {
                mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(cv)
                    .setAction(av)
                    .setLabel(label)
                    .build());
            }
        }
    }

    /**
     * Same as the enum form, but the action is a free-form string.
     */
    public void sendEventTracker(Category category, String action, String label) {
        String cv = category.getValue();

        synchronized (mLockObject) {
            Log.d(Log.Tag.OTHER, "sendEventTracker()"
                + " debug=" + BuildConfig.DEBUG
                + ", category=" + cv
                + ", action=" + action + "."
                + " label=" + label);
            if (mTracker != null && isEnableSendGoogleAnalytics()) {
                mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(cv)
                    .setAction(action)
                    .setLabel(label)
                    .build());
            }
        }
    }

    /**
     * The only overload that attaches a numeric value; the category is a raw string here.
     */
    public void sendEventTracker(String category, String action, String label, long value) {
        synchronized (mLockObject) {
            Log.d(Log.Tag.OTHER, "sendEventTracker()"
                + " debug=" + BuildConfig.DEBUG
                + ", category=" + category
                + ", action=" + action + "."
                + " label=" + label
                + ", value=" + value);
            if (mTracker != null && isEnableSendGoogleAnalytics()) {
                mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
            }
        }
    }

    public void sendScreenTracker(IScreenType screen) {
        // Delegates to the string form; a null screen throws NullPointerException before the lock
        // is taken.
        sendScreenTracker(screen.getValue());
    }

    public void sendScreenTracker(String label) {
        synchronized (mLockObject) {
            Log.d(Log.Tag.OTHER, "sendScreenTracker()"
                + " debug=" + BuildConfig.DEBUG
                + ", value=" + label);
            // A null label is logged but never sent.
            if (label != null && mTracker != null && isEnableSendGoogleAnalytics()) {
                // The screen name stays set on the tracker, so later hits from this tracker carry
                // it too.
                mTracker.setScreenName(label);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }
}
