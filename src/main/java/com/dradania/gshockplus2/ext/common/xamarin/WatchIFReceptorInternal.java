/*
 * Offers static country-code lookups that route through the WatchIFReceptor singleton into
 * synchronized instance methods, which delegate to one CountryCodeDataSource. When the singleton
 * does not exist yet, each static method answers at once with a literal code instead of querying
 * anything, and the listener variants call setCountryCode synchronously on the caller's thread.
 * Because the instance methods are synchronized on this object, observer registration from
 * libraryInitialize and every lookup run one at a time.
 */
package com.dradania.gshockplus2.ext.common.xamarin;

import com.dradania.gshockplus2.ext.common.util.CountryCodeDataSource;

/**
 * 国コードの取得要求を CountryCodeDataSource に委譲します。
 */
public class WatchIFReceptorInternal {

    private final CountryCodeDataSource mDataSource = new CountryCodeDataSource();

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  #main-function - getAndRefreshCountryCode - スタティック
    //////////////////////////////////////////////////////////////////////////////////////////////
    WatchIFReceptorInternal() {
    }

    /**
     * Before initialization the result depends only on force: true yields "CN", false yields "99".
     */
    public static String getAndRefreshCountryCode(boolean force) {

        WatchIFReceptor watchIFReceptor = WatchIFReceptor.self;
        if (watchIFReceptor == null) {
            if (force) {
                return "CN";
            } else {
                return "99";
            }
        }

        return watchIFReceptor.getAndRefreshCountryCodeInternal(force);
    }

    /**
     * The listener must not be null even before initialization, since the fallback path calls it
     * directly.
     */
    public static void getCountryCode(double lat, double lng, EXTCountryCodeListener listener) {

        WatchIFReceptor watchIFReceptor = WatchIFReceptor.self;
        if (watchIFReceptor == null) {
            listener.setCountryCode("99");
        } else {
            watchIFReceptor.getCountryCodeInternal(lat, lng, listener);
        }
    }

    public static void getCountryCode(EXTCountryCodeListener listener) {

        WatchIFReceptor watchIFReceptor = WatchIFReceptor.self;
        if (watchIFReceptor == null) {
            listener.setCountryCode("99");
        } else {
            watchIFReceptor.getCountryCodeInternal(listener);
        }
    }

    /**
     * Returns "99" immediately when uninitialized; otherwise this object's lock is held until the
     * data source returns, so concurrent lookups wait.
     */
    public static String getCountryCodeSync() {

        WatchIFReceptor watchIFReceptor = WatchIFReceptor.self;
        if (watchIFReceptor == null) {
            return "99";
        }

        return watchIFReceptor.getCountryCodeSyncInternal();
    }

    public static String getCountryCodeSync(double lat, double lng) {

        WatchIFReceptor watchIFReceptor = WatchIFReceptor.self;
        if (watchIFReceptor == null) {
            return "99";
        }

        return watchIFReceptor.getCountryCodeSyncInternal(lat, lng);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  #main-function - #internal
    //////////////////////////////////////////////////////////////////////////////////////////////
    synchronized String getAndRefreshCountryCodeInternal(boolean force) {
        return mDataSource.getAndRefreshCountryCodeInternal(force);
    }

    synchronized void getCountryCodeInternal(double lat, double lng, EXTCountryCodeListener listener) {
        mDataSource.getCountryCodeInternal(lat, lng, listener);
    }

    synchronized void getCountryCodeInternal(EXTCountryCodeListener listener) {
        mDataSource.getCountryCodeInternal(listener);
    }

    synchronized String getCountryCodeSyncInternal() {
        return mDataSource.getCountryCodeSyncInternal();
    }

    synchronized String getCountryCodeSyncInternal(double lat, double lng) {
        return mDataSource.getCountryCodeSyncInternal(lat, lng);
    }

    /**
     * Called from WatchIFReceptor.libraryInitialize; the lock keeps the observer change from
     * interleaving with a lookup in progress.
     */
    synchronized void libraryInitialize(EXTRequestCountryCodeObserver observer) {
        mDataSource.setObserver(observer);
    }
}
