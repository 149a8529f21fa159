package com.dradania.casiolib.ble.client;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchDataManager.WatchDataType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

/**
 * Runs one delete/convoy sequence keyed by message ID. Once mClose is set, every later message is
 * ignored, including delayed ones that were already queued.
 */
class WriteHandler extends android.os.Handler
{
    private boolean mClose = false;
    private WatchDataWriter.WriteState mWriteState = WatchDataWriter.WriteState.WRITING;
    private int mInterruptAbnormalCount = 0;

    @Override
    public void handleMessage(Message msg) {
        if (mClose) {
            return;
        }

        Object obj = msg.obj;
        switch (msg.what) {
            case 3:
                this.watchDataWriter.requestWriteConvoyCcc( true );
                break;

            // mClose is set first so nothing queued after this point runs. Only COMPLETED and
            // CANCEL_ABNORMAL notify the GATT service; the callback always gets the state,
            // including CANCEL_NORMAL or a state still at WRITING.
            case 4: {
                // 終了処理。結果を通知する。
                this.mClose = true;
                WatchDataWriter.WriteState writeState = this.mWriteState;
                if (writeState == WatchDataWriter.WriteState.COMPLETED) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataDeleteCompleted() success");
                    this.watchDataWriter.mGattClientService.notifyWatchDataDeleteCompleted(
                            this.watchDataWriter.mDevice,
                            this.watchDataType, true, 0);
                } else if (writeState == WatchDataWriter.WriteState.CANCEL_ABNORMAL) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataDeleteCompleted() failed");
                    this.watchDataWriter.mGattClientService.notifyWatchDataDeleteCompleted(
                            this.watchDataWriter.mDevice,
                            this.watchDataType, false, -1);
                }
                this.callback.onWrite( writeState );
                break;
            }

            case 5: {
                this.watchDataWriter.requestWriteDataRequestSP( (byte) 0, (byte) 23 );
                // If nothing removes message 98 within WAIT_WATCH_TIMEOUT_TIME, the normal
                // interrupt runs.
                sendEmptyMessageDelayed( 98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME );
                break;
            }

            case 6:
                this.watchDataWriter.requestWriteDataRequestSPCcc( false );
                break;

            case 8:
                this.watchDataWriter.requestWriteConvoyCcc( false );
                break;

            // Marks the abnormal state, then falls through to send the same command 3 request as
            // case 16.
            case 59:
                this.mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                // fall through
            case 16:
                this.watchDataWriter.requestWriteDataRequestSP( (byte) 3, (byte) 23 );
                break;

            case 52:
                // Case 4 later reports this state as a successful delete.
                this.mWriteState = WatchDataWriter.WriteState.COMPLETED;
                this.watchDataWriter.requestWriteConvoyCcc( false );
                break;

            case 57: {
                // Convoyの開始状態の通知
                removeMessages( 98 );
                RemoteCasioWatchFeaturesService.ConvoyData convoyData = null;
                if ( obj instanceof RemoteCasioWatchFeaturesService.ConvoyData ) {
                    convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                }

                if ( convoyData == null || convoyData.getKindOfData() != 0 ) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid start state data.");
                    sendEmptyMessage( 99 );
                    break;
                }

                // A non-zero start state ends the transfer at once via 98. Reasons 1 and 2 also
                // report failure, with the reason passed as the code. Start state 0 re-arms the
                // timeout.
                if ( convoyData.getStartState() != 0 ) {
                    byte startReason = convoyData.getStartReason();
                    if ( startReason == 1 || startReason == 2 ) {
                        Log.d(Log.Tag.BLUETOOTH,
                                "WatchDataWriter - notifyWatchDataTransmitCompleted()");
                        this.watchDataWriter.mGattClientService.notifyWatchDataDeleteCompleted(
                                this.watchDataWriter.mDevice,
                                this.watchDataType, false, startReason);
                    }
                    sendEmptyMessage( 98 );
                } else {
                    sendEmptyMessageDelayed( 98, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME );
                }
                break;
            }

            case 98:
            {
                // 正常中断
                Log.d( Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt normal." );
                this.mWriteState = WatchDataWriter.WriteState.CANCEL_NORMAL;
                this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromFailReason(true));
                break;
            }
            case 99:
            {
                // エラーが起きたので、リトライをし続けないように最大でも３回しかリトライなどをしない。
                this.mInterruptAbnormalCount++;
                Log.w( Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt abnormal. count=" + this.mInterruptAbnormalCount );

                // The count is never reset, so the third abnormal interrupt in total ends the
                // writer. For example, counts 1 and 2 resend the fail convoy, while count 3 calls
                // back with CANCEL_ABNORMAL directly and skips the case 4 service notification.
                if ( 3 <= this.mInterruptAbnormalCount ) {
                    // 3回以上、異常が発生した。
                    this.mClose = true;

                    // 書き込み失敗を通知
                    this.callback.onWrite( WatchDataWriter.WriteState.CANCEL_ABNORMAL );
                    return;
                }
                // When the state is already CANCEL_ABNORMAL (from case 59 or an earlier
                // interrupt), this handler's looper thread is blocked for 3 seconds before the
                // retry.
                if(mWriteState == WatchDataWriter.WriteState.CANCEL_ABNORMAL ) {
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - on interrupted abnormal more than once. waiting...");
                    SystemClock.sleep( 3000 );
                }

                this.mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromFailReason(false));
                break;
            }

            default:
                break;
        }
    }

    WriteHandler(WatchDataWriter watchDataWriter,
                 Looper handlerLooper,
                 WatchDataManager.WatchDataType watchDataType,
                 WatchDataWriter.IOnWriteCallback callback ) {
        super( handlerLooper );
        this.watchDataWriter = watchDataWriter;
        this.watchDataType = watchDataType;
        this.callback = callback;

    }

    private final WatchDataWriter watchDataWriter;
    private final WatchDataManager.WatchDataType watchDataType;
    private final WatchDataWriter.IOnWriteCallback callback;

}
