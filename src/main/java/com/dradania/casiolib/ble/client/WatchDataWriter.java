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
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;
import jp.co.casio.crc.CalcCrcApi;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchDataManager.WatchDataType;
import java.util.Arrays;
import android.bluetooth.BluetoothGatt;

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

    /**
     * Immutable pair of the command byte and category byte from one DataRequest_SP notification.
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
     * Splits the payload into sectors, each sector into blocks of up to 256 bytes plus a 2-byte CRC,
     * and each block into MTU-sized chunks. mSectorDataList.get(0) is always the sector being sent.
     */
    static class WriteData
    {
        public void setData( byte[] data ) {
            this.mAllData = data;
        }

        public void setCurrentParameter( int mtuSize, long sectorSize, long startSector ) {
            // Chunk payload is the MTU capped by the air-data maximum, minus 4, and never below 1. For
            // example, MTU 247 gives 243-byte chunks when the cap is at least 247.
            this.mMtuSize = Math.max(
                    Math.min( mtuSize, CasioLibUtil.getMaxMtuSizeForAirData() ) - 4, 1 );
            this.mSectorDataList.clear();


            // Sectors before startSector are skipped. For example, 10,000 bytes with sectorSize 4,096
            // and startSector 1 give sectors of 4,096 and 1,808 bytes, 5,904 in total.
            long sector = startSector;
            for ( ; ; sector++ ) {
                long start = sectorSize * sector;
                long size = this.mAllData.length - start;
                if ( size <= 0 ) {
                    break;
                }

                byte[] sectorData = new byte[(int) Math.min( sectorSize, size )];
                System.arraycopy( this.mAllData, (int) start, sectorData, 0, sectorData.length );
                this.mSectorDataList.add( sectorData );
            }
            this.mWriteAllDataSize = this.mAllData.length - (sectorSize * startSector);
        }

        /** 
         * 現在のセクタを最後まで送信済みであれば、そのセクタを取り除く。
         * @return trueの場合、セクタの終わりになっている。
         */
        public boolean onSectorEnd() {
            log( "onSectorEnd", true );
            if ( this.mSectorDataList.isEmpty() ) {
                return false;
            }

            byte[] sectorData = this.mSectorDataList.get( 0 );
            int start = this.mCountInSector * MAX_WRITE_DATA_SIZE;
            int length = sectorData.length - start;
            // Bytes remaining in the sector from the current block onward. If any remain, the sector
            // ends only when the current block covers them all and every chunk of it has been taken.
            if ( 0 < length ) {
                // 全部書き込んだかを確認する。CRC2バイト含む。
                if ( ( this.mWriteData == null ) || ( (this.mWriteData.length - 2) < length ) ) {
                    return false;
                }

                start = this.mMtuSize * this.mCountInWriteData;
                length = this.mWriteData.length - start;
                // 残りのデータがまだある。
                if ( length > 0 ) return false;
            }

            // 1セクター分の書き込みが完了した。
            this.mSectorDataList.remove( 0 );
            this.mCountInSector = -1; // onRestartTransaction()で加算されて0から始まる。
            this.mWriteData = null;
            this.mRestartSectorCount = 0;

            log( "onSectorEnd", false );
            return true;
        }

        // セクターの送信を始めから再開する。最大回数を超えた場合、falseを返す。
        public boolean onRestartSector() {
            log( "onRestartSector", true );
            // With the limit at 1, the first restart of a sector is allowed and the second returns
            // false. onSectorEnd resets the count.
            if ( MAX_RESTART_SECTOR_COUNT < ++this.mRestartSectorCount ) {
                // これ以上リスタートしない。
                return false;
            }
            this.mCountInSector = -1;

            // onRestartTransaction()でsectorCount++され反映される。
            this.mWriteData = null;

            log( "onRestartSector", false );
            return true;
        }

        public boolean onConfirmationAllData() {
            log( "onConfirmationAllData", true );
            // Returns true only if no sector remains after closing at most two finished sectors.
            if ( ( this.mWriteData != null ) && !onSectorEnd() ) {
                return false;
            }
            if ( (this.mSectorDataList.size() == 1) && !onSectorEnd() ) {
                return false;
            }
            if ( !this.mSectorDataList.isEmpty() ) {
                return false;
            }


            log( "onConfirmationAllData", false );
            return true;
        }

        // 現在の転送記録をリセットし、有効な場合trueを返す。
        public boolean onRequestForSameData() {
            log( "onRequestForSameData", true );
            // The count resets only in setWriteData, so each block allows one resend from its first
            // chunk; a second request returns false.
            ++this.mRequestForSameDataCount;
            if ( MAX_REQUEST_FOR_SAME_DATA_COUNT <
                    this.mRequestForSameDataCount ) {
                // リクエストがこれ以上有効でない。
                return false;
            }

            this.mCountInWriteData = 0;

            log( "onRequestForSameData", false );
            return true;
        }

        public void onRestartTransaction() {
            log( "onRestartTransaction", true );
            // Moves to the next block of the current sector. After onSectorEnd or onRestartSector have
            // set the count to -1, this selects block 0.
            ++this.mCountInSector;
            setWriteData();

            log( "onRestartTransaction", false );
        }

        public void onStartTransaction() {
            log( "onStartTransaction", true );
            // Always starts at block 0 of the first sector.
            this.mCountInSector = 0;
            setWriteData();

            log( "onStartTransaction", false );
        }

        public boolean hasSectorData() {
            return !this.mSectorDataList.isEmpty();
        }

        public byte[] getWriteDataInMtu() {
            log( "getWriteDataInMtu", true );
            if ( this.mWriteData == null ) {
                return null;
            }
            int start = this.mMtuSize * this.mCountInWriteData;
            int length = this.mWriteData.length - start;
            // null means the current block is fully handed out or no block is set.
            if ( length <= 0 ) {
                // これ以上書き込むデータはない。
                return null;
            }

            length = Math.min( this.mMtuSize, length );
            byte[] dataInMtu = new byte[length];
            System.arraycopy( this.mWriteData, start, dataInMtu, 0, length );
            this.mCountInWriteData++;

            log( "getWriteDataInMtu", false );
            return dataInMtu;
        }

        public long getWriteFinishedDataSize() {
            long finishedDataSize = 0;
            for ( byte[] sectorData : this.mSectorDataList ) {
                finishedDataSize += sectorData.length;

            }
            // Bytes in sectors already closed. For example, a 5,904-byte total with 1,808 bytes still
            // listed gives 4,096.
            return mWriteAllDataSize - finishedDataSize;
        }

        public long getWriteAllDataSize() {
            return this.mWriteAllDataSize;
        }

        /**
         * Builds the current block from up to 256 sector bytes, each inverted bitwise, followed by the
         * CRC low byte and then the high byte. For example, a 300-byte sector gives blocks of 256 and
         * 44 data bytes, in arrays of 258 and 46.
         */
        private void setWriteData() {
            // 書き込むRomデータをセットする。
            this.mWriteData = null;
            this.mCountInWriteData = 0;
            this.mRequestForSameDataCount = 0;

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
            byte[] writeData = new byte[length + 2];

            System.arraycopy( sectorData, start, writeData, 0, length );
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
            // null becomes an empty array, so splitting it produces no sectors.
            if ( writeData == null ) {
                writeData = new byte[0];
            }
            this.mAllData = writeData;
        }

        private void log( String method, boolean in ) {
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
         * Index of the current block within the sector. It is -1 after a sector ends or restarts.
         */
        private int mCountInSector = 0;
        private byte[] mWriteData = null;

        /** 未送信のセクタデータ */
        private final List<byte[]> mSectorDataList = new ArrayList<>();
        /** 書き込む全データ。 */
        private byte[] mAllData = null;
    }

    /**
     * Public callback with a single completion event and no result value.
     */
    public interface IWriteCallback {
        /**
         * ターゲットの書き込みが完了した。
         */
        public abstract void onFinish();
    }

    enum WriteWatchDataType
    {
      /**
       * The four course-related constants all map to global type COURSE. A reverse lookup for COURSE
       * therefore always yields COURSE, the first declared.
       */
      COURSE(WatchDataManager.WatchDataType.COURSE, (byte)22),  COURSE_HEADER(WatchDataManager.WatchDataType.COURSE, (byte)21),  POI(WatchDataManager.WatchDataType.COURSE, (byte)20),  POI_HEADER(WatchDataManager.WatchDataType.COURSE, (byte)19),  CEP(WatchDataManager.WatchDataType.CEP, (byte)24);
  
      final byte mDrspCategories;
      private final WatchDataManager.WatchDataType mType;
      private final int mTimeoutMinute;
  
      private WriteWatchDataType(WatchDataManager.WatchDataType watchDataType, byte drspCategories)
      {
        mType = watchDataType;
        mDrspCategories = drspCategories;
        // Every constant gets a zero timeout, because no constructor takes one.
        mTimeoutMinute = 0;
      }
  
      /**
       * Returns the first constant in declaration order whose global type matches, or null when none
       * matches.
       */
      public static WriteWatchDataType getWriteWatchDataTypeFrom(WatchDataManager.WatchDataType watchDataType)
      {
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
     * Holds one pending write: its payload, its data type, and settings for total length and progress.
     */
    static class WriteDataInfo
    {
      public byte[] mData;
      public WatchDataWriter.WriteWatchDataType mDataType;
      public long mTotalDataLength;
      public boolean mUpdateProgress = false;
      public int mAcceptor1 = 250;
      public int mAcceptor2 = 245;
    }

    /**
     * Callback that receives the condition info loaded from the watch.
     */
    interface IOnLoadConditionDataCallback {
        public abstract void onLoad( WatchDataWriter.ConditionDataInfo conditionDataInfo );
    }

    /**
     * Outcome of a write, with the two cancel states telling a normal stop from an abnormal one.
     */
    enum WriteState
    {
      WRITING,  COMPLETED,  CANCEL_NORMAL,  CANCEL_ABNORMAL;
  
      private WriteState() {}
    }

    /**
     * WriteHandler calls this at most once, with the final state, when it closes.
     */
    interface IOnWriteCallback {
        void onWrite( WatchDataWriter.WriteState state );
    }

    /**
     * Holds its own copy of the raw watch condition. Each getter decodes that copy through
     * RemoteCasioWatchFeaturesService.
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
            // The copy keeps later changes to the caller's array out of this info. A null argument
            // throws NullPointerException.
            this.mWatchConditionValue = Arrays.copyOf( rawWatchCondition, rawWatchCondition.length );
        }

        /** 読み込みなどで得た生のWatchCondition。未読込の場合null。 */
        private byte[] mWatchConditionValue;
    }

    /**
     * Turns GATT callbacks into messages on the writer's current handler. Write callbacks take their
     * message ID from a one-shot slot or FIFO queues that are filled before each write; 99 means no ID
     * was set.
     */
    static class WatchFeatureServiceListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
        private void callHandler(int status, int what) {
            callHandler(status, what, null);
        }

        private void callHandler(int status, int what, Object obj) {
            // This is logging only; 99 is still routed below like any other ID.
            if (what == 99) {
                Log.w(Log.Tag.BLUETOOTH, "WatchDataWriter - callHandler interrupt abnormal.");
            }

            Handler currentHandler = this.watchDataWriter.mCurrentHandler;
            // With no current handler there is nothing to notify, and the event is dropped.
            if (null == currentHandler) {
                return;
            }

            // Every callback drops any pending abnormal-interrupt message, so a later event supersedes
            // an earlier failure. A non-success status then posts a fresh 99 in place of what.
            currentHandler.removeMessages( 99 );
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
            currentHandler.sendEmptyMessage(99);
        }

        WatchFeatureServiceListener(WatchDataWriter watchDataWriter) {
            this.watchDataWriter = watchDataWriter;
        }

        @Override
        public void onWriteConvoyCcc( int status ) {
            int oneTimeWriteCccCallbackMsg = getOneTimeWriteCccCallbackMsg();
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onWriteConvoyCcc state=" + status + ", msg=" + oneTimeWriteCccCallbackMsg );
            // A CCC write with no armed ID is ignored rather than turned into an abnormal interrupt.
            if (oneTimeWriteCccCallbackMsg != 99) {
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
            int callBackMsgID = 99;
            // A negative target accepts any category. A category mismatch or an unlisted command
            // leaves 99, so the handler sees an abnormal interrupt.
            if ((mTargetDataRequestSPCategories < 0) ||
                    (dataRequestSPData.getCategories() == mTargetDataRequestSPCategories)) {
                switch (dataRequestSPData.getCommands()) {
                    case 0:
                        callBackMsgID = 50;
                        break;

                    case 2:
                        callBackMsgID = 51;
                        break;

                    case 9:
                        callBackMsgID = 56;
                        break;

                    case 4:
                        callBackMsgID = 52;
                        break;

                    case 5:
                        callBackMsgID = 53;
                        break;

                    case 6:
                        callBackMsgID = 54;
                        break;

                    case 7:
                        callBackMsgID = 55;
                        break;
                }
            }

            this.callHandler( BluetoothGatt.GATT_SUCCESS, callBackMsgID, dataRequestSPData );
        }

        @Override
        public void onChangedConvoy( byte[] convoyRawData ) {
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onChangedConvoy value=" + CasioLibUtil.toHaxString( convoyRawData ) );
            RemoteCasioWatchFeaturesService.ConvoyData convoy = new RemoteCasioWatchFeaturesService.ConvoyData( convoyRawData );
            int callBackMsgID = 99;
            // Kinds 0, 2, 3 and 4 map to messages 57 to 60, and any other kind posts 99. The parsed
            // convoy travels with the message.
            switch ( convoy.getKindOfData() ) {
                case 0:
                    callBackMsgID = 57;
                    break;

                case 2:
                    callBackMsgID = 58;
                    break;

                case 3:
                    callBackMsgID = 59;
                    break;

                case 4:
                    callBackMsgID = 60;
                    break;
            }
            this.callHandler( BluetoothGatt.GATT_SUCCESS, callBackMsgID, convoy );
        }

        @Override
        public void onWriteDataRequestSPCcc( int status ) {
            int oneTimeWriteCccCallbackMsg = getOneTimeWriteCccCallbackMsg();
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onWriteDataRequestSPCcc state=" + status + ", msg=" + oneTimeWriteCccCallbackMsg );
            if (oneTimeWriteCccCallbackMsg != 99) {
                callHandler(status, oneTimeWriteCccCallbackMsg);
            }
        }

        @Override
        public void onReadWatchCondition( int status, byte[] rawWatchCondition ) {
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onReadWatchCondition state=" + status + ", value=" +
                            CasioLibUtil.toHaxString( rawWatchCondition ) );
            // Read results go out as message 2 with the raw bytes; a failed read becomes 99.
            this.callHandler( status, 2,
                    rawWatchCondition );
        }

        @Override
        public void onWriteConvoy( int status ) {
            int oneTimeWriteCallbackMsg = getOneTimeWriteConvoyCallbackMsg();
            Log.d(
                    Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onWriteConvoy state=" + status + ", msg=" + oneTimeWriteCallbackMsg );
            // With no queued ID this posts 99, so an unexpected convoy write acknowledgement aborts
            // abnormally.
            this.callHandler( status, oneTimeWriteCallbackMsg );
        }

        @Override
        public void onWriteDataRequestSP( int status ) {
            Object callObj = null;
            int callMsg = getOneTimeWriteDataRequestSPCallbackMsg();
            Log.d( Log.Tag.BLUETOOTH,
                    "WatchDataWriter - onWriteDataRequestSP state=" + status + ", msg=" + callMsg );
            // メッセージ8の場合は書き込み結果に関わらず成功として扱う。
            if ( callMsg == 8 )
            {
                status = BluetoothGatt.GATT_SUCCESS;
            }
            this.callHandler( status, callMsg, callObj );
        }

        /**
         * Each write consumes the oldest queued ID, so IDs must be queued in the same order as the
         * writes they belong to.
         */
        public int getOneTimeWriteDataRequestSPCallbackMsg() {
            int writeCallbackMsg;
            synchronized ( this.mCallbackMsgLock ) {
                if ( this.mOneTimeWriteDataRequestSPCallbackMsgList.isEmpty() ) {
                    writeCallbackMsg = 99;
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
                    writeCallbackMsg = 99;
                } else {
                    writeCallbackMsg = this.mOneTimeWriteConvoyCallbackMsgMsgList.remove( 0 );
                }
            }
            return writeCallbackMsg;
        }

        public void setTargetDataRequestSPCategories( byte category ) {
            this.mTargetDataRequestSPCategories = category;
        }

        /**
         * This is a single slot, not a queue: arming it again before the callback replaces the earlier
         * ID.
         */
        public void setOneTimeWriteCccCallbackMsg( int oneTimeWriteCccCallbackMsg ) {
            synchronized ( this.mCallbackMsgLock ) {
                this.mOneTimeWriteCccCallbackMsg = oneTimeWriteCccCallbackMsg;
            }
        }

        /**
         * Read-and-clear: the armed ID is used once, then reset to 99.
         */
        public int getOneTimeWriteCccCallbackMsg() {
            int writeCallbackMsg;
            synchronized ( this.mCallbackMsgLock ) {
                writeCallbackMsg = this.mOneTimeWriteCccCallbackMsg;
                this.mOneTimeWriteCccCallbackMsg = 99;
            }
            return writeCallbackMsg;
        }

        public void setOneTimeWriteDataRequestSPCallbackMsg( int oneTimeWriteDataRequestSPCallbackMsg ) {
            synchronized ( this.mCallbackMsgLock ) {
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
        private final List<Integer> mOneTimeWriteDataRequestSPCallbackMsgList = new ArrayList<>();
        private final Object mCallbackMsgLock = new Object();
        private volatile int mOneTimeWriteCccCallbackMsg = 99;
        /**
         * The default of -1 turns off category filtering in onChangedDataRequestSP.
         */
        private volatile byte mTargetDataRequestSPCategories = -1;

        final WatchDataWriter watchDataWriter;
    }

    enum WriteConnectionParameterState {
        START,
        END,
        FAIL
    }
}
