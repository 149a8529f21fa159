/*
 * Receives one block of data from a connected watch over Bluetooth GATT and hands the parsed
 * result to registered listeners. startDataTransfer picks a DataType and moves to TRANS, which
 * enables the needed notifications or indications; then it writes the start command (0) to the
 * data request characteristic. Chunks arriving through onChangedConvoy are appended to a buffer
 * until the expected length is reached, and the end command (4) closes the transfer.
 * finishDataTrans then saves the data as text, parses laptime or analytics records, and returns to
 * WAIT, which disables notifications again. Every callback and listener notification runs on
 * mServiceHandler, and the state, data type, buffer and result info are shared between these
 * steps.
 */
package com.dradania.casiolib.ble.client;

import android.os.Handler;
import android.os.Message;

import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer1;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer2;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer3;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer4;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer5;
import com.dradania.casiolib.analytics.WatchGoogleAnalyticsInfo.WatchGoogleAnalyticsInfoVer6;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.LaptimeInfo;
import com.dradania.casiolib.application.WatchDataManager;
import com.dradania.casiolib.application.WatchDataManager.WatchDataType;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase;
import com.dradania.casiolib.ble.common.ICasioLibServer;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the ICasioLibServer lifecycle: close detaches from the watch features service and
 * makes the instance permanently CLOSED.
 */
@SuppressWarnings("WeakerAccess")
public class ConvoyDataReceiveServer implements ICasioLibServer {

    //region NestedClass

    public enum State {
        /**
         * WAIT is the only state from which startDataTransfer can begin; once CLOSED, changeState
         * ignores every further transition.
         */
        WAIT,
        TRANS,
        CLOSED,
    }

    /**
     * Each constant carries the category byte written with every data request command, whether a
     * sequence result is recorded, a fixed data size and an alternative accepted size. A data size
     * of 0 means the watch announces the length itself in its own start command; a positive size
     * is sent with our commands and used locally as the expected length.
     */
    public enum DataType {
        /**
         * Uses indication rather than notification for the data request characteristic, and
         * returning true for every command means no written command is processed locally: start,
         * end and abort all have to come back from the watch.
         */
        LAPTIME((byte) 0x00, false, 0) {
            @Override
            public boolean isUseRemoteDrspNotification() {
                return false;
            }

            @Override
            public boolean receiveRemoteDrspIndCommand(byte commands) {
                return true;
            }
        },
        SPLIT_SINGLE((byte) 0x00, true, 0),
        /**
         * Only this type restarts the transfer timeout on each chunk that does not yet complete
         * the buffer, so a long split transfer fails only after 5 s without any chunk.
         */
        SPLIT((byte) 0x00, true, 0) {
            @Override
            public boolean isExtendTimeout() {
                return true;
            }
        },
        LAP_SINGLE((byte) 0x00, true, 0),
        EXERCISE((byte) 0x11, true, 0),
        EXERCISE_QW5594((byte) 0x11, true, 0),
        ALTITUDE((byte) 0x19, true, 0),
        /**
         * Analytics types have fixed sizes, so their start command is processed locally right
         * after the write succeeds, with getDataSize as the length.
         */
        GOOGLE_ANALYTICS_VER_1((byte) 0x05, false, 0x66),
        /**
         * The fourth argument lets the transfer complete one byte early: with size 0xf2 (242),
         * receiving 241 bytes is accepted, and the end step pads the buffer to 242 with a zero
         * byte.
         */
        GOOGLE_ANALYTICS_VER_2((byte) 0x05, false, 0xf2, 241),
        GOOGLE_ANALYTICS_VER_3((byte) 0x05, false, 0x110),
        GOOGLE_ANALYTICS_VER_4((byte) 0x05, false, 0x1c),
        GOOGLE_ANALYTICS_VER_5((byte) 0x05, false, 0xab),
        GOOGLE_ANALYTICS_VER_6((byte) 0x05, false, 241),
        ;

        private final byte mDrspCategory;
        private final boolean mSendFirebase;
        private final int mDataSize;
        private final int mAllowDataSize;

        /**
         * An allowed size of -1 never equals a received byte count, so these types complete only
         * on their exact length.
         */
        DataType(byte drspCategory, boolean sendFirebase, int dataSize) {
            this(drspCategory, sendFirebase, dataSize, -1);
        }

        DataType(byte drspCategory, boolean sendFirebase, int dataSize, int allowDataSize) {
            mDrspCategory = drspCategory;
            mSendFirebase = sendFirebase;
            mDataSize = dataSize;
            mAllowDataSize = allowDataSize;
        }

        public byte getDataRequestSPCategory() {
            return mDrspCategory;
        }

        public int getDataSize() {
            return mDataSize;
        }

        public int getAllowDataSize() {
            return mAllowDataSize;
        }

        /**
         * True when the length comes from the watch, which then needs the data request
         * characteristic enabled and accepts commands from it in onChangedDataRequestSP.
         */
        public boolean isUseRemoteDrsp() {
            return mDataSize <= 0;
        }

        /**
         * Selects notification (true) or indication (false) when requestWriteEnabledCCCD enables
         * the data request characteristic.
         */
        public boolean isUseRemoteDrspNotification() {
            return true;
        }

        /**
         * Answers whether the watch will send this command back; if not,
         * requestWriteWFSDataRequestSP processes it locally after the write. By default only start
         * (0) on remote-length types comes from the watch, so end and abort are processed locally.
         */
        public boolean receiveRemoteDrspIndCommand(byte commands) {
            return isUseRemoteDrsp() && (commands == 0);
        }

        /**
         * When true, the start of the transfer creates a WatchDataSequenceResultInfo and registers
         * it with the analytics server; finish or failure closes it.
         */
        public boolean isSendFirebase() {
            return mSendFirebase;
        }

        public boolean isExtendTimeout() {
            return false;
        }
    }

    /**
     * Chosen per transfer in startDataTransfer; it decides whether a timeout task is armed and
     * which command it writes when it fires.
     */
    public enum TimeOutType {
        /** タイムアウトしない */
        NONE,
        /** タイムアウトする場合、アボートを送信 */
        ABORT,
        /** タイムアウトする場合、データ転送終了を送信 */
        END,
    }

    /**
     * Per-type callbacks all fall through to onFinished with success derived from a non-null
     * result, so a subclass can override either the specific callbacks or just onFinished. All
     * calls arrive on the service handler.
     */
    public abstract static class OnStateChangedListener {
        public void onStateChanged(State state) {}
        /**
         * Unlike the path-based callbacks, success here is the result flag passed in, which is the
         * database insert result on success and false on failure.
         */
        public void onFinishLaptimeDataTrans(LaptimeInfo info, boolean result) { onFinished(DataType.LAPTIME, result); }
        public void onFinishSplitDataTrans(String path) { onFinished(DataType.SPLIT, path != null); }
        public void onFinishExerciseDataTrans(String path) { onFinished(DataType.EXERCISE, path != null); }
        public void onFinishAltitudeDataTrans(String path) { onFinished(DataType.ALTITUDE, path != null); }
        /** The analytics data type of the transfer is not known here, so null is handed on. */
        public void onFinishGoogleAnalyticsDataTrans(WatchGoogleAnalyticsInfo info) { onFinished(null, info != null); }
        public void onFinished(DataType dataType, boolean success) {}
    }

    /**
     * Reassembles the transfer: mData holds bytes received so far, mDataLength the expected total
     * and mDataIndex the count of bytes received, including ones rejected by addData.
     */
    final class RemoteWatchFeatureServiceListener extends RemoteWatchFeatureServiceListenerBase {

        final ConvoyDataReceiveServer server = ConvoyDataReceiveServer.this;

        /**
         * Null means no transfer is open; the start command sets an empty array and end, abort or
         * an invalid start reset it to null.
         */
        byte[] mData = null;
        int mDataLength = 0;
        int mDataIndex = 0;

        RemoteWatchFeatureServiceListener(ConvoyDataReceiveServer server){
        }

        /**
         * Grows the buffer to exactly the needed size on each chunk, e.g. an empty buffer plus a
         * 20-byte chunk becomes 20 bytes, and a second chunk makes it 40. A chunk that would pass
         * mDataLength is logged and not copied, but the index still advances, so the completion
         * checks no longer match and the end command reports a size mismatch.
         */
        final void addData(final byte[] data) {
            if (mData == null) {
                Log.w(Log.Tag.BLUETOOTH, "Not Start Transaction!!!");
            } else {
                if (mDataIndex + data.length > mDataLength) {
                    Log.w(Log.Tag.BLUETOOTH, "Out of Data!!! Expect data size " + mDataLength + ", but it's " + (mDataIndex + data.length) + ".");
                } else {
                    if (mDataIndex + data.length > mData.length) {
                        mData = Arrays.copyOf(mData, mDataIndex + data.length);
                    }
                    System.arraycopy(data, 0, mData, mDataIndex, data.length);
                }

                mDataIndex += data.length;
            }
        }

        /**
         * Logs the bytes as two-digit hex separated by spaces; masking with 0xff makes byte -1
         * print as "ff", and the zero padding makes 5 print as "05".
         */
        private void log(byte[] data) {
            final StringBuilder builder = new StringBuilder();
            boolean first = true;

            builder.append("DATA [");

            for (byte b : data) {
                if (!first) {
                    builder.append(" ");
                }

                int i = b & 0xff;
                if (0x10 > i) {
                    builder.append(0);
                }

                builder.append(Integer.toHexString(i));

                first = false;
            }

            builder.append("]");

            Log.d(Log.Tag.OTHER, builder.toString());
        }

        /**
         * Posting to the service handler keeps buffer updates in order with the command handling;
         * chunks arriving outside TRANS are dropped.
         */
        @Override
        public void onChangedConvoy(final byte[] value) {
            server.mServiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (server.mState == State.TRANS) {
                        addData(value);
                        // Completion is the exact expected length or the type's allowed size; the
                        // null check covers chunks that arrive before the start command opened the
                        // buffer.
                        if (mData != null && (mDataLength == mDataIndex || server.mDataType.getAllowDataSize() == mDataIndex)) {
                            server.cancelTimeoutTask();
                            // The end command is written here for fixed-size types, and for
                            // remote-length types only on devices where isUseAllFeatures is true;
                            // otherwise completion waits for the watch's own end command through
                            // onChangedDataRequestSP.
                            if (!server.mDataType.isUseRemoteDrsp() || server.mDeviceType.isUseAllFeatures()) {
                                server.requestWriteWFSDataRequestSP((byte) 4);
                            }
                        } else if (server.mDataType.isExtendTimeout()) {
                            server.resetTimeoutTask();
                        }
                    }
                }
            });
        }

        /**
         * Commands from the watch are acted on only during a transfer of a remote-length type;
         * fixed-size types drive every command themselves.
         */
        @Override
        public void onChangedDataRequestSP(final byte commands, final byte categories, final int length, final int unit) {
            server.mServiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(Log.Tag.BLUETOOTH, "onChangedDataRequestSP() commands=" + commands + ", categories=" + categories + ", length=" + length + ", unit=" + unit);

                    if (server.mState == State.TRANS && server.mDataType.isUseRemoteDrsp()) {
                        processDataRequestCommand(commands, length);
                    }
                }
            });
        }

        /**
         * Reached both from the watch's commands and locally after one of our command writes
         * succeeds. Start returns early to keep the fresh buffer, end and abort break to reset it,
         * and unknown commands return leaving the buffer as it is.
         */
        public void processDataRequestCommand(byte commands, int length) {
            switch (commands) {
                case 0: // start of transfer
                    // Taking the maximum with the allowed size turns any announced length below -1
                    // into -1, which fails here; for analytics version 2, a length of 242 stays
                    // 242.
                    final int dataLength = Math.max(length, server.mDataType.getAllowDataSize());
                    if (dataLength < 0) {
                        Log.w(Log.Tag.BLUETOOTH, "Invalid data length!!! length=" + length);
                        server.failAndChangeState();
                        break;
                    }

                    mDataLength = dataLength;
                    mData = new byte[0];
                    mDataIndex = 0;

                    // With nothing to receive, no chunk will ever trigger the end command, so it
                    // is written at once.
                    if (mDataLength == 0) {
                        Log.d(Log.Tag.BLUETOOTH, "end data transfer, because data length is 0.");
                        server.requestWriteWFSDataRequestSP((byte) 4);
                    }

                    if (server.mDataType.isSendFirebase()) {
                        server.mResultInfo = new WatchDataSequenceResultInfo(server.mGattClientService, server.mDeviceType);
                        server.mResultInfo.startWriteAirData(server.mDataType.getDataRequestSPCategory());
                        server.mGattClientService.getAnalyticsServer().setAirDataSequenceResultInfo(server.mResultInfo);
                    }

                    // Returning skips the reset below, which would discard the buffer just opened.
                    return;
                case 4: // end of transfer
                    if (mData == null) {
                        Log.w(Log.Tag.BLUETOOTH, "No Data!!!");
                        server.failAndChangeState();
                    } else if (mDataLength == mDataIndex || server.mDataType.getAllowDataSize() == mDataIndex) {
                        // Trims or zero-pads to the declared length; when the allowed size
                        // matched, e.g. 241 of 242 bytes, the copy appends one zero byte.
                        final byte[] data = (mData.length == mDataLength) ? mData : Arrays.copyOf(mData, mDataLength);
                        Log.d(Log.Tag.BLUETOOTH, "finish data transfer. size=" + data.length);
                        log(data);
                        server.finishDataTrans(data);
                    } else {
                        Log.w(Log.Tag.BLUETOOTH, "Data size dose not match!!! Expect data size " + mDataLength + ", but it's " + mDataIndex + ".");
                        server.failAndChangeState();
                    }
                    break;
                // Marking the result ABORT before failing matters because the failure path
                // finishes the pending result info without setting any result.
                case 3: // abort
                    Log.w(Log.Tag.BLUETOOTH, "Abort transaction!!!");
                    if (server.mResultInfo != null) {
                        server.mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.ABORT);
                    }
                    server.failAndChangeState();
                    break;
                default:
                    return;
            }

            // Closing the buffer makes any later chunk hit the "Not Start Transaction" branch of
            // addData.
            mData = null;
            mDataLength = 0;
            mDataIndex = 0;
        }

    }

    //endregion

    //region Static

    private static final int REQUEST_TIMEOUT = 20000;
    /**
     * Each transfer gets a 5 s timeout, restarted per chunk for types that extend it;
     * REQUEST_TIMEOUT above bounds each single GATT write or read at 20 s.
     */
    private static final int TRANS_TIMEOUT = 5000;

    //endregion

    //region Member Fields

    final CasioLibUtil.DeviceType mDeviceType;
    /**
     * Supplies the watch features service and runs the scheduled timeout task under the key used
     * by cancelTimeoutTask and resetTimeoutTask.
     */
    final GattClientService mGattClientService;
    /**
     * All callbacks, command processing and listener notifications are posted here so they run one
     * after another.
     */
    final Handler mServiceHandler;

    /**
     * Notifications still copy this into an ArrayList snapshot before iterating.
     */
    final List mListeners = new CopyOnWriteArrayList();

    /**
     * mDataType is set by startDataTransfer and cleared only after returning to WAIT has disabled
     * notifications, since the CCCD step reads it.
     */
    volatile State mState = State.WAIT;
    volatile DataType mDataType = null;
    /**
     * Only set when the transfer uses a timeout; resetTimeoutTask schedules nothing while it is
     * null.
     */
    volatile Runnable mTimeoutTask = null;

    /**
     * Holds the received bytes for a laptime transfer until the stopwatch setting read completes.
     */
    private byte[] mLastReadData = null;
    /**
     * Non-null only between the start of a transfer of a type that records results and its finish
     * or failure.
     */
    WatchDataSequenceResultInfo mResultInfo = null;
    private RemoteCasioWatchFeaturesService mWatchFeaturesService = null;
    /**
     * Registered with the watch features service in the constructor and removed in close.
     */
    final RemoteWatchFeatureServiceListener mWatchFeatureServiceListener = new RemoteWatchFeatureServiceListener(this);

    //endregion

    //region Constructor

    public ConvoyDataReceiveServer(GattClientService gattClientService, CasioLibUtil.DeviceType deviceType,
                                   Handler srvHandler) {
        // If the watch features service is absent, no listener is registered and every later
        // request fails at once.
        mGattClientService = gattClientService;
        mServiceHandler = srvHandler;
        mDeviceType = deviceType;
        mWatchFeaturesService = mGattClientService.getCasioWatchFeaturesService();

        if (mWatchFeaturesService != null) {
            mWatchFeaturesService.addListener(mWatchFeatureServiceListener);
        }
    }

    //endregion

    //region Function

    final void cancelTimeoutTask() {
        // Uses the same key as the scheduling in resetTimeoutTask, so it removes any pending
        // transfer timeout.
        mGattClientService.cancel("private/convoy_data_receive");
    }

    /**
     * The new state is stored at once, but the follow-up work is asynchronous: TRANS notifies
     * listeners, then enables notifications and runs postRun once the write is confirmed. WAIT
     * first disables notifications and cancels the timeout; only after the confirmed write does it
     * clear the type, notify and run postRun. CLOSED reports a failed transfer if one was in
     * progress and finishes immediately.
     */
    private void changeState(final State state, final Runnable postRun) {
        if (mState == State.CLOSED || mState == state) {
            return;
        }

        final State oldState = mState;

        mState = state;

        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Clearing the type and timeout task here, after the disable write, keeps
                // mDataType available to requestWriteEnabledCCCD, which reads it.
                if (state == State.WAIT) {
                    mDataType = null;
                    mTimeoutTask = null;

                    notifyOnStateChanged();
                }

                if (postRun != null) {
                    postRun.run();
                }
            }
        };

        if (state == State.TRANS) {
            notifyOnStateChanged();
            requestWriteEnabledCCCD(true, runnable);
        } else if (state == State.WAIT) {
            requestWriteEnabledCCCD(false, runnable);
            cancelTimeoutTask();
        } else {
            if (oldState == State.TRANS) {
                notifyOnFinishForFailed(mDataType);
            }

            notifyOnStateChanged();
            runnable.run();
        }
    }

    /**
     * Captures the type before WAIT clears mDataType so the failure notice can still name it.
     */
    final void failAndChangeState() {
        final DataType type = mDataType;

        changeState(State.WAIT, new Runnable() {
            @Override
            public void run() {
                notifyOnFinishForFailed(type);
            }
        });
    }

    /**
     * Marks the recorded sequence as successful and closes it, then dispatches by type; each
     * branch except laptime returns to WAIT before delivering results.
     */
    final void finishDataTrans(final byte[] data) {
        if (mResultInfo != null) {
            mResultInfo.setSequenceResult(WatchDataSequenceResultInfo.SequenceResult.SUCCESS);
            mResultInfo.finishWriteAirData();
            mResultInfo = null;
        }

        mLastReadData = data;

        // Laptime stays in TRANS while the stopwatch setting is read; the transfer continues in
        // onReadWFSSettingForSTW.
        if (mDataType == DataType.LAPTIME) {
            requestReadWFSSettingForSTW();
        } else if (mDataType == DataType.SPLIT_SINGLE
                || mDataType == DataType.SPLIT
                || mDataType == DataType.LAP_SINGLE
                || mDataType == DataType.EXERCISE
                || mDataType == DataType.EXERCISE_QW5594
                || mDataType == DataType.ALTITUDE) {
            // Resolved before changeState because the WAIT runnable clears mDataType before the
            // postRun uses it.
            final WatchDataType dataType = getNotifyDataType(mDataType);

            changeState(State.WAIT, new Runnable() {
                @Override
                public void run() {
                    // Saving and notifying happen only after notifications were disabled and the
                    // state reached WAIT.
                    String path = WatchDataManager.saveNewTextData(mGattClientService, data, mDeviceType, dataType);

                    mGattClientService.notifyWatchDataTransmitCompleted(mGattClientService.getConnectionDevice(), dataType, true, false, 0, data);

                    if (dataType == WatchDataType.SPLIT || dataType == WatchDataType.SPLIT_SINGLE || dataType == WatchDataType.LAP_SINGLE) {
                        notifyOnFinishSplit(path);
                    } else if (dataType == WatchDataType.EXERCISE || dataType == WatchDataType.EXERCISE_QW5594) {
                        notifyOnFinishExercise(path);
                    } else if (dataType == WatchDataType.ALTITUDE) {
                        notifyOnFinishAltitude(path);
                    }
                }
            });
        } else if (mDataType == DataType.GOOGLE_ANALYTICS_VER_1) {
            // Each analytics version is parsed by its own info class from the same raw bytes.
            changeState(State.WAIT, new Runnable() {
                @Override
                public void run() {
                    notifyOnFinishForGoogleAnalytics(new WatchGoogleAnalyticsInfoVer1(data));
                }
            });
        } else if (mDataType == DataType.GOOGLE_ANALYTICS_VER_2) {
            changeState(State.WAIT, new Runnable() {
                @Override
                public void run() {
                    notifyOnFinishForGoogleAnalytics(new WatchGoogleAnalyticsInfoVer2(data));
                }
            });
        } else if (mDataType == DataType.GOOGLE_ANALYTICS_VER_3) {
            changeState(State.WAIT, new Runnable() {
                @Override
                public void run() {
                    notifyOnFinishForGoogleAnalytics(new WatchGoogleAnalyticsInfoVer3(data));
                }
            });
        } else if (mDataType == DataType.GOOGLE_ANALYTICS_VER_4) {
            changeState(State.WAIT, new Runnable() {
                @Override
                public void run() {
                    notifyOnFinishForGoogleAnalytics(new WatchGoogleAnalyticsInfoVer4(data));
                }
            });
        } else if (mDataType == DataType.GOOGLE_ANALYTICS_VER_5) {
            changeState(State.WAIT, new Runnable() {
                @Override
                public void run() {
                    notifyOnFinishForGoogleAnalytics(new WatchGoogleAnalyticsInfoVer5(data));
                }
            });
        } else if (mDataType == DataType.GOOGLE_ANALYTICS_VER_6) {
            changeState(State.WAIT, new Runnable() {
                @Override
                public void run() {
                    notifyOnFinishForGoogleAnalytics(new WatchGoogleAnalyticsInfoVer6(data));
                }
            });
        } else {
            // A type with no handling here is reported as a failed transfer.
            failAndChangeState();
        }
    }

    /**
     * Returns null for laptime and analytics types, which makes notifyOnFinishForFailed skip the
     * transmit completed notice for them.
     */
    static WatchDataType getNotifyDataType(DataType type) {
        if (type == DataType.SPLIT_SINGLE) {
            return WatchDataType.SPLIT_SINGLE;
        } else if (type == DataType.SPLIT) {
            return WatchDataType.SPLIT;
        } else if (type == DataType.LAP_SINGLE) {
            return WatchDataType.LAP_SINGLE;
        } else if (type == DataType.EXERCISE) {
            return WatchDataType.EXERCISE;
        } else if (type == DataType.EXERCISE_QW5594) {
            return WatchDataType.EXERCISE_QW5594;
        } else if (type == DataType.ALTITUDE) {
            return WatchDataType.ALTITUDE;
        }

        return null;
    }

    /**
     * Every notify method posts to the service handler and iterates a snapshot, so listeners added
     * or removed during delivery do not disturb the loop.
     */
    final void notifyOnFinishAltitude(final String path) {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object object : new ArrayList(mListeners)) {
                    OnStateChangedListener listener = (OnStateChangedListener) object;
                    listener.onFinishAltitudeDataTrans(path);
                }
            }
        });
    }

    final void notifyOnFinishExercise(final String path) {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object object : new ArrayList(mListeners)) {
                    OnStateChangedListener listener = (OnStateChangedListener) object;
                    listener.onFinishExerciseDataTrans(path);
                }
            }
        });
    }

    /**
     * Closes any pending result info without marking success, reports a failed transmission for
     * file-saving types, then gives each listener the null or false callback matching the type. A
     * null type, e.g. from startDataTransfer(null) while busy, triggers no listener callback.
     */
    final void notifyOnFinishForFailed(final DataType type) {
        mServiceHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mResultInfo != null) {
                    mResultInfo.finishWriteAirData();
                    mResultInfo = null;
                }

                WatchDataType dataType = getNotifyDataType(type);

                if (dataType != null) {
                    mGattClientService.notifyWatchDataTransmitCompleted(mGattClientService.getConnectionDevice(), dataType, false, false, -1, null);
                }

                for (Object object : new ArrayList(mListeners)) {
                    OnStateChangedListener listener = (OnStateChangedListener) object;

                    if (type == DataType.LAPTIME) {
                        listener.onFinishLaptimeDataTrans(null, false);
                    } else if (type == DataType.SPLIT_SINGLE
                            || type == DataType.SPLIT
                            || type == DataType.LAP_SINGLE) {
                        listener.onFinishSplitDataTrans(null);
                    } else if (type == DataType.EXERCISE
                            || type == DataType.EXERCISE_QW5594){
                        listener.onFinishExerciseDataTrans(null);
                    } else if (type == DataType.ALTITUDE) {
                        listener.onFinishAltitudeDataTrans(null);
                    } else if(type == DataType.GOOGLE_ANALYTICS_VER_1
                            || type == DataType.GOOGLE_ANALYTICS_VER_2
                            || type == DataType.GOOGLE_ANALYTICS_VER_3
                            || type == DataType.GOOGLE_ANALYTICS_VER_4
                            || type == DataType.GOOGLE_ANALYTICS_VER_5
                            || type == DataType.GOOGLE_ANALYTICS_VER_6) {
                        listener.onFinishGoogleAnalyticsDataTrans(null);
                    }
                }
            }
        });
    }

    /**
     * Delivers parsed analytics data; failures reach onFinishGoogleAnalyticsDataTrans through
     * notifyOnFinishForFailed with null instead.
     */
    final void notifyOnFinishForGoogleAnalytics(final WatchGoogleAnalyticsInfo info) {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object object : new ArrayList(mListeners)) {
                    OnStateChangedListener listener = (OnStateChangedListener) object;
                    listener.onFinishGoogleAnalyticsDataTrans(info);
                }
            }
        });
    }

    /**
     * The result is the database insert outcome from onReadWFSSettingForSTW.
     */
    final void notifyOnFinishForLaptime(final LaptimeInfo info, final boolean result) {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object object : new ArrayList(mListeners)) {
                    OnStateChangedListener listener = (OnStateChangedListener) object;
                    listener.onFinishLaptimeDataTrans(info, result);
                }
            }
        });
    }

    /**
     * Shared by the split, split single and lap single types.
     */
    final void notifyOnFinishSplit(final String path) {
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object object : new ArrayList(mListeners)) {
                    OnStateChangedListener listener = (OnStateChangedListener) object;
                    listener.onFinishSplitDataTrans(path);
                }
            }
        });
    }

    /**
     * Reads mState when the post runs rather than when it was queued, so two quick changes can
     * report the later state twice.
     */
    final void notifyOnStateChanged() {
        mServiceHandler.post(new Runnable() {

            @Override
            public void run() {
                State state = mState;
                for (Object object : new ArrayList(mListeners)) {
                    OnStateChangedListener listener = (OnStateChangedListener) object;
                    listener.onStateChanged(state);
                }
            }
        });
    }

    /**
     * Ignored unless the transfer is still laptime. Missing or invalid data fails the transfer;
     * otherwise the unit from the watch and the stored stopwatch unit preference are applied, and
     * the record is inserted after returning to WAIT.
     */
    final void onReadWFSSettingForSTW(final int unit) {
        if (mDataType == DataType.LAPTIME) {
            if (mLastReadData != null) {
                final LaptimeInfo info = new LaptimeInfo(mDeviceType, mLastReadData, true);

                if (!info.isInvalid()) {
                    info.setLength(unit);
                    info.setLengthUnit(CasioLibPrefs.getStopwatchUnit(mGattClientService));

                    changeState(State.WAIT, new Runnable() {
                        @Override
                        public void run() {
                            boolean result = CasioLib.getInstance().getDBHelper().insertLaptimeInfo(info);
                            notifyOnFinishForLaptime(info, result);
                        }
                    });
                    return;
                }
            }

            failAndChangeState();
        }
    }

    /**
     * A one-shot listener waits for the reply while a delayed message 1 acts as a 20 s watchdog.
     * Whichever comes first wins: the reply removes the message, and a reply after the timeout
     * finds no message and does nothing.
     */
    private void requestReadWFSSettingForSTW() {
        Log.d(Log.Tag.BLUETOOTH, "start requestReadWFSSettingForSTW");

        final RemoteCasioWatchFeaturesService watchFeaturesService = mWatchFeaturesService;

        if (watchFeaturesService == null) {
            Log.d(Log.Tag.BLUETOOTH, "not found Watch Features Service.");
            failAndChangeState();
            return;
        }

        // Created without a looper argument, so it is bound to the looper of the calling thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    failAndChangeState();
                }
            }
        };

        handler.sendEmptyMessageDelayed(1, REQUEST_TIMEOUT);

        watchFeaturesService.addListener(new RemoteWatchFeatureServiceListenerBase() {

            @Override
            public void onReadSettingForSTW(int result, int unit) {
                // Removing itself first ensures this listener handles at most one reply.
                watchFeaturesService.removeListener(this);

                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                    mServiceHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0) {
                                onReadWFSSettingForSTW(unit);
                            } else {
                                failAndChangeState();
                            }
                        }
                    });
                }
            }

        });
        watchFeaturesService.readCasioSettingForSTW();
    }

    /**
     * For remote-length types this is a two-step write: the data request characteristic first,
     * then, on success, the convoy notification; fixed-size types write only the convoy
     * notification. Both steps share one watchdog, and the runnable runs only after a successful
     * convoy write.
     */
    private void requestWriteEnabledCCCD(final boolean enable, final Runnable runnable) {
        Log.d(Log.Tag.BLUETOOTH, "start requestWriteEnabledCCCD enable=" + enable);

        final RemoteCasioWatchFeaturesService watchFeaturesService = mWatchFeaturesService;

        if (watchFeaturesService == null) {
            Log.d(Log.Tag.BLUETOOTH, "not found Watch Features Service.");
            failAndChangeState();
            return;
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    failAndChangeState();
                }
            }
        };

        handler.sendEmptyMessageDelayed(1, REQUEST_TIMEOUT);

        watchFeaturesService.addListener(new RemoteWatchFeatureServiceListenerBase() {

            @Override
            public void onWriteConvoyCcc(int result) {
                watchFeaturesService.removeListener(this);

                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                    mServiceHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0) {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            } else {
                                failAndChangeState();
                            }
                        }
                    });
                }
            }

            @Override
            public void onWriteDataRequestSPCcc(final int result) {
                // The watchdog already fired or was consumed, so a late result is dropped.
                if (!handler.hasMessages(1)) {
                    watchFeaturesService.removeListener(this);
                    return;
                }

                // On success the listener stays registered, since it still has to receive the
                // convoy write result.
                if (result != 0) {
                    watchFeaturesService.removeListener(this);
                    handler.removeMessages(1);
                }

                mServiceHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            watchFeaturesService.writeEnabledCasioConvoyNotification(enable);
                        } else {
                            failAndChangeState();
                        }
                    }
                });
            }

        });

        // Requires mDataType to be set, which is why startDataTransfer assigns it before
        // changeState and WAIT clears it only afterwards.
        if (mDataType.isUseRemoteDrsp()) {
            if (mDataType.isUseRemoteDrspNotification()) {
                watchFeaturesService.writeEnabledCasioDataRequestSPNotification(enable);
            } else {
                watchFeaturesService.writeEnabledCasioDataRequestSPIndication(enable);
            }
        } else {
            watchFeaturesService.writeEnabledCasioConvoyNotification(enable);
        }
    }

    /**
     * Writes a command with the type's category and fixed size: 0 starts, 3 aborts, 4 ends. After
     * a successful write, a command the watch will not send back is processed locally with
     * dataSize as the length. For analytics version 1, command 0 opens a 0x66-byte buffer locally;
     * for SPLIT, command 0 waits for the watch while 4 is processed locally; for LAPTIME, nothing
     * is processed locally.
     */
    final void requestWriteWFSDataRequestSP(final byte command) {
        Log.d(Log.Tag.BLUETOOTH, "start requestWriteWFSDataRequestSP commands=" + command);

        final RemoteCasioWatchFeaturesService watchFeaturesService = mWatchFeaturesService;

        if (watchFeaturesService == null) {
            Log.d(Log.Tag.BLUETOOTH, "not found Watch Features Service.");
            failAndChangeState();
            return;
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    failAndChangeState();
                }
            }
        };

        handler.sendEmptyMessageDelayed(1, REQUEST_TIMEOUT);

        // Captured now so the local processing uses the size of the type that was written.
        final int dataSize = mDataType.getDataSize();

        watchFeaturesService.addListener(new RemoteWatchFeatureServiceListenerBase() {

            @Override
            public void onWriteDataRequestSP(int result) {
                watchFeaturesService.removeListener(this);

                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                    mServiceHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == 0) {
                                // The null check covers a transfer that already returned to WAIT
                                // before this reply was handled.
                                if (mDataType != null && !mDataType.receiveRemoteDrspIndCommand(command)) {
                                    mWatchFeatureServiceListener.processDataRequestCommand(command, dataSize);
                                }
                            } else {
                                failAndChangeState();
                            }
                        }
                    });
                }
            }

        });

        watchFeaturesService.writeCasioDataRequestSP(command, mDataType.getDataRequestSPCategory(), dataSize);
    }

    /**
     * Cancelling first keeps at most one pending timeout under the key.
     */
    final void resetTimeoutTask() {
        cancelTimeoutTask();

        Runnable runnable = mTimeoutTask;

        if (runnable != null) {
            mGattClientService.schedule("private/convoy_data_receive", runnable, TRANS_TIMEOUT);
        }
    }

    //endregion

    //region Interface Function

    public void addListener(OnStateChangedListener listener) {
        // The list accepts duplicates, so a listener added twice is called twice per event.
        mListeners.add(listener);
    }

    @Override
    public void close() {
        if (mWatchFeaturesService != null) {
            mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
            mWatchFeaturesService = null;
        }

        changeState(State.CLOSED, null);
    }

    public State getState() {
        return mState;
    }

    /**
     * Nothing needs to be done when connection configuration finishes.
     */
    @Override
    public void onFinishedConfiguration(GattClientService.ConnectType connectType) {}

    public void removeListener(OnStateChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * When busy, the requested type is reported as failed and the running transfer continues; a
     * null type is ignored only after that check. The type is set before changeState because
     * enabling notifications depends on it.
     */
    public void startDataTransfer(final DataType type, final TimeOutType timeout) {
        Log.d(Log.Tag.BLUETOOTH, "startDataTransfer type=" + type + ", timeout=" + timeout + ", state=" + mState);

        if (mState != State.WAIT) {
            notifyOnFinishForFailed(type);
            return;
        }

        if (type == null) {
            return;
        }

        mDataType = type;

        changeState(State.TRANS, new Runnable() {
            @Override
            public void run() {
                // Runs only after notifications are confirmed enabled, so no chunk can be lost
                // before the start command.
                requestWriteWFSDataRequestSP((byte) 0);

                if (timeout != TimeOutType.NONE) {
                    // An ABORT timeout writes command 3, which is processed locally and fails the
                    // transfer; an END timeout writes 4, which completes the transfer if the
                    // received size matches and fails it otherwise.
                    mTimeoutTask = new Runnable() {
                        @Override
                        public void run() {
                            Log.w(Log.Tag.BLUETOOTH, "ConvoyDataReceiveServer trans timeout.");

                            if (timeout == TimeOutType.ABORT) {
                                requestWriteWFSDataRequestSP((byte) 3);
                            } else if (timeout == TimeOutType.END) {
                                requestWriteWFSDataRequestSP((byte) 4);
                            }
                        }
                    };

                    // Arms the first timeout; later calls from onChangedConvoy restart it for
                    // types that extend the timeout.
                    resetTimeoutTask();
                }
            }
        });
    }

    //endregion

}
