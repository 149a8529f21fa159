/*
 * Runs on the updater's pool after the SNTP tasks and waits on each future in turn. Successful
 * answers with a stratum from 1 to ST_MAX go into the Result. With at least three, it sorts them
 * by offset, picks one near the middle, and accepts it if its round trip is within the limit. An
 * accepted answer sets the OS time offset in TimeCorrectInfo and clears the GPS time; otherwise a
 * stored GPS time, if there is one, supplies the offset. The Result's failure flag is then copied
 * from the singleton, and delivery is posted to callbackHandler.
 */
package com.dradania.casiolib.gts;

import android.os.Handler;
import android.os.SystemClock;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class TimeCorrectInfoUpdaterNtpResultCollector implements Runnable {
    final TimeCorrectInfoUpdater this$0;
    final Handler val$callbackHandler;
    final TimeCorrectInfoUpdater.IOnLoadListener val$listener;
    final ArrayList val$sntpFutures;
    final Result val$result;

    TimeCorrectInfoUpdaterNtpResultCollector(TimeCorrectInfoUpdater this$0, ArrayList sntpFutures, Result result, TimeCorrectInfoUpdater.IOnLoadListener listener, Handler callbackHandler) {
        this.this$0 = this$0;
        this.val$sntpFutures = sntpFutures;
        this.val$result = result;
        this.val$listener = listener;
        this.val$callbackHandler = callbackHandler;
    }

    public void run() {
        Result.NtpData choiceData = null;
        boolean isTimeSet = false;
        Iterator it = this.val$sntpFutures.iterator();
        while (it.hasNext()) {
            try {
                // get() blocks until that task finishes, so the loop ends only after every query
                // has returned.
                Result.NtpData aResult = (Result.NtpData) ((Future) it.next()).get();
                if (aResult == null) {
                    Log.d(Log.Tag.GTS, "Can not get NtpData.");
                } else if (aResult.getState() != Result.NtpData.State.SUCCESS) {
                    Log.d(Log.Tag.GTS, String.format(Locale.US, "%s is ignored because status %s", aResult.getNtpServer().getUrl(), aResult.getState().toString()));
                } else {
                    int stratum = aResult.getStratum();
                    TimeCorrectInfo.getInstance().addFlowLog("Stratum=" + stratum);
                    // Example: stratum 0 or 5 is dropped; 1 to 4 are kept.
                    if (stratum <= 0 || stratum > TimeCorrectInfoUpdater.ST_MAX) {
                        Log.d(Log.Tag.GTS, String.format(Locale.US, "%s is ignored because stratum %d", aResult.getNtpServer().getUrl(), aResult.getStratum()));
                    } else {
                        this.val$result.addData(aResult);
                    }
                }
            } catch (InterruptedException | ExecutionException e) {
                Log.e(Log.Tag.GTS, "Failed to get aResult from Future.", e);
            }
        }
        List<Result.NtpData> list = this.val$result.getDataList();
        TimeCorrectInfo.getInstance().addFlowLog("NTP Data List num=" + list.size());
        // With fewer than three accepted answers, isTimeSet stays false and the GPS fallback below
        // runs.
        if (list.size() >= 3) {
            // One snapshot of both clocks serves every entry, so their offsets are comparable and
            // the chosen offset is stamped with this same realtime.
            long currentTimerealtime = SystemClock.elapsedRealtime();
            long currentTimeMillis = System.currentTimeMillis();
            for (Result.NtpData ntpData : list) {
                ntpData.setOffset(currentTimerealtime, currentTimeMillis);
                Log.d(Log.Tag.GTS, String.format("NTP Data from %s Offset:%d RTT:%d", ntpData.getNtpServer().getUrl(), ntpData.getOffset(), ntpData.getRoundtrip()));
            }
            // Sorted by offset: take the middle entry, or the lower-RTT one of the two middle entries
            Collections.sort(list, new TimeCorrectInfoUpdaterNtpOffsetComparator(this));
            // Example with four answers: indices 1 and 2 are the two middle ones. With round trips
            // of 40 and 30 ms, index 2 is chosen; equal round trips also pick index 2.
            if (list.size() == 3) {
                choiceData = list.get(1);
            } else {
                Result.NtpData data1 = list.get(1);
                Result.NtpData data2 = list.get(2);
                if (data1.getRoundtrip() < data2.getRoundtrip()) {
                    choiceData = data1;
                } else {
                    choiceData = data2;
                }
            }
            Log.d(Log.Tag.GTS, String.format("Choosed NTP Data:%s Offset:%d RTT:%d", choiceData.getNtpServer().getUrl(), choiceData.getOffset(), choiceData.getRoundtrip()));
            long rtt_max = TimeCorrectInfoUpdater.RTT_MAX;
            long offsetTimerRealtime = TimeCorrectInfo.getInstance().getOSTimeOffsetRealtime();
            // Example: last offset 7 hours ago allows 800 ms; 1 hour ago with reason
            // INTERVAL_TIMER allows 200 ms.
            if (currentTimerealtime - offsetTimerRealtime > TimeCorrectInfoUpdater.RTT_MAX_EXTEND_TIME || offsetTimerRealtime == 0 || this.val$listener.getUpdateReason() == GTSClock.UpdateReason.AIRPLANE_MODE_OFF) {
                rtt_max = TimeCorrectInfoUpdater.RTT_MAX_EXTENDED;
                Log.d(Log.Tag.GTS, "RTT_MAX is extended");
            }
            long roundTripTime = choiceData.getRoundtrip();
            // Slightly negative round trips are treated as zero
            if (roundTripTime >= -200 && roundTripTime < 0) {
                roundTripTime = 0;
            }
            TimeCorrectInfo.getInstance().addFlowLog("RTT=" + roundTripTime);
            // Example: -50 became 0 and passes; -250 stays negative and is rejected, as is 300
            // under the 200 ms limit.
            if (roundTripTime < 0 || roundTripTime > rtt_max) {
                Log.d(Log.Tag.GTS, String.format("%s is ignored because rtt too large / small(%d)", choiceData.getNtpServer().getUrl(), roundTripTime));
            } else {
                TimeCorrectInfo.getInstance().setNtpTimeAndReference(choiceData.getTime(), choiceData.getReference());
                TimeCorrectInfo.getInstance().setOSTimeOffsetByNTP(choiceData.getOffset(), currentTimerealtime);
                TimeCorrectInfo.getInstance().addFlowLog("OS Time Offset(by NTP)=" + TimeCorrectInfo.getInstance().getOSTimeOffset());
                isTimeSet = true;
            }
        }
        // On NTP success the stored GPS time and offset are cleared. Otherwise an existing GPS
        // time supplies the offset, and the failed flag is set only when there is none.
        if (isTimeSet) {
            TimeCorrectInfo.getInstance().clearGpsTimeAndOffset();
        } else {
            boolean hasGpsTime = TimeCorrectInfo.getInstance().hasGpsTime();
            TimeCorrectInfo.getInstance().addFlowLog("check Has GPS Offset=" + hasGpsTime);
            if (hasGpsTime) {
                TimeCorrectInfo.getInstance().setOSTimeOffsetByGps(SystemClock.elapsedRealtime());
                TimeCorrectInfo.getInstance().addFlowLog("OS Time Offset(by GPS)=" + TimeCorrectInfo.getInstance().getOSTimeOffset());
            }
            TimeCorrectInfo.getInstance().setOSTimeOffsetFailed(!hasGpsTime);
            TimeCorrectInfo.getInstance().addFlowLog("set OSTimeOffsetFailed=" + !hasGpsTime);
        }
        // Read back from the singleton; on the NTP success path this method itself does not set
        // that flag.
        this.val$result.setOffsetUpdateFailed(TimeCorrectInfo.getInstance().isOSTimeOffsetFailed());
        TimeCorrectInfo.getInstance().addFlowLog("Finished to update OS Time Offset");
        // onLoad runs on the handler's thread; with a null handler, no result is delivered.
        if (this.val$callbackHandler != null) {
            this.val$callbackHandler.post(new TimeCorrectInfoUpdaterNtpResultDelivery(this));
        }
    }
}
