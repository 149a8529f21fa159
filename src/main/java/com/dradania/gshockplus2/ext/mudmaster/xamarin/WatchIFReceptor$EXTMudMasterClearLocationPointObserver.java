package com.dradania.gshockplus2.ext.mudmaster.xamarin;

public interface WatchIFReceptor$EXTMudMasterClearLocationPointObserver {
   /**
    * Called with the ID of the watch whose location point should be cleared.
    */
   void shouldClearLocationPoint(String watchID);
}
