package com.dradania.gshockplus2.ext.common.xamarin;

/**
 * Supplied by the host through WatchIFReceptor.libraryInitialize: answers country-code requests,
 * synchronously or through an EXTCountryCodeListener.
 */
public interface EXTRequestCountryCodeObserver {

    String getCountryCodeSync();

    void getCountryCode(EXTCountryCodeListener listener);

    void getCountryCode(double latitude, double longitude, EXTCountryCodeListener listener);

    String getCountryCodeSync(double latitude, double longitude);
}
