/*
 * Sends course, POI and CEP data to a connected watch over BLE, and deletes course data, as a
 * chain of GATT writes and watch notifications handled on one handler thread. Public entry points
 * start that thread, register a cancel listener and a features-service listener, then install one
 * Handler at a time in mCurrentHandler and start it by enabling data-request notifications. The
 * write and delete handlers react to each message by issuing the next request, and normally end by
 * disabling notifications and calling their IOnWriteCallback. WatchFeatureServiceListener turns
 * write results and notifications into message codes for the current handler, using one-shot slots
 * that each request fills before writing; every request also arms a 10 s abnormal timeout that any
 * result cancels. WriteData cuts the payload into watch-chosen sectors and then into 256-byte
 * bit-inverted blocks with a CRC, sent in MTU-sized pieces.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dradania.casiolib.airdata.cep.CEPFileUploader;
import com.dradania.casiolib.airdata.course.CourseData;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import android.os.SystemClock;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.ConvoyData;
import com.dradania.casiolib.util.Log.Tag;
import jp.co.casio.crc.CalcCrcApi;
import com.dradania.casiolib.application.WatchDataManager.WatchDataType;
import java.util.Arrays;
import android.bluetooth.BluetoothGatt;

/**
 * 腕時計へのデータ書き込み処理を行うクラスです。
 */
public class WatchDataWriter {
    /**
     * Looper of the thread started by init() or the public deleteCourseData(); every handler built
     * here runs on it, and finish() quits it.
     */
    private volatile Looper mHandlerThreadLooper;
    /**
     * GattClientService からの転送キャンセル要求を受け取る IWatchDataUserInterface の実装です。
     */
    private final GattClientService.WatchDataUserInterfaceBase mWatchDataUserInterface = new GattClientService.WatchDataUserInterfaceBase() {
        @Override
        public void onWatchDataTransmitCancelRequest(BluetoothDevice device, WatchDataManager.WatchDataType type) {
            Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - onWatchDataTransmitCancelRequest() device=" + device + ", type=" + type);
            // Cancels aimed at other devices are ignored. The handler is read once into a local
            // because mCurrentHandler is volatile, can be swapped between phases, and is still
            // null before the first phase starts.
            if (mDevice.equals(device)) {
                Handler handler = mCurrentHandler;
                if (handler != null) {
                    // The requested type rides along as obj: WriteHandler compares it with its own
                    // item, WriteListHandler ignores it, and DeleteHandler has no case for this
                    // code, so the message is dropped there.
                    handler.sendMessage(handler.obtainMessage(MSG_USER_WATCH_DATA_CANCEL_REQUEST, type));
                }
            }
        }
    };
    /**
     * 現在のMessage処理を行っているHandlerです。
     * writeCasio***() 系のWFSへのリクエストは現在のHandlerを使用するようにしてください。
     */
    volatile Handler mCurrentHandler = null;

    private static final int WRITE_CONVOY_DATA_INTERVAL = 50;

    /**
     * Message
     */
    private static final int MSG_FINISH_READ_WATCH_CONDITION = 2;
    /**
     * Codes 2 to 18 are posted when a read or write requested by this class completes; the
     * listener chooses the code from the one-shot slot filled just before that request.
     */
    private static final int MSG_FINISH_WRITE_DRSP_CCC_ENABLE = 3;
    private static final int MSG_FINISH_WRITE_DRSP_CCC_DISABLE = 4;
    private static final int MSG_FINISH_WRITE_CONVOY_CCC_ENABLE = 5;
    private static final int MSG_FINISH_WRITE_CONVOY_CCC_DISABLE = 6;
    private static final int MSG_FINISH_WRITE_DRSP_START_TRANSACTION = 7;
    private static final int MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION = 8;
    private static final int MSG_FINISH_WRITE_DRSP_END_TRANSACTION = 9;
    private static final int MSG_FINISH_WRITE_DRSP_RESTART_SECTOR = 10;
    private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END = 11;
    private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_FAIL = 12;
    private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA = 13;
    private static final int MSG_FINISH_WRITE_CONVOY_AIR_DATA_INFORMATION = 15;
    private static final int MSG_FINISH_WRITE_CONVOY_FAIL_REASON = 16;
    private static final int MSG_FINISH_WRITE_CONVOY_CONNECTION_PARAMETER = 17;
    private static final int MSG_FINISH_WRITE_CONVOY_AIR_DATA = 18;
    /**
     * Codes 50 to 60 are notifications pushed by the watch, decoded by the listener from the
     * data-request command byte or the convoy kind-of-data byte.
     */
    private static final int MSG_CHANGED_DRSP_START_TRANSACTION = 50;
    private static final int MSG_CHANGED_DRSP_RESTART_TRANSACTION = 51;
    private static final int MSG_CHANGED_DRSP_END_TRANSACTION = 52;
    private static final int MSG_CHANGED_DRSP_REQUEST_FOR_SAME_DATA = 53;
    private static final int MSG_CHANGED_DRSP_RESTART_SECTOR = 54;
    private static final int MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END = 55;
    private static final int MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA = 56;
    private static final int MSG_CHANGED_CONVOY_START_STATE = 57;
    private static final int MSG_CHANGED_CONVOY_CURRENT_PARAMETER = 58;
    private static final int MSG_CHANGED_CONVOY_FAIL_REASON = 59;
    private static final int MSG_CHANGED_CONVOY_CONNECTION_PARAMETER = 60;
    /**
     * WriteHandler and WriteListHandler only record the cancel; the transfer actually stops with a
     * normal interrupt when the next sector-end confirmation write completes.
     */
    private static final int MSG_USER_WATCH_DATA_CANCEL_REQUEST = 93;
    /**
     * Besides timeouts and failed results, this is the sentinel the listener returns when no
     * one-shot message is waiting, so an unexpected convoy or data-request result escalates the
     * same way.
     */
    private static final int MSG_INTERRUPT_ABNORMAL = 99;//!< タイムアウト等の異常系
    /**
     * InterruptMessage
     */
    private static final int MSG_INTERRUPT_NORMAL = 98;//!< データ送信完了などの正常系による中断

    final GattClientService mGattClientService;
    final BluetoothDevice mDevice;
    /**
     * Read only by WriteHandler: when true, a connection-parameter notification outside the START
     * state is written back unchanged instead of the finish-transfer parameters.
     */
    final boolean mOnConfiguration;

    /**
     * Receives onFinish when the writer is done: from finish(), or directly when init() fails or a
     * public entry point rejects its arguments before any thread exists.
     */
    private final WatchDataWriter.IWriteCallback mCallback;
    /**
     * Can be null when the GATT service has none; init() then refuses to start, and nothing
     * registers with it.
     */
    private final RemoteCasioWatchFeaturesService mWatchFeaturesService;
    // WatchFeaturesService のcallbackを受け取る処理を行うListener
    private WatchFeatureServiceListener mWatchFeatureServiceListener = new WatchFeatureServiceListener(this);
    /**
     * 腕時計からの応答待ちタイムアウト[msec]
     */
    static final long WAIT_WATCH_TIMEOUT_TIME =
            TimeUnit.SECONDS.toMillis(5);
    /**
     * セクター終了確認の応答待ちタイムアウト[msec]
     */
    static final long WAIT_WATCH_TIMEOUT_TIME_FOR_CONFIRMATION_SECTOR_END =
            TimeUnit.SECONDS.toMillis((5 * 6));
    /**
     * Armed as an abnormal interrupt by each request method; callHandler removes it as soon as any
     * result for the current handler arrives.
     */
    private static final long BLE_RESULT_TIMEOUT_TIME =
            TimeUnit.SECONDS.toMillis(10);
    // 書き込み完了通知を送ったかどうか
    private volatile boolean mNotifyCompleteEvent = false;
    /**
     * Type that finish() reports as a failed transmit (no popup, reason -1); set by the public
     * entry points before work starts and cleared only when a course delete completes.
     */
    private volatile WriteWatchDataType mNotifyCompleteEventDataType = null;

    /**
     * Replaced by each init(); handlers record the MTU, restart-sector count, start reason and
     * sequence result in it, and the writeData overloads hand it to the analytics server.
     */
    volatile WatchDataSequenceResultInfo mResultInfo = null;

    /**
     * コンストラクタ
     *
     * @param service GattClientService
     * @param device 接続先 BluetoothDevice
     * @param callback 終了コールバック
     */
    public WatchDataWriter(
            GattClientService service,
            BluetoothDevice device,
            IWriteCallback callback) {
        // Public callers get onConfiguration false, so WriteHandler answers a late
        // connection-parameter notification with the finish-transfer parameters.
        this(service, device, callback, false);
    }

    /**
     * コンストラクタ(hide)
     *
     * @param service GattClientService
     * @param device 接続先 BluetoothDevice
     * @param callback 終了コールバック
     * @param onConfiguration 設定処理からの呼び出しかどうか
     */
    WatchDataWriter(
            GattClientService service,
            BluetoothDevice device,
            IWriteCallback callback,
            boolean onConfiguration) {

        mGattClientService = service;
        // Fetched once here; a null result is only acted on in init().
        mWatchFeaturesService = service.getCasioWatchFeaturesService();
        mDevice = device;
        mCallback = callback;
        mOnConfiguration = onConfiguration;
    }

    /**
     * 初期処理(hide)
     * @return true:処理して良い, false:処理しない
     */
    private boolean init() {
        // Both checks must pass before anything is started; on either failure no thread exists and
        // nothing is registered.
        if (mWatchFeaturesService == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() not found CASIO Watch Features Service.");
        } else if (mDevice == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() BluetoothDevice is null.");
        } else {
            // 初期化
            HandlerThread handlerThread = new HandlerThread("watchdata-writer-handler");
            handlerThread.start();
            // HandlerThread.getLooper() blocks until the started thread has prepared its looper,
            // so every handler built afterwards gets a live looper.
            mHandlerThreadLooper = handlerThread.getLooper();
            // 登録
            mGattClientService.addWatchDataUserInterface(mWatchDataUserInterface);
            // From here on every features-service callback reaches the listener, which forwards it
            // to whichever handler is current.
            mWatchFeaturesService.addListener(mWatchFeatureServiceListener);

            // getWatchInfo(mDevice) must be non-null here; the device type it supplies goes into
            // the fresh result info for this transfer.
            mResultInfo = new WatchDataSequenceResultInfo(mGattClientService, mGattClientService.getWatchInfo(mDevice).getDeviceType());

            return true;
        }

        // Both failure branches land here, so the caller still receives onFinish although no
        // transfer began.
        mCallback.onFinish();
        return false;
    }

    /**
     * 終了処理(hide)
     */
    final void finish() {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - finish()");

        // If no completion was sent yet, the pending type is reported as a failed transmit;
        // notifyWatchDataTransmitCompleted ignores this when a handler already sent a result.
        if (mNotifyCompleteEventDataType != null) {
            notifyWatchDataTransmitCompleted(mNotifyCompleteEventDataType, false, false, -1, null);
        }
        // Quitting discards queued messages, including armed timeouts and delayed piece sends, so
        // no handler code runs after this point.
        mHandlerThreadLooper.quit();
        mGattClientService.removeWatchDataUserInterface(mWatchDataUserInterface);
        mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
        // onFinish comes last, after the looper is stopped and both registrations are removed.
        mCallback.onFinish();
    }

    /**
     * WatchDataManager へ腕時計送信完了を通知する(hide)
     * @param dataType データの種類（表示用）
     * @param success 送信成功したかどうか
     * @param showPopup 送信完了/失敗ポップアップを表示するかどうか
     * @param reason 失敗理由
     * @param option オプション情報
     */
    public void notifyWatchDataTransmitCompleted(
            WriteWatchDataType dataType,
            boolean success,
            boolean showPopup,
            int reason,
            byte[] option) {

        // One completion per writer: the first call wins, and later ones, including the fallback
        // in finish(), return here.
        if (mNotifyCompleteEvent) {
            return;
        }
        mNotifyCompleteEvent = true;

        Log.d(Log.Tag.BLUETOOTH,
                "WatchDataWriter - notifyWatchDataTransmitCompleted() " +
                        "success=" + success + ", showPopup=" + showPopup + ", reason=" + reason);

        // getGlobalType() gives the shared WatchDataType, so COURSE_HEADER, POI and POI_HEADER all
        // report as COURSE.
        mGattClientService.notifyWatchDataTransmitCompleted(mDevice, dataType.getGlobalType(), success, showPopup, reason, option);
    }

    /**
     * WatchDataManager へ腕時計送信進捗を通知する(hide)
     * @param dataType データの種類（表示用）
     * @param progress 進捗(0 - MAX)
     * @param transmitCanceling キャンセル中かどうか
     */
    final void notifyWatchDataProgress(WriteWatchDataType dataType, int progress, boolean transmitCanceling) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataProgress() " +
                "progress=" + progress + ", canceled=" + transmitCanceling);
        // The int overload sends the value as given; the long overload below maps byte counts into
        // 0..95, and the close paths send 100 on success.
        mGattClientService.notifyWatchDataTransmitProgressUpdated(mDevice, dataType.getGlobalType(), progress, transmitCanceling);
    }

    /**
     * WatchDataManager へ腕時計送信進捗を通知する(hide)
     * @param dataType データの種類（表示用）
     * @param currentDataLength 現在のデータ長
     * @param totalDataLength 全データ長
     * @param transmitCanceling キャンセル中かどうか
     */
    final void notifyWatchDataProgress(
            WriteWatchDataType dataType,
            long currentDataLength,
            long totalDataLength,
            boolean transmitCanceling) {
        // A zero or negative total would make the division below invalid, so no progress is sent.
        if (totalDataLength <= 0) {
            return;
        }
        // 進捗は0~95の範囲に収める
        int progress = Math.min(Math.max(0,
                (int) ((currentDataLength * 100) / totalDataLength) - 5), 95);
        // Example: 512 of 1024 bytes gives 51200/1024 = 50, minus 5 = 45; 0 bytes gives -5,
        // clamped to 0; all bytes give 95, leaving 100 for the completed close.
        notifyWatchDataProgress(dataType, progress, transmitCanceling);
    }

    /**
     * Convoy通知のCCC書き込み要求
     * @param data 通知を有効にするかどうか
     */
    final void requestWriteConvoyCcc(boolean data) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - requestWriteConvoyCcc() enable=" + data);
        // Read once because mCurrentHandler is volatile; a handler must already be current, as
        // every caller installs one before this runs.
        Handler handler = mCurrentHandler;

        int waitingMessage = data ? MSG_FINISH_WRITE_CONVOY_CCC_ENABLE : MSG_FINISH_WRITE_CONVOY_CCC_DISABLE;
        // The slot is filled before the write is issued because the result callback may arrive
        // before this method returns, and the listener consumes the slot when it does.
        mWatchFeatureServiceListener.setOneTimeWriteCccCallbackMsg(waitingMessage);

        mWatchFeaturesService.writeEnabledCasioConvoyNotification(data);

        // If the result is already queued, callHandler has already run its removeMessages and
        // would not cancel a timeout armed now, so the 10 s abnormal timeout is armed only while
        // the result is outstanding.
        if (!handler.hasMessages(waitingMessage)) {
            handler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }        
    }

    /**
     * WatchFeaturesServiceへのDataRequestSPコマンド書き込み
     * @param commands WFSへ書き込むコマンド
     * @param option WFSへ書き込むオプション
     */
    final void requestWriteDataRequestSP(byte commands, byte option) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - requestWriteWFSDataRequestSP() commands=" + commands);
        Handler handler = mCurrentHandler;

        // コマンドに対応する書き込み完了メッセージ
        int waitingMessage;
        // Only commands sent by this class have a result message: 0 start, 3 abort, 4 end, 6
        // restart sector, 7 and 8 sector-end replies, 9 all-data confirmation.
        if (commands == 0) {
            waitingMessage = MSG_FINISH_WRITE_DRSP_START_TRANSACTION;
        } else if (commands == 3) {
            waitingMessage = MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION;
        } else if (commands == 4) {
            waitingMessage = MSG_FINISH_WRITE_DRSP_END_TRANSACTION;
        } else if (commands == 6) {
            waitingMessage = MSG_FINISH_WRITE_DRSP_RESTART_SECTOR;
        } else if (commands == 7) {
            waitingMessage = MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END;
        } else if (commands == 8) {
            waitingMessage = MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_FAIL;
        } else if (commands == 9) {
            waitingMessage = MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA;
        } else {
            Log.w(Log.Tag.BLUETOOTH, "unknown commands. commands=" + commands);
            // An unknown command writes nothing and escalates at once rather than waiting for the
            // timeout.
            handler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
            return;
        }

        // Data-request results are matched through a FIFO, so each completion takes the message of
        // the oldest outstanding write.
        mWatchFeatureServiceListener.setOneTimeWriteDataRequestSPCallbackMsg(waitingMessage);

        // Every caller passes the transaction's categories byte as option.
        mWatchFeaturesService.writeCasioDataRequestSP(commands, option, 0);

        if (!handler.hasMessages(waitingMessage)) {
            handler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }
    }

    /**
     * DataRequestSP通知のCCC書き込み要求
     * @param data 通知を有効にするかどうか
     */
    final void requestWriteDataRequestSPCcc(boolean data) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - requestWriteDataRequestSPCcc() enable=" + data);
        Handler handler = mCurrentHandler;

        int waitingMessage = data ? MSG_FINISH_WRITE_DRSP_CCC_ENABLE : MSG_FINISH_WRITE_DRSP_CCC_DISABLE;
        // Shares the single CCC slot with the convoy CCC request; the handlers issue their CCC
        // writes one at a time, each after the previous one's result.
        mWatchFeatureServiceListener.setOneTimeWriteCccCallbackMsg(waitingMessage);

        mWatchFeaturesService.writeEnabledCasioDataRequestSPNotification(data);

        if (!handler.hasMessages(waitingMessage)) {
            handler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }
    }

    /**
     * WFSへのコンディション読み込み要求
     */
    private void requestReadWatchCondition() {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - requestReadWatchCondition()");
        Handler handler = mCurrentHandler;
        // The read uses no one-shot slot: the listener always maps its result to
        // MSG_FINISH_READ_WATCH_CONDITION with the raw bytes as obj.
        mWatchFeaturesService.readCasioWatchCondition();

        // Same timeout rule as the write requests: arm only if the read result is not already
        // queued.
        if (!handler.hasMessages(MSG_FINISH_READ_WATCH_CONDITION)) {
            handler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }
    }

    /**
     * 腕時計のコンディションを読み込む(hide)
     * @param callback 読み込み完了コールバック
     */
    private void loadConditionData(final IOnLoadConditionDataCallback callback) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - loadConditionData()");

        // The condition handler must be current before the read is issued, or its result would be
        // routed to whichever handler was current before.
        mCurrentHandler = new WatchDataWriterConditionDataHandler(this, mHandlerThreadLooper, callback);
        requestReadWatchCondition();
    }

    /**
     * 指定のConvoyをWatchFeaturesServiceへ書き込み要求
     * @param convoyData 書き込むConvoyデータ
     */
    final void requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData convoyData) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - requestWriteConvoy() data=" + CasioLibUtil.toHaxString(convoyData.getData()));
        Handler handler = mCurrentHandler;

        int waitingMessage;

        // データ種別に対応する書き込み完了メッセージ
        final byte cdo = convoyData.getKindOfData();
        // Only kinds written by this class are accepted: 1 air-data information, 3 fail reason, 4
        // connection parameter, 5 an air-data piece.
        if (cdo == 1) {
            waitingMessage = MSG_FINISH_WRITE_CONVOY_AIR_DATA_INFORMATION;
        } else if (cdo == 3) {
            waitingMessage = MSG_FINISH_WRITE_CONVOY_FAIL_REASON;
        } else if (cdo == 4) {
            waitingMessage = MSG_FINISH_WRITE_CONVOY_CONNECTION_PARAMETER;
        } else if (cdo == 5) {
            waitingMessage = MSG_FINISH_WRITE_CONVOY_AIR_DATA;
        } else {
            Log.w(Log.Tag.BLUETOOTH, "unknown kindOfData. kindOfData=" + cdo);
            // An unknown kind writes nothing and raises an abnormal interrupt straight away.
            handler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
            return;
        }

        // Convoy results also go through a FIFO, matched to writes in the order they were issued.
        mWatchFeatureServiceListener.setOneTimeWriteConvoyCallbackMsg(waitingMessage);

        mWatchFeaturesService.writeCasioConvoy(convoyData.getData());

        if (!handler.hasMessages(waitingMessage)) {
            handler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }
    }

    /**
     * 複数のデータをまとめて書き込む
     * @param writeStep 書き込み行程
     * @param dataTypeList 書き込むデータの一覧
     * @param disconnectAfterWrite 書き込み後に切断を待つかどうか
     * @param callback 終了コールバック
     */
    private void writeData(
            final byte writeStep,
            final List<WriteDataInfo> dataTypeList,
            final boolean disconnectAfterWrite,
            final IOnWriteCallback callback) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - writeData(). writeConvoyDataInterval=" + WRITE_CONVOY_DATA_INTERVAL);
        for (WatchDataWriter.WriteDataInfo info : dataTypeList) {
            Log.d(Log.Tag.BLUETOOTH, "    write data type=" + info.mDataType);
        }
        // writeStep is the categories byte of the outer transaction wrapping the whole list; each
        // item still runs its own inner transaction under its own categories.
        mResultInfo.startWriteAirData(writeStep);
        mGattClientService.getAnalyticsServer().setAirDataSequenceResultInfo(mResultInfo);

        // The list handler's callCompletedEvent receives disconnectAfterWrite. It is installed
        // before the CCC request because that request reads mCurrentHandler.
        mCurrentHandler = new WriteListHandler(this, mHandlerThreadLooper, dataTypeList, writeStep, callback, disconnectAfterWrite);
        // Setup always starts by enabling data-request notifications; every later step is
        // triggered by the handler's messages.
        requestWriteDataRequestSPCcc(true);
    }

    /**
     * データを書き込む(hide)
     * @param dataInfo 書き込む情報
     * @param completeDataType 通知用のデータタイプ
     * @param callback 終了コールバック
     */
    final void writeData(
            final WriteDataInfo dataInfo,
            final WriteWatchDataType completeDataType,
            final IOnWriteCallback callback) {
        Log.d(Log.Tag.BLUETOOTH,
                "WatchDataWriter - writeData(). dataType=" + dataInfo.mDataType + ", completeDataType=" + completeDataType +
                        ", writeConvoyDataInterval=" + WRITE_CONVOY_DATA_INTERVAL);
        // Unlike the list overload, the result info is keyed by the item's own categories, since
        // there is no outer transaction.
        mResultInfo.startWriteAirData(dataInfo.mDataType.getDrspCategories());
        mGattClientService.getAnalyticsServer().setAirDataSequenceResultInfo(mResultInfo);

        mCurrentHandler = new WriteHandler(this, mHandlerThreadLooper, dataInfo, completeDataType, callback);
        // Same kickoff as the list overload: the handler is current before the CCC request reads
        // it.
        requestWriteDataRequestSPCcc(true);
    }

    /**
     * CEPのアップロード後にCourseDataを書き込む(hide)
     * @param courseHeaderData コースヘッダ
     * @param courseHeaderDataLength コースヘッダのデータ長
     * @param courseData コース
     * @param courseDataLength コースのデータ長
     * @param poiHeaderData POIヘッダ
     * @param poiHeaderDataLength POIヘッダのデータ長
     * @param poiData POI
     * @param poiDataLength POIのデータ長
     */
    private void preWriteCourseData(
            final byte[] courseHeaderData, final int courseHeaderDataLength,
            final byte[] courseData, final int courseDataLength,
            final byte[] poiHeaderData, final int poiHeaderDataLength,
            final byte[] poiData, final int poiDataLength
    ) {
        // The uploaded flag is ignored: the course write starts after the upload attempt whether
        // it succeeded or not.
        CEPFileUploader.uploadForceAsync(mGattClientService, new CEPFileUploader.IOnFileUploadedListener() {
            @Override
            public void onFileUploaded(boolean uploaded) {
                writeCourseData(courseHeaderData, courseHeaderDataLength, courseData, courseDataLength,
                        poiHeaderData, poiHeaderDataLength, poiData, poiDataLength);
            }
        });
    }

    /**
     * CourseDataを書き込む(hide)
     * @param courseHeaderData コースヘッダ
     * @param courseHeaderDataLength コースヘッダのデータ長
     * @param courseData コース
     * @param courseDataLength コースのデータ長
     * @param poiHeaderData POIヘッダ
     * @param poiHeaderDataLength POIヘッダのデータ長
     * @param poiData POI
     * @param poiDataLength POIのデータ長
     */
    final void writeCourseData(
            final byte[] courseHeaderData, int courseHeaderDataLength,
            final byte[] courseData, int courseDataLength,
            final byte[] poiHeaderData, int poiHeaderDataLength,
            final byte[] poiData, int poiDataLength
    ) {

        // Items run in list order, each as its own inner transaction inside the outer step-18
        // transaction: course body, course header, then POI body and POI header.
        List<WriteDataInfo> list = new ArrayList<WriteDataInfo>();

        // コース
        WriteDataInfo dataInfo_course = new WriteDataInfo();
        dataInfo_course.mDataType = WriteWatchDataType.COURSE;
        // Only the course body sets mUpdateProgress, so the 0..95 progress reflects its sectors
        // alone and the other items report none.
        dataInfo_course.mUpdateProgress = true;
        dataInfo_course.mData = courseData;
        dataInfo_course.mTotalDataLength = courseDataLength;
        list.add(dataInfo_course);

        // コースヘッダ
        WriteDataInfo dataInfo_courseHeader = new WriteDataInfo();
        dataInfo_courseHeader.mDataType = WriteWatchDataType.COURSE_HEADER;
        dataInfo_courseHeader.mUpdateProgress = false;
        dataInfo_courseHeader.mData = courseHeaderData;
        dataInfo_courseHeader.mTotalDataLength = courseHeaderDataLength;
        list.add(dataInfo_courseHeader);

        // POIがある場合は書き込み
        if ((poiHeaderData != null) && (poiData != null)) {
            // POI
            WriteDataInfo dataInfo_poi = new WriteDataInfo();
            // POI items are added only when both POI arrays are non-null; one without the other is
            // dropped.
            dataInfo_poi.mDataType = WriteWatchDataType.POI;
            dataInfo_poi.mUpdateProgress = false;
            dataInfo_poi.mData = poiData;
            dataInfo_poi.mTotalDataLength = poiDataLength;
            list.add(dataInfo_poi);

            // POIヘッダ
            WriteDataInfo dataInfo__poiHeader = new WriteDataInfo();
            dataInfo__poiHeader.mDataType = WriteWatchDataType.POI_HEADER;
            dataInfo__poiHeader.mUpdateProgress = false;
            dataInfo__poiHeader.mData = poiHeaderData;
            dataInfo__poiHeader.mTotalDataLength = poiHeaderDataLength;
            list.add(dataInfo__poiHeader);
        }

        // まとめて書き込み
        writeData((byte) 18, list, false, new IOnWriteCallback() {
            @Override
            public void onWrite(WriteState state) {
                // The false passed above means the list handler never reports success itself: a
                // completed list goes straight on to the CEP write under COURSE, and any other
                // state ends in finish(), which reports COURSE failed unless a result was already
                // sent.
                if (state == WriteState.COMPLETED) {
                    // ※notifyWatchDataTransmitCompleted() は呼ばず、CEP書き込みを実行
                    writeCEPData(WriteWatchDataType.COURSE);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * CEPを書き込む(hide)
     * @param type 通知用のデータタイプ
     */
    final void writeCEPData(final WriteWatchDataType type) {
        // Reads the watch condition first; the callback built here receives the decoded condition
        // together with the type to report under.
        loadConditionData(new WatchDataWriterCepLoadCallback(this, type));
    }

    /**
     * 腕時計のコースデータを削除する
     * 終了時には finish() で終端処理を行うため、インスタンスは再利用しないで下さい
     */
    public void deleteCourseData() {
        // 初期化
        HandlerThread handlerThread = new HandlerThread("watchdata-writer-handler");
        // Sets up the handler thread and both registrations as init() does; no result info is
        // created here, and the delete handler never reads it.
        handlerThread.start();
        mHandlerThreadLooper = handlerThread.getLooper();
        // 登録
        mGattClientService.addWatchDataUserInterface(mWatchDataUserInterface);
        mWatchFeaturesService.addListener(mWatchFeatureServiceListener);

        // finish() reports for COURSE through this field unless the delete completes.
        mNotifyCompleteEventDataType = WriteWatchDataType.COURSE;

        // コース削除後に終了処理
        deleteCourseData(new IOnWriteCallback() {
            @Override
            public void onWrite(WriteState state) {
                // Only a completed delete clears the pending type; any other state leaves it set,
                // so finish() also reports a failed COURSE transmit.
                if (state == WriteState.COMPLETED) {
                    mNotifyCompleteEventDataType = null;
                }
                // 腕時計への送信処理を完結
                finish();
            }
        });
    }

    /**
     * CourseDataの削除を行う(hide)
     * @param callback 終了コールバック
     */
    private void deleteCourseData(final IOnWriteCallback callback) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - deleteCourseData()");

        final WatchDataManager.WatchDataType completeDataType = WatchDataManager.WatchDataType.COURSE;

        // Narrows the listener to data-request notifications for categories 23; notifications for
        // other categories then arrive as abnormal interrupts. The filter is not reset afterwards.
        mWatchFeatureServiceListener.setTargetDataRequestSPCategories((byte) 23);

        // The delete handler is current before the CCC request, which reads mCurrentHandler.
        mCurrentHandler = new DeleteHandler(this, mHandlerThreadLooper, completeDataType, callback);
        requestWriteDataRequestSPCcc(true);
    }

    /**
     * CourseDataを書き込む
     * @param headerData コースヘッダ
     * @param data コース
     */
    public void writeCourseData(byte[] headerData, byte[] data) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - writeCourseData() headerData.Len="
                + (headerData == null ? -1 : headerData.length) + ", data.Len=" + (data != null ? data.length : -1));
        // Both arrays are required; otherwise no thread starts and onFinish is called right away.
        if (headerData != null && data != null) {
            if (!init()) {
                return;
            }
            // Set before the upload so that finish() reports COURSE as failed if the transfer ends
            // without its own result.
            mNotifyCompleteEventDataType = WriteWatchDataType.COURSE;
            // The array lengths serve as total lengths, and the null POI arguments leave the POI
            // items out of the list.
            preWriteCourseData(headerData, headerData.length, data, data.length, null, 0, null, 0);
            return;
        }
        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - writeCourseData() data is null");
        mCallback.onFinish();
    }

    /**
     * 指定種別のデータを書き込む
     * @param type データ種別
     */
    public void writeWatchData(WatchDataManager.WatchDataType type) {
        // With a null group a COURSE request falls through to the unsupported branch, so only CEP
        // does work through this overload.
        writeWatchData(type, null);
    }

    /**
     * 指定種別のデータを書き込む
     * @param type データ種別
     * @param group コースデータのグループ
     */
    public void writeWatchData(WatchDataManager.WatchDataType type, String group) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() type=" + type + ", group=" + group);
        // Maps to the first write type whose shared type matches, so COURSE gives COURSE (never a
        // header or POI item) and CEP gives CEP; any other type yields null.
        WriteWatchDataType writeType = WriteWatchDataType.getWriteWatchDataTypeFrom(type);
        // The unsupported check runs before init(), so no thread is started for a rejected type.
        if (writeType == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() unsupported data type. type=" + type);
            mCallback.onFinish();
            return;
        }
        if (!init()) {
            return;
        }
        // COURSE needs a group name; COURSE without one lands in the unsupported branch and ends
        // through finish().
        if (writeType == WriteWatchDataType.COURSE && group != null) {
            mNotifyCompleteEventDataType = WriteWatchDataType.COURSE;
            CourseData.DataInfo courseDataInfo = CourseData.getCourseDataInfo(group);
            if (courseDataInfo == null) {
                Log.w(Log.Tag.BLUETOOTH, "failed load course data.");
                // The pending type was just set, so this finish() reports COURSE as failed.
                finish();
                return;
            }
            // POI data is optional: a null info passes null arrays and zero lengths, which
            // writeCourseData treats as no POI.
            CourseData.DataInfo poiDataInfo = CourseData.getPOIDataInfo(group);
            preWriteCourseData(courseDataInfo.mHeaderData, courseDataInfo.mHeaderDataLength,
                    courseDataInfo.mData, courseDataInfo.mDataLength,
                    poiDataInfo == null ? null : poiDataInfo.mHeaderData,
                    poiDataInfo == null ? 0 : poiDataInfo.mHeaderDataLength,
                    poiDataInfo != null ? poiDataInfo.mData : null,
                    poiDataInfo == null ? 0 : poiDataInfo.mDataLength);
        } else if (writeType == WriteWatchDataType.CEP) {
            mNotifyCompleteEventDataType = WriteWatchDataType.CEP;
            writeCEPData(WriteWatchDataType.CEP);
        } else {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() unsupported data.");
            finish();
        }
    }

    /**
     * Decoded data-request notification, carried as Message.obj; WriteListHandler compares its
     * categories with the outer step and with the current item.
     */
    static class DataRequestSPData {
        public byte getCategories() {
            return this.mCategories;
        }

        public byte getCommands() {
            return this.mCommands;
        }

        public DataRequestSPData(byte commands, byte categories) {
            this.mCommands = commands;
            this.mCategories = categories;
        }

        /** どのカテゴリを対象にしたコマンドか。 */
        private final byte mCategories;

        /**  DataRequest_SPで行われるコマンド */
        private final byte mCommands;
    }

    /**
     * Splits one payload into the sectors the watch asks for, then each sector into blocks of up
     * to 256 bytes that are bit-inverted and followed by a 2-byte CRC, and hands each block out in
     * MTU-sized pieces. One counter tracks the block inside the first unsent sector and another
     * the piece inside that block; the handlers call the on* methods as watch notifications
     * arrive.
     */
    static class WriteData
    {
        public void setData( byte[] data ) {
            this.mAllData = data;
        }

        public void setCurrentParameter( int mtuSize, long sectorSize, long startSector ) {
            // Piece size is the reported MTU, capped by the air-data MTU limit from the util
            // class, minus 4 and at least 1: an MTU of 247 under a cap of 247 or more gives
            // 243-byte pieces.
            this.mMtuSize = Math.max(
                    Math.min( mtuSize, CasioLibUtil.getMaxMtuSizeForAirData() ) - 4, 1 );
            // Rebuilding drops any sectors left from an earlier parameter notification.
            this.mSectorDataList.clear();


            // Sectors before startSector are skipped: with 1000 bytes, sectorSize 400 and
            // startSector 1, the loop copies bytes 400..799 and 800..999 and stops at sector 3,
            // where the remaining size is negative.
            long sector = startSector;
            for ( ; ; sector++ ) {
                long start = sectorSize * sector;
                long size = this.mAllData.length - start;
                // A sector size of 0 or less produces no sectors instead of an endless loop.
                if ( size <= 0 || sectorSize <= 0 ) {
                    break;
                }

                // The last sector may be short: 200 bytes in the example above. Offsets and sizes
                // are cast to int, so they must fit that range.
                byte[] sectorData = new byte[(int) Math.min( sectorSize, size )];
                System.arraycopy( this.mAllData, (int) start, sectorData, 0, sectorData.length );
                this.mSectorDataList.add( sectorData );
            }
            // Counts only bytes from the first kept sector, 1000 - 400 * 1 = 600 in the example;
            // getWriteFinishedDataSize() measures against it.
            this.mWriteAllDataSize = this.mAllData.length - (sectorSize * startSector);
        }

        /** 
         * 現在のセクタを最後まで送信済みであれば、そのセクタを取り除く。
         * @return trueの場合、セクタの終わりになっている。
         */
        public boolean onSectorEnd() {
            log( "onSectorEnd", true );
            // With no sectors left there is nothing to close.
            if ( this.mSectorDataList.isEmpty() ) {
                return false;
            }

            byte[] sectorData = this.mSectorDataList.get( 0 );
            // The block index times 256 is the block's offset in the sector. When the counter has
            // already moved past the last block the remainder is 0 or less and the sector closes
            // without further checks; this is the usual path after the last block's pieces are all
            // sent.
            int start = this.mCountInSector * MAX_WRITE_DATA_SIZE;
            int length = sectorData.length - start;
            if ( 0 < length ) {
                // 全部書き込んだかを確認する。CRC2バイト含む。
                if ( ( this.mWriteData == null ) || ( (this.mWriteData.length - 2) < length ) ) {
                    return false;
                }

                // Even the final block counts only after all its pieces were handed out.
                start = this.mMtuSize * this.mCountInWriteData;
                length = this.mWriteData.length - start;
                // 残りのデータがまだある。
                if ( length > 0 ) return false;
            }

            // 1セクター分の書き込みが完了した。
            this.mSectorDataList.remove( 0 );
            this.mCountInSector = -1; // onRestartTransaction()で加算されて0から始まる。
            this.mWriteData = null;
            // Each sector gets its own single restart allowance.
            this.mRestartSectorCount = 0;

            log( "onSectorEnd", false );
            return true;
        }

        // セクターの送信を始めから再開する。最大回数を超えた場合、falseを返す。
        public boolean onRestartSector() {
            log( "onRestartSector", true );
            // The pre-increment allows exactly one restart per sector: the first call makes the
            // count 1, not above the limit, and the second makes it 2 and is refused.
            if ( MAX_RESTART_SECTOR_COUNT < ++this.mRestartSectorCount ) {
                // これ以上リスタートしない。
                return false;
            }
            // The block counter goes back to -1 so that the following onRestartTransaction resends
            // from block 0 of the same sector.
            this.mCountInSector = -1;

            // onRestartTransaction()でsectorCount++され反映される。
            this.mWriteData = null;

            log( "onRestartSector", false );
            return true;
        }

        public boolean onConfirmationAllData() {
            log( "onConfirmationAllData", true );
            // A pending block must close the current sector first; if its pieces are not all sent,
            // the confirmation fails.
            if ( ( this.mWriteData != null ) && !onSectorEnd() ) {
                return false;
            }
            // With one sector left and no pending block, onSectorEnd still closes it when the
            // block counter has already run past the sector's end.
            if ( (this.mSectorDataList.size() == 1) && !onSectorEnd() ) {
                return false;
            }
            // The confirmation holds only when no unsent sector remains.
            if ( !this.mSectorDataList.isEmpty() ) {
                return false;
            }


            log( "onConfirmationAllData", false );
            return true;
        }

        // 現在の転送記録をリセットし、有効な場合trueを返す。
        public boolean onRequestForSameData() {
            log( "onRequestForSameData", true );
            // Allowed once per block, since setWriteData resets the counter: the first request
            // rewinds to the block's first piece and the second is refused.
            ++this.mRequestForSameDataCount;
            if ( MAX_REQUEST_FOR_SAME_DATA_COUNT <
                    this.mRequestForSameDataCount ) {
                // リクエストがこれ以上有効でない。
                return false;
            }

            // Only the piece counter rewinds; the block and its CRC are reused unchanged.
            this.mCountInWriteData = 0;

            log( "onRequestForSameData", false );
            return true;
        }

        public void onRestartTransaction() {
            log( "onRestartTransaction", true );
            // Advances to the next block of the current sector; after onSectorEnd or
            // onRestartSector the counter is -1, so this selects block 0.
            ++this.mCountInSector;
            setWriteData();

            log( "onRestartTransaction", false );
        }

        public void onStartTransaction() {
            log( "onStartTransaction", true );
            // Always begins at block 0 of the first remaining sector.
            this.mCountInSector = 0;
            setWriteData();

            log( "onStartTransaction", false );
        }

        public boolean hasSectorData() {
            // False once every sector has been closed by onSectorEnd.
            return !this.mSectorDataList.isEmpty();
        }

        public byte[] getWriteDataInMtu() {
            log( "getWriteDataInMtu", true );
            if ( this.mWriteData == null ) {
                return null;
            }
            // Example: a 258-byte block with 243-byte pieces yields 243 bytes, then 15, then null.
            int start = this.mMtuSize * this.mCountInWriteData;
            int length = this.mWriteData.length - start;
            if ( length <= 0 ) {
                // これ以上書き込むデータはない。
                return null;
            }

            length = Math.min( this.mMtuSize, length );
            byte[] dataInMtu = new byte[length];
            System.arraycopy( this.mWriteData, start, dataInMtu, 0, length );
            // The counter only moves when a piece is actually returned, so repeated calls after
            // the end keep returning null.
            this.mCountInWriteData++;

            log( "getWriteDataInMtu", false );
            return dataInMtu;
        }

        public long getWriteFinishedDataSize() {
            // Subtracts the bytes of sectors still queued, so progress only moves when a sector
            // closes: with 600 total and sectors of 400 and 200 queued the result is 0, and after
            // the first closes it is 400.
            long finishedDataSize = 0;
            for ( byte[] sectorData : this.mSectorDataList ) {
                finishedDataSize += sectorData.length;

            }
            return mWriteAllDataSize - finishedDataSize;
        }

        public long getWriteAllDataSize() {
            return this.mWriteAllDataSize;
        }

        private void setWriteData() {
            // 書き込むRomデータをセットする。
            this.mWriteData = null;
            // A new block always starts from its first piece and gets a fresh same-data allowance.
            this.mCountInWriteData = 0;
            this.mRequestForSameDataCount = 0;

            // No sector, or a block offset past the sector's end, leaves mWriteData null;
            // getWriteDataInMtu then returns null and the handlers move on to the next step.
            if ( this.mSectorDataList.isEmpty() ) {
                return;
            }


            byte[] sectorData = this.mSectorDataList.get( 0 );
            int start = this.mCountInSector * MAX_WRITE_DATA_SIZE;
            int length = sectorData.length - start;
            if ( length <= 0 ) {
                return;
            }
            length = Math.min( MAX_WRITE_DATA_SIZE, length );
            // Two extra bytes hold the CRC after the payload.
            byte[] writeData = new byte[length + 2];

            System.arraycopy( sectorData, start, writeData, 0, length );
            // Every payload byte is inverted (XOR with -1) before the CRC is computed, so the CRC
            // covers the inverted bytes.
            for ( int i = 0; i < writeData.length - 2; ++i ) {
                writeData[i] = (byte) (writeData[i] ^ -1);
            }

            // CRCを設定する。
            int crc = CalcCrcApi.crc( length, writeData );
            writeData[length] = (byte) (crc & 0xFF);
            ++length;
            writeData[length] = (byte) ((crc >>> 8) & 0xFF);
            this.mWriteData = writeData;
        }

        public WriteData( byte[] writeData ) {
            // A null payload becomes empty, so setCurrentParameter builds no sectors and the first
            // piece request returns null.
            if ( writeData == null ) {
                writeData = new byte[0];
            }
            this.mAllData = writeData;
        }

        private void log( String method, boolean in ) {
            // Debug trace of the counters at entry ([in]) and exit ([out]) of each WriteData step.
            StringBuilder message = new StringBuilder();
            message.append( "WatchDataWriter - " ).append( "WriteData" ).append( "#" ).append( method );

            if ( in ) {
                message.append( "() [in]" );
            }
            else {
                message.append( "() [out]" );

            }

            message.append( " sectorDataList.size=" ).append( this.mSectorDataList.size() );

            if ( !this.mSectorDataList.isEmpty() ) {
                byte[] data = this.mSectorDataList.get( 0 );
                message.append( ", sectorData.length=" ).append( data.length );

            }

            message.append( ", countInSector=" ).append( this.mCountInSector );

            message.append( ", writeData.length=" );
            if ( this.mWriteData == null ) {
                message.append( -1 );
            }
            else {
                message.append( this.mWriteData.length );

            }

            message.append( ", countInWriteData=" ).append( this.mCountInWriteData );

            Log.d( Log.Tag.BLUETOOTH,
                    message.toString() );
        }

        /** 1書き込みデータの最大サイズ(CRC2Byte含まない)。 */
        private static final int MAX_WRITE_DATA_SIZE = 256;

        /** セクタの途中から再起動を行う場合の最大回数。*/
        private static final int MAX_RESTART_SECTOR_COUNT = 1;

        /** 同じデータのリクエストを再度受け付ける最大回数。 */
        private static final int MAX_REQUEST_FOR_SAME_DATA_COUNT = 1;

        /** MTUのデータサイズ. */
        private int mMtuSize = 1;

        /** すべてのセクタライトデータの合計サイズ。
         * セクタの途中から再起動を行う場合は、再起動セクタからのサイズとなる。
         */
        private long mWriteAllDataSize;


        /** セクタの途中から再起動を行った回数 */
        private int mRestartSectorCount = 0;
        /** リクエストを受け付けた回数。 */
        private int mRequestForSameDataCount = 0;

        /** mWriteDataのうち送信済みのMTU単位の数。 */
        private int mCountInWriteData = 0;

        /**
         * Index of the current 256-byte block in the first unsent sector; -1 between sectors or
         * after a restart until onRestartTransaction moves it to 0.
         */
        private int mCountInSector = 0;
        /**
         * Current block: inverted payload plus 2 CRC bytes, or null when no block is prepared.
         */
        private byte[] mWriteData = null;

        /** 未送信のセクタデータ */
        private final List<byte[]> mSectorDataList = new ArrayList<>();
        /** 書き込む全データ。 */
        private byte[] mAllData = null;
    }

    /**
     * Completion of the whole writer, called from finish() or when a transfer is refused before it
     * starts.
     */
    public interface IWriteCallback {
        /**
         * ターゲットの書き込みが完了した。
         */
        public abstract void onFinish();
    }

    /**
     * Ties each transferable item to its shared WatchDataType and to the categories byte sent with
     * data-request commands; COURSE, COURSE_HEADER, POI and POI_HEADER all share COURSE.
     */
    enum WriteWatchDataType
    {
      COURSE(WatchDataManager.WatchDataType.COURSE, (byte)22),  COURSE_HEADER(WatchDataManager.WatchDataType.COURSE, (byte)21),  POI(WatchDataManager.WatchDataType.COURSE, (byte)20),  POI_HEADER(WatchDataManager.WatchDataType.COURSE, (byte)19),  CEP(WatchDataManager.WatchDataType.CEP, (byte)24);
  
      final byte mDrspCategories;
      private final WatchDataManager.WatchDataType mType;
      /**
       * Always 0, set by the only constructor; passed into the air-data information write.
       */
      private final int mTimeoutMinute;
  
      private WriteWatchDataType(WatchDataManager.WatchDataType watchDataType, byte drspCategories)
      {
        mType = watchDataType;
        mDrspCategories = drspCategories;
        mTimeoutMinute = 0;
      }
  
      public static WriteWatchDataType getWriteWatchDataTypeFrom(WatchDataManager.WatchDataType watchDataType)
      {
        // Returns the first constant in declaration order whose shared type matches, or null if
        // none does.
        for (WriteWatchDataType writeWatchDataType : values()) {
          if (writeWatchDataType.getGlobalType() == watchDataType) {
            return writeWatchDataType;
          }
        }
        return null;
      }
  
      public byte getDrspCategories()
      {
        return mDrspCategories;
      }
  
      public WatchDataManager.WatchDataType getGlobalType()
      {
        return mType;
      }
  
      public int getTimeoutMinute()
      {
        return mTimeoutMinute;
      }
    }

    /**
     * One item of a transfer: payload, type, the total length announced in the air-data
     * information, whether it drives progress, and two values copied into that information.
     */
    static class WriteDataInfo
    {
      public byte[] mData;
      public WatchDataWriter.WriteWatchDataType mDataType;
      public long mTotalDataLength;
      public boolean mUpdateProgress = false;
      /**
       * 250 and 245 are passed unchanged into ConvoyData.createFromAirDataInformation; nothing in
       * this class changes them.
       */
      public int mAcceptor1 = 250;
      public int mAcceptor2 = 245;
    }

    interface IOnLoadConditionDataCallback {
        /**
         * Receives the decoded watch condition once the read completes.
         */
        public abstract void onLoad( WatchDataWriter.ConditionDataInfo conditionDataInfo );
    }

    enum WriteState
    {
      /**
       * WRITING until a handler sees end of transaction (COMPLETED) or an interrupt; the state at
       * close decides which completion, progress and result are reported.
       */
      WRITING,  COMPLETED,  CANCEL_NORMAL,  CANCEL_ABNORMAL;
  
      private WriteState() {}
    }

    interface IOnWriteCallback {
        /**
         * Called once when a handler closes, on the handler thread, with its final state; mClose
         * keeps it from being called a second time.
         */
        void onWrite( WatchDataWriter.WriteState state );
    }

    /**
     * Raw watch condition kept as bytes; each getter decodes one field through the
     * features-service helpers.
     */
    static class ConditionDataInfo {
        public int getBatteryLevel() {
            return RemoteCasioWatchFeaturesService.getWatchConditionBatteryLevel( this.mWatchConditionValue );
        }

        public int getFlashStatus() {
            return RemoteCasioWatchFeaturesService.getWatchConditionFlashStatus(this.mWatchConditionValue);
        }

        public int getTemperature() {
            return RemoteCasioWatchFeaturesService.getWatchConditionTemperature(this.mWatchConditionValue);
        }

        public boolean isWatchConditionNeedEphemerisData() {
            return RemoteCasioWatchFeaturesService.isWatchConditionNeedEphemerisData(
                    this.mWatchConditionValue);
        }

        public void setWatchCondition( byte[] rawWatchCondition ) {
            // Copies the array, so later changes by the caller do not reach the stored condition;
            // the argument must be non-null.
            this.mWatchConditionValue = Arrays.copyOf( rawWatchCondition, rawWatchCondition.length );
        }

        /** 読み込みなどで得た生のWatchCondition。未読込の場合null。 */
        private byte[] mWatchConditionValue;
    }

    /**
     * Turns features-service write results and notifications into message codes for the writer's
     * current handler, matching each write result with the message its request queued.
     */
    static class WatchFeatureServiceListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
        private void callHandler(int status, int what) {
            callHandler(status, what, null);
        }

        private void callHandler(int status, int what, Object obj) {
            // The warning is logged whenever an abnormal code is forwarded, including the sentinel
            // for unexpected results.
            if (what == MSG_INTERRUPT_ABNORMAL) {
                Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - callHandler interrupt abnormal.");
            }

            // Looked up at call time, so results go to whichever handler is current; with none
            // they are dropped.
            Handler currentHandler = this.watchDataWriter.mCurrentHandler;
            if (null == currentHandler) {
                return;
            }

            // Any result clears the pending 10 s timeout; a failure then posts an abnormal
            // interrupt at once instead.
            currentHandler.removeMessages( MSG_INTERRUPT_ABNORMAL );
            if ( status == BluetoothGatt.GATT_SUCCESS )
            {
                if ( obj == null )
                {
                    currentHandler.sendEmptyMessage( what );
                } else
                {
                    currentHandler.sendMessage( currentHandler.obtainMessage( what, obj ) );
                }
                return;
            }
            Log.w( Log.Tag.BLUETOOTH, "WatchDataWriter is failed. what=" + what );
            currentHandler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
        }

        WatchFeatureServiceListener(WatchDataWriter watchDataWriter) {
            this.watchDataWriter = watchDataWriter;
        }

        @Override
        public void onWriteConvoyCcc( int status ) {
            int oneTimeWriteCccCallbackMsg = getOneTimeWriteCccCallbackMsg();
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onWriteConvoyCcc state=" + status + ", msg=" + oneTimeWriteCccCallbackMsg );
            // A CCC result with no expected message is ignored rather than escalated.
            if (oneTimeWriteCccCallbackMsg != MSG_INTERRUPT_ABNORMAL) {
                callHandler(status, oneTimeWriteCccCallbackMsg);
            }
        }

        @Override
        public void onChangedDataRequestSP( byte commands,
                                            byte categories,
                                            int dataRequestStatus,
                                            int notifyStatus )
        {
            Log.d( Log.Tag.BLUETOOTH, "WatchDataWriter - onChangedDataRequestSP commands=" + commands + ", categories=" + categories + ", target-categories=" + this.mTargetDataRequestSPCategories );
            WatchDataWriter.DataRequestSPData dataRequestSPData = new WatchDataWriter.DataRequestSPData(
                    commands,
                    categories);
            int callBackMsgID = MSG_INTERRUPT_ABNORMAL;
            // A negative target (the initial -1) accepts every categories byte; after
            // deleteCourseData only 23 passes. Mismatched categories and commands outside the
            // switch, such as 8, stay MSG_INTERRUPT_ABNORMAL.
            if ((mTargetDataRequestSPCategories < 0) ||
                    (dataRequestSPData.getCategories() == mTargetDataRequestSPCategories)) {
                switch (dataRequestSPData.getCommands()) {
                    case 0:
                        callBackMsgID = MSG_CHANGED_DRSP_START_TRANSACTION;
                        break;

                    case 2:
                        callBackMsgID = MSG_CHANGED_DRSP_RESTART_TRANSACTION;
                        break;

                    case 9:
                        callBackMsgID = MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA;
                        break;

                    case 4:
                        callBackMsgID = MSG_CHANGED_DRSP_END_TRANSACTION;
                        break;

                    case 5:
                        callBackMsgID = MSG_CHANGED_DRSP_REQUEST_FOR_SAME_DATA;
                        break;

                    case 6:
                        callBackMsgID = MSG_CHANGED_DRSP_RESTART_SECTOR;
                        break;

                    case 7:
                        callBackMsgID = MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END;
                        break;
                }
            }

            // Sent as a success with the decoded data, so an unexpected notification becomes an
            // abnormal interrupt carrying that data as obj.
            this.callHandler( BluetoothGatt.GATT_SUCCESS, callBackMsgID, dataRequestSPData );
        }

        @Override
        public void onChangedConvoy( byte[] convoyRawData ) {
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onChangedConvoy value=" + CasioLibUtil.toHaxString( convoyRawData ) );
            RemoteCasioWatchFeaturesService.ConvoyData convoy = new RemoteCasioWatchFeaturesService.ConvoyData( convoyRawData );
            int callBackMsgID = MSG_INTERRUPT_ABNORMAL;
            // Kinds 0, 2, 3 and 4 map to notification codes; any other kind, including 1 and 5
            // that this class writes, becomes an abnormal interrupt.
            switch ( convoy.getKindOfData() ) {
                case 0:
                    callBackMsgID = MSG_CHANGED_CONVOY_START_STATE;
                    break;

                case 2:
                    callBackMsgID = MSG_CHANGED_CONVOY_CURRENT_PARAMETER;
                    break;

                case 3:
                    callBackMsgID = MSG_CHANGED_CONVOY_FAIL_REASON;
                    break;

                case 4:
                    callBackMsgID = MSG_CHANGED_CONVOY_CONNECTION_PARAMETER;
                    break;
            }
            this.callHandler( BluetoothGatt.GATT_SUCCESS, callBackMsgID, convoy );
        }

        @Override
        public void onWriteDataRequestSPCcc( int status ) {
            int oneTimeWriteCccCallbackMsg = getOneTimeWriteCccCallbackMsg();
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onWriteDataRequestSPCcc state=" + status + ", msg=" + oneTimeWriteCccCallbackMsg );
            if (oneTimeWriteCccCallbackMsg != MSG_INTERRUPT_ABNORMAL) {
                callHandler(status, oneTimeWriteCccCallbackMsg);
            }
        }

        @Override
        public void onReadWatchCondition( int status, byte[] rawWatchCondition ) {
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onReadWatchCondition state=" + status + ", value=" +
                            CasioLibUtil.toHaxString( rawWatchCondition ) );
            // No slot is consumed: every read result maps to the same code, and a failed read
            // status becomes an abnormal interrupt.
            this.callHandler( status, MSG_FINISH_READ_WATCH_CONDITION,
                    rawWatchCondition );
        }

        @Override
        public void onWriteConvoy( int status ) {
            int oneTimeWriteCallbackMsg = getOneTimeWriteConvoyCallbackMsg();
            Log.d(
                    Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onWriteConvoy state=" + status + ", msg=" + oneTimeWriteCallbackMsg );
            // Unlike the CCC callbacks, a convoy result with no expected message forwards the
            // sentinel and so raises an abnormal interrupt.
            this.callHandler( status, oneTimeWriteCallbackMsg );
        }

        @Override
        public void onWriteDataRequestSP( int status ) {
            Object callObj = null;
            int callMsg = getOneTimeWriteDataRequestSPCallbackMsg();
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onWriteDataRequestSP state=" + status + ", msg=" + callMsg );
            // メッセージ8の場合は書き込み結果に関わらず成功として扱う。
            if ( callMsg == MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION )
            {
                // A failed abort write therefore still moves teardown on to disabling
                // notifications.
                status = BluetoothGatt.GATT_SUCCESS;
            }
            this.callHandler( status, callMsg, callObj );
        }

        public int getOneTimeWriteDataRequestSPCallbackMsg() {
            int writeCallbackMsg;
            synchronized ( this.mCallbackMsgLock ) {
                // An empty queue yields the sentinel, which callHandler turns into an abnormal
                // interrupt.
                if ( this.mOneTimeWriteDataRequestSPCallbackMsgList.isEmpty() ) {
                    writeCallbackMsg = MSG_INTERRUPT_ABNORMAL;
                } else {
                    writeCallbackMsg =
                            this.mOneTimeWriteDataRequestSPCallbackMsgList.remove( 0 );
                }
            }
            return writeCallbackMsg;
        }

        public int getOneTimeWriteConvoyCallbackMsg() {
            int writeCallbackMsg;
            synchronized (this.mCallbackMsgLock) {
                if ( this.mOneTimeWriteConvoyCallbackMsgMsgList.isEmpty() ) {
                    writeCallbackMsg = MSG_INTERRUPT_ABNORMAL;
                } else {
                    writeCallbackMsg = this.mOneTimeWriteConvoyCallbackMsgMsgList.remove( 0 );
                }
            }
            return writeCallbackMsg;
        }

        public void setTargetDataRequestSPCategories( byte category ) {
            // A byte, so only values up to 127 act as filters; any negative value disables
            // filtering.
            this.mTargetDataRequestSPCategories = category;
        }

        public void setOneTimeWriteCccCallbackMsg( int oneTimeWriteCccCallbackMsg ) {
            synchronized ( this.mCallbackMsgLock ) {
                // A single slot: a second set before the callback would overwrite the first.
                this.mOneTimeWriteCccCallbackMsg = oneTimeWriteCccCallbackMsg;
            }
        }

        public int getOneTimeWriteCccCallbackMsg() {
            int writeCallbackMsg;
            synchronized ( this.mCallbackMsgLock ) {
                writeCallbackMsg = this.mOneTimeWriteCccCallbackMsg;
                // Reading empties the slot, so each set matches at most one CCC callback.
                this.mOneTimeWriteCccCallbackMsg = MSG_INTERRUPT_ABNORMAL;
            }
            return writeCallbackMsg;
        }

        public void setOneTimeWriteDataRequestSPCallbackMsg( int oneTimeWriteDataRequestSPCallbackMsg ) {
            synchronized ( this.mCallbackMsgLock ) {
                // Appended under the lock because results may arrive on another thread while a
                // request is being issued.
                this.mOneTimeWriteDataRequestSPCallbackMsgList.add(
                        oneTimeWriteDataRequestSPCallbackMsg );
            }
        }

        public void setOneTimeWriteConvoyCallbackMsg( int oneTimeWriteConvoyCallbackMsg ) {
            synchronized ( this.mCallbackMsgLock ) {
                this.mOneTimeWriteConvoyCallbackMsgMsgList.add( oneTimeWriteConvoyCallbackMsg );
            }
        }

        /** 次のonWriteConvoyに反応して送信するメッセージID。 */
        private final List<Integer> mOneTimeWriteConvoyCallbackMsgMsgList = new ArrayList<>();
        /**
         * Expected messages for data-request write results, oldest first.
         */
        private final List<Integer> mOneTimeWriteDataRequestSPCallbackMsgList = new ArrayList<>();
        /**
         * Guards both queues and the CCC slot.
         */
        private final Object mCallbackMsgLock = new Object();
        private volatile int mOneTimeWriteCccCallbackMsg = MSG_INTERRUPT_ABNORMAL;
        /**
         * -1 until deleteCourseData narrows it to 23.
         */
        private volatile byte mTargetDataRequestSPCategories = -1;

        final WatchDataWriter watchDataWriter;
    }

    /**
     * Where the connection-parameter exchange stands: null before the air-data information is
     * written, START after it (or, in the list handler, after start state 0), END near the end of
     * the transfer, FAIL after a fail reason.
     */
    enum WriteConnectionParameterState {
        START,
        END,
        FAIL
    }

    /**
     * Drives one item through a full transaction: enable both notification kinds, start the
     * transaction, exchange parameters and information, send every sector piece by piece with the
     * watch confirming each sector and the whole, then disable notifications and report.
     */
    static class WriteHandler extends Handler {
        final WatchDataWriter.WriteDataInfo writeDataInfo;
        final WatchDataWriter.WriteWatchDataType completeEventDataType;
        final WatchDataWriter.IOnWriteCallback callback;
        private final WatchDataWriter.WriteData mWriteData;
        final WatchDataWriter mWriter;
        /**
         * Set by a cancel for this item's type; acted on at the next sector-end confirmation
         * result.
         */
        private boolean mCancelRequest = false;
        boolean mClose = false;
        private WatchDataWriter.WriteState mWriteState = WatchDataWriter.WriteState.WRITING;
        /**
         * True between a restart-sector notification and the delayed restart, so completions of
         * pieces already in flight send nothing more.
         */
        private boolean mWaitWriteConvoyForRestartTransaction = false;
        /**
         * Counts abnormal interrupts; the third one closes the handler without any teardown
         * writes.
         */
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
            // Built once from the item's payload; its sectors stay empty until the
            // current-parameter notification calls setCurrentParameter.
            mWriteData = new WatchDataWriter.WriteData(writeDataInfo.mData);
        }

        @Override
        public void handleMessage(Message msg) {
            // After close, every message is ignored, including late results and delayed posts.
            if (mClose) {
                return;
            }
            ConvoyData convoyData = null;
            WatchDataManager.WatchDataType watchDataType = null;
            int what = msg.what;
            Object o = msg.obj;
            switch (what) {
                case MSG_USER_WATCH_DATA_CANCEL_REQUEST:
                    // cancel request for this data type
                    if (o instanceof WatchDataManager.WatchDataType) {
                        watchDataType = (WatchDataManager.WatchDataType) o;
                    }
                    // A cancel for another data type breaks out of the switch and is ignored; a
                    // matching one only sets the flag.
                    if (writeDataInfo.mDataType.getGlobalType() != watchDataType) {
                        break;
                    }
                    mCancelRequest = true;
                    return;
                case MSG_FINISH_WRITE_DRSP_CCC_ENABLE:
                    // Data-request notifications are on; next enable convoy notifications.
                    mWriter.requestWriteConvoyCcc(true);
                    return;
                case MSG_FINISH_WRITE_DRSP_CCC_DISABLE:
                    // Final step of every orderly teardown: report progress, completion and
                    // result, then call back.
                    mClose = true;
                    // Only a progress-driving item reports here: 100 on success, otherwise the
                    // closed-sector bytes flagged as cancelling.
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
                        // A normal interrupt without a user cancel reports no completion here.
                        if (mCancelRequest) {
                            Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() user_canceled");
                            mWriter.notifyWatchDataTransmitCompleted(completeEventDataType, false, false, -2, null);
                        }
                    }
                    // CANCEL_ABNORMAL leaves the result as earlier steps set it, such as ABORT
                    // from a no-issue fail reason.
                    if (mWriteState == WatchDataWriter.WriteState.COMPLETED) {
                        mWriter.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
                    } else if (mWriteState == WatchDataWriter.WriteState.CANCEL_NORMAL) {
                        mWriter.mResultInfo.setSequenceResult(
                                mCancelRequest
                                        ? WatchDataSequenceResultInfo.SequenceResult.USER_STOP
                                        : WatchDataSequenceResultInfo.SequenceResult.ABORT);
                    }
                    mWriter.mResultInfo.finishWriteAirData();
                    callback.onWrite(mWriteState);
                    return;
                case MSG_FINISH_WRITE_CONVOY_CCC_ENABLE:
                    // Opens the transaction with command 0 on the item's categories; the 5 s
                    // normal interrupt stops the transfer if no start-state notification removes
                    // it.
                    mWriter.requestWriteDataRequestSP((byte) 0, writeDataInfo.mDataType.getDrspCategories());
                    sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                    return;
                case MSG_FINISH_WRITE_CONVOY_CCC_DISABLE:
                    mWriter.requestWriteDataRequestSPCcc(false);
                    return;
                case MSG_FINISH_WRITE_DRSP_START_TRANSACTION:
                    // The start-command result needs no action; the watch's start-state
                    // notification drives the next step.
                    return;
                case MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION:
                    // Abort acknowledged: teardown continues with convoy CCC off, then
                    // data-request CCC off, which closes the handler.
                    mWriter.requestWriteConvoyCcc(false);
                    return;
                case MSG_INTERRUPT_NORMAL:
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt normal.");
                    // Tells the watch to stop with a fail reason flagged true; when that write
                    // completes the state becomes FAIL, steering the next connection-parameter
                    // result to the abort command.
                    mWriteState = WatchDataWriter.WriteState.CANCEL_NORMAL;
                    ConvoyData convoyDataInterruptNormal = ConvoyData.createFromFailReason(true);
                    mWriter.requestWriteConvoy(convoyDataInterruptNormal);
                    break;
                case MSG_INTERRUPT_ABNORMAL:
                    mInterruptAbnormalCount++;
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt abnormal. count=" + mInterruptAbnormalCount);
                    // Example: the first abnormal writes a fail reason; the second sleeps 3 s and
                    // writes it again; the third closes at once with CANCEL_ABNORMAL and no notify
                    // or CCC writes.
                    if (mInterruptAbnormalCount >= 3) {
                        mClose = true;
                        mWriter.mResultInfo.finishWriteAirData();
                        callback.onWrite(WatchDataWriter.WriteState.CANCEL_ABNORMAL);
                        return;
                    } else if (mWriteState == WatchDataWriter.WriteState.CANCEL_ABNORMAL) {
                        // on interrupted abnormal more than once.
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - on interrupted abnormal more than once. waiting...");
                        // The sleep blocks the handler thread, so every other message for this
                        // writer waits too.
                        SystemClock.sleep(3000);
                    }
                    mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                    ConvoyData convoyDataInterruptAbnormal = ConvoyData.createFromFailReason(false);
                    mWriter.requestWriteConvoy(convoyDataInterruptAbnormal);
                    break;
                case MSG_CHANGED_DRSP_START_TRANSACTION:
                    // Block 0 of the first remaining sector; a null piece, such as with no sectors
                    // built, escalates as abnormal.
                    mWriteData.onStartTransaction();
                    byte[] writeData = mWriteData.getWriteDataInMtu();
                    if (writeData == null) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartTransaction data is null.");
                        sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        return;
                    } else {
                        mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
                        return;
                    }
                case MSG_CHANGED_DRSP_RESTART_TRANSACTION:
                    // The delayed restart has arrived, so piece completions may continue again.
                    mWaitWriteConvoyForRestartTransaction = false;
                    mWriteData.onRestartTransaction();
                    writeData = mWriteData.getWriteDataInMtu();
                    if (writeData == null) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartTransaction data is null.");
                        sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        return;
                    } else {
                        mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
                        return;
                    }
                case MSG_CHANGED_DRSP_END_TRANSACTION:
                    // The watch ended the transaction; teardown starts with convoy CCC off.
                    mWriteState = WatchDataWriter.WriteState.COMPLETED;
                    mWriter.requestWriteConvoyCcc(false);
                    return;
                case MSG_CHANGED_DRSP_RESTART_SECTOR:
                    // The restart is counted in the result info even when WriteData then refuses
                    // it.
                    mWriter.mResultInfo.incrementRestartSectorCount();
                    if (!mWriteData.onRestartSector()) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartSector is not allow.");
                        sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        return;
                    } else {
                        mWaitWriteConvoyForRestartTransaction = true;
                        // restart the transaction after a delay
                        postDelayed(() -> {
                            if (!mClose) {
                                sendEmptyMessage(MSG_CHANGED_DRSP_RESTART_TRANSACTION);
                            }
                        }, 1000);
                        return;
                    }
                case MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END:
                    removeMessages(MSG_INTERRUPT_NORMAL);
                    byte type;
                    // Replies 7 when the sector closed cleanly and 8 when it did not; only a
                    // closed sector advances progress.
                    boolean result = mWriteData.onSectorEnd();
                    if (result) {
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
                case MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA:
                    // The watch is answering, so the pending normal interrupt is cleared before
                    // checking that every sector was closed.
                    removeMessages(MSG_INTERRUPT_NORMAL);
                    if (mWriteData.onConfirmationAllData()) {
                        mWriter.requestWriteDataRequestSP((byte) 9, writeDataInfo.mDataType.mDrspCategories);
                        return;
                    }
                    Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onConfirmationAllData is failed.");
                    sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    return;
                case MSG_FINISH_WRITE_CONVOY_AIR_DATA:
                    // Pieces of the abandoned block still completing must not trigger further
                    // sends.
                    if (mWaitWriteConvoyForRestartTransaction) {
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() wait write convoy for restart transaction.");
                        return;
                    }
                    byte[] writeDataNoNotification = mWriteData.getWriteDataInMtu();
                    if (writeDataNoNotification != null) {
                        // Pieces are paced 50 ms apart, and mClose is checked again when the
                        // delayed send runs.
                        postDelayed(() -> {
                            if (!mClose) {
                                mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataNoNotification));
                            }
                        }, 50);
                    } else {
                        // The block's pieces are exhausted: move to the next block in the sector,
                        // or, if there is none, wait up to 30 s for the watch's sector-end
                        // notification.
                        mWriteData.onRestartTransaction();
                        byte[] writeDataNextSector = mWriteData.getWriteDataInMtu();
                        if (writeDataNextSector == null) {
                            sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME_FOR_CONFIRMATION_SECTOR_END);
                            return;
                        }
                        postDelayed(() -> {
                            if (!mClose) {
                                mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataNextSector));
                            }
                        }, 50);
                    }
                    return;
                case MSG_FINISH_WRITE_DRSP_RESTART_SECTOR:
                    // Result of a restart-sector command: resume from block 0 of the same sector.
                    mWaitWriteConvoyForRestartTransaction = false;
                    mWriteData.onRestartTransaction();
                    byte[] writeDataRestart = mWriteData.getWriteDataInMtu();
                    if (writeDataRestart == null) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart sector data is null.");
                        sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        return;
                    }
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart sector data for no notification.");
                    mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataRestart));
                    return;
                case MSG_CHANGED_DRSP_REQUEST_FOR_SAME_DATA:
                    // The watch asked for the current block again; only one repeat per block is
                    // allowed.
                    if (mWriteData.onRequestForSameData()) {
                        byte[] writeDataOnRequest = mWriteData.getWriteDataInMtu();
                        if (writeDataOnRequest == null) {
                            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRequestForSameData data is null.");
                            sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                            return;
                        } else {
                            mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataOnRequest));
                            return;
                        }
                    } else {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRequestForSameData is not allow.");
                        sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    }
                    return;
                case MSG_CHANGED_CONVOY_START_STATE:
                    // The watch answered the start command, so the 5 s stop timer is cleared.
                    removeMessages(MSG_INTERRUPT_NORMAL);
                    if (o instanceof ConvoyData) {
                        convoyData = (ConvoyData) o;
                    }
                    if (convoyData == null || convoyData.getKindOfData() != 0) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid start state data.");
                        sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        return;
                    }
                    mWriter.mResultInfo.setStartStateReason(convoyData.getStartReason());
                    // State 0 proceeds and arms 5 s for the current-parameter notification. Any
                    // other state stops the transfer; reasons 1 and 2 are first reported as a
                    // failed transmit with the reason as code.
                    if (convoyData.getStartState() == 0) {
                        sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                        return;
                    } else {
                        byte startReason = convoyData.getStartReason();
                        switch (startReason) {
                            case 1:
                            case 2: {
                                Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted()");
                                mWriter.notifyWatchDataTransmitCompleted(completeEventDataType, false, true, startReason, null);
                                sendEmptyMessage(MSG_INTERRUPT_NORMAL);
                                break;
                            }
                            default:
                                sendEmptyMessage(MSG_INTERRUPT_NORMAL);
                                break;
                        }
                    }
                    return;
                case MSG_CHANGED_CONVOY_CURRENT_PARAMETER:
                    removeMessages(MSG_INTERRUPT_NORMAL);
                    if (o instanceof ConvoyData) {
                        convoyData = (ConvoyData) o;
                    }
                    // The MTU must be positive and the sector size and offset non-negative, or the
                    // transfer is aborted.
                    if (convoyData == null
                            || convoyData.getKindOfData() != 2
                            || convoyData.getCurrentParameterMtuSize() <= 0
                            || convoyData.getCurrentParameterDataSizeOf1Sector() < 0
                            || convoyData.getCurrentParameterOffsetSector() < 0) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid current parameter data.");
                        sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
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
                        // Example: 1000 total bytes, 400-byte sectors and offset sector 1 leave
                        // 600 to send; a remainder of 0 or less is treated as abnormal.
                        long totalDataLength = writeDataInfo.mTotalDataLength;
                        long offsetSize = convoyData.getCurrentParameterDataSizeOf1Sector()
                                   * convoyData.getCurrentParameterOffsetSector();
                        long dataLength = writeDataInfo.mTotalDataLength - offsetSize;
                        if (dataLength <= 0) {
                            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() writeDataSize <= 0. size=" + dataLength);
                            sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                            return;
                        }
                        ConvoyData sendData = ConvoyData.createFromAirDataInformation(
                                totalDataLength,
                                dataLength,
                                writeDataInfo.mAcceptor1,
                                writeDataInfo.mAcceptor2,
                                writeDataInfo.mDataType.getTimeoutMinute());
                        mWriter.requestWriteConvoy(sendData);
                        // 5 s for the watch's next notification after the information is sent.
                        sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                    }
                    return;
                case MSG_CHANGED_CONVOY_FAIL_REASON:
                    if (o instanceof ConvoyData) {
                        convoyData = (ConvoyData) o;
                    }
                    // A fail reason with no issue is recorded as ABORT; either way no write is
                    // issued here, and FAIL steers the next connection-parameter result to the
                    // abort command.
                    if (convoyData != null && convoyData.getKindOfData() == 3 && convoyData.isFailReasonNoIssue()) {
                        mWriter.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
                    }
                    mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                    mWriteConnectionParameterState = WriteConnectionParameterState.FAIL;
                    return;
                case MSG_CHANGED_CONVOY_CONNECTION_PARAMETER:
                    removeMessages(MSG_INTERRUPT_NORMAL);
                    if (o instanceof ConvoyData) {
                        convoyData = (ConvoyData) o;
                    }
                    if (convoyData == null || convoyData.getKindOfData() != 4) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid connection parameter data.");
                        sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        return;
                    }
                    // START means the information write is done and data is about to flow, so the
                    // Android-side parameters are sent; any other state sends the finish
                    // parameters or, during configuration, echoes the watch's own.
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
                case MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END:
                    removeMessages(MSG_INTERRUPT_NORMAL);
                    // A pending user cancel takes effect here, between sectors, as a normal
                    // interrupt.
                    if (mCancelRequest) {
                        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() Canceled from user request.");
                        sendEmptyMessage(MSG_INTERRUPT_NORMAL);
                    } else {
                        // Another sector follows: start its block 0 at once without waiting for a
                        // notification. With none left, 5 s are given for the watch's all-data
                        // confirmation.
                        if (mWriteData.hasSectorData()) {
                            mWriteData.onRestartTransaction();
                            byte[] writeDataNext = mWriteData.getWriteDataInMtu();
                            if (writeDataNext == null) {
                                Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() next sector data is null.");
                                sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                                return;
                            }
                            Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() next sector data for no notification.");
                            mWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeDataNext));
                        } else {
                            sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                        }
                    }
                    return;
                case MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_FAIL:
                    // Only the pending stop timer is cleared; the next step waits for a watch
                    // notification.
                    removeMessages(MSG_INTERRUPT_NORMAL);
                    return;
                case MSG_FINISH_WRITE_CONVOY_AIR_DATA_INFORMATION:
                    // START is not set over FAIL, so a fail reason that came first still leads to
                    // the abort.
                    if (mWriteConnectionParameterState != WriteConnectionParameterState.FAIL) {
                        mWriteConnectionParameterState = WriteConnectionParameterState.START;
                    }
                    return;
                case MSG_FINISH_WRITE_CONVOY_FAIL_REASON:
                    mWriteConnectionParameterState = WriteConnectionParameterState.FAIL;
                    return;
                case MSG_FINISH_WRITE_CONVOY_CONNECTION_PARAMETER:
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() finish write convoy connection parameter. state=" + mWriteConnectionParameterState);
                    // START and END need nothing more; FAIL aborts the transaction; no state at
                    // all is unexpected and escalates.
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
                    sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    return;
                case MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA:
                    removeMessages(MSG_INTERRUPT_NORMAL);
                    // After the all-data confirmation, a later connection-parameter notification
                    // gets the finish parameters.
                    mWriteConnectionParameterState = WriteConnectionParameterState.END;
                    return;
            }
        }

    }

    /**
     * Drives several items inside one outer transaction on startDrspCategories: the outer start
     * opens the first item's inner transaction, each inner end opens the next item, and after the
     * last one the outer transaction is ended and notifications are disabled.
     */
    static class WriteListHandler extends Handler {
        final byte startDrspCategories;
        final WatchDataWriter.IOnWriteCallback callback;
        /**
         * When false, a successful close reports no transmit completion, leaving it to the
         * callback.
         */
        final boolean callCompletedEvent;
        final WatchDataWriter watchDataWriter;
        /**
         * WriteDataInfo items in send order; only get and size are used.
         */
        final List writeDataInfoList;
        private int mWriteDataInfoIndex = 0;
        /**
         * Null until the outer start notification creates one for the first item; each later item
         * gets a fresh instance.
         */
        private WatchDataWriter.WriteData mWriteData = null;
        private boolean mCancelRequest = false;
        boolean mClose = false;
        private WatchDataWriter.WriteState mWriteState;
        private boolean mWaitWriteConvoyForRestartTransaction;
        private int mInterruptAbnormalCount;
        private WatchDataWriter.WriteConnectionParameterState mWriteConnectionParameterState;
        /**
         * Last progress-driving item whose information or sector progress was reported; close-time
         * reports use its type, and nothing is reported if it is still null.
         */
        private WatchDataWriter.WriteWatchDataType mLastUpdateProgresDataType;

        WriteListHandler(WatchDataWriter writer,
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

        private WatchDataWriter.WriteDataInfo getWriteDataInfo() {
            // Null once the index has run past the list.
            return this.mWriteDataInfoIndex < this.writeDataInfoList.size() ? (WatchDataWriter.WriteDataInfo) this.writeDataInfoList.get(this.mWriteDataInfoIndex) : null;
        }

        private boolean nextWriteDataInfo() {
            // Advances and tells whether another item exists.
            ++this.mWriteDataInfoIndex;
            return this.mWriteDataInfoIndex < this.writeDataInfoList.size();
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.mClose) {
                return;
            }

            Object obj = msg.obj;
            switch (msg.what) {
                case MSG_FINISH_WRITE_DRSP_CCC_ENABLE:
                    this.watchDataWriter.requestWriteConvoyCcc(true);
                    break;
                case MSG_FINISH_WRITE_DRSP_CCC_DISABLE: {
                    this.mClose = true;
                    WatchDataWriter.WriteState writeState = this.mWriteState;
                    // No completion is reported when no progress-driving item was ever reached.
                    WatchDataWriter.WriteWatchDataType lastDataType = this.mLastUpdateProgresDataType;
                    if (lastDataType != null) {
                        if (writeState == WatchDataWriter.WriteState.COMPLETED) {
                            this.watchDataWriter.notifyWatchDataProgress(lastDataType, 100, false);
                        } else {
                            this.watchDataWriter.notifyWatchDataProgress(lastDataType, this.mWriteData.getWriteFinishedDataSize(), this.mWriteData.getWriteAllDataSize(), true);
                        }

                        if (writeState == WatchDataWriter.WriteState.COMPLETED) {
                            Log.d(Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() success. call=" + this.callCompletedEvent);
                            // Success is reported only when requested at construction;
                            // writeCourseData passes false and continues with the CEP write
                            // instead.
                            if (this.callCompletedEvent) {
                                this.watchDataWriter.notifyWatchDataTransmitCompleted(this.mLastUpdateProgresDataType, true, true, 0, null);
                            }
                        } else if (writeState == WatchDataWriter.WriteState.CANCEL_ABNORMAL) {
                            Log.d(Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() failed");
                            this.watchDataWriter.notifyWatchDataTransmitCompleted(this.mLastUpdateProgresDataType, false, true, -1, null);
                        } else if (writeState == WatchDataWriter.WriteState.CANCEL_NORMAL && this.mCancelRequest) {
                            Log.d(Tag.BLUETOOTH, "WatchDataWriter - notifyWatchDataTransmitCompleted() user_canceled");
                            this.watchDataWriter.notifyWatchDataTransmitCompleted(this.mLastUpdateProgresDataType, false, false, -2, null);
                        }
                    }

                    if (writeState == WatchDataWriter.WriteState.COMPLETED) {
                        this.watchDataWriter.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
                    } else if (writeState == WatchDataWriter.WriteState.CANCEL_NORMAL) {
                        this.watchDataWriter.mResultInfo.setSequenceResult(this.mCancelRequest ? WatchDataSequenceResultInfo.SequenceResult.USER_STOP : WatchDataSequenceResultInfo.SequenceResult.ABORT);
                    }

                    this.watchDataWriter.mResultInfo.finishWriteAirData();
                    this.callback.onWrite(writeState);
                    break;
                }
                case MSG_FINISH_WRITE_CONVOY_CCC_ENABLE:
                    // Opens the outer transaction on the step categories; the 5 s normal interrupt
                    // stops the transfer if no start-state notification removes it.
                    this.watchDataWriter.requestWriteDataRequestSP((byte) 0, this.startDrspCategories);
                    this.sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                    break;
                case MSG_FINISH_WRITE_CONVOY_CCC_DISABLE:
                    this.watchDataWriter.requestWriteDataRequestSPCcc(false);
                    break;
                case MSG_FINISH_WRITE_DRSP_START_TRANSACTION:
                    break;
                case MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION:
                    this.watchDataWriter.requestWriteConvoyCcc(false);
                    break;
                case MSG_FINISH_WRITE_DRSP_END_TRANSACTION:
                    // The outer end command was accepted.
                    this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.END;
                    break;
                case MSG_FINISH_WRITE_DRSP_RESTART_SECTOR: {
                    // Result of the delayed restart-sector command: clear the wait flag and resume
                    // block 0 of the same sector.
                    this.mWaitWriteConvoyForRestartTransaction = false;
                    this.mWriteData.onRestartTransaction();
                    byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                    if (writeDataInMtu == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart sector data is null.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    } else {
                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart sector data for no notification.");
                        this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                    }
                    break;
                }
                case MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END: {
                    this.removeMessages(MSG_INTERRUPT_NORMAL);
                    // A pending cancel takes effect here, between sectors.
                    if (this.mCancelRequest) {
                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() Canceled from user request.");
                        this.sendEmptyMessage(MSG_INTERRUPT_NORMAL);
                        break;
                    }

                    // Another sector follows: send its block 0 at once; with none left, 5 s are
                    // given for the all-data confirmation.
                    if (this.mWriteData.hasSectorData()) {
                        this.mWriteData.onRestartTransaction();
                        byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                        if (writeDataInMtu == null) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() next sector data is null.");
                            this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        } else {
                            Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() next sector data for no notification.");
                            this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                        }
                    } else {
                        this.sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                    }
                    break;
                }
                case MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_FAIL:
                case MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA:
                    // Both results only clear the pending stop timer; the watch's next
                    // notification drives the following step.
                    this.removeMessages(MSG_INTERRUPT_NORMAL);
                    break;
                case MSG_FINISH_WRITE_CONVOY_AIR_DATA_INFORMATION: {
                    // Set even after a fail reason, unlike WriteHandler.
                    this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.START;
                    WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                    // Progress starts here for a progress-driving item, and that item becomes the
                    // one reported at close.
                    if (writeDataInfo != null && writeDataInfo.mUpdateProgress) {
                        this.mLastUpdateProgresDataType = writeDataInfo.mDataType;
                        this.watchDataWriter.notifyWatchDataProgress(this.mLastUpdateProgresDataType, this.mWriteData.getWriteFinishedDataSize(), this.mWriteData.getWriteAllDataSize(), false);
                    }
                    break;
                }
                case MSG_FINISH_WRITE_CONVOY_FAIL_REASON:
                    this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.FAIL;
                    break;
                case MSG_FINISH_WRITE_CONVOY_CONNECTION_PARAMETER: {
                    Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() finish write convoy connection parameter. state=" + this.mWriteConnectionParameterState);
                    WatchDataWriter.WriteConnectionParameterState parameterState = this.mWriteConnectionParameterState;
                    // START and END need nothing more; FAIL aborts the outer transaction; no state
                    // at all escalates as abnormal.
                    if (parameterState != WatchDataWriter.WriteConnectionParameterState.START && parameterState != WatchDataWriter.WriteConnectionParameterState.END) {
                        if (parameterState == WatchDataWriter.WriteConnectionParameterState.FAIL) {
                            this.watchDataWriter.requestWriteDataRequestSP((byte) 3, this.startDrspCategories);
                        } else {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid write connection parameter state.");
                            this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        }
                    }
                    break;
                }
                case MSG_FINISH_WRITE_CONVOY_AIR_DATA: {
                    // Completions of pieces from the abandoned block must not trigger further
                    // sends.
                    if (this.mWaitWriteConvoyForRestartTransaction) {
                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() wait write convoy for restart transaction.");
                        return;
                    }

                    byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                    if (writeDataInMtu != null) {
                        // The next piece of the same block after 50 ms.
                        this.postDelayed(new SendMtuDataTask(this, writeDataInMtu), 50L);
                    } else {
                        // Block finished: move to the next block of the sector, or wait up to 30 s
                        // for the sector-end notification when the sector has none left.
                        this.mWriteData.onRestartTransaction();
                        byte[] nextWriteDataInMtu = this.mWriteData.getWriteDataInMtu();
                        if (nextWriteDataInMtu == null) {
                            this.sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME_FOR_CONFIRMATION_SECTOR_END);
                        } else {
                            this.postDelayed(new SendNextDataTask(this, nextWriteDataInMtu), 50L);
                        }
                    }
                    break;
                }
                case MSG_CHANGED_DRSP_START_TRANSACTION: {
                    WatchDataWriter.DataRequestSPData requestSPData;
                    if (obj instanceof WatchDataWriter.DataRequestSPData) {
                        requestSPData = (WatchDataWriter.DataRequestSPData) obj;
                    } else {
                        requestSPData = null;
                    }

                    if (requestSPData == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid connection parameter data.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        break;
                    }

                    WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                    if (writeDataInfo == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartTransaction write data is null.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        return;
                    }

                    // The outer start (categories 18 from writeCourseData) opens the current item
                    // with a fresh WriteData and a start command on the item's categories; the
                    // item's own start then sends its first piece. Any other categories byte is a
                    // mismatch.
                    if (requestSPData.getCategories() == this.startDrspCategories) {
                        this.mWriteData = new WatchDataWriter.WriteData(writeDataInfo.mData);
                        this.watchDataWriter.requestWriteDataRequestSP((byte) 0, writeDataInfo.mDataType.mDrspCategories);
                        // 5 s for the item's start state before the transfer is stopped.
                        this.sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                    } else if (requestSPData.getCategories() == writeDataInfo.mDataType.getDrspCategories()) {
                        this.mWriteData.onStartTransaction();
                        byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                        if (writeDataInMtu == null) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartTransaction data is null.");
                            this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        } else {
                            this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                        }
                    } else {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartTransaction mismatch data request sp categories.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    }
                    break;
                }
                case MSG_CHANGED_DRSP_RESTART_TRANSACTION: {
                    this.mWaitWriteConvoyForRestartTransaction = false;
                    this.mWriteData.onRestartTransaction();
                    byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                    if (writeDataInMtu == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartTransaction data is null.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    } else {
                        this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                    }
                    break;
                }
                case MSG_CHANGED_DRSP_END_TRANSACTION: {
                    WatchDataWriter.DataRequestSPData requestSPData;
                    if (obj instanceof WatchDataWriter.DataRequestSPData) {
                        requestSPData = (WatchDataWriter.DataRequestSPData) obj;
                    } else {
                        requestSPData = null;
                    }

                    if (requestSPData == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid connection parameter data.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        break;
                    }

                    // An end on the outer categories finishes the whole list, so teardown begins.
                    if (requestSPData.getCategories() == this.startDrspCategories) {
                        this.watchDataWriter.requestWriteConvoyCcc(false);
                    } else {
                        // An item ended: with items COURSE (22) and COURSE_HEADER (21), the end of
                        // 22 opens 21, and the end of 21 marks the list complete and sends end
                        // command 4 on the outer categories.
                        if (this.nextWriteDataInfo()) {
                            WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                            if (writeDataInfo == null) {
                                Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onEndTransaction write data is null.");
                                this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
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
                case MSG_CHANGED_DRSP_REQUEST_FOR_SAME_DATA: {
                    // The watch asked for the current block again; one repeat per block is
                    // allowed.
                    if (!this.mWriteData.onRequestForSameData()) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRequestForSameData is not allow.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    } else {
                        byte[] writeDataInMtu = this.mWriteData.getWriteDataInMtu();
                        if (writeDataInMtu == null) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRequestForSameData data is null.");
                            this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        } else {
                            this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirData(writeDataInMtu));
                        }
                    }
                    break;
                }
                case MSG_CHANGED_DRSP_RESTART_SECTOR: {
                    // The restart is counted even when WriteData refuses it.
                    this.watchDataWriter.mResultInfo.incrementRestartSectorCount();
                    if (!this.mWriteData.onRestartSector()) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartSector is not allow.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    } else {
                        WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                        if (writeDataInfo == null) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onRestartSector write data is null.");
                            this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        } else {
                            this.mWaitWriteConvoyForRestartTransaction = true;
                            // After 1 s the task writes the restart-sector command; its result
                            // resumes sending.
                            this.postDelayed(new RestartTransactionTask(this, writeDataInfo), 1000L);
                        }
                    }
                    break;
                }
                case MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END: {
                    this.removeMessages(MSG_INTERRUPT_NORMAL);
                    // Replies 7 when the sector closed cleanly and 8 otherwise; only a closed
                    // sector moves progress and marks its item as the one reported at close.
                    boolean sectorEnd = this.mWriteData.onSectorEnd();
                    byte requestType = (byte) (sectorEnd ? 7 : 8);
                    WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                    if (writeDataInfo == null) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onStartEnd write data is null.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    } else {
                        this.watchDataWriter.requestWriteDataRequestSP(requestType, writeDataInfo.mDataType.mDrspCategories);
                        if (sectorEnd && writeDataInfo.mUpdateProgress) {
                            WatchDataWriter.WriteWatchDataType dataType = writeDataInfo.mDataType;
                            this.mLastUpdateProgresDataType = dataType;
                            this.watchDataWriter.notifyWatchDataProgress(dataType, this.mWriteData.getWriteFinishedDataSize(), this.mWriteData.getWriteAllDataSize(), false);
                        }
                    }
                    break;
                }
                case MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA: {
                    this.removeMessages(MSG_INTERRUPT_NORMAL);
                    // The watch is answering; confirm only when every sector of the item was
                    // closed.
                    if (this.mWriteData.onConfirmationAllData()) {
                        WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                        if (writeDataInfo == null) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onConfirmationAllData write data is null.");
                            this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        } else {
                            this.watchDataWriter.requestWriteDataRequestSP((byte) 9, writeDataInfo.mDataType.mDrspCategories);
                        }
                    } else {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() onConfirmationAllData is failed.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    }
                    break;
                }
                case MSG_CHANGED_CONVOY_START_STATE: {
                    this.removeMessages(MSG_INTERRUPT_NORMAL);
                    RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                    if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                        convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                    } else {
                        convoyData = null;
                    }

                    if (convoyData != null && convoyData.getKindOfData() == 0) {
                        this.watchDataWriter.mResultInfo.setStartStateReason(convoyData.getStartReason());
                        // Unlike WriteHandler, state 0 also sets START here, before any
                        // information is written.
                        if (convoyData.getStartState() == 0) {
                            this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.START;
                            this.sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME);
                        } else {
                            byte startReason = convoyData.getStartReason();
                            // Other reasons stop silently; reasons 1 and 2 are first reported as a
                            // failed transmit with the reason as code.
                            if (startReason != 1 && startReason != 2) {
                                this.sendEmptyMessage(MSG_INTERRUPT_NORMAL);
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

                            writer.notifyWatchDataTransmitCompleted(dataType, false, true, startReason, null);
                            this.sendEmptyMessage(MSG_INTERRUPT_NORMAL);
                        }
                    } else {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid start state data.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    }
                    break;
                }
                case MSG_CHANGED_CONVOY_CURRENT_PARAMETER: {
                    this.removeMessages(MSG_INTERRUPT_NORMAL);
                    RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                    if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                        convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                    } else {
                        convoyData = null;
                    }

                    // MTU must be positive and sector size and offset non-negative, or the
                    // transfer escalates.
                    if (convoyData != null && convoyData.getKindOfData() == 2 && convoyData.getCurrentParameterMtuSize() > 0 && convoyData.getCurrentParameterDataSizeOf1Sector() >= 0L && convoyData.getCurrentParameterOffsetSector() >= 0L) {
                        Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() current parameter data. mtuSize=" + convoyData.getCurrentParameterMtuSize() + ", dataSizeOf1Sector=" + convoyData.getCurrentParameterDataSizeOf1Sector() + ", offsetSector=" + convoyData.getCurrentParameterOffsetSector() + ", areaNumber=" + (int) convoyData.getCurrentParameterAreaNumber());
                        WatchDataWriter.WriteDataInfo writeDataInfo = this.getWriteDataInfo();
                        if (writeDataInfo == null) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() current parameter data. write data is null.");
                            this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        } else {
                            this.watchDataWriter.mResultInfo.setMtuSize(convoyData.getCurrentParameterMtuSize());
                            this.mWriteData.setCurrentParameter(convoyData.getCurrentParameterMtuSize(), convoyData.getCurrentParameterDataSizeOf1Sector(), convoyData.getCurrentParameterOffsetSector());
                            long totalDataLength = writeDataInfo.mTotalDataLength;
                            // Size already written before the offset sector
                            long offsetDataSize = convoyData.getCurrentParameterDataSizeOf1Sector() * convoyData.getCurrentParameterOffsetSector();
                            // Example: 1000 bytes with 400-byte sectors and offset 1 leaves 600 to
                            // send; 0 or less escalates.
                            long writeDataSize = writeDataInfo.mTotalDataLength - offsetDataSize;
                            if (writeDataSize <= 0L) {
                                Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() writeDataSize <= 0. size=" + writeDataSize);
                                this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                            } else {
                                this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromAirDataInformation(totalDataLength, writeDataSize, writeDataInfo.mAcceptor1, writeDataInfo.mAcceptor2, writeDataInfo.mDataType.getTimeoutMinute()));
                            }
                        }
                    } else {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid current parameter data.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                    }
                    break;
                }
                case MSG_CHANGED_CONVOY_FAIL_REASON: {
                    RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                    if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                        convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                    } else {
                        convoyData = null;
                    }

                    // A no-issue fail reason is recorded as ABORT; either way FAIL steers the next
                    // connection-parameter result to the abort command.
                    if (convoyData != null && convoyData.getKindOfData() == 3 && convoyData.isFailReasonNoIssue()) {
                        this.watchDataWriter.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
                    }

                    this.mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                    this.mWriteConnectionParameterState = WatchDataWriter.WriteConnectionParameterState.FAIL;
                    break;
                }
                case MSG_CHANGED_CONVOY_CONNECTION_PARAMETER: {
                    this.removeMessages(MSG_INTERRUPT_NORMAL);
                    RemoteCasioWatchFeaturesService.ConvoyData convoyData;
                    if (obj instanceof RemoteCasioWatchFeaturesService.ConvoyData) {
                        convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                    } else {
                        convoyData = null;
                    }

                    if (convoyData == null || convoyData.getKindOfData() != 4) {
                        Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid connection parameter data.");
                        this.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
                        break;
                    }

                    // START sends the Android-side parameters; any other state sends the finish
                    // parameters, with no configuration echo in this handler.
                    if (this.mWriteConnectionParameterState == WatchDataWriter.WriteConnectionParameterState.START) {
                        this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForAndroid());
                    } else {
                        this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromConnectionParameterForFinishTransData());
                    }
                    break;
                }
                // Any cancel for this device is accepted whatever its data type; the flag is acted
                // on at the next sector-end confirmation result.
                case MSG_USER_WATCH_DATA_CANCEL_REQUEST:
                    // Cancel requested by the user
                    this.mCancelRequest = true;
                    break;
                case MSG_INTERRUPT_NORMAL:
                    // Interrupt the transfer normally
                    Log.d(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt normal.");
                    this.mWriteState = WatchDataWriter.WriteState.CANCEL_NORMAL;
                    // Fail reason flagged true; the completion of that write sets FAIL.
                    this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromFailReason(true));
                    break;
                case MSG_INTERRUPT_ABNORMAL:
                    // Interrupt the transfer abnormally; give up after three attempts
                    ++this.mInterruptAbnormalCount;
                    Log.w(Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt abnormal. count=" + this.mInterruptAbnormalCount);
                    if (this.mInterruptAbnormalCount >= 3) {
                        this.mClose = true;
                        this.watchDataWriter.mResultInfo.finishWriteAirData();
                        // The third abnormal closes at once, with no notify or CCC writes.
                        this.callback.onWrite(WatchDataWriter.WriteState.CANCEL_ABNORMAL);
                    } else {
                        if (this.mWriteState == WatchDataWriter.WriteState.CANCEL_ABNORMAL) {
                            Log.w(Tag.BLUETOOTH, "WatchDataWriter - on interrupted abnormal more than once. waiting...");
                            // Blocks the handler thread, delaying every other message for 3 s.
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

    /**
     * Runs the course delete as a bare transaction on categories 23: enable both notification
     * kinds, send start, wait for the watch to end the transaction, then disable notifications and
     * report through the delete-completed notification instead of the transmit one.
     */
    static class DeleteHandler extends Handler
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
                case MSG_FINISH_WRITE_DRSP_CCC_ENABLE:
                    // Data-request notifications are on; next enable convoy notifications.
                    this.watchDataWriter.requestWriteConvoyCcc( true );
                    break;

                case MSG_FINISH_WRITE_DRSP_CCC_DISABLE: {
                    // 終了処理。結果を通知する。
                    this.mClose = true;
                    // COMPLETED and CANCEL_ABNORMAL report a delete result; CANCEL_NORMAL reports
                    // none here, and the callback receives the state in every case.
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

                case MSG_FINISH_WRITE_CONVOY_CCC_ENABLE: {
                    // Start command on categories 23; 5 s to get a start-state notification before
                    // stopping.
                    this.watchDataWriter.requestWriteDataRequestSP( (byte) 0, (byte) 23 );
                    sendEmptyMessageDelayed( MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME );
                    break;
                }

                case MSG_FINISH_WRITE_CONVOY_CCC_DISABLE:
                    this.watchDataWriter.requestWriteDataRequestSPCcc( false );
                    break;

                case MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION:
                    // Abort acknowledged: convoy CCC off next, then data-request CCC off closes
                    // the handler.
                    this.watchDataWriter.requestWriteConvoyCcc( false );
                    break;

                case MSG_CHANGED_CONVOY_FAIL_REASON:
                    this.mWriteState = WatchDataWriter.WriteState.CANCEL_ABNORMAL;
                    // fall through
                case MSG_FINISH_WRITE_CONVOY_FAIL_REASON:
                    // Both a watch fail reason and the completion of this handler's own
                    // fail-reason write lead to the abort command on categories 23.
                    this.watchDataWriter.requestWriteDataRequestSP( (byte) 3, (byte) 23 );
                    break;

                case MSG_CHANGED_DRSP_END_TRANSACTION:
                    // The watch ended the delete transaction; teardown starts with convoy CCC off.
                    this.mWriteState = WatchDataWriter.WriteState.COMPLETED;
                    this.watchDataWriter.requestWriteConvoyCcc( false );
                    break;

                case MSG_CHANGED_CONVOY_START_STATE: {
                    // Convoyの開始状態の通知
                    removeMessages( MSG_INTERRUPT_NORMAL );
                    RemoteCasioWatchFeaturesService.ConvoyData convoyData = null;
                    if ( obj instanceof RemoteCasioWatchFeaturesService.ConvoyData ) {
                        convoyData = (RemoteCasioWatchFeaturesService.ConvoyData) obj;
                    }

                    if ( convoyData == null || convoyData.getKindOfData() != 0 ) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() invalid start state data.");
                        sendEmptyMessage( MSG_INTERRUPT_ABNORMAL );
                        break;
                    }

                    // Non-zero state stops the delete; reasons 1 and 2 are reported as a failed
                    // delete with the reason as code. State 0 arms 5 s for the watch to end the
                    // transaction.
                    if ( convoyData.getStartState() != 0 ) {
                        byte startReason = convoyData.getStartReason();
                        if ( startReason == 1 || startReason == 2 ) {
                            Log.d(Log.Tag.BLUETOOTH,
                                    "WatchDataWriter - notifyWatchDataTransmitCompleted()");
                            this.watchDataWriter.mGattClientService.notifyWatchDataDeleteCompleted(
                                    this.watchDataWriter.mDevice,
                                    this.watchDataType, false, startReason);
                        }
                        sendEmptyMessage( MSG_INTERRUPT_NORMAL );
                    } else {
                        sendEmptyMessageDelayed( MSG_INTERRUPT_NORMAL, WatchDataWriter.WAIT_WATCH_TIMEOUT_TIME );
                    }
                    break;
                }

                case MSG_INTERRUPT_NORMAL:
                {
                    // 正常中断
                    Log.d( Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt normal." );
                    this.mWriteState = WatchDataWriter.WriteState.CANCEL_NORMAL;
                    // Its write completion arrives as MSG_FINISH_WRITE_CONVOY_FAIL_REASON, which
                    // sends the abort command.
                    this.watchDataWriter.requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromFailReason(true));
                    break;
                }
                case MSG_INTERRUPT_ABNORMAL:
                {
                    // エラーが起きたので、リトライをし続けないように最大でも３回しかリトライなどをしない。
                    this.mInterruptAbnormalCount++;
                    Log.w( Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() interrupt abnormal. count=" + this.mInterruptAbnormalCount );

                    // Example: first abnormal writes a fail reason, second sleeps 3 s and writes
                    // it again, third closes with CANCEL_ABNORMAL and no teardown writes.
                    if ( 3 <= this.mInterruptAbnormalCount ) {
                        // 3回以上、異常が発生した。
                        this.mClose = true;

                        // 書き込み失敗を通知
                        this.callback.onWrite( WatchDataWriter.WriteState.CANCEL_ABNORMAL );
                        return;
                    }
                    if(mWriteState == WatchDataWriter.WriteState.CANCEL_ABNORMAL ) {
                        Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - on interrupted abnormal more than once. waiting...");
                        // Blocks the handler thread for 3 s.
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

        DeleteHandler(WatchDataWriter watchDataWriter,
                     Looper handlerLooper,
                     WatchDataManager.WatchDataType watchDataType,
                     WatchDataWriter.IOnWriteCallback callback ) {
            // Runs on the writer's handler thread looper, like the write handlers.
            super( handlerLooper );
            this.watchDataWriter = watchDataWriter;
            this.watchDataType = watchDataType;
            this.callback = callback;

        }

        private final WatchDataWriter watchDataWriter;
        private final WatchDataManager.WatchDataType watchDataType;
        private final WatchDataWriter.IOnWriteCallback callback;

    }

    /**
     * Caution!!:This class is package-local.
     */
    static class SendMtuDataTask implements Runnable {
        /**
         * Posted 50 ms after a piece completes; sends the next piece of the same block.
         */
        private final WriteListHandler owner;
        private final byte[] writeData;

        SendMtuDataTask(WriteListHandler owner, byte[] writeData) {
            this.owner = owner;
            this.writeData = writeData;
        }

        @Override
        public void run() {
            // The handler may have closed during the delay, and then nothing is sent.
            if (!owner.mClose) {
                owner.watchDataWriter.requestWriteConvoy(ConvoyData.createFromAirData(writeData));
            }
        }
    }

    /**
     * Caution!!:This class is package-local.
     */
    static class SendNextDataTask implements Runnable {
        /**
         * Posted when a block's pieces ran out and the next block of the sector was prepared.
         */
        private final WriteListHandler owner;
        private final byte[] nextWriteData;

        SendNextDataTask(WriteListHandler owner, byte[] nextWriteData) {
            this.owner = owner;
            this.nextWriteData = nextWriteData;
        }

        @Override
        public void run() {
            // Sends only if the handler is still open when the delay ends.
            if (!owner.mClose) {
                Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - handleMessage() restart transaction for no notification.");
                owner.watchDataWriter.requestWriteConvoy(ConvoyData.createFromAirData(nextWriteData));
            }
        }
    }

    /**
     * Caution!!:This class is package-local.
     */
    static class RestartTransactionTask implements Runnable {
        /**
         * Posted 1 s after an accepted restart-sector notification.
         */
        private final WriteListHandler owner;
        private final WriteDataInfo writeDataInfo;

        RestartTransactionTask(WriteListHandler owner, WriteDataInfo writeDataInfo) {
            this.owner = owner;
            this.writeDataInfo = writeDataInfo;
        }

        @Override
        public void run() {
            if (owner.mClose) {
                return;
            }
            // Writes restart-sector command 6 on the item's categories; its result clears the wait
            // flag and resends block 0 of the same sector.
            owner.watchDataWriter.requestWriteDataRequestSP((byte) 6, writeDataInfo.mDataType.mDrspCategories);
        }
    }
}
