package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public interface WatchIFReceptor$EXTMudMasterWatchCountObserver {
   /**
    * Passed to initService. It takes no count; the host supplies it.
    */
   void shouldUpdateRegisteredWatchCountInLibrary();
}
