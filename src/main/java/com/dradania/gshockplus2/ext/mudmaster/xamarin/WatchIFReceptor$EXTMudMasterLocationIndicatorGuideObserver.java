package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public interface WatchIFReceptor$EXTMudMasterLocationIndicatorGuideObserver {
   /**
    * Receives the watch ID and whether its location indicator is enabled.
    */
   void shouldShowLocationIndicatorGuide(String watchID, boolean isEnabledLocationIndicator);
}
