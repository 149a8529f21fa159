package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public interface WatchIFReceptor$EXTMudMasterWatchIFObserver {
   /**
    * Passes a screen name out for the host to report.
    */
   void shouldSendAnalyticsWithScreenName(String screenName);
}
