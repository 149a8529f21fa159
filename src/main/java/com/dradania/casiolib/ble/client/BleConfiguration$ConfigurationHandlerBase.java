package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.common.BleConstants$GattUuid;
import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

/**
 * Configuration処理用のスレッド内で利用するハンドラのベースクラスです。
 * 
 */
public abstract class BleConfiguration$ConfigurationHandlerBase extends Handler {
    /**
     * Ids 1 and 999 are consumed by handleMessage and never reach onHandleMessage. A new id must
     * be distinct from every value here, including the values outside the sequence (100-119,
     * 200-205).
     */
    protected static final int MSG_START_CHECK_PRIMARY_SERVICES = 1;
    protected static final int MSG_START_CONFIGURATION = 2;
    protected static final int MSG_FINISH_READ_GAPS_DN = 3;
    protected static final int MSG_FINISH_WRITE_IAS_AL = 4;
    protected static final int MSG_FINISH_READ_CWFS_SBLE = 5;
    protected static final int MSG_FINISH_WRITE_CWFS_SBLE = 6;
    protected static final int MSG_FINISH_WRITE_LLS_AL = 7;
    protected static final int MSG_FINISH_WRITE_CIAS_AL_CCC = 8;
    protected static final int MSG_FINISH_WRITE_CANS_ANCP_CCC = 9;
    protected static final int MSG_FINISH_WRITE_CPASS_RCP_CCC = 10;
    protected static final int MSG_FINISH_WRITE_CWFS_SHS_CCC = 11;
    protected static final int MSG_FINISH_WRITE_CWFS_SBLE_CCC = 12;
    protected static final int MSG_FINISH_WRITE_CVSS_A_NOT_W_REQ_NOT_CCC = 13;
    protected static final int MSG_FINISH_WRITE_CVSS_A_NOT_COM_SET_NOT_CCC = 14;
    protected static final int MSG_FINISH_READ_CWFS_SALM = 15;
    protected static final int MSG_FINISH_WRITE_CVSS_CVSF = 16;
    protected static final int MSG_FINISH_WRITE_CCTS_LTI = 17;
    protected static final int MSG_FINISH_READ_CWFS_BLEF = 18;
    protected static final int MSG_FINISH_READ_CWFS_CDKC = 20;
    protected static final int MSG_FINISH_WRITE_CWFS_CDKC = 21;
    protected static final int MSG_FINISH_WRITE_CWFS_CDKC_CCC = 22;
    protected static final int MSG_FINISH_READ_CWFS_WN = 23;
    protected static final int MSG_FINISH_WRITE_CWFS_WN = 24;
    protected static final int MSG_FINISH_READ_CWFS_AI = 25;
    protected static final int MSG_FINISH_WRITE_CWFS_AI = 26;
    protected static final int MSG_FINISH_READ_TPS_TPL = 27;
    protected static final int MSG_FINISH_READ_CWFS_DF = 30;
    protected static final int MSG_FINISH_WRITE_CWFS_DF = 31;
    protected static final int MSG_FINISH_READ_CWFS_SBASIC = 32;
    protected static final int MSG_FINISH_WRITE_CWFS_SBASIC = 33;
    protected static final int MSG_FINISH_READ_CWFS_DWS = 34;
    protected static final int MSG_FINISH_WRITE_CWFS_DWSV = 35;
    protected static final int MSG_FINISH_READ_CWFS_VI = 36;
    protected static final int MSG_FINISH_WRITE_CWFS_VI = 37;
    protected static final int MSG_FINISH_WRITE_CWFS_AF_CCC = 38;
    protected static final int MSG_FINISH_READ_CWFS_LI = 39;
    protected static final int MSG_FINISH_WRITE_CWFS_LI = 40;
    protected static final int MSG_FINISH_READ_CWFS_MI = 110;
    protected static final int MSG_FINISH_READ_CWFS_KDI = 111;
    protected static final int MSG_FINISH_WRITE_CWFS_LSI = 112;
    protected static final int MSG_FINISH_READ_CWFS_WC = 113;
    protected static final int MSG_FINISH_READ_CWFS_STWC = 114;
    protected static final int MSG_FINISH_READ_CWFS_SSTWCP = 115;
    protected static final int MSG_FINISH_WRITE_CWFS_SSTWCP = 116;
    protected static final int MSG_FINISH_READ_CWFS_ML = 117;
    protected static final int MSG_FINISH_READ_CWFS_SMC = 118;
    protected static final int MSG_FINISH_CORRECT_ALTIMETER = 119;
    protected static final int MSG_FINISH_NOTIFIED_SETTING = 200;
    protected static final int MSG_FINISH_NOTIFIED_SETTING_UN_CCTS_CT = 201;
    protected static final int MSG_FINISH_WRITE_CWFS_VSF = 202;
    protected static final int MSG_CHANGED_CWFS_CDKC = 203;
    protected static final int MSG_CHANGED_CWFS_SBLE = 204;
    protected static final int MSG_CHANGED_IAS_AL = 205;
    protected static final int MSG_FINISH_SEND_DST_DATA = 100;
    protected static final int MSG_FINISH_WRITE_DST_DATA = 101;
    protected static final int MSG_FINISH_TRANS_GOOGLE_ANALYTICS_DATA = 102;
    protected static final int MSG_FINISH_TRANS_EXERCISE_DATA = 103;
    protected static final int MSG_FINISH_TRANS_CEP_DATA = 104;
    protected static final int MSG_FINISH_TRANS_LOG_AND_POINT_MEMORY_DATA = 105;
    protected static final int MSG_FINISH_TRANS_ALTITUDE_DATA = 106;
    protected static final int MSG_FINISH_WRITE_CONFIG_PARAMETER = 107;
    protected static final int MSG_FINISH_WRITE_AIR_DATA = 108;
    protected static final int MSG_FINISH_WRITE_WATCH_RAM_DATA = 109;
    protected static final int MSG_FAILED = 999;

    private final BleConfiguration mConfiguration;

    /**
     * インスタンスを生成します。
     * 
     * @param looper
     * @param configuration
     */
    public BleConfiguration$ConfigurationHandlerBase(Looper looper, BleConfiguration configuration) {
        // The handler runs on the given looper. This constructor runs on the caller's thread.
        super(looper);
        mConfiguration = configuration;
        // 登録済みの場合は前回の情報をクリアする
        if (isRegisteredWatchInfo()) {
            final WatchInfo watchInfo = mConfiguration.getWatchInfo();
            watchInfo.setTransGoogleAnalyticsData(null);
            watchInfo.setBatteryLogLatest((byte) -1);
            RemoteValueCache remoteCache = watchInfo.getRemoteValueCacheForDisplay();
            remoteCache
                    .put(BleConstants$GattUuid.CASIO_WATCH_FEATURES_SERVICE, BleConstants$GattUuid.CASIO_VERSION_INFORMATION, null);
            remoteCache
                    .put(BleConstants$GattUuid.CASIO_WATCH_FEATURES_SERVICE, BleConstants$GattUuid.CASIO_MODULE_ID, null);
            // Saves the cleared values so the stored watch info matches the cache.
            getGattClientService().saveWatchInfo(watchInfo);
        }
    }

    /**
     * 全処理の完了を通知する
     */
    protected void finishAllSettings() {
        // Sets both phase flags at once, for flows that have no separate notified phase.
        mConfiguration.mIsFinishedWriteSetting = true;
        mConfiguration.mIsFinishedNotifiedSetting = true;
    }

    /**
     * 通知が有効化された状態で行う処理の完了を通知する
     */
    protected void finishWriteNotifiedSetting() {
        mConfiguration.mIsFinishedNotifiedSetting = true;
    }

    /**
     * 通知が無効化された状態で行う処理の完了を通知する
     */
    protected void finishWriteSetting() {
        mConfiguration.mIsFinishedWriteSetting = true;
    }

    /**
     * このコンフィギュレーションのGattClientServiceを取得する
     * 
     * @return
     */
    protected GattClientService getGattClientService() {
        return mConfiguration.mGattClientService;
    }

    /**
     * このハンドラ自身を取得する
     * 
     * @return
     */
    protected BleConfiguration$ConfigurationHandlerBase getBaseHandler() {
        return this;
    }

    /**
     * このコンフィギュレーション設定のBleConfigurationを取得する
     * 
     * @return
     */
    protected BleConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * 現在の設定デバイスを取得する
     * @return デバイス種別
     */
    protected CasioLibUtil$DeviceType getDeviceType() {
        return mConfiguration.mDeviceType;
    }

    /**
     * このコンフィギュレーションのクローズステータスを取得する
     * 
     * @return
     */
    protected boolean isClosed() {
        return mConfiguration.mIsClosed;
    }

    /**
     * 通知が有効化された状態での処理完了が通知されているかを取得する
     * 
     * @return
     */
    protected boolean isFinishedNotifiedSetting() {
        return mConfiguration.mIsFinishedNotifiedSetting;
    }

    /**
     * 初回接続かどうかを取得する
     * @return
     */
    protected boolean isNewConnect() {
        Log.d(Log$Tag.BLUETOOTH, "isNewConnect() ret=" + mConfiguration.mIsNewConnect);
        return mConfiguration.mIsNewConnect;
    }

    /**
     * デバイスのペアリング接続時かを取得する
     * 
     * @return
     */
    protected boolean isPairingConnect() {
        Log.d(Log$Tag.BLUETOOTH, "isPairingConnect() ret=" + mConfiguration.mIsPairingConnect);
        return mConfiguration.mIsPairingConnect;
    }

    /**
     * このデバイスに紐づく対応機種情報の登録有無を取得する
     *
     * @return
     */
    protected boolean isRegisteredWatchInfo() {
        boolean ret = mConfiguration.getWatchInfo().isPaired();
        Log.d(Log$Tag.BLUETOOTH, "isRegisteredWatchInfo() ret=" + ret);
        return ret;
    }

    /**
     * 初回のwrite処理を待つかを取得する
     * 
     * @return
     */
    protected boolean isWaitOnFirstWrite() {
        Log.d(Log$Tag.BLUETOOTH, "isWaitOnFirstWrite() ret=" + mConfiguration.mIsWaitOnFirstWrite);
        return mConfiguration.mIsWaitOnFirstWrite;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once closed, every message is dropped. This includes late GATT results and pending
        // delayed MSG_FAILED timeouts, so the failure path runs at most once per configuration.
        if (isClosed()) {
            return;
        }
        // Only what and obj are used. arg1 and arg2 are never forwarded to subclasses.
        switch (msg.what) {
            case MSG_START_CHECK_PRIMARY_SERVICES:
                mConfiguration.checkPrimaryServices();
                break;
            case MSG_FAILED:
                Log.w(Log$Tag.BLUETOOTH, "config is failed.");
                // Closed is set before notifying, so any message already queued is ignored
                // afterwards.
                mConfiguration.mIsClosed = true;
                mConfiguration.notifyOnFinishIfNeeded();
                break;
            default:
                // Every id other than 1 and 999 goes to the subclass, including unknown ids.
                onHandleMessage(msg.what, msg.obj);
                break;
        }
    }

    /**
     * サブクラスでメッセージ処理させる
     * 
     * @param what
     * @param obj
     */
    protected abstract void onHandleMessage(int what, Object obj);

    /**
     * 接続時のメッセージを設定する
     * 
     * @param connectedMessage
     */
    protected void setConnectedMessage(String connectedMessage) {
        mConfiguration.mConnectedMessage = connectedMessage;
    }

    /**
     * 失敗原因を設定します。
     */
    protected void setFailureCause(BleConfiguration$FailureCause cause) {
        mConfiguration.mFailureCause = cause;
    }

    /**
     * 指定時間後に無応答による失敗を通知する
     * 
     * @param delayMillis
     */
    protected void setNoResponseFailedMessage(long delayMillis) {
        // The cause is set to NO_RESPONSE as soon as the timeout is armed. It stays NO_RESPONSE
        // even if the message is later removed, unless it is overwritten. A caller that succeeds
        // must call removeMessages(MSG_FAILED) itself.
        sendEmptyMessageDelayed(MSG_FAILED, delayMillis);
        setFailureCause(BleConfiguration$FailureCause.NO_RESPONSE);
    }

    /**
     * 接続管理するプライマリサービスのUUIDリストを取得します。
     * 
     * @return
     */
    protected abstract BleConstants$GattUuid[] getPrimaryServiceUuids();
}
