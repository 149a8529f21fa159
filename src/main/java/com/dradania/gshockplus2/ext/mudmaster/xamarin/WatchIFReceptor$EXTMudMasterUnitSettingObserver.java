package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public interface WatchIFReceptor$EXTMudMasterUnitSettingObserver {
   /**
    * Asks the host to send these unit values to that watch.
    */
   void shouldSendUnitSettingToWatch(WatchIFReceptor$UnitSetting unitSetting, String watchID);
}
