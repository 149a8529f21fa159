package com.dradania.gshockplus2.ext.mudmaster.xamarin;

/**
 * Hands all host callbacks to setupLibrary in one object. Each getter returns one observer.
 */
public interface WatchIFReceptor$EXTMudMasterObserverGroup {
   WatchIFReceptor$EXTMudMasterClearLocationPointObserver getClearLocationPointObserver();

   WatchIFReceptor$EXTMudMasterLocationIndicatorGuideObserver getLocationIndicatorGuideObserver();

   WatchIFReceptor$EXTMudMasterProfileSettingObserver getProfileSettingObserver();

   WatchIFReceptor$EXTMudMasterUnitSettingObserver getUnitSettingObserver();

   WatchIFReceptor$EXTMudMasterUpdateWatchStatusObserver getUpdateWatchStatusObserver();

   WatchIFReceptor$EXTMudMasterWatchConnectionObserver getWatchConnectionObserver();

   WatchIFReceptor$EXTMudMasterWatchIFObserver getWatchIFObserver();
}
