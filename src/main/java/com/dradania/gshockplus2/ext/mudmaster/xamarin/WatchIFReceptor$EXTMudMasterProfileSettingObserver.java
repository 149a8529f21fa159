package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public interface WatchIFReceptor$EXTMudMasterProfileSettingObserver {
   /**
    * Asks the host to send these profile values to that watch.
    */
   void shouldSendProfileSettingToWatch(WatchIFReceptor$ProfileSetting profileSetting, String watchID);
}
