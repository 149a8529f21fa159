package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public interface WatchIFReceptor$EXTMudMasterWatchConnectionObserver {
   /**
    * Takes no arguments, not even a watch ID, unlike the other observers.
    */
   void shouldKeepConnectionToWatch();
}
