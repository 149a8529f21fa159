package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothGatt;
import android.os.Handler;

import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns GATT callbacks into messages on the writer's current handler. Write callbacks take their
 * message ID from a one-shot slot or FIFO queues that are filled before each write; 99 means no ID
 * was set.
 */
class WatchDataWriter$WatchFeatureServiceListener extends RemoteCasioWatchFeaturesService$RemoteWatchFeatureServiceListenerBase {
    private void callHandler(int status, int what) {
        callHandler(status, what, null);
    }

    private void callHandler(int status, int what, Object obj) {
        // This is logging only; 99 is still routed below like any other ID.
        if (what == 99) {
            Log.w(Log$Tag.BLUETOOTH, "WatchDataWriter - callHandler interrupt abnormal.");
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
        Log.w( Log$Tag.BLUETOOTH, "WatchDataWriter is failed. what=" + what );
        currentHandler.sendEmptyMessage(99);
    }

    WatchDataWriter$WatchFeatureServiceListener(WatchDataWriter watchDataWriter) {
        this.watchDataWriter = watchDataWriter;
    }

    @Override
    public void onWriteConvoyCcc( int status ) {
        int oneTimeWriteCccCallbackMsg = getOneTimeWriteCccCallbackMsg();
        Log.d( Log$Tag.BLUETOOTH,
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
        Log.d( Log$Tag.BLUETOOTH, "WatchDataWriter - onChangedDataRequestSP commands=" + commands + ", categories=" + categories + ", target-categories=" + this.mTargetDataRequestSPCategories );
        WatchDataWriter$DataRequestSPData dataRequestSPData = new WatchDataWriter$DataRequestSPData(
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
        Log.d( Log$Tag.BLUETOOTH,
                "WatchDataWriter - onChangedConvoy value=" + CasioLibUtil.toHaxString( convoyRawData ) );
        RemoteCasioWatchFeaturesService$ConvoyData convoy = new RemoteCasioWatchFeaturesService$ConvoyData( convoyRawData );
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
        Log.d( Log$Tag.BLUETOOTH,
                "WatchDataWriter - onWriteDataRequestSPCcc state=" + status + ", msg=" + oneTimeWriteCccCallbackMsg );
        if (oneTimeWriteCccCallbackMsg != 99) {
            callHandler(status, oneTimeWriteCccCallbackMsg);
        }
    }

    @Override
    public void onReadWatchCondition( int status, byte[] rawWatchCondition ) {
        Log.d( Log$Tag.BLUETOOTH,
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
                Log$Tag.BLUETOOTH,
                "WatchDataWriter - onWriteConvoy state=" + status + ", msg=" + oneTimeWriteCallbackMsg );
        // With no queued ID this posts 99, so an unexpected convoy write acknowledgement aborts
        // abnormally.
        this.callHandler( status, oneTimeWriteCallbackMsg );
    }

    @Override
    public void onWriteDataRequestSP( int status ) {
        Object callObj = null;
        int callMsg = getOneTimeWriteDataRequestSPCallbackMsg();
        Log.d( Log$Tag.BLUETOOTH,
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
