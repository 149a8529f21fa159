/*
 * Reads the watch's settings as a chain of replies on a given looper. Each numbered reply message
 * triggers the next read request, and counters repeat some reads over several indices. After the
 * last reminder setting, the cache is saved and a DataRequestSP write is issued. Message 9 closes
 * the handler with success in the result info, and 99 closes it with CANCEL_ABNORMAL sent to the
 * callback.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.application.WatchInfo.TimeDataType;
import com.dradania.casiolib.gts.TimeCorrectInfo;

import java.util.concurrent.TimeUnit;

class BleConfigurationAirDataSequence$18 extends Handler {
    final BleConfigurationAirDataSequence.IOnWriteCallback val$callback;
    final boolean val$useWT5City;
    final BleConfigurationAirDataSequence this$0;
    /**
     * Each counter records how many replies of one kind have arrived. They start at zero for each
     * new handler and decide whether a read is repeated or the chain moves on.
     */
    private int mReadDstWatchStateCount = 0;
    private int mReadDstSettingCount = 0;
    private int mReadCityNameCount = 0;
    private int mReadLocationAndRadioInformationCount = 0;
    private int mReadReminderNameCount = 0;
    private int mReadSettingForReminderCount = 0;
    /**
     * Set by message 9 or 99; afterwards every message is ignored, so the chain ends at the first
     * of them.
     */
    private boolean mClose = false;

    BleConfigurationAirDataSequence$18(BleConfigurationAirDataSequence this$0, Looper looper, boolean useWT5City, BleConfigurationAirDataSequence.IOnWriteCallback callback) {
        super(looper);
        this.this$0 = this$0;
        this.val$useWT5City = useWT5City;
        this.val$callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.mClose) {
            switch (msg.what) {
                // Message 7 starts the chain with the DST watch state read.
                case 7:
                    this.this$0.requestReadDstWatchState();
                    return;
                case 9:
                    // Records success, calls finishWriteAirData and calls
                    // setNextDisconnectedIsUpdateWatchSoft on the GATT service; the caller's
                    // callback is not invoked here.
                    this.mClose = true;
                    this.this$0.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
                    this.this$0.mResultInfo.finishWriteAirData();
                    this.this$0.mGattClientService.setNextDisconnectedIsUpdateWatchSoft();
                    return;
                case 30:
                    this.mReadDstWatchStateCount++;
                    // WT5 city watches read the DST watch state three times
                    if (this.val$useWT5City && this.mReadDstWatchStateCount < 3) {
                        this.this$0.requestReadDstWatchState();
                        return;
                    }
                    this.this$0.requestReadDstSetting();
                    return;
                case 32:
                    this.mReadDstSettingCount++;
                    // Without WT5 cities, two DST setting reads are made (count 1 repeats, 2 moves
                    // on). With them, six are made (counts 1 to 5 repeat).
                    if (this.mReadDstSettingCount < 2 || (this.val$useWT5City && this.mReadDstSettingCount < 6)) {
                        this.this$0.requestReadDstSetting();
                        return;
                    } else {
                        this.this$0.requestReadCityName((byte) 0);
                        return;
                    }
                case 34:
                    this.mReadCityNameCount++;
                    if (this.mReadCityNameCount < 2 || (this.val$useWT5City && this.mReadCityNameCount < 6)) {
                        // The first city name was requested as index 0 by the DST step, so the
                        // count doubles as the next index: 0 and 1 normally, 0 to 5 with WT5
                        // cities.
                        this.this$0.requestReadCityName((byte) this.mReadCityNameCount);
                        return;
                    } else {
                        this.this$0.requestReadLocationAndRadioInformation((byte) 0);
                        return;
                    }
                case 36:
                    this.mReadLocationAndRadioInformationCount++;
                    if (this.mReadLocationAndRadioInformationCount < 2 || (this.val$useWT5City && this.mReadLocationAndRadioInformationCount < 6)) {
                        // Same pattern as city names: indices 0 and 1 normally, 0 to 5 with WT5
                        // cities, then the basic setting read.
                        this.this$0.requestReadLocationAndRadioInformation((byte) this.mReadLocationAndRadioInformationCount);
                        return;
                    } else {
                        this.this$0.requestReadSettingForBasic();
                        return;
                    }
                case 38:
                    // Messages 38 to 48 each request the next single read in fixed order: sensor,
                    // ALM, TMR, STW target time, program TMR, exercise.
                    this.this$0.requestReadSettingForSensor();
                    return;
                case 40:
                    this.this$0.requestReadSettingForALM();
                    return;
                case 42:
                    this.this$0.requestReadSettingForTMR();
                    return;
                case 44:
                    this.this$0.requestReadSettingForSTWTargetTime();
                    return;
                case 46:
                    this.this$0.requestReadSettingForProgramTMR();
                    return;
                case 48:
                    this.this$0.requestReadSettingForExercise();
                    return;
                case 50:
                    this.this$0.requestReadReminderName((byte) 1);
                    return;
                case 52:
                    this.mReadReminderNameCount++;
                    if (this.mReadReminderNameCount < 5) {
                        // Reminder names are read for indices 1 to 5. Message 50 asks for 1,
                        // counts 1 to 4 request count+1, and count 5 moves on to reminder settings
                        // from 1.
                        this.this$0.requestReadReminderName((byte) (this.mReadReminderNameCount + 1));
                        return;
                    } else {
                        this.this$0.requestReadSettingForReminder((byte) 1);
                        return;
                    }
                case 54:
                    this.mReadSettingForReminderCount++;
                    if (this.mReadSettingForReminderCount < 5) {
                        // Same as names: counts 1 to 4 request settings 2 to 5, and count 5
                        // finishes the reads.
                        this.this$0.requestReadSettingForReminder((byte) (this.mReadSettingForReminderCount + 1));
                        return;
                    }
                    // The collected remote values are copied into the watch info and dumped before
                    // saving.
                    this.this$0.mWatchInfo.setRemoteValueCache(this.this$0.mGattClientService.getRemoteValueCache());
                    this.this$0.mWatchInfo.getRemoteValueCache().dump();
                    // Limit is one hour after the TimeCorrectInfo clock reading; for example, a
                    // reading of 1,000,000 ms gives 4,600,000 ms.
                    this.this$0.mWatchInfo.setTime(WatchInfo.TimeDataType.WRITE_WATCH_SETTING_LIMIT_ON_AIR_DATA, TimeCorrectInfo.getInstance().currentTimeMillis() + TimeUnit.HOURS.toMillis(1));
                    // The watch info is saved before the DataRequestSP write is issued.
                    this.this$0.mGattClientService.saveWatchInfo(this.this$0.mWatchInfo);
                    this.this$0.requestWriteDataRequestSP((byte) 4, (byte) 12);
                    return;
                case 99:
                    this.mClose = true;
                    // The caller learns of the failure only through this CANCEL_ABNORMAL result.
                    this.val$callback.onWrite(BleConfigurationAirDataSequence.WriteState.CANCEL_ABNORMAL);
                    return;
                default:
                    return;
            }
        }
    }
}
