/*
 * Keeps one lazily created receptor whose package-private methods forward country-code requests to
 * its own WatchIFReceptorInternal, which serializes them and hands them to a
 * CountryCodeDataSource. The static entry points in WatchIFReceptorInternal reach this chain only
 * through the static self field, so libraryInitialize must run first; until then those entry
 * points answer with fixed fallback codes.
 */
package com.dradania.gshockplus2.ext.common.xamarin;

import com.dradania.gshockplus2.ext.common.util._Log;

/**
 * C#側から呼び出し、Javaライブラリ群を動かすためのクラス
 */
public class WatchIFReceptor {

    /**
     * Package-private so WatchIFReceptorInternal's static methods can read it; null means the
     * library has not been initialized yet.
     */
    static WatchIFReceptor self;

    private final WatchIFReceptorInternal mInternal = new WatchIFReceptorInternal();

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  WatchIFReceptor
    //////////////////////////////////////////////////////////////////////////////////////////////
    private WatchIFReceptor() {
    }

    public static WatchIFReceptor libraryInitialize(EXTRequestCountryCodeObserver observer) {
        _Log.d("libraryInitialize");
        if (self == null) {
            self = new WatchIFReceptor();
        }

        // Runs on every call, not just the first, so a later call passes its observer to the data
        // source again.
        self.libraryInitializeInternal(observer);

        return self;
    }

    private void libraryInitializeInternal(EXTRequestCountryCodeObserver observer) {
        mInternal.libraryInitialize(observer);
    }

    String getAndRefreshCountryCodeInternal(boolean force) {
        return mInternal.getAndRefreshCountryCodeInternal(force);
    }

    void getCountryCodeInternal(double lat, double lng, EXTCountryCodeListener listener) {
        mInternal.getCountryCodeInternal(lat, lng, listener);
    }

    void getCountryCodeInternal(EXTCountryCodeListener listener) {
        mInternal.getCountryCodeInternal(listener);
    }

    String getCountryCodeSyncInternal() {
        return mInternal.getCountryCodeSyncInternal();
    }

    String getCountryCodeSyncInternal(double lat, double lng) {
        return mInternal.getCountryCodeSyncInternal(lat, lng);
    }
}
