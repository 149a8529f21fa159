package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Casio Watch Feature サービスのコールバックをイベント毎に処理するクラス
 */
class BleConfigurationAirDataSequence$WatchFeatureServiceListener
        extends RemoteCasioWatchFeaturesService$RemoteWatchFeatureServiceListenerBase {
    /**
     * The sequence whose current handler receives every callback translated into a message number.
     */
    final BleConfigurationAirDataSequence mSequence;
    // 99 means "no message"
    private volatile int mOneTimeWriteCccCallbackMsg = 99;
    /**
     * Convoy write callbacks are queued first in, first out: each finished Convoy write takes one
     * entry, and an empty queue gives 99.
     */
    private final List mOneTimeWriteConvoyCallbackMsgMsgList = new ArrayList();
    /**
     * Same queue rule as Convoy, for Data Request SP write callbacks.
     */
    private final List mOneTimeWriteDataRequestSPCallbackMsgList = new ArrayList();
    /**
     * Stays -1 until set, and every Data Request SP indication whose category differs from it
     * becomes 99.
     */
    private volatile byte mTargetDataRequestSPCategories = -1;
    /**
     * Guards all three one-time stores, so a set and a take never interleave.
     */
    private final Object mCallbackMsgLock = new Object();

    BleConfigurationAirDataSequence$WatchFeatureServiceListener(BleConfigurationAirDataSequence sequence) {
        mSequence = sequence;
    }

    private void callHandler(int status, int msg) {
        callHandler(status, msg, null);
    }

    /**
     * 後続処理に必要な情報を生成
     * @param status
     * @param msg
     * @param data
     */
    private void callHandler(int status, int msg, Object data) {
        // A 99 here means no message was expected. It is still posted below, as either path posts
        // 99 for it.
        if (msg == 99) {
            Log.w(Log$Tag.BLUETOOTH, "AirDataSequence - callHandler interrupt abnormal.");
        }

        // With no current handler the callback is dropped without a trace beyond the log.
        Handler handler = mSequence.mCurrentHandler;
        if (handler != null) {
            // Any pending 99 is cleared before posting, so a result arriving now is not preceded
            // by an older 99 still in the queue.
            handler.removeMessages(99);
            // A non-success status always becomes 99, and msg and data are discarded.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (data == null) {
                    handler.sendEmptyMessage(msg);
                } else {
                    // The data travels as the Message's obj field.
                    handler.sendMessage(handler.obtainMessage(msg, data));
                }
            } else {
                Log.w(Log$Tag.BLUETOOTH, "AirDataSequence is failed. what=" + msg);
                handler.sendEmptyMessage(99);
            }
        }
    }

    /**
     * Get Oneタイム Write Ccc Callback Msg<br>
     * ※Remove Oneタイム Write Ccc Callback Msg
     * @return Oneタイム Write Ccc Callback
     */
    public int getOneTimeWriteCccCallbackMsg() {
        // Read and reset under the lock, so a registered message is delivered to at most one CCC
        // callback.
        synchronized (mCallbackMsgLock) {
            int msg = mOneTimeWriteCccCallbackMsg;
            mOneTimeWriteCccCallbackMsg = 99;
            return msg;
        }
    }
    /**
     * Get Oneタイム Write Convoy Callback Msg<br>
     * ※Remove Oneタイム Write Convoy Callback Msg
     * @return Oneタイム Write Convoy Callback
     */
    public int getOneTimeWriteConvoyCallbackMsg() {
        synchronized (mCallbackMsgLock) {
            // Relies on Convoy writes completing in the order their messages were registered.
            return mOneTimeWriteConvoyCallbackMsgMsgList.isEmpty() ? 99 : (Integer)mOneTimeWriteConvoyCallbackMsgMsgList.remove(0);
        }
    }
    /**
     * Get Oneタイム Write Data Request SP Callback Msg<br>
     * ※Remove Oneタイム Write Data Request SP Callback Msg
     * @return Oneタイム Write Data Request SP Callback Msg
     */
    public int getOneTimeWriteDataRequestSPCallbackMsg() {
        synchronized (mCallbackMsgLock) {
            return mOneTimeWriteDataRequestSPCallbackMsgList.isEmpty() ? 99 : (Integer)mOneTimeWriteDataRequestSPCallbackMsgList.remove(0);
        }
    }

    /**
     * [Listener] 通知（indication）をGATTクライアントが受信
     * @param value
     */
    @Override
    public void onChangedConvoy(byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onChangedConvoy value=" + CasioLibUtil.toHaxString(value));
        RemoteCasioWatchFeaturesService$ConvoyData data = new RemoteCasioWatchFeaturesService$ConvoyData(value);
        // Kind 1 and every kind above 4 map to 99.
        byte kindOfData = data.getKindOfData();

        int msg;
        switch (kindOfData) {
            case 0:
                msg = 67;
                break;
            case 2:
                msg = 68;
                break;
            case 3:
                msg = 69;
                break;
            case 4:
                msg = 70;
                break;
            default:
                msg = 99;
                break;
        }
        callHandler(BluetoothGatt.GATT_SUCCESS, msg, data);
    }
    /**
     * [Listener] 通知（indication）をGATTクライアントが受信
     * @param commands
     * @param categories
     */
    @Override
    public void onChangedDataRequestSP(byte commands, byte categories, int got, int vco) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onChangedDataRequestSP commands=" + commands + ", categories=" + categories + ", target-categories=" + mTargetDataRequestSPCategories);
        BleConfigurationAirDataSequence$DataRequestSPData data = new BleConfigurationAirDataSequence$DataRequestSPData(commands, categories);

        int msg;
        // A mismatch, including any indication before a target is set (-1), yields 99.
        if (data.getCategories() == mTargetDataRequestSPCategories) {
            // Commands 1, 3, 8 and all others map to 99. Command 9 maps to 66 and sits out of
            // numeric order.
            switch (data.getCommands()) {
                case 0:
                    msg = 60;
                    break;
                case 2:
                    msg = 61;
                    break;
                case 9:
                    msg = 66;
                    break;
                case 4:
                    msg = 62;
                    break;
                case 5:
                    msg = 63;
                    break;
                case 6:
                    msg = 64;
                    break;
                case 7:
                    msg = 65;
                    break;
                default:
                    msg = 99;
                    break;
            }
        } else {
            msg = 99;
        }
        // The data is passed on even when msg is 99.
        callHandler(BluetoothGatt.GATT_SUCCESS, msg, data);
    }
    /**
     * [Listener] Read characteristic for City Name on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadCityName(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadCityName state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        // Only the outcome is posted; the read value is not forwarded. The other setting reads
        // below follow the same pattern.
        callHandler(status, 34);

    }
    /**
     * [Listener] Read characteristic for  DST Set Info on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadDstSetting(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadDstSetting state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 32);

    }
    /**
     * [Listener] Read characteristic for DST Info on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadDstWatchState(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadDstWatchState state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 30);

    }
    /**
     * [Listener] Read characteristic for  Location Area and Radio Information on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadLocationAndRadioInformation(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadLocationAndRadioInformation state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 36);

    }
    /**
     * [Listener] Read characteristic for Reminder Name on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadReminderName(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadReminderName state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 52);

    }
    /**
     * [Listener] Read characteristic for Setting for ALM on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadSettingForALM(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadSettingForALM state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 42);

    }
    /**
     * [Listener] Read characteristic for Setting for Basic on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadSettingForBasic(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadSettingForBasic state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 38);

    }
    /**
     * [Listener] Read characteristic for Setting for Exercise on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadSettingForExercise(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadSettingForExercise state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 50);

    }
    /**
     * [Listener] Read characteristic for Setting for Program TMR on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadSettingForProgramTMR(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadSettingForProgramTMR state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 48);

    }
    /**
     * [Listener] Read characteristic for Setting for Reminder on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadSettingForReminder(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadSettingForReminder state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 54);

    }
    /**
     * [Listener] Read characteristic for Setting for STW Target Time on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadSettingForSTWTargetTime(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadSettingForSTWTargetTime state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 46);

    }
    /**
     * [Listener] Read characteristic for Setting for Sensor on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadSettingForSensor(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadSettingForSensor state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 40);

    }
    /**
     * [Listener] Read characteristic for Setting for TMR on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadSettingForTMR(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadSettingForTMR state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 44);

    }
    /**
     * [Listener] Read characteristic for Version Information on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadVersionInformation(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadVersionInformation state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        // The cache is saved only on success, and before posting, so the handler already sees the
        // saved watch info.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mSequence.mWatchInfo.setRemoteValueCache(mSequence.mGattClientService.getRemoteValueCache());
            mSequence.mGattClientService.saveWatchInfo(mSequence.mWatchInfo);
        }
        // Unlike the setting reads, the raw value is forwarded with the message.
        callHandler(status, 1, value);

    }
    /**
     * [Listener] Read characteristic for Watch Condition on remote device complete
     * @param status
     * @param value
     */
    @Override
    public void onReadWatchCondition(int status, byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onReadWatchCondition state=" + status + ", value=" + CasioLibUtil.toHaxString(value));
        callHandler(status, 2, value);

    }
    /**
     * [Listener] Write characteristic for City Name on remote device complete
     * @param status
     */
    @Override
    public void onWriteCityName(int status, byte senderTag) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteCityName state=" + status);
        callHandler(status, 35);

    }
    /**
     * [Listener] Write characteristic for Convoy on remote device complete
     * @param status
     */
    @Override
    public void onWriteConvoy(int status) {
        // One queued entry is consumed per completion, even when the write failed.
        int msg = getOneTimeWriteConvoyCallbackMsg();
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteConvoy state=" + status + ", msg=" + msg);
        callHandler(status, msg);

    }
    /**
     * [Listener] CCC数値更新
     * @param status
     */
    @Override
    public void onWriteConvoyCcc(int status) {
        int msg = getOneTimeWriteCccCallbackMsg();
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteConvoyCcc state=" + status + ", msg=" + msg);
        // A CCC completion with nothing registered is ignored instead of posting 99.
        if (msg != 99) {
            callHandler(status, msg);
        }

    }
    /**
     * [Listener] Write characteristic for Data Request SP on remote device complete
     * @param status
     */
    @Override
    public void onWriteDataRequestSP(int status) {
        // An empty queue gives 99, which callHandler posts as 99.
        int msg = getOneTimeWriteDataRequestSPCallbackMsg();
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteDataRequestSP state=" + status + ", msg=" + msg);
        // message 8 is handled as a success whatever the write status was
        if (msg == 8) {
            status = BluetoothGatt.GATT_SUCCESS;
        }
        callHandler(status, msg);

    }
    /**
     * [Listener] CCC数値更新
     * @param status
     */
    @Override
    public void onWriteDataRequestSPCcc(int status) {
        // Shares the single CCC slot with the Convoy CCC, so whichever CCC write completes first
        // takes the message.
        int msg = getOneTimeWriteCccCallbackMsg();
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteDataRequestSPCcc state=" + status + ", msg=" + msg);
        if (msg != 99) {
            callHandler(status, msg);
        }

    }
    /**
     * [Listener] Write characteristic for DST Setting on remote device complete
     * @param status
     */
    @Override
    public void onWriteDstSetting(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteDstSetting state=" + status);
        callHandler(status, 33);

    }
    /**
     * [Listener] Write characteristic for DST Info on remote device complete
     * @param status
     */
    @Override
    public void onWriteDstWatchState(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteDstWatchState state=" + status);
        callHandler(status, 31);

    }
    /**
     * [Listener] Write characteristic for Location Area and Radio Information on remote device complete
     * @param status
     */
    @Override
    public void onWriteLocationAndRadioInformation(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteLocationAndRadioInformation state=" + status);
        callHandler(status, 37);

    }
    /**
     * [Listener] Write characteristic for Reminder Name on remote device complete
     * @param status
     */
    @Override
    public void onWriteReminderName(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteReminderName state=" + status);
        callHandler(status, 53);

    }
    /**
     * [Listener] Write characteristic for Setting for ALM on remote device complete
     * @param status
     */
    @Override
    public void onWriteSettingForALM(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForALM state=" + status);
        callHandler(status, 43);
    }
    /**
     * [Listener] Write characteristic for Setting for Basic on remote device complete
     * @param status
     */
    @Override
    public void onWriteSettingForBasic(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForBasic state=" + status);
        callHandler(status, 39);
    }
    /**
     * [Listener] Write characteristic for Setting for Exercise on remote device complete
     * @param status
     */
    @Override
    public void onWriteSettingForExercise(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForExercise state=" + status);
        callHandler(status, 51);
    }
    /**
     * [Listener] Write characteristic for Setting for Program TMR on remote device complete
     * @param status
     */
    @Override
    public void onWriteSettingForProgramTMR(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForProgramTMR state=" + status);
        callHandler(status, 49);

    }
    /**
     * [Listener] Write characteristic for Setting for Reminder on remote device complete
     * @param status
     */
    @Override
    public void onWriteSettingForReminder(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForReminder state=" + status);
        callHandler(status, 55);

    }
    /**
     * [Listener] Write characteristic for Setting for STW Target Time on remote device complete
     * @param status
     */
    @Override
    public void onWriteSettingForSTWTargetTime(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForSTWTargetTime state=" + status);
        callHandler(status, 47);

    }
    /**
     * [Listener] Write characteristic for Setting for Sensor on remote device complete
     * @param status
     */
    @Override
    public void onWriteSettingForSensor(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForSensor state=" + status);
        callHandler(status, 41);

    }
    /**
     * [Listener] Write characteristic for Setting for TMR on remote device complete
     * @param status
     */
    @Override
    public void onWriteSettingForTMR(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteSettingForTMR state=" + status);
        callHandler(status, 45);

    }
    /**
     * [Listener] Write characteristic for Version Information on remote device complete
     * @param status
     */
    @Override
    public void onWriteVersionInformation(int status) {
        Log.d(Log$Tag.BLUETOOTH, "AirDataSequence - onWriteVersionInformation state=" + status);
        callHandler(status, 14);

    }

    /**
     * Set Oneタイム Write Ccc Callback<br>
     * @param msg
     */
    public void setOneTimeWriteCccCallbackMsg(int msg) {
        synchronized (mCallbackMsgLock) {
            // Overwrites any message not yet taken; only one CCC message can be pending.
            mOneTimeWriteCccCallbackMsg = msg;
        }
    }
    /**
     * Set Oneタイム Write Convoy Callback Msg<br>
     * @param msg
     */
    public void setOneTimeWriteConvoyCallbackMsg(int msg) {
        synchronized (mCallbackMsgLock) {
            // Boxed and appended at the tail; getOneTimeWriteConvoyCallbackMsg takes from the
            // head.
            mOneTimeWriteConvoyCallbackMsgMsgList.add(msg);
        }
    }

    /**
     * Set Oneタイム Write Data Request SP Callback Msg<br>
     * @param msg
     */
    public void setOneTimeWriteDataRequestSPCallbackMsg(int msg) {
        synchronized (mCallbackMsgLock) {
            mOneTimeWriteDataRequestSPCallbackMsgList.add(msg);
        }
    }

    /**
     * Set Target データ Request SP Categories
     * @param categories
     */
    public void setTargetDataRequestSPCategories(byte categories) {
        // Not under the lock; volatile makes the value visible to the callback thread.
        mTargetDataRequestSPCategories = categories;
    }
}
