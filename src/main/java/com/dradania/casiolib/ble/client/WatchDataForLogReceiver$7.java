/*
 * Drives the watch-side preparation before a data transfer as a message-driven state machine on
 * the given Looper. Each message code selects one step: writing the convoy CCC, a data-request
 * write, writing the start state with a timeout, and asking the user. Connection and current
 * parameters are then exchanged through requestWriteConvoy until valid current parameters are
 * stored and the callback gets true. Errors, timeouts, refusals and watch-reported failures end in
 * startCloseSequence with the same callback, after which mClose makes the handler ignore all later
 * messages.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.application.WatchInfo.TimeDataType;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

class WatchDataForLogReceiver$7 extends Handler {
    /**
     * Set just before each startCloseSequence call in this handler; once true, handleMessage drops
     * every message, so a late reply or timeout cannot start a second close.
     */
    private boolean mClose = false;
    /**
     * True while the "not change" connection-parameter write is in flight; the next 55 then sends
     * the Android connection parameters instead.
     */
    private boolean mWriteConvoyConnectionParameterNotChange;
    /**
     * True after the current-parameter request is written; the next valid 56 writes the received
     * parameters back instead of finishing.
     */
    private boolean mWriteConvoyCurrentParameterAll0;
    final WatchDataForLogReceiver.IOnFinishListener val$callback;
    final WatchDataForLogReceiver val$this$0;

    WatchDataForLogReceiver$7(WatchDataForLogReceiver watchDataForLogReceiver, Looper looper, WatchDataForLogReceiver.IOnFinishListener callback) {
        super(looper);
        this.val$this$0 = watchDataForLogReceiver;
        this.val$callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!this.mClose) {
            int startStateReason;
            Object data = msg.obj;
            switch (msg.what) {
                case 1:
                    this.val$this$0.requestWriteConvoyCcc(true);
                    return;
                case 3:
                    this.val$this$0.requestWriteDataRequestSP((byte) 0, (byte) 14);
                    return;
                case 5:
                    this.val$this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromStartState());
                    // Arms the 98 abort in case no start-state reply arrives; case 54 removes it.
                    sendEmptyMessageDelayed(98, WatchDataForLogReceiver.WAIT_WATCH_TIMEOUT_TIME);
                    return;
                // These codes are consumed without any action.
                case 12:
                case 13:
                case 14:
                    return;
                case 50:
                    // When mOnConfiguration is set the user is not asked, and the parameter writes
                    // begin at once with the same write that case 91 makes after acceptance.
                    if (this.val$this$0.mOnConfiguration) {
                        this.mWriteConvoyConnectionParameterNotChange = true;
                        this.val$this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForNotChange());
                        return;
                    }
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyAirDataUpdateAsked()");
                    this.val$this$0.mGattClientService.notifyWatchDataTransmitAsked(this.val$this$0.mDevice, WatchDataForLogReceiver.WATCH_DATA_TYPE);
                    // If neither 91 nor 92 arrives within USER_REQUEST_TIMEOUT_TIME, 90 fires;
                    // both answers act only while this 90 is still queued.
                    sendEmptyMessageDelayed(90, WatchDataForLogReceiver.USER_REQUEST_TIMEOUT_TIME);
                    return;
                case 54:
                    // With the timeout removed, a start state of 0 below leaves the handler
                    // waiting with no pending abort.
                    removeMessages(98);
                    RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                    if (data instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                        convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) data;
                    } else {
                        convoyData = null;
                    }
                    // Only a ConvoyData of kind 0 counts as a start-state reply; anything else,
                    // including a null obj, closes abnormally through 99.
                    if (convoyData == null || convoyData.getKindOfData() != 0) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence() invalid start state data.");
                        sendEmptyMessage(99);
                        return;
                    }
                    // The reason is recorded before the state check, so the result info carries it
                    // on every path that follows.
                    this.val$this$0.mResultInfo.setStartStateReason(convoyData.getStartReason());
                    if (convoyData.getStartState() == (byte) 0) {
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence() start state ok. wait for start transaction.");
                        return;
                    }
                    startStateReason = convoyData.getStartReason();
                    // For reasons 1 and 2 the app is told the transfer could not run, with the
                    // warning flag raised at most once per day. If the stored warning time is not
                    // today, it is overwritten with the corrected current time and saved, and the
                    // second argument is true; a second refusal the same day passes false.
                    if (startStateReason == 1 || startStateReason == 2) {
                        WatchInfo watchInfo = this.val$this$0.getWatchInfo();
                        boolean isLogPointtNotified = CasioLibUtil.isTodayOnGtsTime(watchInfo.getTime(WatchInfo.TimeDataType.NOTIFY_LOG_AND_POINT_MEMORY_DATA_WARNING_FOR_APP));
                        if (!isLogPointtNotified) {
                            TimeCorrectInfo correctInfo = TimeCorrectInfo.getInstance();
                            watchInfo.setTime(WatchInfo.TimeDataType.NOTIFY_LOG_AND_POINT_MEMORY_DATA_WARNING_FOR_APP, correctInfo.currentTimeMillis());
                            this.val$this$0.saveWatchInfo(watchInfo);
                        }
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyAirDataCannotUpdated() isToday=" + isLogPointtNotified);
                        this.val$this$0.notifyWatchDataTransmitCompleted(false, !isLogPointtNotified, startStateReason, null);
                    }
                    // Any non-zero start state closes as ABORT through 98, whatever the reason.
                    sendEmptyMessage(98);
                    return;
                case 55:
                    // The flags pick the next write: after the "not change" write the Android
                    // parameters follow; otherwise the current parameters are requested and the
                    // write-back step is marked.
                    if (this.mWriteConvoyConnectionParameterNotChange) {
                        this.mWriteConvoyConnectionParameterNotChange = false;
                        this.val$this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForAndroid());
                        return;
                    }
                    this.mWriteConvoyCurrentParameterAll0 = true;
                    this.val$this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromCurrentParameter());
                    return;
                case 56:
                    RemoteCasioWatchFeaturesService.ConvoyData currentParameterData;
                    if (data instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                        currentParameterData = (RemoteCasioWatchFeaturesService.ConvoyData) data;
                    } else {
                        currentParameterData = null;
                    }
                    // Rejects a reply that is not kind 2, has an MTU of zero or less, or has a
                    // negative sector size; the MTU is recorded only after these checks pass.
                    if (currentParameterData == null || currentParameterData.getKindOfData() != (byte) 2 || currentParameterData.getCurrentParameterMtuSize() <= 0 || currentParameterData.getCurrentParameterDataSizeOf1Sector() < 0) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence() invalid current parameter data.");
                        sendEmptyMessage(99);
                        return;
                    }
                    this.val$this$0.mResultInfo.setMtuSize(currentParameterData.getCurrentParameterMtuSize());
                    // The first valid reply after the request is written back unchanged, and the
                    // reply after that is taken as final.
                    if (this.mWriteConvoyCurrentParameterAll0) {
                        this.mWriteConvoyCurrentParameterAll0 = false;
                        this.val$this$0.requestWriteConvoy(currentParameterData);
                        return;
                    }
                    // Stores the parameters for the transfer and reports success; mClose stays
                    // false on this path, so the handler still reacts to later messages.
                    this.val$this$0.mCurrentParameterData = currentParameterData;
                    this.val$this$0.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
                    this.val$callback.onFinish(true);
                    return;
                case 58:
                    RemoteCasioWatchFeaturesService.ConvoyData failReasonData;
                    if (data instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                        failReasonData = (RemoteCasioWatchFeaturesService.ConvoyData) data;
                    } else {
                        failReasonData = null;
                    }
                    // Only a ConvoyData of kind 3 is accepted as a fail-reason reply.
                    if (failReasonData == null || failReasonData.getKindOfData() != (byte) 3) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence() invalid fail reason data.");
                        sendEmptyMessage(99);
                        return;
                    }
                    // A fail reason of no issue counts as ABORT and closes normally; any other
                    // reason leaves the result unchanged here and closes abnormally.
                    if (failReasonData.isFailReasonNoIssue()) {
                        this.val$this$0.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
                    }
                    this.mClose = true;
                    // Unlike the other close paths in this handler, this one passes false as the
                    // last argument.
                    this.val$this$0.startCloseSequence(this.val$callback, failReasonData.isFailReasonNoIssue() ? WatchDataForLogReceiver.CloseType.INTERRUPT_NORMAL : WatchDataForLogReceiver.CloseType.INTERRUPT_ABNORMAL, false);
                    return;
                case 90:
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyWatchDataTransmitCompleted() user_request_timeout");
                    // The user gave no answer in time, so the app is told with reason -1, and 98
                    // then closes as ABORT.
                    this.val$this$0.notifyWatchDataTransmitCompleted(false, false, -1, null);
                    sendEmptyMessage(98);
                    return;
                case 91:
                    // User accepted the transmission while still waiting for the answer
                    if (hasMessages(90)) {
                        // Removing 90 stops the timeout so it cannot also abort after the user
                        // accepted.
                        removeMessages(90);
                        this.mWriteConvoyConnectionParameterNotChange = true;
                        this.val$this$0.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForNotChange());
                        return;
                    }
                    return;
                case 92:
                    // Like 91, a refusal counts only while the 90 timeout is still queued; an
                    // answer after it fired is ignored.
                    if (hasMessages(90)) {
                        this.val$this$0.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.USER_CANCEL);
                        removeMessages(90);
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence() interrupt normal.");
                        this.mClose = true;
                        this.val$this$0.startCloseSequence(this.val$callback, WatchDataForLogReceiver.CloseType.INTERRUPT_NORMAL, true);
                        return;
                    }
                    return;
                case 98:
                    // Shared abort reached from the start timeout, a non-zero start state and the
                    // user timeout.
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence() interrupt normal.");
                    this.mClose = true;
                    this.val$this$0.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
                    this.val$this$0.startCloseSequence(this.val$callback, WatchDataForLogReceiver.CloseType.INTERRUPT_NORMAL, true);
                    return;
                case 99:
                    // Invalid replies end here, and the sequence result is not set on this path.
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence() interrupt abnormal.");
                    this.mClose = true;
                    this.val$this$0.startCloseSequence(this.val$callback, WatchDataForLogReceiver.CloseType.INTERRUPT_ABNORMAL, true);
                    return;
                default:
                    return;
            }
        }
    }
}
