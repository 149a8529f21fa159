/*
 * Runs the close sequence as a Handler that steps through writes to the watch as each reply code
 * arrives. Code 15 writes the unchanged connection parameters and flags that the next 55 answers
 * that write. That 55 writes back either the received parameters or the finish-transfer ones, and
 * a later 55 writes the end-of-transaction data requests. When data was transferred on success,
 * category 16 is ended before 14, with code 7 chaining the second write. Code 2 sends any
 * completion notice and reports to val$aCallback, while 98 and 99 report false; each of them sets
 * mClose so later messages are ignored.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * クローズ・シーケンス
 */
class WatchDataForLogReceiver$9 extends Handler {
    /**
     * Receiver whose transfer lengths, mUserCanceled, mOnConfiguration, progress and request
     * methods are used below.
     */
    final WatchDataForLogReceiver this$0;
    /**
     * When true, code 15 blocks this handler's thread for three seconds before writing.
     */
    final boolean val$aWriteFailReason;
    /**
     * Picks the end requests in 55, the notice sent in 2 and the value given to onFinish.
     */
    final WatchDataForLogReceiver.CloseType val$aCloseType;
    final WatchDataForLogReceiver.IOnFinishListener val$aCallback;

    /** クローズフラグ */
    private boolean mClose = false;
    /** 接続パラメータ(変更なし)をコンベイアに書き込み済み */
    private boolean mWriteConvoyConnectionParameterNotChange;
    /** カテゴリ16のトランザクション終了を書き込み済み */
    private boolean mWriteDrspEndTransactionGpsLogData;

    WatchDataForLogReceiver$9(WatchDataForLogReceiver receiver, Looper looper, boolean writeFailReason, WatchDataForLogReceiver.CloseType closeType, WatchDataForLogReceiver.IOnFinishListener callback) {
        super(looper);
        this.this$0 = receiver;
        this.val$aWriteFailReason = writeFailReason;
        this.val$aCloseType = closeType;
        this.val$aCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // クローズ済みの場合は処理なし
        if (this.mClose) {
            return;
        }

        RemoteCasioWatchFeaturesService.ConvoyData airData = msg.obj instanceof RemoteCasioWatchFeaturesService.ConvoyData ?
                (RemoteCasioWatchFeaturesService.ConvoyData)msg.obj : null;
        switch(msg.what) {
            case 2:
                this.mClose = true;

                // Example: with 500 of 1000 bytes transferred and a user cancel, progress is sent
                // with mLastNotifyProgress and the notice carries -2; a full transfer or no cancel
                // sends no notice here.
                if (this.val$aCloseType == WatchDataForLogReceiver.CloseType.INTERRUPT_ABNORMAL) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyWatchDataTransmitCompleted() abnormal");
                    this.this$0.notifyWatchDataTransmitCompleted(false, true, -1, null);
                } else if (this.this$0.mTransDataLength < this.this$0.mTotalDataLength && this.this$0.mUserCanceled) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyWatchDataTransmitCompleted() user cancel");
                    WatchDataForLogReceiver receiver = this.this$0;
                    WatchDataForLogReceiver.access$3600(receiver, receiver.mLastNotifyProgress, true);
                    this.this$0.notifyWatchDataTransmitCompleted(false, false, -2, null);
                }

                // The callback gets true only for a SUCCESS close type.
                this.val$aCallback.onFinish(this.val$aCloseType == WatchDataForLogReceiver.CloseType.SUCCESS);
                break;
            case 4:
                this.this$0.requestWriteDataRequestSPCcc(false);
                break;
            case 15:
                if (this.val$aWriteFailReason) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startCloseSequence() wait 3 seconds for stop transmit data...");
                    // SystemClock.sleep holds the looper thread, so every other message on it
                    // waits as well.
                    SystemClock.sleep(3000L);
                }

                this.mWriteConvoyConnectionParameterNotChange = true;
                this.this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForNotChange());
                break;
            case 55:
                if (!this.mWriteConvoyConnectionParameterNotChange) {
                    if (this.val$aCloseType == WatchDataForLogReceiver.CloseType.SUCCESS) {
                        // With nothing to transfer, category 14 is ended at once; non-success
                        // close types write request 3 for category 14 instead.
                        if (0L < this.this$0.mTotalDataLength) {
                            this.mWriteDrspEndTransactionGpsLogData = true;

                            this.this$0.requestWriteDataRequestSP((byte) 4, (byte)16);
                        } else {
                            this.mWriteDrspEndTransactionGpsLogData = false;

                            this.this$0.requestWriteDataRequestSP((byte) 4, (byte)14);
                        }
                    } else {
                        this.this$0.requestWriteDataRequestSP((byte) 3, (byte)14);
                    }
                } else {
                    if (!(msg.obj instanceof RemoteCasioWatchFeaturesService.ConvoyData)) {
                        airData = null;
                    } else {
                        airData = (RemoteCasioWatchFeaturesService.ConvoyData)msg.obj;
                    }

                    RemoteCasioWatchFeaturesService.ConvoyData data = airData;

                    // The flag is cleared before the write, so the next 55 takes the request path
                    // above.
                    if (data != null && data.getKindOfData() == 4) {
                        this.mWriteConvoyConnectionParameterNotChange = false;

                        // During configuration the received parameters are written back; otherwise
                        // the finish-transfer parameters are written.
                        if (this.this$0.mOnConfiguration) {
                            this.this$0.requestWriteConvoy(data);
                        } else {
                            this.this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForFinishTransData());
                        }
                    } else {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startCloseSequence() invalid connection parameter data.");
                        this.sendEmptyMessage(99);
                    }
                }
                break;
            case 6:
                this.this$0.requestWriteConvoyCcc(false);
                break;
            case 7:
                // The first 7 after ending category 16 chains the category 14 end, and the next 7
                // goes on to the convoy CCC write.
                if (this.mWriteDrspEndTransactionGpsLogData) {
                    this.mWriteDrspEndTransactionGpsLogData = false;

                    this.this$0.requestWriteDataRequestSP((byte) 4, (byte)14);
                } else {
                    // The completed notice needs both transferred data and a SUCCESS close type.
                    if (this.this$0.mTransDataLength > 0L && this.val$aCloseType == WatchDataForLogReceiver.CloseType.SUCCESS) {
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyWatchDataTransmitCompleted() completed");
                        this.this$0.notifyWatchDataTransmitCompleted(true, true, 0, null);
                    }

                    this.this$0.requestWriteConvoyCcc(false);
                }
                break;
            case 98:
                Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startCloseSequence() interrupt normal.");
                // Both interrupt codes report false without any further writes.
                this.mClose = true;
                this.val$aCallback.onFinish(false);
                break;
            case 99:
                Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startCloseSequence() interrupt abnormal.");
                this.mClose = true;
                this.val$aCallback.onFinish(false);
        }

    }
}
