/*
 * Runs one air-data write transfer to a watch as a message-driven state machine on the given
 * Looper, where each Message code moves the transfer one step. The main path is a start request
 * (5), the watch's start state (67), acceptance (user answer 91, or direct for DST_INFO), current
 * parameters (68), chunk writes through WriteData (60, 18, 61, 10, 11, 63, 64, 65), the all-data
 * confirmation (66) and all-written step (62), and finally the end (4). Timeouts are delayed
 * self-messages: 98 ends the transfer with a normal interrupt and 90 ends the wait for the user.
 * Failures post 99, and the third 99 closes the handler at once. mWriteState and the cancel flags
 * are shared across cases and read at 4 to choose the notifications and the result.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.BleConfigurationAirDataSequence.ConditionDataInfo;
import com.dradania.casiolib.ble.client.BleConfigurationAirDataSequence.IOnWriteCallback;
import com.dradania.casiolib.ble.client.BleConfigurationAirDataSequence.WriteData;
import com.dradania.casiolib.ble.client.BleConfigurationAirDataSequence.WriteDataInfo;
import com.dradania.casiolib.ble.client.BleConfigurationAirDataSequence.WriteState;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.ConvoyData;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * Drives the air data write sequence with the watch, one message per step.
 */
class WriteHandler extends Handler {
    /**
     * Owning sequence: every BLE request, the service notifications, the result info and
     * mCurrentHandler are reached through it.
     */
    private final BleConfigurationAirDataSequence mSequence;
    /**
     * Describes the transfer: data type, initial bytes, total length, version information and
     * acceptors; only read here.
     */
    private final WriteDataInfo aWriteDataInfo;
    /**
     * Delay in milliseconds applied to each chunk write posted by message 18.
     */
    private final int writeConvoyDataInterval;
    /**
     * Invoked at most once from handleMessage, either at message 4 or at the third abnormal
     * interrupt, because both set mClose first.
     */
    private final IOnWriteCallback aCallback;

    /**
     * Tracks chunk and sector progress; its bytes come from aWriteDataInfo.mData and may be
     * replaced at message 68.
     */
    private final WriteData mWriteData;
    /**
     * Set by message 93; message 11 turns it into a normal interrupt between sectors, and message
     * 4 then reports a user stop.
     */
    private boolean mCancelRequest = false;
    /**
     * Set by message 92 so that message 4 keeps the USER_CANCEL result instead of overwriting it
     * with USER_STOP or ABORT.
     */
    private boolean mUserDeclined = false;
    /**
     * Once true, every later message and every posted write runnable returns without acting; set
     * at message 4 and at the third 99.
     */
    boolean mClose = false;
    /**
     * Outcome read at message 4; it stays WRITING until 62, 98, 99 or 69 changes it, and the last
     * of those to run wins.
     */
    private WriteState mWriteState = WriteState.WRITING;
    /**
     * True from an accepted restart-sector (64) until 61 or 10 restarts the transaction; while
     * true, message 18 writes nothing.
     */
    private boolean mWaitWriteConvoyForRestartTransaction = false;
    /**
     * Counts abnormal interrupts; the third one closes the handler without the notifications that
     * message 4 sends.
     */
    private int mInterruptAbnormalCount = 0;

    WriteHandler(BleConfigurationAirDataSequence sequence, Looper aLooper, WriteDataInfo aWriteDataInfo,
                        int writeConvoyDataInterval, IOnWriteCallback aCallback) {
        super(aLooper);
        this.mSequence = sequence;
        this.aWriteDataInfo = aWriteDataInfo;
        this.writeConvoyDataInterval = writeConvoyDataInterval;
        this.aCallback = aCallback;

        // WriteData starts from the initial bytes; the MTU and sector size are only set at message
        // 68.
        mWriteData = new WriteData(aWriteDataInfo.mData);
    }

    @Override
    public void handleMessage(Message msg) {
        // Once closed, queued messages and delayed timeouts that are still pending are dropped
        // here.
        if (mClose) {
            return;
        }

        final Object data = msg.obj;
        switch (msg.what) {
        case 4:     // end of sequence
            mClose = true;
            // Snapshot of the outcome, so every branch below judges the same state.
            final WriteState writeState = mWriteState;
            // Completion reports 100 percent; any other state reports finished bytes against total
            // bytes with the failure flag set.
            if (writeState == WriteState.COMPLETED) {
                mSequence.notifyAirDataProgress(aWriteDataInfo.mDataType.getGlobalType(), 100, false);
            } else {
                mSequence.notifyAirDataProgress(
                        aWriteDataInfo.mDataType.getGlobalType(),
                        mWriteData.getWriteFinishedDataSize(), mWriteData.getWriteAllDataSize(), true);
            }

            // If 4 arrives while still WRITING, nothing is notified; CANCEL_NORMAL notifies only
            // when the user asked to cancel, with code -2.
            if (writeState == WriteState.COMPLETED) {
                Log.d(Tag.BLUETOOTH, "AirDataSequence - notifyAirDataUpdateCompleted() success");
                mSequence.mGattClientService.notifyAirDataUpdateCompleted(
                        mSequence.mWatchInfo.getDevice(), aWriteDataInfo.mDataType.getGlobalType(), true);
            } else if (writeState == WriteState.CANCEL_ABNORMAL) {
                Log.d(Tag.BLUETOOTH, "AirDataSequence - notifyAirDataUpdateCompleted() failed");
                mSequence.mGattClientService.notifyAirDataUpdateCompleted(
                        mSequence.mWatchInfo.getDevice(), aWriteDataInfo.mDataType.getGlobalType(), false);
            } else if (writeState == WriteState.CANCEL_NORMAL) {
                if (mCancelRequest) {
                    Log.d(Tag.BLUETOOTH, "AirDataSequence - notifyAirDataCannotUpdated() user_canceled");
                    mSequence.mGattClientService.notifyAirDataCannotUpdated(
                            mSequence.mWatchInfo.getDevice(), aWriteDataInfo.mDataType.getGlobalType(),
                            -2);
                }
            }

            // CANCEL_ABNORMAL leaves any earlier result in place, such as ABORT from message 69;
            // CANCEL_NORMAL picks USER_STOP or ABORT unless the user declined.
            if (writeState == WriteState.COMPLETED) {
                mSequence.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
            } else if (writeState == WriteState.CANCEL_NORMAL && !mUserDeclined) {
                mSequence.mResultInfo.setSequenceResult(mCancelRequest ?
                        WatchDataSequenceResultInfo.SequenceResult.USER_STOP : WatchDataSequenceResultInfo.SequenceResult.ABORT);
            }

            mSequence.mResultInfo.finishWriteAirData();
            // The callback receives no condition data; its flag is true only for COMPLETED.
            aCallback.onWrite(null, writeState == WriteState.COMPLETED);
            break;
        case 3:
            mSequence.requestWriteConvoyCcc(true);
            break;
        case 5:     // start
            // Sends action code 0 with the type's categories and arms the watch timeout, which
            // message 67 removes when the start state arrives.
            mSequence.requestWriteDataRequestSP((byte) 0, aWriteDataInfo.mDataType.getDrspCategories());
            sendEmptyMessageDelayed(98, BleConfigurationAirDataSequence.WAIT_WATCH_TIMEOUT_TIME);
            break;
        case 6:
            mSequence.requestWriteDataRequestSPCcc(false);
            break;
        case 7:
            break;
        case 8:
            mSequence.requestWriteConvoyCcc(false);
            break;

        case 70:
            mSequence.requestWriteConvoy(
                    ConvoyData.createFromConnectionParameterForAndroid()); // CONVOY_DATA: KIND_OF_DATA_CONNECTION_PARAMETER
            break;
        case 14:
        case 15:
        case 17:
            break;
        case 67:    // start state from the watch
            // Cancels the timeout armed at message 5.
            removeMessages(98);

            ConvoyData startStateData = null;
            if (data instanceof ConvoyData) {
                startStateData = (ConvoyData) data;
            }

            // Anything other than a ConvoyData of kind 0 counts as an abnormal interrupt.
            if (startStateData == null ||
                    startStateData.getKindOfData() != 0) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() invalid start state data.");
                sendEmptyMessage(99);
                break;
            }
            // The start reason is recorded even when the watch accepts the start.
            mSequence.mResultInfo.setStartStateReason(startStateData.getStartReason());

            // A nonzero start state ends the transfer with a normal interrupt. For types other
            // than DST_INFO with reason 1 or 2, the app is told at most once per day: if the
            // stored reconnect time is already today, nothing is sent; otherwise the time is
            // stored as now and the reason is passed on.
            if (startStateData.getStartState() != 0) {
                // notify failed.
                final byte reason = startStateData.getStartReason();
                if (aWriteDataInfo.mDataType != BleConfigurationAirDataSequence.WriteAirDataType.DST_INFO &&
                        (reason == 1 ||
                                reason == 2)) {
                    final boolean isToday = CasioLibUtil.isTodayOnGtsTime(
                            mSequence.mWatchInfo.getTime(WatchInfo.TimeDataType.NOTIFY_RECONNECT_ON_AIR_DATA_FOR_APP));
                    Log.d(Tag.BLUETOOTH, "AirDataSequence - notifyAirDataCannotUpdated() isToday=" + isToday);
                    if (!isToday) {
                        mSequence.mWatchInfo.setTime(WatchInfo.TimeDataType.NOTIFY_RECONNECT_ON_AIR_DATA_FOR_APP,
                                TimeCorrectInfo.getInstance().currentTimeMillis());
                        mSequence.mGattClientService.notifyAirDataCannotUpdated(
                                mSequence.mWatchInfo.getDevice(), aWriteDataInfo.mDataType.getGlobalType(), reason);
                    }
                }
                sendEmptyMessage(98);
                break;
            }

            // DST_INFO skips the user prompt and writes the version information at once, as
            // message 91 does; other types ask the user and wait for 91 or 92, with message 90 as
            // the timeout.
            if (aWriteDataInfo.mDataType == BleConfigurationAirDataSequence.WriteAirDataType.DST_INFO) {
                mSequence.notifyAirDataProgress(aWriteDataInfo.mDataType.getGlobalType(), 0, false);
                mSequence.requestWriteVersionInformation(aWriteDataInfo.mVersionInformation);
                sendEmptyMessageDelayed(98, BleConfigurationAirDataSequence.WAIT_WATCH_TIMEOUT_TIME);
            } else {
                Log.d(Tag.BLUETOOTH, "AirDataSequence - notifyAirDataUpdateAsked()");
                mSequence.mGattClientService.notifyAirDataUpdateAsked(
                        mSequence.mWatchInfo.getDevice(), aWriteDataInfo.mDataType.getGlobalType());
                sendEmptyMessageDelayed(90, BleConfigurationAirDataSequence.USER_REQUEST_TIMEOUT_TIME);
            }
            break;
        case 12:
        case 13:
            // These only cancel a pending watch timeout.
            removeMessages(98);
            break;

        case 68:    // current parameter from the watch
            // Cancels the timeout armed after the version information write, from either 67 or 91.
            removeMessages(98);
            ConvoyData curParamData = null;
            if (data instanceof ConvoyData) {
                curParamData = (ConvoyData) data;
            }

            // Requires kind 2, an MTU above zero, and a sector size and offset sector that are not
            // negative; otherwise this is an abnormal interrupt.
            if (curParamData == null ||
                    curParamData.getKindOfData() != 2 ||
                    curParamData.getCurrentParameterMtuSize() <= 0 ||
                    curParamData.getCurrentParameterDataSizeOf1Sector() < 0 ||
                    curParamData.getCurrentParameterOffsetSector() < 0) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() invalid current parameter data.");
                sendEmptyMessage(99);
                break;
            }

            Log.d(Tag.BLUETOOTH, "AirDataSequence - handleMessage() current parameter data."
                    + " mtuSize=" + curParamData.getCurrentParameterMtuSize()
                    + ", dataSizeOf1Sector=" + curParamData.getCurrentParameterDataSizeOf1Sector()
                    + ", offsetSector=" + curParamData.getCurrentParameterOffsetSector()
                    + ", areaNumber=" + (int) curParamData.getCurrentParameterAreaNumber());

            // For this one data type the bytes are replaced by data loaded for the watch's area
            // number; if nothing loads, this is an abnormal interrupt.
            if (aWriteDataInfo.mDataType == BleConfigurationAirDataSequence.WriteAirDataType.SONY_FIRM) {
                byte[] sonyFirmData = mSequence.loadSonyFirmData(
                        curParamData.getCurrentParameterAreaNumber());
                if (sonyFirmData == null) {
                    Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() load sony firm data failed.");
                    sendEmptyMessage(99);
                    break;
                }
                mWriteData.setData(sonyFirmData);
            }
            mSequence.mResultInfo.setMtuSize(curParamData.getCurrentParameterMtuSize());
            // The MTU, sector size and offset sector must reach WriteData before any chunk is
            // taken at messages 60 and later.
            mWriteData.setCurrentParameter(curParamData.getCurrentParameterMtuSize(), curParamData.getCurrentParameterDataSizeOf1Sector(),
                    curParamData.getCurrentParameterOffsetSector());

            // The remaining size is the total minus the sectors already held. For example, a total
            // of 10000 with 4096-byte sectors and offset sector 2 gives 10000 - 8192 = 1808;
            // offset sector 3 gives -2288, which leads to an abnormal interrupt.
            final long offset = aWriteDataInfo.mTotalDataLength - curParamData.getCurrentParameterDataSizeOf1Sector() * curParamData.getCurrentParameterOffsetSector();
            if (offset <= 0) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() writeDataSize <= 0. size=" + offset);
                sendEmptyMessage(99);
                break;
            }
            // Announces the total size, the remaining size, both acceptors and the type's timeout
            // in minutes.
            mSequence.requestWriteConvoy(
                    ConvoyData.createFromAirDataInformation(aWriteDataInfo.mTotalDataLength, offset,
                            aWriteDataInfo.mAcceptor1, aWriteDataInfo.mAcceptor2, aWriteDataInfo.mDataType.getTimeoutMinute()));
            // CONVOY_DATA: KIND_OF_DATA_AIR_DATA_INFORMATION
            break;

        case 62:    // all data written
            // WATCH_SOFT rereads the watch settings before finishing. The read result is ignored
            // and COMPLETED is set only once the callback runs; the read's handler then hands the
            // sequence back to this one.
            if (aWriteDataInfo.mDataType == BleConfigurationAirDataSequence.WriteAirDataType.WATCH_SOFT) {
                mSequence.readWatchSetting(new IOnWriteCallback() {
                    @Override
                    public void onWrite(ConditionDataInfo condInfo, boolean isWriteData) {
                        // The settings read can finish after this handler has closed; a late
                        // result must not change the state.
                        if (mClose) {
                            return;
                        }
                        // Makes the sequence route its messages back to this handler again.
                        mSequence.mCurrentHandler = WriteHandler.this;
                        mWriteState = WriteState.COMPLETED;
                        mSequence.requestWriteConvoyCcc(false);
                    }
                });
            } else {
                // For other types, completion is recorded at once, before the convoy CCC write
                // with false is requested.
                mWriteState = WriteState.COMPLETED;
                mSequence.requestWriteConvoyCcc(false);
            }
            break;
        case 98:    // interrupted normally
            // Also reached when a watch timeout fires, so a silent watch ends as CANCEL_NORMAL and
            // is reported at 4 as ABORT unless a cancel or decline was recorded.
            Log.d(Tag.BLUETOOTH, "AirDataSequence - handleMessage() interrupt normal.");
            mWriteState = WriteState.CANCEL_NORMAL;
            mSequence.requestWriteConvoy(ConvoyData.createFromFailReason(true));
            // CONVOY_DATA: KIND_OF_DATA_FAIL_REASON
            break;
        case 99:    // interrupted abnormally
            // Example: the first 99 sets CANCEL_ABNORMAL and sends a fail reason; the second finds
            // CANCEL_ABNORMAL already set, so it blocks this Looper thread for 3000 ms before
            // resending; the third closes and reports failure.
            mInterruptAbnormalCount++;
            Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() interrupt abnormal. count=" + mInterruptAbnormalCount);

            if (mInterruptAbnormalCount >= 3) {
                mClose = true;
                mSequence.mResultInfo.finishWriteAirData();
                aCallback.onWrite(null, false);
                break;
            }
            if (mWriteState == WriteState.CANCEL_ABNORMAL) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - on interrupted abnormal more than once. waiting...");
                SystemClock.sleep(3000);
            }
            mWriteState = WriteState.CANCEL_ABNORMAL;
            mSequence.requestWriteConvoy(ConvoyData.createFromFailReason(false));
            // CONVOY_DATA: KIND_OF_DATA_FAIL_REASON
            break;
        case 69:    // fail reason from the watch
            ConvoyData failReasonData = null;
            if (data instanceof ConvoyData) {
                failReasonData = (ConvoyData) data;
            }
            // Only a ConvoyData of kind 3 with the no-issue flag marks ABORT, and message 4 keeps
            // it because the state becomes CANCEL_ABNORMAL.
            if (failReasonData != null && failReasonData.getKindOfData() == 3
                    && failReasonData.isFailReasonNoIssue()) {
                mSequence.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
            }
            mWriteState = WriteState.CANCEL_ABNORMAL;
            // Every fail reason, valid or not, answers with action code 3.
            mSequence.requestWriteDataRequestSP((byte) 3, aWriteDataInfo.mDataType.mDrspCategories);
            break;
        case 16:
            // Sends action code 3 without changing mWriteState.
            mSequence.requestWriteDataRequestSP((byte) 3, aWriteDataInfo.mDataType.mDrspCategories);
            break;
        case 60:    // start transaction
            // The transaction starts before the first MTU chunk is taken; a null chunk leads to an
            // abnormal interrupt.
            mWriteData.onStartTransaction();
            byte[] writeData = mWriteData.getWriteDataInMtu();
            if (writeData == null) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() onStartTransaction data is null.");
                sendEmptyMessage(99);
            } else {
                mSequence.requestWriteConvoy(ConvoyData.createFromAirData(writeData));    // CONVOY_DATA: KIND_OF_DATA_AIR_DATA(WRITE)
            }
            break;
        case 61:    // restart transaction
            // Clearing the flag keeps the delayed message 10 from message 64 from restarting the
            // transaction a second time.
            mWaitWriteConvoyForRestartTransaction = false;
            mWriteData.onRestartTransaction();
            writeData = mWriteData.getWriteDataInMtu();
            if (writeData == null) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() onRestartTransaction data is null.");
                sendEmptyMessage(99);
            } else {
                mSequence.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
                // CONVOY_DATA: KIND_OF_DATA_AIR_DATA(WRITE)
            }
            break;
        case 10:    // restart sector without a notification from the watch
            // Fired by the one-second timer from message 64 when message 61 has not already done
            // the restart.
            mWaitWriteConvoyForRestartTransaction = false;
            mWriteData.onRestartTransaction();
            writeData = mWriteData.getWriteDataInMtu();
            if (writeData == null) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() restart sector data is null.");
                sendEmptyMessage(99);
            } else {
                Log.d(Tag.BLUETOOTH, "AirDataSequence - handleMessage() restart sector data for no notification.");
                mSequence.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
                // CONVOY_DATA: KIND_OF_DATA_AIR_DATA(WRITE)
            }
            break;
        case 63:    // watch requests the same data again
            // WriteData refuses a repeat it does not allow, and the refusal is treated as an
            // abnormal interrupt.
            if (!mWriteData.onRequestForSameData()) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() onRequestForSameData is not allow.");
                sendEmptyMessage(99);
                break;
            }
            writeData = mWriteData.getWriteDataInMtu();
            if (writeData == null) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() onRequestForSameData data is null.");
                sendEmptyMessage(99);
            } else {
                mSequence.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
                // CONVOY_DATA: KIND_OF_DATA_AIR_DATA(WRITE)
            }
            break;
        case 11:    // next sector without a notification from the watch
            // A cancel request is honoured here, between sectors. If more sector data exists, the
            // next transaction starts; otherwise the watch has the timeout period to answer.
            removeMessages(98);

            if (mCancelRequest) {
                Log.d(Tag.BLUETOOTH, "AirDataSequence - handleMessage() Canceled from user request.");
                sendEmptyMessage(98);
                break;
            }
            if (mWriteData.hasSectorData()) {
                mWriteData.onRestartTransaction();
                writeData = mWriteData.getWriteDataInMtu();
                if (writeData == null) {
                    Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() next sector data is null.");
                    sendEmptyMessage(99);
                } else {
                    Log.d(Tag.BLUETOOTH, "AirDataSequence - handleMessage() next sector data for no notification.");
                    mSequence.requestWriteConvoy(
                            ConvoyData.createFromAirData(writeData));
                    // CONVOY_DATA: KIND_OF_DATA_AIR_DATA(WRITE)
                }
            } else {
                sendEmptyMessageDelayed(98, BleConfigurationAirDataSequence.WAIT_WATCH_TIMEOUT_TIME);
            }
            break;
        case 18: {  // write the next piece of data
            // While a restart is pending, chunks of the old transaction must not be sent.
            if (mWaitWriteConvoyForRestartTransaction) {
                Log.d(Tag.BLUETOOTH, "AirDataSequence - handleMessage() wait write convoy for restart transaction.");
                break;
            }
            final byte[] nextData = mWriteData.getWriteDataInMtu();
            Runnable writeRunnable;
            // When the current transaction has no chunk left, a new transaction is started; only
            // if that also has none does the handler wait for the sector-end confirmation.
            if (nextData != null) {
                writeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mClose) {
                            return;
                        }
                        // mClose is checked when the delayed write runs, because the handler may
                        // close during the interval.
                        mSequence.requestWriteConvoy(ConvoyData.createFromAirData(nextData));
                    }
                };
            } else {
                mWriteData.onRestartTransaction();
                final byte[] restartData = mWriteData.getWriteDataInMtu();
                if (restartData == null) {
                    // nothing left to write; wait for the watch to confirm the sector end
                    sendEmptyMessageDelayed(98,
                            BleConfigurationAirDataSequence.WAIT_WATCH_TIMEOUT_TIME_FOR_CONFIRMATION_SECTOR_END);
                    break;
                }
                writeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (mClose) {
                            return;
                        }
                        mSequence.requestWriteConvoy(ConvoyData.createFromAirData(restartData));
                    }
                };
            }
            // The interval spaces chunk writes; the next 18 arrives from outside after each write.
            postDelayed(writeRunnable, writeConvoyDataInterval);
            break;
        }
        case 64:    // restart sector
            // The restart is counted even when WriteData refuses it.
            mSequence.mResultInfo.incrementRestartSectorCount();
            if (!mWriteData.onRestartSector()) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() onRestartSector is not allow.");
                sendEmptyMessage(99);
                break;
            }
            // The flag is set before the one-second timer is posted, so message 18 stops at once
            // and the timer fires 10 only if 61 has not cleared the flag.
            mWaitWriteConvoyForRestartTransaction = true;
            // wait a moment before restarting the transaction
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWaitWriteConvoyForRestartTransaction) {
                        sendEmptyMessage(10);
                    }
                }
            }, 1000);
            break;
        case 65:    // one sector completed
            removeMessages(98);

            // onSectorEnd selects action code 7 when it returns true and 8 otherwise; progress is
            // reported only in the first case.
            final boolean isSectorEnd = mWriteData.onSectorEnd();
            byte nextActionCode = (byte) (isSectorEnd ? 7 : 8);
            mSequence.requestWriteDataRequestSP(nextActionCode, aWriteDataInfo.mDataType.mDrspCategories);

            if (isSectorEnd) {
                mSequence.notifyAirDataProgress(
                        aWriteDataInfo.mDataType.getGlobalType(),
                        mWriteData.getWriteFinishedDataSize(), mWriteData.getWriteAllDataSize(), false);
            }
            break;
        case 66:    // confirmation of all data
            removeMessages(98);

            // A failed confirmation is an abnormal interrupt; success answers with action code 9.
            if (!mWriteData.onConfirmationAllData()) {
                Log.w(Tag.BLUETOOTH, "AirDataSequence - handleMessage() onConfirmationAllData is failed.");
                sendEmptyMessage(99);
                break;
            }
            mSequence.requestWriteDataRequestSP(
                    (byte) 9, aWriteDataInfo.mDataType.mDrspCategories);
            break;
        case 90:    // user request timeout
            // The user gave no answer within USER_REQUEST_TIMEOUT_TIME: the app gets code -1 and
            // the transfer ends with a normal interrupt.
            Log.d(Tag.BLUETOOTH, "AirDataSequence - notifyAirDataCannotUpdated() user_request_timeout");
            mSequence.mGattClientService.notifyAirDataCannotUpdated(
                    mSequence.mWatchInfo.getDevice(), aWriteDataInfo.mDataType.getGlobalType(), -1);
            sendEmptyMessage(98);
            break;
        case 91:    // user accepted the update
            // An answer counts only while the user-request timeout is still pending, so an answer
            // after the timeout or after an earlier answer is ignored.
            if (!hasMessages(90)) {
                // already received other response.
                break;
            }

            AirData.Type expectedGlobalType = null;
            if (data instanceof AirData.Type) {
                expectedGlobalType = (AirData.Type) data;
            }
            // A missing or different type is ignored and leaves the user-request timeout armed.
            if (aWriteDataInfo.mDataType.getGlobalType() != expectedGlobalType) {
                // skip: mismatch type.
                break;
            }
            removeMessages(90);

            // Progress starts at 0 and the version information write begins, timed by the watch
            // timeout, just as DST_INFO does at message 67.
            mSequence.notifyAirDataProgress(aWriteDataInfo.mDataType.getGlobalType(), 0, false);
            mSequence.requestWriteVersionInformation(aWriteDataInfo.mVersionInformation);
            sendEmptyMessageDelayed(98, BleConfigurationAirDataSequence.WAIT_WATCH_TIMEOUT_TIME);
            break;
        case 92:    // user declined the update
            if (!hasMessages(90)) {
                // already received other response.
                break;
            }

            expectedGlobalType = null;
            if (data instanceof AirData.Type) {
                expectedGlobalType = (AirData.Type) data;
            }
            if (aWriteDataInfo.mDataType.getGlobalType() != expectedGlobalType) {
                // skip: mismatch type.
                break;
            }
            removeMessages(90);

            // The result is set before the interrupt. The normal-cancel path at message 4
            // keeps it.
            mUserDeclined = true;
            mSequence.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.USER_CANCEL);
            sendEmptyMessage(98);
            break;
        case 93:    // user cancel while writing
            // This only sets a flag, with no timer; it takes effect at the next message 11 or at
            // message 4.
            expectedGlobalType = null;
            if (data instanceof AirData.Type) {
                expectedGlobalType = (AirData.Type) data;
            }
            if (aWriteDataInfo.mDataType.getGlobalType() != expectedGlobalType) {
                // skip: mismatch type.
                break;
            }

            mCancelRequest = true;
            break;
        }
    }
}
