package com.dradania.gshockplus2.ext.mudmaster.xamarin;

import java.util.List;

public interface WatchIFReceptor$EXTMudMasterStepTrackerTopObserver {
   /**
    * Result callback for findStepTrackerLogAtDate. weekDataList is a raw, unchecked list.
    */
   void didFindStepTrackerLog(WatchIFReceptor$StepTrackerDailyData stepTrackerDailyData, List weekDataList, String watchID, long acquisitionFlag);
}
