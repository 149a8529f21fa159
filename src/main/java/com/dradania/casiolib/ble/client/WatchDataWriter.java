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

/**
 * 腕時計へのデータ書き込み処理を行うクラスです。
 */
public class WatchDataWriter {
    private volatile Looper mHandlerThreadLooper;
    /**
     * GattClientService からの転送キャンセル要求を受け取る IWatchDataUserInterface の実装です。
     */
    private final GattClientService.WatchDataUserInterfaceBase mWatchDataUserInterface = new GattClientService.WatchDataUserInterfaceBase() {
        @Override
        public void onWatchDataTransmitCancelRequest(BluetoothDevice device, WatchDataManager.WatchDataType type) {
            Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - onWatchDataTransmitCancelRequest() device=" + device + ", type=" + type);
            if (mDevice.equals(device)) {
                // Copied to a local so the null check and the send use the same handler while
                // another thread may replace mCurrentHandler. The request is dropped when no phase
                // is running or when it names another device.
                Handler handler = mCurrentHandler;
                if (handler != null) {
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

    /**
     * Passed to writeStartTransaction() for every item.
     */
    private static final int WRITE_CONVOY_DATA_INTERVAL = 50;

    /**
     * Message
     */
    private static final int MSG_FINISH_READ_WATCH_CONDITION = 2;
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
    private static final int MSG_USER_WATCH_DATA_CANCEL_REQUEST = 93;
    private static final int MSG_INTERRUPT_ABNORMAL = 99;//!< タイムアウト等の異常系
    /**
     * InterruptMessage
     */
    private static final int MSG_INTERRUPT_NORMAL = 98;//!< データ送信完了などの正常系による中断

    final GattClientService mGattClientService;
    final BluetoothDevice mDevice;
    final boolean mOnConfiguration;

    private final WatchDataWriter.IWriteCallback mCallback;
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
     * Timeout for each single write or read result, 10 s.
     */
    private static final long BLE_RESULT_TIMEOUT_TIME =
            TimeUnit.SECONDS.toMillis(10);
    // 書き込み完了通知を送ったかどうか
    private volatile boolean mNotifyCompleteEvent = false;
    private volatile WriteWatchDataType mNotifyCompleteEventDataType = null;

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
        // Public construction always uses onConfiguration false.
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
        if (mWatchFeaturesService == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() not found CASIO Watch Features Service.");
        } else if (mDevice == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() BluetoothDevice is null.");
        } else {
            // 初期化
            HandlerThread handlerThread = new HandlerThread("watchdata-writer-handler");
            handlerThread.start();
            mHandlerThreadLooper = handlerThread.getLooper();
            // 登録
            mGattClientService.addWatchDataUserInterface(mWatchDataUserInterface);
            mWatchFeaturesService.addListener(mWatchFeatureServiceListener);

            mResultInfo = new WatchDataSequenceResultInfo(mGattClientService, mGattClientService.getWatchInfo(mDevice).getDeviceType());

            return true;
        }

        // On failure the callback is finished here, so callers only return. No thread was started
        // and no listener registered, so finish() must not follow.
        mCallback.onFinish();
        return false;
    }

    /**
     * 終了処理(hide)
     */
    final void finish() {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - finish()");

        // The public entry points set this field. If no result has been sent yet, this reports a
        // failure for that type; otherwise the flag in notifyWatchDataTransmitCompleted() ignores
        // the call.
        if (mNotifyCompleteEventDataType != null) {
            notifyWatchDataTransmitCompleted(mNotifyCompleteEventDataType, false, false, -1, null);
        }
        // Needs the looper from init() or deleteCourseData(); before either of them it is null.
        // Quitting also discards any timeout messages still queued for the phase handlers.
        mHandlerThreadLooper.quit();
        mGattClientService.removeWatchDataUserInterface(mWatchDataUserInterface);
        mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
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

        // Only the first call reaches GattClientService. The flag is never cleared, so an instance
        // reports at most once, and a later failure report from finish() is dropped once a result
        // has been sent.
        if (mNotifyCompleteEvent) {
            return;
        }
        mNotifyCompleteEvent = true;

        Log.d(Log.Tag.BLUETOOTH,
                "WatchDataWriter - notifyWatchDataTransmitCompleted() " +
                        "success=" + success + ", showPopup=" + showPopup + ", reason=" + reason);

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
        // A non-positive total would divide by zero, so no progress is sent for it.
        if (totalDataLength <= 0) {
            return;
        }
        // 進捗は0~95の範囲に収める
        int progress = Math.min(Math.max(0,
                (int) ((currentDataLength * 100) / totalDataLength) - 5), 95);
        // progress = current*100/total - 5, clamped to 0..95. For example, 40 of 200 bytes gives
        // 20-5 = 15, 3 of 100 gives 0, and a finished stream gives 95, so this overload never
        // reports 100.
        notifyWatchDataProgress(dataType, progress, transmitCanceling);
    }

    /**
     * Convoy通知のCCC書き込み要求
     * @param data 通知を有効にするかどうか
     */
    final void requestWriteConvoyCcc(boolean data) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - requestWriteConvoyCcc() enable=" + data);
        // Read once into a local because each phase replaces mCurrentHandler. This method must run
        // only after the phase handler is assigned, or handler is null here.
        Handler handler = mCurrentHandler;

        int waitingMessage = data ? MSG_FINISH_WRITE_CONVOY_CCC_ENABLE : MSG_FINISH_WRITE_CONVOY_CCC_DISABLE;
        // The one-shot callback message is set before the write is issued, so a result that
        // arrives at once is already routed to waitingMessage.
        mWatchFeatureServiceListener.setOneTimeWriteCccCallbackMsg(waitingMessage);

        mWatchFeaturesService.writeEnabledCasioConvoyNotification(data);

        // The timeout is armed only when the completion message is not already queued, because the
        // write callback may have posted it during the call above. A handler that receives the
        // completion has to remove MSG_INTERRUPT_ABNORMAL, as loadConditionData() does, or the
        // timeout still fires 10 s later.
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
        // A command with no completion message is rejected at once: MSG_INTERRUPT_ABNORMAL is
        // posted without delay and nothing is written.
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
            handler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
            return;
        }

        mWatchFeatureServiceListener.setOneTimeWriteDataRequestSPCallbackMsg(waitingMessage);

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
        // No one-shot callback message is set for the read; only the timeout check depends on
        // MSG_FINISH_READ_WATCH_CONDITION.
        mWatchFeaturesService.readCasioWatchCondition();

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

        // The read result is taken from arg1 of MSG_FINISH_READ_WATCH_CONDITION.
        mCurrentHandler = new Handler(mHandlerThreadLooper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FINISH_READ_WATCH_CONDITION:
                        // Removing the timeout keeps it from calling the callback a second time
                        // with INTERRUPT.
                        removeMessages(MSG_INTERRUPT_ABNORMAL);
                        callback.onLoadConditionData(WriteState.COMPLETED, msg.arg1);
                        break;
                    case MSG_USER_WATCH_DATA_CANCEL_REQUEST:
                    // A user cancel and a timeout both report INTERRUPT with condition 0.
                    case MSG_INTERRUPT_ABNORMAL:
                        removeMessages(MSG_INTERRUPT_ABNORMAL);
                        callback.onLoadConditionData(WriteState.INTERRUPT, 0);
                        break;
                    default:
                        break;
                }
            }
        };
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
        // The same rule applies to convoy kinds: only 1, 3, 4 and 5 are written, and anything else
        // interrupts at once.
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
            handler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
            return;
        }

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
        mResultInfo.startWriteAirData(writeStep);
        mGattClientService.getAnalyticsServer().setAirDataSequenceResultInfo(mResultInfo);

        mCurrentHandler = new HandlerBase(mHandlerThreadLooper) {

            // Items are sent in list order, one transaction each. The list must not be empty,
            // because startNextData() calls next() without checking.
            Iterator<WriteDataInfo> mDataInfoIterator = dataTypeList.iterator();
            OutputStream mOutputStream = new OutputStream(writeStep);

            @Override
            public void onStartMessageRequested() {
                startNextData();
            }

            @Override
            public void onChangedDrspStartTransaction() {
            }

            @Override
            public void onChangedDrspEndTransaction() {
                Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - onChangedDrspEndTransaction()");

                // Progress is reported only between items. Each following item starts from the
                // end-transaction event of the previous one.
                if (mDataInfoIterator.hasNext()) {
                    notifyWatchDataProgress(
                            mOutputStream.getWriteWatchDataType(),
                            mOutputStream.mCurrentDataLength,
                            mOutputStream.mTotalDataLength,
                            false);
                    startNextData();
                } else if (disconnectAfterWrite) {
                    // 腕時計からの切断待ち
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    // After the last item, the 10 s abnormal timeout is replaced by a normal
                    // interrupt after WAIT_WATCH_TIMEOUT_TIME (5 s), the wait for the watch to
                    // disconnect.
                    sendEmptyMessageDelayed(MSG_INTERRUPT_NORMAL, WAIT_WATCH_TIMEOUT_TIME);
                } else {
                    // 正常完了
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    // The pending 10 s timeout is removed first, so it cannot report an interrupt
                    // after completion.
                    callback.onWrite(WriteState.COMPLETED);
                }
            }

            @Override
            public void onChangedDrspRequestForSameData() {
                // When the watch asks for the same data, progress is updated and sending resumes
                // from the restart sector.
                if ((mOutputStream != null) && (mCurrentHandler != null)) {
                    // WatchDataManagerへ進捗通知
                    notifyWatchDataProgress(
                            mOutputStream.getWriteWatchDataType(),
                            mOutputStream.mCurrentDataLength,
                            mOutputStream.mTotalDataLength, false);
                    // WFSを介してWatchへデータ送信
                    mOutputStream.writeRestartSector();
                }
            }

            @Override
            public void onFinishMessageRequested() {
            }

            /**
             * 次のデータの書き込みを開始する
             */
            private void startNextData() {
                // Target categories are switched per item, so the listener follows the categories
                // of the item now being sent.
                WriteDataInfo info = mDataInfoIterator.next();
                mWatchFeatureServiceListener.setTargetDataRequestSPCategories(info.mDataType.getDrspCategories());
                mOutputStream.setDataInfo(info);
                mOutputStream.writeStartTransaction(WRITE_CONVOY_DATA_INTERVAL);
            }

        };
        // The handler must be assigned before this call. requestWriteDataRequestSPCcc() reads
        // mCurrentHandler to arm its timeout, and the CCC result goes to that handler.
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
        mResultInfo.startWriteAirData(dataInfo.mDataType.getDrspCategories());
        mGattClientService.getAnalyticsServer().setAirDataSequenceResultInfo(mResultInfo);

        // The single-item version sets the target categories once, before the handler exists.
        mWatchFeatureServiceListener.setTargetDataRequestSPCategories(dataInfo.mDataType.getDrspCategories());

        mCurrentHandler = new HandlerBase(mHandlerThreadLooper) {

            OutputStream mOutputStream = new OutputStream(dataInfo.mDataType.getDrspCategories());

            @Override
            public void onStartMessageRequested() {
                mOutputStream.setDataInfo(dataInfo);
                mOutputStream.writeStartTransaction(WRITE_CONVOY_DATA_INTERVAL);
            }

            @Override
            public void onChangedDrspStartTransaction() {
            }

            @Override
            public void onChangedDrspEndTransaction() {
                Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - onChangedDrspEndTransaction()");

                // Completion of the one item ends the write; this version has no disconnect wait.
                removeMessages(MSG_INTERRUPT_ABNORMAL);
                callback.onWrite(WriteState.COMPLETED);
            }

            @Override
            public void onChangedDrspRequestForSameData() {
                if ((mOutputStream != null) && (mCurrentHandler != null)) {
                    // WatchDataManagerへ進捗通知
                    notifyWatchDataProgress(completeDataType,
                            mOutputStream.mCurrentDataLength,
                            mOutputStream.mTotalDataLength, false);
                    // WFSを介してWatchへデータ送信
                    mOutputStream.writeRestartSector();
                }
            }

            @Override
            public void onFinishMessageRequested() {
            }

        };
        // Same ordering as the list version: the handler is assigned first, then the CCC enable
        // starts the sequence.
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
        // The course is written whether or not the upload succeeded; uploaded is not checked.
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

        List<WriteDataInfo> list = new ArrayList<WriteDataInfo>();

        // コース
        WriteDataInfo dataInfo_course = new WriteDataInfo();
        dataInfo_course.mDataType = WriteWatchDataType.COURSE;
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
                // On success the completion notice is left to the CEP write that follows. On
                // failure, finish() reports for the type the caller stored in
                // mNotifyCompleteEventDataType.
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
        loadConditionData(new IOnLoadConditionDataCallback() {
            @Override
            public void onLoadConditionData(WriteState state, int density) {
                // RecoverLogDataを取得し書き込む
                int cepItemCount = Configuration.getWatchDataDensity(mDevice) ? 668 : 474;
                // The item count comes from Configuration, not from the density argument. The
                // state of the condition read matters only when no log data is returned.
                CEPManager cm = mGattClientService.getCEPManager();
                byte[] data = cm.getRecoverLogData(mDevice.getAddress(), cepItemCount);

                if (data != null) {
                    // CEP・RecoverLog 書き込み開始
                    WriteDataInfo info = new WriteDataInfo();
                    info.mDataType = WriteWatchDataType.CEP;
                    info.mUpdateProgress = false;
                    info.mData = data;
                    // 668 items give 16,700 bytes; 474 give 11,850.
                    info.mTotalDataLength = cepItemCount * 25; // CEP 1項目辺り25バイト
                    writeData(info, type, new IOnWriteCallback() {
                        @Override
                        public void onWrite(WriteState state) {
                            if (state == WriteState.COMPLETED) {
                                //　送信完了通知
                                notifyWatchDataTransmitCompleted(type, true, false, -1, null);
                            }
                            // finish() runs on every outcome; after a success notice, its failure
                            // report is dropped by the flag.
                            finish();
                        }
                    });
                } else {
                    // 送信完了通知
                    notifyWatchDataTransmitCompleted(type, state == WriteState.COMPLETED, false, -1, null);
                    // With no log data, the result follows the condition read: success only when
                    // it COMPLETED.
                    finish();
                }
            }
        });
    }

    /**
     * 腕時計のコースデータを削除する
     * 終了時には finish() で終端処理を行うため、インスタンスは再利用しないで下さい
     */
    public void deleteCourseData() {
        // 初期化
        HandlerThread handlerThread = new HandlerThread("watchdata-writer-handler");
        // This public path sets up the thread and listeners itself instead of calling init().
        // finish() quits the looper, so the instance must not be reused.
        handlerThread.start();
        mHandlerThreadLooper = handlerThread.getLooper();
        // 登録
        mGattClientService.addWatchDataUserInterface(mWatchDataUserInterface);
        mWatchFeaturesService.addListener(mWatchFeatureServiceListener);

        // finish() reports for COURSE through this field.
        mNotifyCompleteEventDataType = WriteWatchDataType.COURSE;

        // コース削除後に終了処理
        deleteCourseData(new IOnWriteCallback() {
            @Override
            public void onWrite(WriteState state) {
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

        mWatchFeatureServiceListener.setTargetDataRequestSPCategories((byte) 23);

        mCurrentHandler = new HandlerBase(mHandlerThreadLooper) {

            @Override
            public void onStartMessageRequested() {
                // Start Transaction
                requestWriteDataRequestSP((byte) 0, (byte) 23);
            }

            // Deletion is a start transaction followed directly by an end transaction, with no
            // data sent in between.
            @Override
            public void onChangedDrspStartTransaction() {
                // End Transaction
                requestWriteDataRequestSP((byte) 4, (byte) 0);
            }

            @Override
            public void onChangedDrspEndTransaction() {
                // The end event counts as COMPLETED whatever the watch answered.
                Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - onChangedDrspEndTransaction() type=" + completeDataType);

                // 成否にかかわらず完了
                callback.onWrite(WriteState.COMPLETED);
            }

            @Override
            public void onChangedDrspRequestForSameData() {
            }

            @Override
            public void onFinishMessageRequested() {
            }

        };
        // Same ordering: the handler is assigned before the CCC enable that starts the delete
        // sequence.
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
        // Both arrays are required. Otherwise only the callback is finished and init() is never
        // run, so no thread is started.
        if (headerData != null && data != null) {
            if (!init()) {
                return;
            }
            mNotifyCompleteEventDataType = WriteWatchDataType.COURSE;
            // Lengths are taken from the arrays. POI is passed as null, so only the course and its
            // header are written.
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
        writeWatchData(type, null);
    }

    /**
     * 指定種別のデータを書き込む
     * @param type データ種別
     * @param group コースデータのグループ
     */
    public void writeWatchData(WatchDataManager.WatchDataType type, String group) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() type=" + type + ", group=" + group);
        WriteWatchDataType writeType = WriteWatchDataType.getWriteWatchDataTypeFrom(type);
        // Types with no write mapping end before init(), through the callback alone.
        if (writeType == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - writeWatchData() unsupported data type. type=" + type);
            mCallback.onFinish();
            return;
        }
        if (!init()) {
            return;
        }
        // Only COURSE with a group, and CEP, are written. Everything else that passed init(),
        // including COURSE without a group, ends in finish().
        if (writeType == WriteWatchDataType.COURSE && group != null) {
            // Set before loading, so finish() reports for COURSE even when loading fails.
            mNotifyCompleteEventDataType = WriteWatchDataType.COURSE;
            CourseData.DataInfo courseDataInfo = CourseData.getCourseDataInfo(group);
            if (courseDataInfo == null) {
                Log.w(Log.Tag.BLUETOOTH, "failed load course data.");
                finish();
                return;
            }
            // POI is optional; when it is missing, only the course is written.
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

}
