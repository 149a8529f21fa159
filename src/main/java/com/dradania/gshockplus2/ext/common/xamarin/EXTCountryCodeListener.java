package com.dradania.gshockplus2.ext.common.xamarin;

/**
 * Receives the country code that an EXTRequestCountryCodeObserver looked up.
 */
public interface EXTCountryCodeListener {

    void setCountryCode(String countryCode);
}
