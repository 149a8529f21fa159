package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.ConvoyData;
import com.dradania.casiolib.ble.client.WatchDataWriter.WriteConnectionParameterState;
import com.dradania.casiolib.util.Log;

/**
 * Drives one data transfer as a state machine on the given looper, keyed on message codes. Once
 * mClose is set, every later message is dropped, so the callback fires at most once per path.
 */
class WriteHandler extends Handler {
    final WatchDataWriter.WriteDataInfo writeDataInfo;
    final WatchDataWriter.WriteWatchDataType completeEventDataType;
    final WatchDataWriter.IOnWriteCallback callback;
    private final WatchDataWriter.WriteData mWriteData;
    final WatchDataWriter mWriter;
    private boolean mCancelRequest = false;
    boolean mClose = false;
    private WatchDataWriter.WriteState mWriteState = WatchDataWriter.WriteState.WRITING;
    private boolean mWaitWriteConvoyForRestartTransaction = false;
    private int mInterruptAbnormalCount = 0;
    private WatchDataWriter.WriteConnectionParameterState mWriteConnectionParameterState = null;

    WriteHandler(
            WatchDataWriter writer,
            Looper looper,
            WatchDataWriter.WriteDataInfo writeDataInfo,
            WatchDataWriter.WriteWatchDataType completeEventDataType,
            WatchDataWriter.IOnWriteCallback callback) {
        super(looper);
        mWriter = writer;
        this.writeDataInfo = writeDataInfo;
        this.completeEventDataType = completeEventDataType;
        this.callback = callback;
        mWriteData = new WatchDataWriter.WriteData(writeDataInfo.mData);
    }

    @Override
    public void handleMessage(Message msg) {
        // Closing is final: no code here clears mClose, so any delayed messages or posted lambdas
        // still queued have no effect.
        if (mClose) {
            return;
        }
        ConvoyData convoyData = null;
        WatchDataManager.WatchDataType watchDataType = null;
        int what = msg.what;
        Object o = msg.obj;
        switch (what) {
            case 93:
                // cancel request for this data type
                if (o instanceof WatchDataManager.WatchDataType) {
                    watchDataType = (WatchDataManager.WatchDataType) o;
                }
                // A cancel for another data type falls out of the switch and changes nothing.
                if (writeDataInfo.mDataType.getGlobalType() != watchDataType) {
                    break;
                }
                // This only records the request. The transfer is actually stopped at the next code
                // 11, which then sends the normal interrupt.
                mCancelRequest = true;
                return;
            case 3:
                mWriter.requestWriteConvoyCcc(true);
                return;
            case 4:
                mClose = true;
                // On a clean finish the progress is forced to 100. Any other end reports the bytes
                // actually written, with the final flag set to true.
                if (writeDataInfo.mUpdateProgress) {
                    if (mWriteState == WatchDataWriter.WriteState.COMPLETED) {
                        mWriter.notifyWatchDataProgress(writeDataInfo.mDataType, 100, false);
                    } else {
                        mWriter.notifyWatchDataProgress(
                                writeDataInfo.mDataType,
                                mWriteData.getWriteFinishedDataSize(),
                                mWriteData.getWriteAllDataSize(),
                                true);
                    }
                }
                if (mWriteState == WatchDataWriter.WriteState.COMPLETED) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() success");
                    mWriter.notifyWatchDataTransmitCompleted(completeEventDataType, true, true, 0, null);
                } else if (mWriteState == WatchDataWriter.WriteState.CANCEL_ABNORMAL) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() failed");
                    mWriter.notifyWatchDataTransmitCompleted(completeEventDataType, false, true, -1, null);
                } else if (mWriteState == WatchDataWriter.WriteState.CANCEL_NORMAL) {
                    // A normal cancel that the user did not request (a timeout) sends no
                    // completion event here. Its sequence result becomes ABORT below.
                    if (mCancelRequest) {
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() user_canceled");
                        mWriter.notifyWatchDataTransmitCompleted(completeEventDataType, false, false, -2, null);
                    }
                }
                // CANCEL_ABNORMAL leaves the sequence result as set elsewhere, for example ABORT
                // from code 59.
                if (mWriteState == WatchDataWriter.WriteState.COMPLETED) {
                    mWriter.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
                } else if (mWriteState == WatchDataWriter.WriteState.CANCEL_NORMAL) {
                    mWriter.mResultInfo.setSequenceResult(
                            mCancelRequest
                                    ? WatchDataSequenceResultInfo.SequenceResult.USER_STOP
                                    : WatchDataSequenceResultInfo.SequenceResult.ABORT);
                }
                mWriter.mResultInfo.finishWriteAirData();
                // The callback runs last, after the notifications and the result info are final.
                callback.onWrite(mWriteState);
                return;
            case 5:
                mWriter.requestWriteDataRequestSP((byte) 0, writeDataInfo.mDataType.getDrspCategories());
                // Arms the watch timeout. If no expected reply cancels it through
                // removeMessages(98), the transfer is interrupted normally.
                sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                return;
            case 6:
                mWriter.requestWriteDataRequestSPCcc(false);
                return;
            case 7:
                return;
            case 8:
                mWriter.requestWriteConvoyCcc(false);
                return;
            case 98:
                Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt normal.");
                mWriteState = WatchDataWriter.WriteState.CANCEL_NORMAL;
                ConvoyData convoyDataInterruptNormal = ConvoyData.createFromFailReason(true);
                mWriter.requestWriteConvoy(convoyDataInterruptNormal);
                break;
            case 99:
                // The count is never reset. The third abnormal interrupt closes immediately and
                // reports CANCEL_ABNORMAL without writing another convoy and without the
                // completion notifications of code 4.
                mInterruptAbnormalCount++;
                Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt abnormal. count=" + mInterruptAbnormalCount);
                if (mInterruptAbnormalCount >= 3) {
                    mClose = true;
                    mWriter.mResultInfo.finishWriteAirData();
                    callback.onWrite(WatchDataWriter.WriteState.CANCEL_ABNORMAL);
                    return;
                } else if (mWriteState == WatchDataWriter.WriteState.CANCEL_ABNORMAL) {
                    // on interrupted abnormal more than once.
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - on interrupted abnormal more than once. waiting...");
                    // This sleep runs on the handler's looper thread, so every queued message
                    // waits the 3 s too.
                    SystemClock.sleep(3000);
                }
                mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                ConvoyData convoyDataInterruptAbnormal = ConvoyData.createFromFailReason(false);
                mWriter.requestWriteConvoy(convoyDataInterruptAbnormal);
                break;
            case 50:
                mWriteData.onStartTransaction();
                byte[] writeData = mWriteData.getWriteDataInMtu();
                if (writeData == null) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartTransaction data is null.");
                    sendEmptyMessage(99);
                    return;
                } else {
                    mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
                    return;
                }
            case 51:
                // Clears the flag set by code 54 so that code 18 sends chunks again.
                mWaitWriteConvoyForRestartTransaction = false;
                mWriteData.onRestartTransaction();
                writeData = mWriteData.getWriteDataInMtu();
                if (writeData == null) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartTransaction data is null.");
                    sendEmptyMessage(99);
                    return;
                } else {
                    mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
                    return;
                }
            case 52:
                mWriteState = WatchDataWriter.WriteState.COMPLETED;
                mWriter.requestWriteConvoyCcc(false);
                return;
            case 54:
                mWriter.mResultInfo.incrementRestartSectorCount();
                if (!mWriteData.onRestartSector()) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartSector is not allow.");
                    sendEmptyMessage(99);
                    return;
                } else {
                    // While this flag is set, code 18 sends nothing, so no chunk of the old
                    // position goes out before the restart.
                    mWaitWriteConvoyForRestartTransaction = true;
                    // restart the transaction after a delay
                    postDelayed(() -> {
                        // The handler may have closed during the 1 s delay.
                        if (!mClose) {
                            sendEmptyMessage(51);
                        }
                    }, 1000);
                    return;
                }
            case 55:
                removeMessages(98);
                byte type;
                boolean result = mWriteData.onSectorEnd();
                if (result) {
                    // Reply type 7 when onSectorEnd succeeds, 8 otherwise. Progress advances only
                    // on success.
                    type = (byte) 7;
                } else {
                    type = (byte) 8;
                }
                mWriter.requestWriteDataRequestSP(type, writeDataInfo.mDataType.mDrspCategories);
                if (result && writeDataInfo.mUpdateProgress) {
                    mWriter.notifyWatchDataProgress(
                            writeDataInfo.mDataType,
                            mWriteData.getWriteFinishedDataSize(),
                            mWriteData.getWriteAllDataSize(),
                            false);
                }
                return;
            case 56:
                removeMessages(98);
                if (mWriteData.onConfirmationAllData()) {
                    mWriter.requestWriteDataRequestSP((byte) 9, writeDataInfo.mDataType.mDrspCategories);
                    return;
                }
                Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onConfirmationAllData is failed.");
                sendEmptyMessage(99);
                return;
            case 18:
                // A sector restart is pending, so this completion must not send the next chunk.
                if (mWaitWriteConvoyForRestartTransaction) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() wait write convoy for restart transaction.");
                    return;
                }
                byte[] writeDataNoNotification = mWriteData.getWriteDataInMtu();
                // Chunks of one sector go out 50 ms apart. Each posted write checks mClose again
                // because the handler may close during the wait.
                if (writeDataNoNotification != null) {
                    postDelayed(() -> {
                        if (!mClose) {
                            mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataNoNotification));
                        }
                    }, 50);
                } else {
                    // The current sector is used up, so the next one is started. If no data
                    // remains, the handler waits for the watch's confirmation under its own
                    // timeout.
                    mWriteData.onRestartTransaction();
                    byte[] writeDataNextSector = mWriteData.getWriteDataInMtu();
                    if (writeDataNextSector == null) {
                        sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME_FOR_CONFIRMATION_SECTOR_END);
                        return;
                    }
                    postDelayed(() -> {
                        if (!mClose) {
                            mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataNextSector));
                        }
                    }, 50);
                }
                return;
            case 10:
                mWaitWriteConvoyForRestartTransaction = false;
                mWriteData.onRestartTransaction();
                byte[] writeDataRestart = mWriteData.getWriteDataInMtu();
                if (writeDataRestart == null) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart sector data is null.");
                    sendEmptyMessage(99);
                    return;
                }
                Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart sector data for no notification.");
                mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataRestart));
                return;
            case 53:
                // onRequestForSameData decides whether a resend is allowed. A refused resend
                // counts as an abnormal interrupt.
                if (mWriteData.onRequestForSameData()) {
                    byte[] writeDataOnRequest = mWriteData.getWriteDataInMtu();
                    if (writeDataOnRequest == null) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRequestForSameData data is null.");
                        sendEmptyMessage(99);
                        return;
                    } else {
                        mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataOnRequest));
                        return;
                    }
                } else {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRequestForSameData is not allow.");
                    sendEmptyMessage(99);
                }
                return;
            case 57:
                removeMessages(98);
                if (o instanceof ConvoyData) {
                    convoyData = (ConvoyData) o;
                }
                // Only kind 0 is accepted as start-state data. Anything else, including a null or
                // a foreign obj, is treated as an abnormal interrupt.
                if (convoyData == null || convoyData.getKindOfData() != 0) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid start state data.");
                    sendEmptyMessage(99);
                    return;
                }
                mWriter.mResultInfo.setStartStateReason(convoyData.getStartReason());
                // State 0 means the watch will continue, so only the timeout is re-armed. Any
                // other state ends with a normal interrupt.
                if (convoyData.getStartState() == 0) {
                    sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                    return;
                } else {
                    byte startReason = convoyData.getStartReason();
                    switch (startReason) {
                        case 1:
                        case 2: {
                            Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted()");
                            // For start reasons 1 and 2, the reason itself is passed as the
                            // failure code before the interrupt.
                            mWriter.notifyWatchDataTransmitCompleted(completeEventDataType, false, true, startReason, null);
                            sendEmptyMessage(98);
                            break;
                        }
                        default:
                            sendEmptyMessage(98);
                            break;
                    }
                }
                return;
            case 58:
                removeMessages(98);
                if (o instanceof ConvoyData) {
                    convoyData = (ConvoyData) o;
                }
                // MTU must be positive. Sector size and offset sector may be 0, which means
                // writing from the start.
                if (convoyData == null
                        || convoyData.getKindOfData() != 2
                        || convoyData.getCurrentParameterMtuSize() <= 0
                        || convoyData.getCurrentParameterDataSizeOf1Sector() < 0
                        || convoyData.getCurrentParameterOffsetSector() < 0) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid current parameter data.");
                    sendEmptyMessage(99);
                } else {
                    Log.d(
                        Log.Tag.BLUETOOTH,
                        "WatchDataWriter - handleMessage() "
                                + "current parameter data."
                                + " mtuSize="
                                + convoyData.getCurrentParameterMtuSize()
                                + ", dataSizeOf1Sector="
                                + convoyData.getCurrentParameterDataSizeOf1Sector()
                                + ", offsetSector="
                                + convoyData.getCurrentParameterOffsetSector()
                                + ", areaNumber="
                                + (int) convoyData.getCurrentParameterAreaNumber());
                    mWriter.mResultInfo.setMtuSize(convoyData.getCurrentParameterMtuSize());
                    mWriteData.setCurrentParameter(
                            convoyData.getCurrentParameterMtuSize(),
                            convoyData.getCurrentParameterDataSizeOf1Sector(),
                            convoyData.getCurrentParameterOffsetSector());
                    long totalDataLength = writeDataInfo.mTotalDataLength;
                    // The watch already holds offsetSector whole sectors. For example, a total of
                    // 10000 with 4096-byte sectors and offset sector 2 leaves 10000 - 8192 = 1808
                    // bytes to send.
                    long offsetSize = convoyData.getCurrentParameterDataSizeOf1Sector()
                               * convoyData.getCurrentParameterOffsetSector();
                    long dataLength = writeDataInfo.mTotalDataLength - offsetSize;
                    // An offset at or past the end leaves nothing to send, and this is handled as
                    // an abnormal interrupt.
                    if (dataLength <= 0) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() writeDataSize <= 0. size=" + dataLength);
                        sendEmptyMessage(99);
                        return;
                    }
                    ConvoyData sendData = ConvoyData.createFromAirDataInformation(
                            totalDataLength,
                            dataLength,
                            writeDataInfo.mAcceptor1,
                            writeDataInfo.mAcceptor2,
                            writeDataInfo.mDataType.getTimeoutMinute());
                    mWriter.requestWriteConvoy(sendData);
                    sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                }
                return;
            case 59:
                if (o instanceof ConvoyData) {
                    convoyData = (ConvoyData) o;
                }
                // Only kind 3 data that reports no issue sets ABORT. In every case the state
                // becomes CANCEL_ABNORMAL and the connection-parameter state becomes FAIL.
                if (convoyData != null && convoyData.getKindOfData() == 3 && convoyData.isFailReasonNoIssue()) {
                    mWriter.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
                }
                mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                mWriteConnectionParameterState = WriteConnectionParameterState.FAIL;
                return;
            case 60:
                removeMessages(98);
                if (o instanceof ConvoyData) {
                    convoyData = (ConvoyData) o;
                }
                if (convoyData == null || convoyData.getKindOfData() != 4) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid connection parameter data.");
                    sendEmptyMessage(99);
                    return;
                }
                // After code 15 the Android parameters are sent. Otherwise the received parameters
                // are echoed back when the writer is configuring, or the end-of-transfer
                // parameters are sent.
                if (mWriteConnectionParameterState == WriteConnectionParameterState.START) {
                    ConvoyData cp = ConvoyData.createFromConnectionParameterForAndroid();
                    mWriter.requestWriteConvoy(cp);
                } else {
                    if (mWriter.mOnConfiguration) {
                        mWriter.requestWriteConvoy(convoyData);
                    } else {
                        ConvoyData cp = ConvoyData.createFromConnectionParameterForFinishTransData();
                        mWriter.requestWriteConvoy(cp);
                    }
                }
                return;
            case 11:
                removeMessages(98);
                // A user cancel takes effect at a transaction boundary, as a normal interrupt sent
                // at once.
                if (mCancelRequest) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() Canceled from user request.");
                    sendEmptyMessage(98);
                } else {
                    if (mWriteData.hasSectorData()) {
                        mWriteData.onRestartTransaction();
                        byte[] writeDataNext = mWriteData.getWriteDataInMtu();
                        if (writeDataNext == null) {
                            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() next sector data is null.");
                            sendEmptyMessage(99);
                            return;
                        }
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() next sector data for no notification.");
                        mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataNext));
                    } else {
                        // No sector data is left, so the handler waits for the watch under the
                        // normal timeout.
                        sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                    }
                }
                return;
            case 12:
                removeMessages(98);
                return;
            case 15:
                // FAIL is kept until code 13 sets END, so a late start cannot hide an earlier
                // failure.
                if (mWriteConnectionParameterState != WriteConnectionParameterState.FAIL) {
                    mWriteConnectionParameterState = WriteConnectionParameterState.START;
                }
                return;
            case 16:
                mWriteConnectionParameterState = WriteConnectionParameterState.FAIL;
                return;
            case 17:
                Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() finish write convoy connection parameter. state=" + mWriteConnectionParameterState);
                // START and END need no action here. FAIL sends reply type 3. The remaining case,
                // a null state where no parameter exchange began, is treated as abnormal.
                if (mWriteConnectionParameterState == WriteConnectionParameterState.START
                        || mWriteConnectionParameterState == WriteConnectionParameterState.END) {
                    return;
                }
                if (mWriteConnectionParameterState == WriteConnectionParameterState.FAIL) {
                    mWriter.requestWriteDataRequestSP(
                        (byte) 3,
                        writeDataInfo.mDataType.mDrspCategories);
                    return;
                }
                Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid write connection parameter state.");
                sendEmptyMessage(99);
                return;
            case 13:
                removeMessages(98);
                mWriteConnectionParameterState = WriteConnectionParameterState.END;
                return;
        }
    }

}
