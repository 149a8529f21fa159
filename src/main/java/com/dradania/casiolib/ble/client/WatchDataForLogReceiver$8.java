/*
 * Runs the receive sequence for one data transfer as a Handler on the given Looper, with each
 * message's what code picking one step. Code 50 creates the ReceiveData buffer, 57 feeds air data
 * into it, 51 and 52 end or restart a sector, and 53 checks that all data arrived before answering
 * the watch through requestWriteDataRequestSP. The result goes to val$aCallback on code 7, or on
 * code 11 in sector mode. Each mismatch counter lets a first error trigger a retry request, and at
 * most one; a second error of that kind, a buffer still null when data arrives, or a bad payload
 * sends 99. Codes 98 and 99 set mClose and hand off to startCloseSequence, after which every later
 * message is ignored.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * 受信データ開始・受信シーケンス
 */
class WatchDataForLogReceiver$8 extends Handler {
    /**
     * Receiver that owns the request methods, mResultInfo, mCurrentParameterData, mUserCanceled
     * and startCloseSequence used below.
     */
    final WatchDataForLogReceiver this$0;
    /**
     * In sector mode the buffer is sized with the sector size, code 11 finishes the sequence, a
     * CRC mismatch asks for request 6 instead of 3, and a single data-size mismatch aborts.
     */
    final boolean val$aUseSector;
    final int val$aLength;
    final byte val$aCategories;
    final int val$aAddress;
    final WatchDataForLogReceiver.IOnFinishReceiveDataListener val$aCallback;

    /** クローズフラグ */
    private boolean mClose = false;
    /** 受信データ */
    WatchDataForLogReceiver.ReceiveData mReceiveData = null;
    /** CRC不一致のエラー回数 */
    private int mMismatchCrcCount = 0;
    /** セクタサイズ不一致のエラー回数 */
    private int mMismatchSectorSizeCount = 0;
    /** データ受信サイズ不一致のエラー回数 */
    private int mMismatchDataSizeCount = 0;
    /** CRC不一致の後、リスタートまで受信データを破棄する */
    private boolean mCancelReceiveDataForWaitRestart = false;

    /**
     * The captured values stay fixed for this handler's life; handleMessage runs on the thread of
     * the given looper.
     */
    WatchDataForLogReceiver$8(WatchDataForLogReceiver receiver, Looper looper, boolean useSector, int length, byte categories, int address, WatchDataForLogReceiver.IOnFinishReceiveDataListener callback) {
        super(looper);
        this.this$0 = receiver;
        this.val$aUseSector = useSector;
        this.val$aLength = length;
        this.val$aCategories = categories;
        this.val$aAddress = address;
        this.val$aCallback = callback;
    }

    /**
     * Once mClose is set, queued or delayed messages, including a pending 98 timeout, are dropped
     * here.
     */
    @Override
    public void handleMessage(Message msg) {
        // クローズ済みの場合は処理なし
        if (this.mClose) {
            return;
        }

        // Null whenever msg.obj is not a ConvoyData; cases 57 and 58 recompute the same value.
        RemoteCasioWatchFeaturesService.ConvoyData data = msg.obj instanceof RemoteCasioWatchFeaturesService.ConvoyData ?
                (RemoteCasioWatchFeaturesService.ConvoyData)msg.obj : null;
        int requestType;
        switch(msg.what) {
            // These codes are accepted without any action.
            case 5:
            case 8:
            case 9:
                break;
            case 6:
                // Drops any earlier buffer before writing request 0 with the start address and
                // length, so data can't be fed until a new 50 arrives.
                this.mReceiveData = null;
                this.this$0.requestWriteDataRequestSP((byte) 0, this.val$aCategories, this.val$aAddress, this.val$aLength);
                break;
            case 7:
                // With no buffer the callback gets false and null, and the sequence result in
                // mResultInfo is left unchanged.
                this.mClose = true;
                // 受信データがある場合のみ成功とする
                if (this.mReceiveData != null) {
                    this.this$0.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
                }
                this.val$aCallback.onFinish(this.mReceiveData != null, this.mReceiveData != null ? this.mReceiveData.getAllData() : null);
                break;
            case 10:
                // The count is logged before the increment, so the first mismatch logs 0 and
                // retries with request 6, and the second aborts with 99.
                Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() mismatch sector size count: " + this.mMismatchSectorSizeCount);
                ++this.mMismatchSectorSizeCount;
                if (this.mMismatchSectorSizeCount >= 2) {
                    this.sendEmptyMessage(99);
                } else {
                    this.this$0.requestWriteDataRequestSP((byte) 6, this.val$aCategories, 0, 0);
                }
                break;
            case 11:
                // Outside sector mode, 11 only writes request 4 and the sequence stays open.
                if (this.val$aUseSector) {
                    this.mClose = true;
                    // 受信データがある場合のみ成功とする
                    if (this.mReceiveData != null) {
                        this.this$0.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
                    }
                    this.val$aCallback.onFinish(this.mReceiveData != null, this.mReceiveData != null ? this.mReceiveData.getAllData() : null);
                } else {
                    this.this$0.requestWriteDataRequestSP((byte) 4, this.val$aCategories, 0, 0);
                }
                break;
            case 50:
                this.mCancelReceiveDataForWaitRestart = false;
                // In sector mode the sector size from the current parameter data is narrowed to
                // int and passed as a second size; a new buffer also ends any discard that
                // followed a CRC mismatch.
                this.mReceiveData = this.val$aUseSector ? new WatchDataForLogReceiver.ReceiveData(this.this$0, this.val$aLength, (int)this.this$0.mCurrentParameterData.getCurrentParameterDataSizeOf1Sector()) :
                        new WatchDataForLogReceiver.ReceiveData(this.this$0, this.val$aLength);
                break;
            case 51:
                // Cancels the 98 timeout that case 57 schedules once all data has been received.
                this.removeMessages(98);

                if (this.mReceiveData == null) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() not start transaction on sector end.");
                    this.sendEmptyMessage(99);
                    break;
                }

                // Request 7 when onSectorEnd returns true, 8 when it returns false.
                requestType = this.mReceiveData.onSectorEnd() ? 7 : 8;

                if (requestType == 7) {
                    // 成功時はエラーカウントクリア
                    this.mMismatchCrcCount = 0;
                    this.mMismatchSectorSizeCount = 0;
                }

                this.this$0.requestWriteDataRequestSP((byte) requestType, this.val$aCategories, 0, 0);
                break;
            case 52:
                if (this.mReceiveData == null) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() not start transaction on restart sector.");
                    this.sendEmptyMessage(99);
                } else {
                    // The restart is counted in mResultInfo, and clearing the discard flag lets
                    // the next air data reach the buffer again.
                    this.this$0.mResultInfo.incrementRestartSectorCount();

                    this.mCancelReceiveDataForWaitRestart = false;
                    this.mReceiveData.onRestartSector();
                }
                break;
            case 53:
                this.removeMessages(98);

                if (this.mReceiveData == null) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() not receive data.");
                    this.sendEmptyMessage(99);
                } else {
                    // 念の為セクタが終了していない場合はセクタを強制終了させる
                    if (!this.mReceiveData.isSectorEnd()) {
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() end sector on confirmation all data.");
                        this.mReceiveData.onSectorEnd();
                    }

                    // Request 9 confirms that all data arrived, and 11 marks a size mismatch.
                    requestType = this.mReceiveData.isReceivedAllData() ? 9 : 11;

                    if (requestType == 11) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() mismatch data size count: " + this.mMismatchDataSizeCount);
                        if (this.val$aUseSector) {
                            this.sendEmptyMessage(99);
                        } else {
                            // Outside sector mode the first mismatch asks again with request 3,
                            // and the second aborts.
                            ++this.mMismatchDataSizeCount;
                            if (this.mMismatchDataSizeCount >= 2) {
                                this.sendEmptyMessage(99);
                            } else {
                                this.this$0.requestWriteDataRequestSP((byte) 3, this.val$aCategories, 0, 0);
                            }
                        }

                        break;
                    }

                    // 受信完了を通知
                    this.this$0.requestWriteDataRequestSP((byte) requestType, this.val$aCategories, 0, 0);
                }
                break;
            case 58:
                // A failure notice must be a ConvoyData of kind 3, or the sequence aborts with 99.
                if (!(msg.obj instanceof RemoteCasioWatchFeaturesService.ConvoyData)) {
                    data = null;
                } else {
                    data = (RemoteCasioWatchFeaturesService.ConvoyData)msg.obj;
                }
                RemoteCasioWatchFeaturesService.ConvoyData failReason = data;

                if (failReason != null && failReason.getKindOfData() == 3) {
                    // A no-issue reason sets the result to ABORT and closes as INTERRUPT_NORMAL,
                    // and any other reason closes as INTERRUPT_ABNORMAL; unlike 98 and 99, the
                    // last argument here is false.
                    this.mClose = true;

                    if (failReason.isFailReasonNoIssue()) {
                        this.this$0.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
                    }

                    this.this$0.startCloseSequence(new WatchDataForLogReceiver$8$1(this),
                            failReason.isFailReasonNoIssue() ? WatchDataForLogReceiver.CloseType.INTERRUPT_NORMAL : WatchDataForLogReceiver.CloseType.INTERRUPT_ABNORMAL, false);
                } else {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence() invalid fail reason data.");
                    this.sendEmptyMessage(99);
                }
                break;
            case 98:
                Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() interrupt normal.");

                this.mClose = true;

                // The last argument true differs from the fail-reason path in case 58.
                this.this$0.startCloseSequence(new WatchDataForLogReceiver$8$2(this), WatchDataForLogReceiver.CloseType.INTERRUPT_NORMAL, true);
                break;
            case 99:
                Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() interrupt abnormal.");

                this.mClose = true;

                this.this$0.startCloseSequence(new WatchDataForLogReceiver$8$3(this), WatchDataForLogReceiver.CloseType.INTERRUPT_ABNORMAL, true);
                break;
            case 57:
                if (!(msg.obj instanceof RemoteCasioWatchFeaturesService.ConvoyData)) {
                    data = null;
                } else {
                    data = (RemoteCasioWatchFeaturesService.ConvoyData)msg.obj;
                }

                RemoteCasioWatchFeaturesService.ConvoyData airData = data;

                // Air data must be a ConvoyData of kind 5, or the sequence aborts.
                if (airData != null && airData.getKindOfData() == 5) {
                    if (this.mReceiveData == null) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() not start transaction on receive air data.");
                        this.sendEmptyMessage(99);
                    } else if (this.this$0.mUserCanceled) {
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() canceled from user.");
                        this.sendEmptyMessage(98);
                    } else if (this.mCancelReceiveDataForWaitRestart) {
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() cancel receive data for wait restart.");
                    } else {
                        boolean isReceiveSuccess = this.mReceiveData.onReceive(airData.getAirData());

                        if (isReceiveSuccess) {
                            // 全受信完了の場合は確認応答を待つ
                            if (this.mReceiveData.isReceivedAllData()) {
                                Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() all data received. wait for confirmation all data.");
                                // If no 51 or 53 arrives within WAIT_WATCH_TIMEOUT_TIME, the
                                // delayed 98 closes the sequence normally.
                                this.sendEmptyMessageDelayed(98, WatchDataForLogReceiver.WAIT_WATCH_TIMEOUT_TIME);
                            }
                        } else {
                            Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() mismatch crc count: " + this.mMismatchCrcCount);
                            // Set before counting, so data is discarded even on the first mismatch
                            // while the retry request is pending.
                            this.mCancelReceiveDataForWaitRestart = true;

                            ++this.mMismatchCrcCount;
                            // Example: the first mismatch makes the count 1 and writes request 3,
                            // or 6 in sector mode; a second mismatch before a successful sector
                            // end makes it 2 and aborts.
                            if (this.mMismatchCrcCount >= 2) {
                                this.sendEmptyMessage(99);
                            } else {
                                if (!this.val$aUseSector) {
                                    this.this$0.requestWriteDataRequestSP((byte) 3, this.val$aCategories, 0, 0);
                                } else {
                                    this.this$0.requestWriteDataRequestSP((byte) 6, this.val$aCategories, 0, 0);
                                }
                            }
                        }
                    }
                } else {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() invalid air data.");
                    this.sendEmptyMessage(99);
                }
                break;
        }

    }
}
