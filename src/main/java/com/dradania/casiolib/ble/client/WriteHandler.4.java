package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.util.List;

/**
 * Runs one write sequence over the entries of writeDataInfoList, in list order, on the given
 * Looper. Each step is driven by the message code in what. Once mClose is set, the handler ignores
 * every later message.
 */
class WriteHandler extends Handler {
    final byte startDrspCategories;
    final WatchDataWriter.IOnWriteCallback callback;
    final boolean callCompletedEvent;
    final WatchDataWriter watchDataWriter;
    final List writeDataInfoList;
    private int mWriteDataInfoIndex = 0;
    private WatchDataWriter.WriteData mWriteData = null;
    private boolean mCancelRequest = false;
    boolean mClose = false;
    private WatchDataWriter.WriteState mWriteState;
    private boolean mWaitWriteConvoyForRestartTransaction;
    private int mInterruptAbnormalCount;
    private WatchDataWriter.WriteConnectionParameterState mWriteConnectionParameterState;
    private WatchDataWriter.WriteWatchDataType mLastUpdateProgresDataType;

    WriteHandler(WatchDataWriter writer,
                 Looper looper,
                 List writeDataInfoList,
                 byte startDrspCategories,
                 WatchDataWriter.IOnWriteCallback callback,
                 boolean callCompletedEvent) {
        super(looper);
        this.mWriteState = WatchDataWriter.WriteState.WRITING;
        this.mWaitWriteConvoyForRestartTransaction = false;
        this.mInterruptAbnormalCount = 0;
        this.mWriteConnectionParameterState = null;
        this.mLastUpdateProgresDataType = null;
        this.watchDataWriter = writer;
        this.writeDataInfoList = writeDataInfoList;
        this.startDrspCategories = startDrspCategories;
        this.callback = callback;
        this.callCompletedEvent = callCompletedEvent;
    }

    /**
     * Returns null once the index has moved past the last entry, including for an empty list.
     */
    private WatchDataWriter.WriteDataInfo getWriteDataInfo() {
        return this.mWriteDataInfoIndex < this.writeDataInfoList.size() ? (WatchDataWriter.WriteDataInfo) this.writeDataInfoList.get(this.mWriteDataInfoIndex) : null;
    }

    /**
     * The index always advances, even past the end. The return value tells whether an entry exists
     * at the new index.
     */
    private boolean nextWriteDataInfo() {
        ++this.mWriteDataInfoIndex;
        return this.mWriteDataInfoIndex < this.writeDataInfoList.size();
    }

    @Override
    public void handleMessage(Message msg) {
        // Nothing runs after close, including a pending delayed 98 timeout. Case 4 and the third
        // abnormal interrupt are the only places that set this flag.
        if (this.mClose) {
            return;
        }

        Object obj = msg.obj;
        switch (msg.what) {
            case 3:
                this.watchDataWriter.requestWriteConvoyCcc(true);
                break;
            case 4: {
                // Closing first means that messages queued during or after the final report are
                // ignored.
                this.mClose = true;
                // Snapshot the state so the notifications and the result below all use the same
                // value.
                WatchDataWriter.WriteState writeState = this.mWriteState;
                WatchDataWriter.WriteWatchDataType lastDataType = this.mLastUpdateProgresDataType;
                // Notifications are only made when some entry has reported progress, as set in
                // case 15 or case 55.
                if (lastDataType != null) {
                    // On completion, progress is reported as 100 with the flag false. Any other
                    // end reports the sizes actually written with the flag true, which reads
                    // mWriteData.
                    if (writeState == WatchDataWriter.WriteState.COMPLETED) {
                        this.watchDataWriter.notifyWatchDataProgress(lastDataType, 100, false);
                    } else {
                        this.watchDataWriter.notifyWatchDataProgress(lastDataType, this.mWriteData.getWriteFinishedDataSize(), this.mWriteData.getWriteAllDataSize(), true);
                    }

                    if (writeState == WatchDataWriter.WriteState.COMPLETED) {
                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() success. call=" + this.callCompletedEvent);
                        if (this.callCompletedEvent) {
                            this.watchDataWriter.notifyWatchDataTransmitCompleted(this.mLastUpdateProgresDataType, true, true, 0, (String) null);
                        }
                    } else if (writeState == WatchDataWriter.WriteState.CANCEL_ABNORMAL) {
                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() failed");
                        this.watchDataWriter.notifyWatchDataTransmitCompleted(this.mLastUpdateProgresDataType, false, true, -1, (String) null);
                    } else if (writeState == WatchDataWriter.WriteState.CANCEL_NORMAL && this.mCancelRequest) {
                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() user_canceled");
                        this.watchDataWriter.notifyWatchDataTransmitCompleted(this.mLastUpdateProgresDataType, false, false, -2, (String) null);
                    }
                }

                // Only COMPLETED and CANCEL_NORMAL set the result here. Any other state keeps
                // whatever result an earlier case recorded, such as the ABORT from case 59.
                if (writeState == WatchDataWriter.WriteState.COMPLETED) {
                    this.watchDataWriter.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
                } else if (writeState == WatchDataWriter.WriteState.CANCEL_NORMAL) {
                    this.watchDataWriter.mResultInfo.setSequenceResult(this.mCancelRequest ? WatchDataSequenceResultInfo.SequenceResult.USER_STOP : WatchDataSequenceResultInfo.SequenceResult.ABORT);
                }

                this.watchDataWriter.mResultInfo.finishWriteAirData();
                // The callback receives the snapshot state, after the air-data write is marked
                // finished.
                this.callback.onWrite(writeState);
                break;
            }
            case 5:
                this.watchDataWriter.requestWriteDataRequestSP((byte) 0, this.startDrspCategories);
                // Each request arms a watchdog 98. The reply cases remove it first, so if no reply
                // arrives within WAIT_WATCH_TIMEOUT_TIME, the transfer is interrupted normally.
                this.sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                break;
            case 6:
                this.watchDataWriter.requestWriteDataRequestSPCcc(false);
                break;
            // Code 7 is accepted and does nothing.
            case 7:
                break;
            case 8:
                this.watchDataWriter.requestWriteConvoyCcc(false);
                break;
            case 9:
                this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.END;
                break;
            case 10: {
                this.mWaitWriteConvoyForRestartTransaction = false;
                this.mWriteData.onRestartTransaction();
                byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                if (writeDataInMtu == null) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart sector data is null.");
                    this.sendEmptyMessage(99);
                } else {
                    Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart sector data for no notification.");
                    this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                }
                break;
            }
            case 11: {
                this.removeMessages(98);
                if (this.mCancelRequest) {
                    Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() Canceled from user request.");
                    // A pending user cancel turns the next case 11 into an immediate normal
                    // interrupt.
                    this.sendEmptyMessage(98);
                    break;
                }

                // If more sector data remains, the next transaction starts at once. Otherwise the
                // handler waits for the watch, guarded by the watchdog.
                if (this.mWriteData.hasSectorData()) {
                    this.mWriteData.onRestartTransaction();
                    byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                    if (writeDataInMtu == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() next sector data is null.");
                        this.sendEmptyMessage(99);
                    } else {
                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() next sector data for no notification.");
                        this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                    }
                } else {
                    this.sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                }
                break;
            }
            // These codes only cancel the pending watchdog.
            case 12:
            case 13:
                this.removeMessages(98);
                break;
            case 15: {
                this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.START;
                WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                // The progress report here also depends on mUpdateProgress.
                if (writeDataInfo != null && writeDataInfo.mUpdateProgress) {
                    this.mLastUpdateProgresDataType = writeDataInfo.mDataType;
                    this.watchDataWriter.notifyWatchDataProgress(this.mLastUpdateProgresDataType, this.mWriteData.getWriteFinishedDataSize(), this.mWriteData.getWriteAllDataSize(), false);
                }
                break;
            }
            case 16:
                this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.FAIL;
                break;
            case 17: {
                Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() finish write convoy connection parameter. state=" + this.mWriteConnectionParameterState);
                WatchDataWriter.WriteConnectionParameterState parameterState = this.mWriteConnectionParameterState;
                // START and END need no action here. FAIL, set by case 16 or case 59, sends
                // request type 3. A state that was never set counts as an abnormal interrupt.
                if (parameterState != WatchDataWriter.WriteConnectionParameterState.START && parameterState != WatchDataWriter.WriteConnectionParameterState.END) {
                    if (parameterState == WatchDataWriter.WriteConnectionParameterState.FAIL) {
                        this.watchDataWriter.requestWriteDataRequestSP((byte) 3, this.startDrspCategories);
                    } else {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid write connection parameter state.");
                        this.sendEmptyMessage(99);
                    }
                }
                break;
            }
            case 18: {
                // Case 54 sets this flag before scheduling the restart, and cases 10 and 51 clear
                // it. Until then, incoming 18 messages send nothing, so no chunk goes out ahead of
                // the restarted transaction.
                if (this.mWaitWriteConvoyForRestartTransaction) {
                    Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() wait write convoy for restart transaction.");
                    return;
                }

                byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                if (writeDataInMtu != null) {
                    // Chunks within a transaction are spaced 50 ms apart.
                    this.postDelayed(new SendMtuDataTask(this, writeDataInMtu), 50L);
                } else {
                    this.mWriteData.onRestartTransaction();
                    byte[] nextWriteDataInMtu = this.mWriteData.getWriteDataInMtu();
                    if (nextWriteDataInMtu == null) {
                        // No data is left even after a restart, so the handler waits for the
                        // sector-end confirmation under its own timeout.
                        this.sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME_FOR_CONFIRMATION_SECTOR_END);
                    } else {
                        this.postDelayed(new SendNextDataTask(this, nextWriteDataInMtu), 50L);
                    }
                }
                break;
            }
            case 50: {
                WatchDataWriter.DataRequestSPData requestSPData;
                if (obj instanceof WatchDataWriter.DataRequestSPData) {
                    requestSPData = (WatchDataWriter.DataRequestSPData) obj;
                } else {
                    requestSPData = null;
                }

                if (requestSPData == null) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid connection parameter data.");
                    this.sendEmptyMessage(99);
                    break;
                }

                WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                if (writeDataInfo == null) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartTransaction write data is null.");
                    this.sendEmptyMessage(99);
                    return;
                }

                // The reply's categories tell which stage finished. The sequence-wide
                // startDrspCategories means the whole sequence has started, so the current entry
                // is opened next. The entry's own categories mean its transaction can begin. Any
                // other value interrupts abnormally.
                if (requestSPData.getCategories() == this.startDrspCategories) {
                    this.mWriteData = new WatchDataWriter.WriteData(writeDataInfo.mData);
                    this.watchDataWriter.requestWriteDataRequestSP((byte) 0, writeDataInfo.mDataType.mDrspCategories);
                    this.sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                } else if (requestSPData.getCategories() == writeDataInfo.mDataType.getDrspCategories()) {
                    this.mWriteData.onStartTransaction();
                    byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                    if (writeDataInMtu == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartTransaction data is null.");
                        this.sendEmptyMessage(99);
                    } else {
                        this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                    }
                } else {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartTransaction mismatch data request sp categories.");
                    this.sendEmptyMessage(99);
                }
                break;
            }
            case 51: {
                this.mWaitWriteConvoyForRestartTransaction = false;
                this.mWriteData.onRestartTransaction();
                byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                if (writeDataInMtu == null) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartTransaction data is null.");
                    this.sendEmptyMessage(99);
                } else {
                    this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                }
                break;
            }
            case 52: {
                WatchDataWriter.DataRequestSPData requestSPData;
                if (obj instanceof WatchDataWriter.DataRequestSPData) {
                    requestSPData = (WatchDataWriter.DataRequestSPData) obj;
                } else {
                    requestSPData = null;
                }

                if (requestSPData == null) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid connection parameter data.");
                    this.sendEmptyMessage(99);
                    break;
                }

                // A reply on the start categories marks the end of the whole sequence, not of a
                // single entry.
                if (requestSPData.getCategories() == this.startDrspCategories) {
                    this.watchDataWriter.requestWriteConvoyCcc(false);
                } else {
                    // This advances to the next entry. While entries remain, that entry gets a
                    // fresh WriteData and its own category request. After the last entry, the
                    // state becomes COMPLETED and request type 4 closes the sequence on the start
                    // categories.
                    if (this.nextWriteDataInfo()) {
                        WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                        if (writeDataInfo == null) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onEndTransaction write data is null.");
                            this.sendEmptyMessage(99);
                            return;
                        }

                        this.mWriteData = new WatchDataWriter.WriteData(writeDataInfo.mData);
                        this.watchDataWriter.requestWriteDataRequestSP((byte) 0, writeDataInfo.mDataType.mDrspCategories);
                        return;
                    }

                    this.mWriteState = WatchDataWriter.WriteState.COMPLETED;
                    this.watchDataWriter.requestWriteDataRequestSP((byte) 4, this.startDrspCategories);
                }
                break;
            }
            case 53: {
                // If the same data may not be sent again, the transfer is interrupted abnormally.
                if (!this.mWriteData.onRequestForSameData()) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRequestForSameData is not allow.");
                    this.sendEmptyMessage(99);
                } else {
                    byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                    if (writeDataInMtu == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRequestForSameData data is null.");
                        this.sendEmptyMessage(99);
                    } else {
                        this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                    }
                }
                break;
            }
            case 54: {
                // The restart is counted even when onRestartSector then refuses it.
                this.watchDataWriter.mResultInfo.incrementRestartSectorCount();
                if (!this.mWriteData.onRestartSector()) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartSector is not allow.");
                    this.sendEmptyMessage(99);
                } else {
                    WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                    if (writeDataInfo == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartSector write data is null.");
                        this.sendEmptyMessage(99);
                    } else {
                        this.mWaitWriteConvoyForRestartTransaction = true;
                        // The restart is delayed by 1000 ms. Any 18 that arrives during this wait
                        // is dropped by the check in case 18.
                        this.postDelayed(new RestartTransactionTask(this, writeDataInfo), 1000L);
                    }
                }
                break;
            }
            case 55: {
                this.removeMessages(98);
                boolean sectorEnd = this.mWriteData.onSectorEnd();
                // Request type 7 is sent when onSectorEnd returns true, and type 8 otherwise.
                byte requestType = (byte) (sectorEnd ? 7 : 8);
                WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                if (writeDataInfo == null) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartEnd write data is null.");
                    this.sendEmptyMessage(99);
                } else {
                    this.watchDataWriter.requestWriteDataRequestSP(requestType, writeDataInfo.mDataType.mDrspCategories);
                    // Progress is reported only at a sector end and only for entries with
                    // mUpdateProgress. The last reported type is kept for the final report in case
                    // 4.
                    if (sectorEnd && writeDataInfo.mUpdateProgress) {
                        WatchDataWriter.WriteWatchDataType dataType = writeDataInfo.mDataType;
                        this.mLastUpdateProgresDataType = dataType;
                        this.watchDataWriter.notifyWatchDataProgress(dataType, this.mWriteData.getWriteFinishedDataSize(), this.mWriteData.getWriteAllDataSize(), false);
                    }
                }
                break;
            }
            case 56: {
                this.removeMessages(98);
                if (this.mWriteData.onConfirmationAllData()) {
                    WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                    if (writeDataInfo == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onConfirmationAllData write data is null.");
                        this.sendEmptyMessage(99);
                    } else {
                        this.watchDataWriter.requestWriteDataRequestSP((byte) 9, writeDataInfo.mDataType.mDrspCategories);
                    }
                } else {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onConfirmationAllData is failed.");
                    this.sendEmptyMessage(99);
                }
                break;
            }
            case 57: {
                this.removeMessages(98);
                RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                    convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                } else {
                    convoyData = null;
                }

                // Kind 0 is the start state. A start state of 0 means the watch accepted the
                // start. Otherwise, start reasons 1 and 2 are reported as the error code before a
                // normal interrupt. Any other reason interrupts normally without a notification.
                if (convoyData != null && convoyData.getKindOfData() == 0) {
                    this.watchDataWriter.mResultInfo.setStartStateReason(convoyData.getStartReason());
                    if (convoyData.getStartState() == 0) {
                        this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.START;
                        this.sendEmptyMessageDelayed(98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                    } else {
                        byte startReason = convoyData.getStartReason();
                        if (startReason != 1 && startReason != 2) {
                            this.sendEmptyMessage(98);
                            return;
                        }

                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted()");
                        WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                        WatchDataWriter writer = this.watchDataWriter;
                        WatchDataWriter.WriteWatchDataType dataType;
                        if (writeDataInfo != null) {
                            dataType = writeDataInfo.mDataType;
                        } else {
                            dataType = null;
                        }

                        writer.notifyWatchDataTransmitCompleted(dataType, false, true, startReason, (String) null);
                        this.sendEmptyMessage(98);
                    }
                } else {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid start state data.");
                    this.sendEmptyMessage(99);
                }
                break;
            }
            case 58: {
                this.removeMessages(98);
                RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                    convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                } else {
                    convoyData = null;
                }

                // Kind 2 carries the current parameters. The MTU size must be positive, and the
                // sector size and offset must not be negative.
                if (convoyData != null && convoyData.getKindOfData() == 2 && convoyData.getCurrentParameterMtuSize() > 0 && convoyData.getCurrentParameterDataSizeOf1Sector() >= 0L && convoyData.getCurrentParameterOffsetSector() >= 0L) {
                    Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() current parameter data. mtuSize=" + convoyData.getCurrentParameterMtuSize() + ", dataSizeOf1Sector=" + convoyData.getCurrentParameterDataSizeOf1Sector() + ", offsetSector=" + convoyData.getCurrentParameterOffsetSector() + ", areaNumber=" + (int) convoyData.getCurrentParameterAreaNumber());
                    WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                    if (writeDataInfo == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() current parameter data. write data is null.");
                        this.sendEmptyMessage(99);
                    } else {
                        this.watchDataWriter.mResultInfo.setMtuSize(convoyData.getCurrentParameterMtuSize());
                        this.mWriteData.setCurrentParameter(convoyData.getCurrentParameterMtuSize(), convoyData.getCurrentParameterDataSizeOf1Sector(), convoyData.getCurrentParameterOffsetSector());
                        long totalDataLength = writeDataInfo.mTotalDataLength;
                        // Size already written before the offset sector
                        long offsetDataSize = convoyData.getCurrentParameterDataSizeOf1Sector() * convoyData.getCurrentParameterOffsetSector();
                        long writeDataSize = writeDataInfo.mTotalDataLength - offsetDataSize;
                        // An offset that reaches or passes the total length leaves nothing to
                        // send, which is treated as an abnormal interrupt.
                        if (writeDataSize <= 0L) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() writeDataSize <= 0. size=" + writeDataSize);
                            this.sendEmptyMessage(99);
                        } else {
                            this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirDataInformation(totalDataLength, writeDataSize, writeDataInfo.mAcceptor1, writeDataInfo.mAcceptor2, writeDataInfo.mDataType.getTimeoutMinute()));
                        }
                    }
                } else {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid current parameter data.");
                    this.sendEmptyMessage(99);
                }
                break;
            }
            case 59: {
                RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                    convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                } else {
                    convoyData = null;
                }

                // The ABORT result is only recorded when the fail reason reports no issue. In
                // every case the state becomes CANCEL_ABNORMAL, so a later 99 takes the 3 s wait.
                if (convoyData != null && convoyData.getKindOfData() == 3 && convoyData.isFailReasonNoIssue()) {
                    this.watchDataWriter.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
                }

                this.mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.FAIL;
                break;
            }
            case 60: {
                this.removeMessages(98);
                RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                    convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                } else {
                    convoyData = null;
                }

                if (convoyData == null || convoyData.getKindOfData() != 4) {
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid connection parameter data.");
                    this.sendEmptyMessage(99);
                    break;
                }

                // Android connection parameters are sent only while the state is START. END, FAIL
                // or an unset state all get the finish-transfer parameters.
                if (this.mWriteConnectionParameterState == WatchDataWriter.WriteConnectionParameterState.START) {
                    this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForAndroid());
                } else {
                    this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForFinishTransData());
                }
                break;
            }
            case 93:
                // Cancel requested by the user
                this.mCancelRequest = true;
                break;
            case 98:
                // Interrupt the transfer normally
                Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt normal.");
                this.mWriteState = WatchDataWriter.WriteState.CANCEL_NORMAL;
                this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromFailReason(true));
                break;
            case 99:
                // Interrupt the transfer abnormally; give up after three attempts
                ++this.mInterruptAbnormalCount;
                Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt abnormal. count=" + this.mInterruptAbnormalCount);
                // The third abnormal interrupt ends the sequence here. It sends no fail reason and
                // skips case 4, so no progress or transmit-completed notification is made. The
                // count is never reset, so this is three in total for the sequence, not three in a
                // row.
                if (this.mInterruptAbnormalCount >= 3) {
                    this.mClose = true;
                    this.watchDataWriter.mResultInfo.finishWriteAirData();
                    this.callback.onWrite(WatchDataWriter.WriteState.CANCEL_ABNORMAL);
                } else {
                    // From the second abnormal interrupt onward, this sleeps for 3 s on the Looper
                    // thread. No other message on that Looper is handled during the wait.
                    if (this.mWriteState == WatchDataWriter.WriteState.CANCEL_ABNORMAL) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - on interrupted abnormal more than once. waiting...");
                        SystemClock.sleep(3000L);
                    }

                    this.mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                    this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromFailReason(false));
                }
                break;
            default:
                break;
        }

    }
}
