package com.dradania.gshockplus2.ext.common.gdpr.xamarin;

/**
 * Plain holder. Its flags are logged and never branched on.
 */
public class WatchIFReceptor$GdprConsentData {
    public boolean gdprConsent;
    public boolean sendGoogleAnalytics;
    public boolean sendAdobeAnalytics;
}
