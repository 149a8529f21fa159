/*
 * Keeps one process-wide instance that stores the application context and copies the observers
 * from an EXTFishObserverGroup into static fields of WatchIFReceptor, which the memo-notification
 * path later calls. One of the setupLibrary overloads must run first, because getInstance,
 * getApplicationContext and shouldShowFishMemoNotification throw when no instance exists. isChina
 * and shouldSendAnalyticsWithScreenName instead return quietly in that case. Only the two-argument
 * overload stores a context, so isInitialized turns true only after that overload has run.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.content.Context;

import com.dradania.gshockplus2.ext.common.util.CommonApplication;
import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;
import com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor;

public class FishApplication {
    /**
     * Created by a setupLibrary overload and read by every static entry point; the synchronized
     * statics use the class lock to guard it.
     */
    private static FishApplication self;

    public interface UpdateWatchStatusListener {
        void onReceive(boolean running);
    }

    /**
     * Public and assigned from outside; while it is null, analytics requests are dropped.
     */
    public WatchIFReceptor.EXTMudMasterWatchIFObserver watchIFObserver;

    /**
     * After only the one-argument setupLibrary this still returns false, because that path never
     * sets mContext.
     */
    public static synchronized boolean isInitialized() {
        if (self == null) {
            return false;
        }
        return (FishApplication.self.getApplicationContextInternal() != null);
    }

    /**
     * Not synchronized, and it does not create the instance; it throws unless a setupLibrary
     * overload has already run.
     */
    public static FishApplication getInstance() {
        if (self == null) {
            throw new RuntimeException("MudMasterApplication should be initialized!");
        }

        return self;
    }

    /**
     * Only the first call creates the instance, and later calls do nothing. This path initialises
     * CommonApplication but stores no context, so getApplicationContext returns null afterwards.
     */
    public static synchronized void setupLibrary(Context context) {
        if (self == null) {
            self = new FishApplication(context);
        }
    }

    public static synchronized void setupLibrary(Context context,
                                                 WatchIFReceptor.EXTFishObserverGroup observerGroup
    ) {
        // An existing instance is reused, but setupLibraryInternal still runs on every call,
        // replacing the stored context and any observers that are given.
        if (self == null) {
            self = new FishApplication();
        }
        self.setupLibraryInternal(context, observerGroup);
    }

    private void setupLibraryInternal(Context context,
                                      WatchIFReceptor.EXTFishObserverGroup observerGroup) {
        // Keeping the application context rather than the given one means a passed Activity is not
        // held by this long-lived instance.
        mContext = context.getApplicationContext();

        // A null group leaves the static observers from an earlier setup in place.
        if (observerGroup != null) {
            WatchIFReceptor.eXTFishTideObserver = observerGroup.getTideObserver();
            WatchIFReceptor.eXTFishTideAppDateObserver = observerGroup.getTideAppDateObserver();

            WatchIFReceptor.eXTFishWatchStatusObserver = observerGroup.getWatchStatusObserver();
            WatchIFReceptor.eXTFishMemoObserver = observerGroup.getMemoObserver();
        }

        CommonApplication.initialize(mContext);
    }

    public static boolean isChina(){
        if(self == null){
            return false;
        }else {
            return self.isChinaInternal();
        }
    }

    /**
     * Reads the country code synchronously on the calling thread; only the exact strings "CN" or
     * "99" give true.
     */
    private boolean isChinaInternal(){
        String countryCode = CountryCodeDataSource.getCountryCodeSync();
        return  "CN".equals(countryCode) || "99".equals(countryCode);
    }

    /**
     * Written only in setupLibraryInternal; null until the two-argument setup runs.
     */
    private Context mContext = null;

    private FishApplication() {
    }

    private FishApplication(Context context) {
        CommonApplication.initialize(context);
    }

    private Context getApplicationContextInternal() {
        return mContext;
    }

    public static synchronized void shouldSendAnalyticsWithScreenName(String screenName) {

        if (self == null) {
            return;
        }
        self.shouldSendAnalyticsWithScreenNameInternal(screenName);
    }

    private void shouldSendAnalyticsWithScreenNameInternal(String screenName) {
        if (watchIFObserver != null) {
            watchIFObserver.shouldSendAnalyticsWithScreenName(screenName);
        }
    }

    /**
     * Unlike the analytics call, this throws IllegalStateException when no instance exists.
     */
    public static synchronized void shouldShowFishMemoNotification(boolean isEnableNotification) {

        if (self != null) {
            self.shouldShowFishMemoNotificationInternal(isEnableNotification);
        } else {
            throw new IllegalStateException("K3TF_02 is incomplete.");
        }
    }

    private void shouldShowFishMemoNotificationInternal(boolean isEnableNotification) {

        // Uses the static memo observer set in setupLibraryInternal; a missing observer makes this
        // a no-op.
        if (WatchIFReceptor.eXTFishMemoObserver != null) {
            WatchIFReceptor.eXTFishMemoObserver.onFishMemoResult(isEnableNotification);
        }
    }

    /**
     * Returns null if the library was set up only through the one-argument overload.
     */
    public static synchronized Context getApplicationContext() {
        if (self != null) {
            return self.getApplicationContextInternal();
        } else {
            throw new IllegalStateException("K3TF_02 is incomplete.");
        }
    }
}
