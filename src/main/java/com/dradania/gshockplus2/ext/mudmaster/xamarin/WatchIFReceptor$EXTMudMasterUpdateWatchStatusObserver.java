package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public interface WatchIFReceptor$EXTMudMasterUpdateWatchStatusObserver {
   /**
    * Asks the host to refresh the stored status of that watch.
    */
   void shouldUpdateWatchStatusInLibrary(String watchID);
}
