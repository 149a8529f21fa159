/*
 * Downloads the watch's stored logs and point-memory records over BLE and hands the parsed results
 * to GattClientService notifications. loadLogAndPointMemory starts a private HandlerThread and
 * runs the phases in a fixed order: the ready sequence (enable two notification descriptors, then
 * wait for the watch's current parameter), a 0x2000-byte header read, one read per enabled log in
 * log-number order, a point-memory read, and then a close sequence. Each phase installs its own
 * Handler as mCurrentHandler. Write helpers register a one-time completion message with the
 * listener and arm a MSG_INTERRUPT_ABNORMAL timeout on that handler. finish quits the looper,
 * unregisters both listeners and calls the caller's callback.
 */
package com.dradania.casiolib.ble.client;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;

import com.dradania.casiolib.application.WatchDataManager.WatchDataType;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WatchDataForLogReceiver {

    /**
     * Tag passed with every transfer notification sent to GattClientService, so receivers can tell
     * this transfer apart from other watch data.
     */
    static final WatchDataType WATCH_DATA_TYPE = WatchDataType.LogAndPointMemory;

    /**
     * Logs are numbered 1 to 20; the iterator-driven startReceiveLogData uses MAX_LOG_NUM + 1 (21)
     * as the marker that point memory comes next.
     */
    private static final int MAX_LOG_NUM = 20;

    /**
     * Equals the parser's LOG_GROUP_HEADER_ADDRESS (4096), so index 0 of the received header
     * buffer is watch address 4096 and the parser's offsets are address minus 4096.
     */
    private static final int READ_HEADER_ADDRESS = 0x1000;
    /**
     * 0x2000 bytes reach address 0x3000, which covers the point-memory group header at 8192 and
     * its count byte at buffer offset 4160 that validate requires.
     */
    private static final int READ_HEADER_ALL_DATA_SIZE = 0x2000;

    /**
     * Formats the session start time for getFileNamePrefix, giving twelve digits from year to
     * minute.
     */
    private static final String START_TIME_FORMAT = "yyyyMMddHHmm";

    /**
     * One of these three words ends every name built by getFileNameSuffix; cancel is chosen only
     * when mUserCanceled is set and the step did not succeed.
     */
    private static final String NAME_STATE_SUCCESS = "success";
    private static final String NAME_STATE_FAIL = "fail";
    private static final String NAME_STATE_CANCEL = "cancel";

    private static final String NAME_DATA_LOG_HEADER = "header";
    private static final String NAME_DATA_LOG_DATA = "data";
    private static final String NAME_DATA_POINT_MEMORY = "point";

    final GattClientService mGattClientService;
    private final RemoteCasioWatchFeaturesService mWatchFeaturesService;
    final BluetoothDevice mDevice;
    final DeviceType mDeviceType;
    /**
     * Called exactly once through finish, or directly by loadLogAndPointMemory when the features
     * service is missing.
     */
    private final IOnFinishListener mCallback;
    final boolean mOnConfiguration;

    private String mWatchName;
    private String mStartTimeStr;
    /**
     * Set once in loadLogAndPointMemory; every phase handler is built on this looper, so all phase
     * logic runs serially on the one thread, and finish quits it.
     */
    private volatile Looper mHandlerThreadLooper;

    /**
     * Registered in loadLogAndPointMemory and removed in finish; its callbacks post to or act on
     * whichever phase handler is current when they arrive.
     */
    private final GattClientService.WatchDataUserInterfaceBase mWatchDataUserInterface = new GattClientService.WatchDataUserInterfaceBase() {
        @Override
        protected void onStartTransDataTimeout() {
            mCurrentHandler.sendEmptyMessage(MSG_USER_TRANS_NOT_START);
        }

        @Override
        protected void onStartTransDataTimerCanceled() {
            mCurrentHandler.removeMessages(MSG_USER_TRANS_NOT_START);
        }

        @Override
        protected void onStartTransDataTransData() {
            mCurrentHandler.sendEmptyMessage(MSG_USER_TRANS_START);

        }

        @Override
        protected void onRequestEndSequnce(boolean success, boolean activateWatch, boolean removeAllLog, Calendar dateTime) {
            Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver onWatchDataUserInterface.onRequestEndSequnce() success=" + success + " activateWatch=" + activateWatch + " removeAllLog=" + removeAllLog + " dateTime=" + (dateTime == null ? "null" : dateTime.getTime()));

            // A failed end request counts as a user cancel, so file suffixes built afterwards say
            // cancel instead of fail.
            if (!success) {
                mUserCanceled = true;
            }

            final RemoteCasioWatchFeaturesService.ConvoyData targetData;
            if (success && removeAllLog) {
                targetData = RemoteCasioWatchFeaturesService.ConvoyData.createForWatchLogAndPointMemoryRemove(true, true);
            } else {
                if (TimeCorrectInfo.CLOCK_TIME_NONE.equals(dateTime)) {
                    if (!activateWatch) {
                        targetData = RemoteCasioWatchFeaturesService.ConvoyData.createForWatchLogAndPointMemoryRemove(false, false);
                    } else {
                        targetData = null;
                    }
                } else {
                    targetData = RemoteCasioWatchFeaturesService.ConvoyData.createFromUpdateTime(dateTime, activateWatch ? (byte) 0x01 : (byte) 0x00);
                }
            }

            if (targetData != null) {
                // The close handler is installed before the convoy write, so that write's timeout
                // lands on it. writeFailReason is false here, so the close handler signals its own
                // completion without a fail-reason write.
                startCloseSequence(new IOnFinishListener() {
                    @Override
                    public void onFinish(boolean ok) {
                        finish(ok);
                    }
                }, success ? CloseType.SUCCESS : CloseType.INTERRUPT_NORMAL, false);

                requestWriteConvoy(targetData);
            } else {
                finish(success);
            }
        }

        @Override
        protected void onUserCanceled(boolean rejected, String reason) {
            Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver onWatchDataUserInterface.onUserCanceled() rejected=" + rejected + " reason=" + reason);

            // The fail-reason text is shown only when the cancel was a rejection that carries a
            // reason. The error code is AL_USER_CANCEL for rejections and
            // FAILRE_REASON_USER_CANCEL otherwise. Because this sets mNotifyCompleteEvent, the
            // later finish(false) does not notify completion a second time.
            notifyWatchDataTransmitCompleted(false, (rejected && (reason != null)), (rejected ? RemoteCasioWatchFeaturesService.ConvoyData.AL_USER_CANCEL : RemoteCasioWatchFeaturesService.ConvoyData.FAILRE_REASON_USER_CANCEL), (reason != null ? reason.getBytes() : null));

            // INTERRUPT_NORMAL with writeFailReason true writes createFromFailReason(true) before
            // finishing with false.
            startCloseSequence(new IOnFinishListener() {
                @Override
                public void onFinish(boolean ok) {
                    finish(false);
                }
            }, CloseType.INTERRUPT_NORMAL, true);
        }
    };

    // for event
    private static final int MSG_FINISH_WRITE_DRSP_CCC_ENABLE = 1;
    /**
     * MSG_FINISH_* values are registered as one-time completion messages by the request helpers;
     * each helper maps a command or kind byte to one of them.
     */
    private static final int MSG_FINISH_WRITE_DRSP_CCC_DISABLE = 2;
    private static final int MSG_FINISH_WRITE_CONVOY_CCC_ENABLE = 3;
    private static final int MSG_FINISH_WRITE_CONVOY_CCC_DISABLE = 4;
    private static final int MSG_FINISH_WRITE_DRSP_START_TRANSACTION = 5;
    private static final int MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION = 6;
    private static final int MSG_FINISH_WRITE_DRSP_END_TRANSACTION = 7;
    private static final int MSG_FINISH_WRITE_DRSP_RESTART_SECTOR = 8;
    private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END = 9;
    private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_FAIL = 10;
    private static final int MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA = 11;
    private static final int MSG_FINISH_WRITE_CONVOY_START_STATE = 12;
    private static final int MSG_FINISH_WRITE_CONVOY_CONNECTION_PARAMETER = 13;
    private static final int MSG_FINISH_WRITE_CONVOY_CURRENT_PARAMETER = 14;
    private static final int MSG_FINISH_WRITE_CONVOY_FAIL_REASON = 15;

    /**
     * MSG_CHANGED_* values carry a ConvoyData in msg.obj where the handlers read it (current
     * parameter, air data, fail reason).
     */
    private static final int MSG_CHANGED_DRSP_START_TRANSACTION = 50;
    private static final int MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END = 51;
    private static final int MSG_CHANGED_DRSP_RESTART_SECTOR = 52;
    private static final int MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA = 53;
    private static final int MSG_CHANGED_CONVOY_START_STATE = 54;
    private static final int MSG_CHANGED_CONVOY_CONNECTION_PARAMETER = 55;
    private static final int MSG_CHANGED_CONVOY_CURRENT_PARAMETER = 56;
    private static final int MSG_CHANGED_CONVOY_AIR_DATA = 57;
    private static final int MSG_CHANGED_CONVOY_FAIL_REASON = 58;

    /**
     * Shared failure and timeout message: each wait arms it with sendEmptyMessageDelayed, and the
     * matching event clears it with removeMessages before moving on.
     */
    private static final int MSG_INTERRUPT_NORMAL = 98;
    private static final int MSG_INTERRUPT_ABNORMAL = 99;
    private static final int MSG_USER_TRANS_START = 91;
    private static final int MSG_USER_TRANS_NOT_START = 92;

    private static final int MSG_USER_REQUEST_TIMEOUT = 90;

    /**
     * Maximum wait for the watch's next notification inside a phase; every received air-data chunk
     * restarts this 5-second window.
     */
    static final long WAIT_WATCH_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(5L);
    /**
     * Maximum wait for a GATT write or descriptor write to report completion.
     */
    private static final long BLE_RESULT_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(10L);
    static final long USER_REQUEST_TIMEOUT_TIME = TimeUnit.SECONDS.toMillis(30L);

    /**
     * Replaced at the start of each phase. A message reaches only the handler it was sent to, so
     * request helpers capture the handler current at call time for their timeout.
     */
    volatile Handler mCurrentHandler = null;

    /**
     * Receives one-time completion message ids through setOneTime…CallbackMsg immediately before
     * each write.
     */
    private WatchFeatureServiceListener mWatchFeatureServiceListener = new WatchFeatureServiceListener(this);

    // for initialize
    RemoteCasioWatchFeaturesService.ConvoyData mCurrentParameterData = null;

    // for progress notify
    long mTotalDataLength = 0;
    /**
     * Grows only during reads with notifyProgress set (logs and point memory, not the header) and
     * is not reset within a session.
     */
    long mTransDataLength = 0;
    int mLastNotifyProgress = 0;

    // for user cancel
    volatile boolean mUserCanceled = false;
    /**
     * Latches after the first completion notification, so later calls (for example from finish)
     * are ignored.
     */
    private volatile boolean mNotifyCompleteEvent = false;

    // for receive data
    LogAndPointMemoryHeaderParser mHeaderParser;

    // for result
    volatile WatchDataSequenceResultInfo mResultInfo = null;

    /**
     * Runs as a normal transfer, with onConfiguration false.
     */
    public WatchDataForLogReceiver(GattClientService gattClientService, BluetoothDevice device, IOnFinishListener callback) {
        this(gattClientService, device, callback, false);
    }

    /*package*/ WatchDataForLogReceiver(GattClientService gattClientService, BluetoothDevice device, IOnFinishListener callback, boolean onConfiguration) {
        mGattClientService = gattClientService;
        mWatchFeaturesService = gattClientService.getCasioWatchFeaturesService();
        mDevice = device;
        // Device type is looked up once here, so getWatchInfo(device) must already return an entry
        // for this device.
        mDeviceType = gattClientService.getWatchInfo(device).getDeviceType();
        mCallback = callback;
        mOnConfiguration = onConfiguration;
    }

    /**
     * Entry point, usable once per instance because finish quits the looper it creates.
     */
    public void loadLogAndPointMemory() {
        if (mWatchFeaturesService == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - loadLogAndPointMemory() not found CASIO Watch Features Service.");

            mCallback.onFinish(false);
            return;
        }

        // A dedicated looper serializes every handler callback, so the phase state needs no
        // further locking.
        HandlerThread thread = new HandlerThread("watchdata-receiver-handler");
        thread.start();
        mHandlerThreadLooper = thread.getLooper();

        // Registered before any write, so user and watch events can reach mCurrentHandler from the
        // first step.
        mGattClientService.addWatchDataUserInterface(mWatchDataUserInterface);
        mWatchFeaturesService.addListener(mWatchFeatureServiceListener);

        mWatchName = getWatchInfo().getName();
        // Captured once, so every file name from this session shares the same time stamp.
        mStartTimeStr = DateFormat.format(START_TIME_FORMAT, TimeCorrectInfo.getCommonCalendar()).toString();

        startLoadLogAndPointMemory();
    }

    /**
     * On ready success the header read follows; any failure ends the session through
     * finish(false).
     */
    private void startLoadLogAndPointMemory() {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startLoadLogAndPointMemory()");

        startReadyToTransDataSequence(new IOnFinishListener() {
            @Override
            public void onFinish(boolean success) {
                if (success) {
                    startReceiveLogHeaderData();
                } else {
                    finish(false);
                }
            }
        });
    }

    /**
     * Installs a close handler and ends the sequence. The listener gets true only for
     * CloseType.SUCCESS once the fail-reason write completes, and false on timeout. In both cases
     * the result info is published first.
     */
    final void startCloseSequence(final IOnFinishListener listener, final CloseType closeType, boolean writeFailReason) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startCloseSequence(). type=" + closeType + ", writeFailReason=" + writeFailReason);

        mCurrentHandler = new Handler(mHandlerThreadLooper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Serves both as the real fail-reason write completion and as the self-posted
                // signal when no write is made.
                case MSG_FINISH_WRITE_CONVOY_FAIL_REASON:
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    mGattClientService.setWatchDataSequenceResultInfo(mDevice, mResultInfo);
                    listener.onFinish(closeType == CloseType.SUCCESS);
                    break;

                case MSG_INTERRUPT_ABNORMAL:
                    mGattClientService.setWatchDataSequenceResultInfo(mDevice, mResultInfo);
                    listener.onFinish(false);
                    break;

                default:
                    break;
                }
            }
        };

        // SUCCESS, or any type with writeFailReason false, skips the write. For example, ERROR
        // with writeFailReason true writes createFromFailReason(false), and INTERRUPT_NORMAL
        // writes createFromFailReason(true).
        if ((closeType == CloseType.SUCCESS) || (!writeFailReason)) {
            mCurrentHandler.sendEmptyMessage(MSG_FINISH_WRITE_CONVOY_FAIL_REASON);
        } else {
            requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData.createFromFailReason((closeType == CloseType.INTERRUPT_NORMAL)));
        }
    }

    /**
     * Chain: the data-request descriptor write completes, then the convoy descriptor write, then a
     * wait of up to 5 s for the watch's current parameter, which ends with
     * listener.onFinish(true).
     */
    private void startReadyToTransDataSequence(final IOnFinishListener listener) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReadyToTransDataSequence().");

        // A fresh result object per session, started under kind 14 and shared with the analytics
        // server so that partial progress can be reported there too.
        mResultInfo = new WatchDataSequenceResultInfo(mGattClientService, mDeviceType);
        mResultInfo.startWriteAirData((byte) 14);

        mGattClientService.getAnalyticsServer().setAirDataSequenceResultInfo(mResultInfo);

        mCurrentHandler = new Handler(mHandlerThreadLooper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_FINISH_WRITE_DRSP_CCC_ENABLE:
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    requestWriteConvoyCcc(true);
                    break;

                case MSG_FINISH_WRITE_CONVOY_CCC_ENABLE:
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    // wait for the current parameter from the watch
                    sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, WAIT_WATCH_TIMEOUT_TIME);
                    break;

                case MSG_CHANGED_CONVOY_CURRENT_PARAMETER:
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    mCurrentParameterData = (RemoteCasioWatchFeaturesService.ConvoyData) msg.obj;
                    mResultInfo.setCurrentParameter(mCurrentParameterData);
                    listener.onFinish(true);
                    break;

                case MSG_CHANGED_CONVOY_FAIL_REASON:
                    // The watch's fail-reason payload is recorded, then handled like a timeout
                    // through the fall-through.
                    mResultInfo.setReceiveFailReason(((RemoteCasioWatchFeaturesService.ConvoyData) msg.obj).getData());
                    // fall through
                case MSG_INTERRUPT_ABNORMAL:
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    mGattClientService.setWatchDataSequenceResultInfo(mDevice, mResultInfo);
                    listener.onFinish(false);
                    break;

                default:
                    break;
                }
            }
        };

        // First link of the chain; its completion message MSG_FINISH_WRITE_DRSP_CCC_ENABLE drives
        // the handler above.
        requestWriteDataRequestSPCcc(true);
    }

    /**
     * Reads one entry and then calls itself again through task with the same iterator. Once the
     * iterator is empty, logNum becomes 21, which selects point memory, and after that the session
     * closes as SUCCESS.
     */
    private void startReceiveLogData(final Iterator iterator) {
        final int logNum = (iterator.hasNext() ? (Integer) iterator.next() : MAX_LOG_NUM + 1);
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveLogData() logNum=" + logNum);

        final LogAndPointMemoryHeaderParser parser = mHeaderParser;

        // For example, logNum 3 reads log 3's area; logNum 21 reads point memory using
        // getPointMemoryTotalLength.
        final boolean isLogData = (logNum <= MAX_LOG_NUM);
        final int totalLength = (isLogData ? parser.getLogTotalLength(logNum) : parser.getPointMemoryTotalLength());
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                if (isLogData) {
                    startReceiveLogData(iterator);
                } else {
                    // point memory is the last data
                    startCloseSequence(new IOnFinishListener() {
                        @Override
                        public void onFinish(boolean ok) {
                            finish(true);
                        }
                    }, CloseType.SUCCESS, false);
                }
            }
        };

        // Disabled entries are skipped without any transfer by running task directly.
        if (isLogData ? parser.isEnableLog(logNum) : parser.isEnablePointMemory()) {
            // Reads under kind 16 at the parser's address with progress reporting on. Received
            // bytes are parsed and notified before moving to the next entry.
            startReceiveData(new IOnFinishReceiveDataListener() {
                @Override
                public void onFinishReceiveData(boolean result, byte[] totalReceiveData) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveLogData#onFinishReceiveData() logNum=" + logNum + " totalLength=" + totalLength + " totalReceiveData=" + (totalReceiveData == null ? "null" : "length=" + totalReceiveData.length));

                    if (isLogData) {
                        final GattClientService.WatchDataUserInterfaceBase.LogHeaderDataInfo header = parser.getLogHeaderDataInfo(logNum);

                        notifyLogDataReceived(header, totalReceiveData);
                    } else {
                        notifyPointMemoryDataReceived(parser.getPointMemoryDataCount(), totalReceiveData);
                    }

                    task.run();
                }

                @Override
                public void onInterruptReceiveData(boolean isInterrupt) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveLogData#onInterruptReceiveData() logNum=" + logNum + " isInterrupt=" + isInterrupt);

                    // startReceiveData only ever passes true here, so an interrupted read ends the
                    // session with finish(false).
                    finish(!isInterrupt);
                }
            }, (byte) 16, (isLogData ? parser.getLogAddress(logNum) : parser.getPointMemoryAddress()), totalLength, true);

        } else {
            task.run();
        }
    }

    /**
     * Maps each requested header date back to a log number. Unmatched (-1) and disabled logs are
     * dropped, and the total to read is recomputed. When the total is zero, empty results are
     * reported and the session closes as SUCCESS.
     */
    private void startReceiveLogData(List headerList) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveLogData() headerList=" + headerList);

        // Every element of headerList must be a Calendar, or the array store fails.
        Calendar[] targetLogDateLongsList = (Calendar[]) headerList.toArray(new Calendar[headerList.size()]);

        final LogAndPointMemoryHeaderParser parser = mHeaderParser;
        final List targetLogNumList = new ArrayList();

        long totalLength = 0;
        for (Calendar headerDate : targetLogDateLongsList) {
            int logNum = parser.getLogNumEquealsOpenCalendar(headerDate);

            if ((logNum < 1) || !parser.isEnableLog(logNum)) {
                continue;
            }

            totalLength += parser.getLogTotalLength(logNum);
            targetLogNumList.add(Integer.valueOf(logNum));
        }

        if (parser.isEnablePointMemory()) {
            totalLength += parser.getPointMemoryTotalLength();
        }
        // For example, two selected logs of 3200 bytes each plus 10 point records of 35 bytes give
        // 6750.
        mTotalDataLength = totalLength;

        if (totalLength > 0) {
            // Sends the starting percentage before any data arrives; it is 0 unless earlier reads
            // already advanced mTransDataLength.
            notifyWatchDataTransmitProgress(mTransDataLength, mTotalDataLength);
            startReceiveLogData(targetLogNumList.iterator());

        } else {
            mGattClientService.notifyWatchDataTransmitNoData(mDevice, WATCH_DATA_TYPE);
            mGattClientService.notifyLogAndPointMemoryDataReceived(mDevice, new ArrayList<GattClientService.WatchDataUserInterfaceBase.LogDataInfo>(), new ArrayList<GattClientService.WatchDataUserInterfaceBase.PointMemoryDataInfo>());

            startCloseSequence(new IOnFinishListener() {
                @Override
                public void onFinish(boolean ok) {
                    finish(true);
                }
            }, CloseType.SUCCESS, false);
        }
    }

    /**
     * Reads the group headers under kind 15 from 0x1000 for 0x2000 bytes without progress updates,
     * then parses and validates them before any log is read.
     */
    final void startReceiveLogHeaderData() {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveLogHeaderData()");

        startReceiveData(new IOnFinishReceiveDataListener() {
            @Override
            public void onFinishReceiveData(boolean result, byte[] totalReceiveData) {
                Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveLogHeaderData#onFinishReceiveData(). totalReceiveData=" + (totalReceiveData == null ? "null" : "length=" + totalReceiveData.length));

                // Without bytes there is nothing to parse, so the session ends as a failure
                // without a close sequence.
                if (totalReceiveData == null) {
                    finish(false);
                    return;
                }

                mHeaderParser = new LogAndPointMemoryHeaderParser(mDevice, totalReceiveData);
                // Header listeners hear about the enabled logs before validation, so they are
                // notified even when validation rejects the data.
                notifyLogHeaderDataReceived();
                mTotalDataLength = mHeaderParser.getAllEnabledDataTotalLength();

                // On a validation reason, the reason is stored and shown through a completion
                // notification with code -1. The close then writes the fail reason (ERROR →
                // createFromFailReason(false)) and finishes with false.
                final String reason = mHeaderParser.validate();
                if (reason != null) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - log header data validate failed.");

                    mResultInfo.setReceiveFailReason(reason.getBytes());
                    mGattClientService.setWatchDataSequenceResultInfo(mDevice, mResultInfo);
                    RemoteCasioWatchFeaturesService.ConvoyData currentParameter = mCurrentParameterData;

                    // The ROM version from the current parameter is saved in all three outcomes
                    // before closing or continuing.
                    getWatchInfo().setVersion(currentParameter.getRomVersion());
                    saveWatchInfo(getWatchInfo());

                    notifyWatchDataTransmitCompleted(false, true, -1, reason.getBytes());

                    startCloseSequence(new IOnFinishListener() {
                        @Override
                        public void onFinish(boolean success) {
                            finish(false);
                        }
                    }, CloseType.ERROR, true);

                } else if (mTotalDataLength <= 0) {
                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - exist no enabled Log and PointMemory.");

                    // With no enabled log or point data, the close runs as ERROR without a
                    // fail-reason write, and the session finishes with false.
                    getWatchInfo().setVersion(mCurrentParameterData.getRomVersion());
                    saveWatchInfo(getWatchInfo());
                    startCloseSequence(new IOnFinishListener() {
                        @Override
                        public void onFinish(boolean success) {
                            finish(false);
                        }
                    }, CloseType.ERROR, false);

                } else {
                    getWatchInfo().setVersion(mCurrentParameterData.getRomVersion());
                    saveWatchInfo(getWatchInfo());
                    // Valid header with data: the dates of the enabled logs, in log-number order,
                    // drive the per-log reads.
                    startReceiveLogData(mHeaderParser.getTargetOpenCalendar());
                }
            }

            @Override
            public void onInterruptReceiveData(boolean isInterrupt) {
                Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveLogHeaderData#onInterruptReceiveData(). isInterrupt=" + isInterrupt);

                finish(!isInterrupt);
            }
        }, (byte) 15, READ_HEADER_ADDRESS, READ_HEADER_ALL_DATA_SIZE, false);
    }

    /**
     * Runs one read transaction of length bytes from address and delivers the concatenated air
     * data to listener. The handler keeps its own buffer and sector count, so each call starts
     * empty. Any 5-second silence from the watch interrupts the read.
     */
    private void startReceiveData(final IOnFinishReceiveDataListener listener, final byte kindOfData, final int address, final int length, final boolean notifyProgress) {
        // The header and log paths run after the ready sequence has created this object; the check
        // covers a call made without it.
        if (mResultInfo == null) {
            mResultInfo = new WatchDataSequenceResultInfo(mGattClientService, mDeviceType);
        }

        mResultInfo.startWriteAirData(kindOfData);
        // Needs mCurrentParameterData from the ready sequence; a call before it has arrived would
        // dereference null.
        mResultInfo.setMtuSize(mCurrentParameterData.getCurrentParameterMtuSize());
        mCurrentHandler = new Handler(mHandlerThreadLooper) {
            private final ByteArrayOutputStream mAccumulatedData = new ByteArrayOutputStream();
            private int mSectorCount = 0;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // After the start write or a sector acknowledgement completes, the watch has 5 s
                // to send its next event.
                case MSG_FINISH_WRITE_DRSP_START_TRANSACTION:
                case MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END:
                    // write completed, wait for the watch
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, WAIT_WATCH_TIMEOUT_TIME);
                    break;

                // A restart request drops everything received so far and resends the start command
                // with the same address and length.
                case MSG_CHANGED_DRSP_RESTART_SECTOR:
                    // initialize for write data sequence
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    mAccumulatedData.reset();
                    mSectorCount = 0;
                    mResultInfo.startAirData();
                    requestWriteDataRequestSP((byte) 0, kindOfData, address, length);
                    break;

                // Each chunk is appended, restarts the 5-second window, and advances progress only
                // for reads with notifyProgress.
                case MSG_CHANGED_CONVOY_AIR_DATA: {
                    removeMessages(MSG_INTERRUPT_ABNORMAL);

                    final byte[] data = ((RemoteCasioWatchFeaturesService.ConvoyData) msg.obj).getAirData();
                    mAccumulatedData.write(data, 0, data.length);

                    mResultInfo.notifyWatchData(true, mAccumulatedData.size(), mSectorCount);

                    if (notifyProgress) {
                        mTransDataLength += data.length;
                        notifyWatchDataTransmitProgress(mTransDataLength, mTotalDataLength);
                    }

                    Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - startReceiveData() data=" + data.length + ", mAccumulatedData=" + mAccumulatedData.size() + ", total=" + mTransDataLength + ", sectorIndex=" + mSectorCount + ", address=" + address + ", length=" + length);

                    sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, WAIT_WATCH_TIMEOUT_TIME);
                    break;
                }

                // A finished sector is recorded with the bytes accumulated so far, then
                // acknowledged with command 7. Its write completion re-arms the wait above.
                case MSG_CHANGED_DRSP_CONFIRMATION_SECTOR_END:
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    mResultInfo.finishSector(mSectorCount, true, mAccumulatedData.size());
                    mSectorCount++;
                    requestWriteDataRequestSP((byte) 7, kindOfData);
                    break;

                // When the watch confirms all data, command 9 is written; only that write's
                // completion hands the bytes to the listener.
                case MSG_CHANGED_DRSP_CONFIRMATION_ALL_DATA:
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    requestWriteDataRequestSP((byte) 9, kindOfData);
                    break;

                case MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA:
                    removeMessages(MSG_INTERRUPT_ABNORMAL);
                    mResultInfo.addWatchAllData();
                    listener.onFinishReceiveData(true, mAccumulatedData.toByteArray());
                    break;

                // A timeout on any wait of this phase is reported as an interruption.
                case MSG_INTERRUPT_ABNORMAL:
                    listener.onInterruptReceiveData(true);
                    break;

                default:
                    break;
                }
            }
        };

        // Command 0 maps to MSG_FINISH_WRITE_DRSP_START_TRANSACTION, which starts the wait for the
        // first chunk.
        requestWriteDataRequestSP((byte) 0, kindOfData, address, length);
    }

    /**
     * Pattern shared by the request helpers: register the completion message, write, then arm a
     * 10-second timeout on the handler captured before the write.
     */
    final void requestWriteDataRequestSPCcc(boolean enable) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - requestWriteDataRequestSPCcc() enable=" + enable);

        final Handler currentHandler = mCurrentHandler;

        final int msg = (enable ? MSG_FINISH_WRITE_DRSP_CCC_ENABLE : MSG_FINISH_WRITE_DRSP_CCC_DISABLE);
        mWatchFeatureServiceListener.setOneTimeWriteCccCallbackMsg(msg);
        mWatchFeaturesService.writeEnabledCasioDataRequestSPNotification(enable);

        // The timeout is armed only if the completion is not already queued; handlers remove it
        // again when the completion arrives.
        if (!currentHandler.hasMessages(msg)) {
            currentHandler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }
    }

    final void requestWriteConvoyCcc(boolean enable) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - requestWriteConvoyCcc() enable=" + enable);

        final Handler currentHandler = mCurrentHandler;

        final int msg = (enable ? MSG_FINISH_WRITE_CONVOY_CCC_ENABLE : MSG_FINISH_WRITE_CONVOY_CCC_DISABLE);
        mWatchFeatureServiceListener.setOneTimeWriteCccCallbackMsg(msg);
        mWatchFeaturesService.writeEnabledCasioConvoyNotification(enable);

        if (!currentHandler.hasMessages(msg)) {
            currentHandler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }
    }

    /**
     * Maps the convoy kind to its completion message: 0 is START_STATE, 4 CONNECTION_PARAMETER, 2
     * CURRENT_PARAMETER and 3 FAIL_REASON. Any other kind makes no write and posts
     * MSG_INTERRUPT_ABNORMAL at once.
     */
    final void requestWriteConvoy(RemoteCasioWatchFeaturesService.ConvoyData data) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - requestWriteConvoy() data=" + CasioLibUtil.toHaxString(data.getData()));

        final Handler currentHandler = mCurrentHandler;

        final int msg;
        switch (data.getKindOfData()) {
        case 0:
            msg = MSG_FINISH_WRITE_CONVOY_START_STATE;
            break;

        case 4:
            msg = MSG_FINISH_WRITE_CONVOY_CONNECTION_PARAMETER;
            break;

        case 2:
            msg = MSG_FINISH_WRITE_CONVOY_CURRENT_PARAMETER;
            break;

        case 3:
            msg = MSG_FINISH_WRITE_CONVOY_FAIL_REASON;
            break;

        default:
            Log.w(Log.Tag.BLUETOOTH, "unknown kindOfData. kindOfData=" + data.getKindOfData());
            currentHandler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
            return;
        }

        mWatchFeatureServiceListener.setOneTimeWriteConvoyCallbackMsg(msg);
        mWatchFeaturesService.writeCasioConvoy(data.getData());

        if (!currentHandler.hasMessages(msg)) {
            currentHandler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }
    }

    /**
     * For commands that need no address or length, such as 7 and 9 here, both are sent as zero.
     */
    final void requestWriteDataRequestSP(byte commands, byte kindOfData) {
        requestWriteDataRequestSP(commands, kindOfData, 0, 0);
    }

    final void requestWriteDataRequestSP(byte commands, byte kindOfData, int address, int length) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - requestWriteWFSDataRequestSP() commands=" + commands);

        final Handler currentHandler = mCurrentHandler;

        final int msg;
        // Only commands 0, 3, 4, 6, 7, 8 and 9 are written; any other value fails the current
        // phase immediately.
        switch (commands) {
        case 0:
            msg = MSG_FINISH_WRITE_DRSP_START_TRANSACTION;
            break;

        case 3:
            msg = MSG_FINISH_WRITE_DRSP_ABORT_TRANSACTION;
            break;

        case 4:
            msg = MSG_FINISH_WRITE_DRSP_END_TRANSACTION;
            break;

        case 6:
            msg = MSG_FINISH_WRITE_DRSP_RESTART_SECTOR;
            break;

        case 7:
            msg = MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_END;
            break;

        case 8:
            msg = MSG_FINISH_WRITE_DRSP_CONFIRMATION_SECTOR_FAIL;
            break;

        case 9:
            msg = MSG_FINISH_WRITE_DRSP_CONFIRMATION_ALL_DATA;
            break;

        default:
            Log.w(Log.Tag.BLUETOOTH, "unknown commands. commands=" + commands);

            currentHandler.sendEmptyMessage(MSG_INTERRUPT_ABNORMAL);
            return;
        }

        mWatchFeatureServiceListener.setOneTimeWriteDataRequestSPCallbackMsg(msg);
        mWatchFeaturesService.writeCasioDataRequestSP(commands, kindOfData, address, length);

        if (!currentHandler.hasMessages(msg)) {
            currentHandler.sendEmptyMessageDelayed(MSG_INTERRUPT_ABNORMAL, BLE_RESULT_TIMEOUT_TIME);
        }
    }

    /**
     * Only the first call per session reaches GattClientService; for example, onUserCanceled's
     * notification wins over the later one from finish.
     */
    public void notifyWatchDataTransmitCompleted(boolean success, boolean displayFailReasonMsg, int errorCode, byte[] failReasonInfo) {
        if (mNotifyCompleteEvent) {
            return;
        }
        mNotifyCompleteEvent = true;

        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyWatchDataTransmitCompleted() success=" + success + ", showPopup=" + displayFailReasonMsg + ", reason=" + errorCode);

        mGattClientService.notifyWatchDataTransmitCompleted(mDevice, WATCH_DATA_TYPE, success, displayFailReasonMsg, errorCode, failReasonInfo);
    }

    /**
     * Percent equals transLength*100/totalLength, computed in long before the int cast and clamped
     * to 0..100. For example, 5000 of 20000 gives 25. A total of zero or less sends nothing, which
     * avoids division by zero.
     */
    private void notifyWatchDataTransmitProgress(long transLength, long totalLength) {
        if (totalLength <= 0) {
            return;
        }

        notifyWatchDataTransmitProgress(Math.min(Math.max(0, (int) (transLength * 100 / totalLength)), 100), false);
    }

    private void notifyWatchDataTransmitProgress(int progress, boolean canceled) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyAirDataProgress() progress=" + progress + ", canceled=" + canceled);

        // Keeps the last value sent so other code can read it.
        mLastNotifyProgress = progress;
        mGattClientService.notifyWatchDataTransmitProgressUpdated(mDevice, WATCH_DATA_TYPE, progress, canceled);
    }

    final void saveWatchInfo(WatchInfo watchInfo) {
        mGattClientService.saveWatchInfo(watchInfo);
    }

    final WatchInfo getWatchInfo() {
        return mGattClientService.getWatchInfo(mDevice);
    }

    /**
     * Order matters: completion is notified first (a no-op if already sent), then the looper is
     * quit, which discards any pending timeouts. Both listeners are removed, and the caller's
     * callback runs last.
     */
    final void finish(boolean success) {
        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - finish() success=" + success);

        notifyWatchDataTransmitCompleted(success, false, -1, null);

        mHeaderParser = null;

        mHandlerThreadLooper.quit();
        mGattClientService.removeWatchDataUserInterface(mWatchDataUserInterface);
        mWatchFeaturesService.removeListener(mWatchFeatureServiceListener);
        mCallback.onFinish(success);
    }

    /**
     * Watch name and start time joined by '_', twelve digits of time after the underscore.
     */
    final String getFileNamePrefix() {
        return mWatchName + '_' + mStartTimeStr;
    }

    /**
     * For example, prefix "data3" that failed without a cancel gives "_data3_fail"; with
     * mUserCanceled set it gives "_data3_cancel".
     */
    final String getFileNameSuffix(String prefix, boolean success) {
        return '_' + prefix + '_' + (success ? NAME_STATE_SUCCESS : (mUserCanceled ? NAME_STATE_CANCEL : NAME_STATE_FAIL));
    }

    /**
     * For example, (3, true) gives "_data3_success".
     */
    final String getFileNameSuffixForLogData(int num, boolean success) {
        return getFileNameSuffix(NAME_DATA_LOG_DATA + String.valueOf(num), success);
    }

    /**
     * Collects header info for the enabled logs among 1 to 20 whose header fits in the buffer, and
     * sends it as one list.
     */
    final void notifyLogHeaderDataReceived() {
        final LogAndPointMemoryHeaderParser parser = mHeaderParser;

        final List headerList = new ArrayList();
        for (int i = 1; i <= MAX_LOG_NUM; i++) {
            if (!parser.isEnableLog(i)) {
                continue;
            }

            final GattClientService.WatchDataUserInterfaceBase.LogHeaderDataInfo info = parser.getLogHeaderDataInfo(i);

            if (info != null) {
                headerList.add(info);
            }
        }

        Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyLogHeaderDataReceived() headerList=" + headerList);

        mGattClientService.notifyLogHeaderDataReceived(mDevice, headerList);
    }

    /**
     * Parses fixed 35-byte point records. Each holds the date (year as 2 bytes little-endian) at
     * bytes 1 to 7, one spacer byte, then latitude and longitude doubles, altitude float, pressure
     * and temperature shorts, and the icon byte at 33. All values are little-endian.
     */
    final void notifyPointMemoryDataReceived(int headerCount, byte[] headerData) {
        if (headerData == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyPointMemoryDataReceived() data is null.");

            return;
        } else {
            Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyPointMemoryDataReceived() count=" + headerCount);
        }

        final List logList = new ArrayList();

        int pos = 0;
        // The stride of 35 matches ONE_POINT_MEMORY_DATA_SIZE. The length check keeps index
        // pos+33, the icon, in range; a short buffer stops parsing and still delivers the records
        // already parsed.
        for (int i = 0; i < headerCount; i++, pos = (pos + 35)) {
            if (headerData.length < (pos + 34)) {
                Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyPointMemoryDataReceived() invalid data length. length=" + headerData.length + ", HeaderCount=" + headerCount + ", count=" + i);

                break;
            }

            final GattClientService.WatchDataUserInterfaceBase.PointMemoryDataInfo target = new GattClientService.WatchDataUserInterfaceBase.PointMemoryDataInfo();

            int calenadarPos = pos + 1;

            // The month byte is 1-based and converted to Calendar's 0-based month below.
            int year = (headerData[calenadarPos++] & 0xff) | ((headerData[calenadarPos++] & 0xff) << 8);
            int mon = headerData[calenadarPos++] & 0xff;
            int day = headerData[calenadarPos++] & 0xff;
            int hour = headerData[calenadarPos++] & 0xff;
            int min = headerData[calenadarPos++] & 0xff;
            int sec = headerData[calenadarPos++] & 0xff;
            Calendar date = TimeCorrectInfo.getCommonCalendarUTC(0L);
            date.set(year, mon - 1, day, hour, min, sec);
            target.mDate = date;
            // one byte lies between the date and the latitude
            calenadarPos += 1;
            target.mLatitude = ByteBuffer.wrap(headerData, calenadarPos, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            calenadarPos += 8;
            target.mLongitude = ByteBuffer.wrap(headerData, calenadarPos, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            calenadarPos += 8;
            // Four bytes FF FF FF 7F leave the altitude unset instead of decoding them.
            if ((headerData[calenadarPos] != (byte) 0xFF) || (headerData[(calenadarPos + 1)] != (byte) 0xFF) || (headerData[(calenadarPos + 2)] != (byte) 0xFF) || (headerData[(calenadarPos + 3)] != (byte) 0x7F)) {
                target.mAltitude = ByteBuffer.wrap(headerData, calenadarPos, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            }
            calenadarPos += 4;
            if ((headerData[calenadarPos] != (byte) 0xFF) || (headerData[(calenadarPos + 1)] != (byte) 0x7F)) {
                // Pressure is read unsigned (0..65535), while temperature below keeps its sign; FF
                // 7F leaves either field unset.
                target.mPressure = ByteBuffer.wrap(headerData, calenadarPos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
            }
            calenadarPos += 2;
            if ((headerData[calenadarPos] != (byte) 0xFF) || (headerData[(calenadarPos + 1)] != (byte) 0x7F)) {
                target.mTemperature = ByteBuffer.wrap(headerData, calenadarPos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            }
            calenadarPos += 2;

            target.mIconID = headerData[calenadarPos] & 0xff;

            Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyPointMemoryDataReceived() logDataInfo=" + target);

            logList.add(target);
        }

        // Point records are delivered with an empty log list, so receivers can tell this call
        // apart from a log delivery.
        mGattClientService.notifyLogAndPointMemoryDataReceived(mDevice, new ArrayList<GattClientService.WatchDataUserInterfaceBase.LogDataInfo>(), logList);
    }

    /**
     * Parses header.mDataCount records spaced header.mDataSize bytes apart. Each record has the
     * same layout as a point record but without the spacer byte and the icon, so it needs 32
     * bytes. Every record carries its log's header date.
     */
    final void notifyLogDataReceived(GattClientService.WatchDataUserInterfaceBase.LogHeaderDataInfo header, byte[] data) {
        if (header == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyLogDataReceived() header data is null.");

            return;
        }

        if (data == null) {
            Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyLogDataReceived() data is null.");

            return;
        } else {
            Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyLogDataReceived() count=" + header.mDataCount + ", size=" + header.mDataSize);
        }

        final List logList = new ArrayList();

        int pos = 0;
        for (int i = 0; i < header.mDataCount; i++, pos += header.mDataSize) {
            // A buffer too short for the next 32-byte record stops parsing; the records parsed so
            // far are still delivered.
            if (data.length < (pos + 32)) {
                Log.w(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyLogDataReceived() invalid data length. length=" + data.length + ", HeaderCount=" + header.mDataCount + ", size=" + header.mDataSize + ", count=" + i);

                break;
            }

            final GattClientService.WatchDataUserInterfaceBase.LogDataInfo target = new GattClientService.WatchDataUserInterfaceBase.LogDataInfo();

            target.mLogHeaderDate = header.mDate;

            int calenadarPos = pos + 1;

            int year = (data[calenadarPos++] & 0xff) | ((data[calenadarPos++] & 0xff) << 8);
            int mon = data[calenadarPos++] & 0xff;
            int day = data[calenadarPos++] & 0xff;
            int hour = data[calenadarPos++] & 0xff;
            int min = data[calenadarPos++] & 0xff;
            int sec = data[calenadarPos++] & 0xff;
            Calendar date = TimeCorrectInfo.getCommonCalendarUTC(0L);
            date.set(year, mon - 1, day, hour, min, sec);
            target.mDate = date;
            target.mLatitude = ByteBuffer.wrap(data, calenadarPos, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            calenadarPos += 8;
            target.mLongitude = ByteBuffer.wrap(data, calenadarPos, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            calenadarPos += 8;
            if ((data[calenadarPos] != (byte) 0xFF) || (data[(calenadarPos + 1)] != (byte) 0xFF) || (data[(calenadarPos + 2)] != (byte) 0xFF) || (data[(calenadarPos + 3)] != (byte) 0x7F)) {
                target.mAltitude = ByteBuffer.wrap(data, calenadarPos, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
            }
            calenadarPos += 4;
            if ((data[calenadarPos] != (byte) 0xFF) || (data[(calenadarPos + 1)] != (byte) 0x7F)) {
                target.mPressure = ByteBuffer.wrap(data, calenadarPos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xffff;
            }
            calenadarPos += 2;
            if ((data[calenadarPos] != (byte) 0xFF) || (data[(calenadarPos + 1)] != (byte) 0x7F)) {
                target.mTemperature = ByteBuffer.wrap(data, calenadarPos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            }

            Log.d(Log.Tag.BLUETOOTH, "WatchDataForLogReceiver - notifyLogDataReceived() logDataInfo=" + target);

            logList.add(target);
        }

        // Log records are delivered with an empty point-memory list.
        mGattClientService.notifyLogAndPointMemoryDataReceived(mDevice, logList, new ArrayList<GattClientService.WatchDataUserInterfaceBase.PointMemoryDataInfo>());
    }

    /**
     * [データ受信開始]終了通知リスナ
     */
    public interface IOnFinishReceiveDataListener {
        /**
         * 完了通知
         * @param $success 成功か否か
         * @param $data 受信データ
         */
        void onFinishReceiveData(boolean $success, byte[] $data);

        /**
         * 中断通知
         * @param $isInterrupt 中断か否か
         */
        void onInterruptReceiveData(boolean $isInterrupt);
    }

    /**
     * クローズ種別
     */
    enum CloseType {
        /** 成功・割り込みなし */
        SUCCESS,
        /** 割り込み正常 */
        INTERRUPT_NORMAL,
        /** 割り込み異常 */
        INTERRUPT_ABNORMAL,
        /** 異常データ */
        ERROR;
    }

    /**
     * [データ取得]終了通知リスナ
     */
    public interface IOnFinishListener {
        /**
         * 完了通知
         * @param $success 成功か否か
         */
        void onFinish(boolean $success);
    }

    /**
     * Parse log and point memory header data class
     */
    static class LogAndPointMemoryHeaderParser {
        /**
         * Log n's 64-byte header sits at buffer offset 64*n. Offset 0, in the slot before log 1,
         * holds the 32-bit disable mask read by isEnableLog.
         */
        private static final int LOG_GROUP_HEADER_ADDRESS = 4096;
        private static final int ONE_LOG_HEADER_SIZE = 64;
        /**
         * Log n's data starts at 53248 + 118784*(n-1), and each log area holds at most 118784
         * bytes, a limit that validate enforces.
         */
        private static final int FIRST_LOG_DATA_ADDRESS = 53248;
        private static final int ONE_LOG_DATA_SIZE = 118784;

        private static final int POINT_MEMORY_GROUP_HEADER_ADDRESS = 8192;
        private static final int ONE_POINT_MEMORY_HEADER_SIZE = 64;
        /**
         * Equals 53248 + 20*118784, the first address after the twenty log areas.
         */
        private static final int FIRST_POINT_MEMORY_DATA_ADDRESS = 2428928;
        private static final int ONE_POINT_MEMORY_DATA_SIZE = 35;

        /** Log and point memory data byte */
        private final byte[] mData;
        private final BluetoothDevice mDevice;

        /**
         * Constructor
         * @param $data Log and point memory header data byte (starts at LOG_GROUP_HEADER_ADDRESS)
         */
        public LogAndPointMemoryHeaderParser(BluetoothDevice $device, byte[] $data) {
            mDevice = $device;
            mData = $data;
        }

        /**
         * Checks the header data: it must cover both group headers, and no enabled log may be
         * longer than its data area.
         * @return the reason when the header data is invalid, else null
         */
        public String validate() {
            String reason = null;
            // The minimum is 8192-4096+64+1 = 4161 bytes, so the point-memory count byte at offset
            // 4160 can be read.
            if (mData.length < POINT_MEMORY_GROUP_HEADER_ADDRESS - LOG_GROUP_HEADER_ADDRESS + ONE_POINT_MEMORY_HEADER_SIZE + 1) {
                reason = "header length " + mData.length;
            } else {
                // Stops at the first enabled log whose total length exceeds its data area and
                // reports its number and length.
                for (int i = 1; i <= 20 && reason == null; i++) {
                    if (isEnableLog(i) && getLogTotalLength(i) > ONE_LOG_DATA_SIZE) {
                        reason = "log " + i + " length " + getLogTotalLength(i);
                    }
                }
            }
            Log.d(Log.Tag.BLUETOOTH, "LogAndPointMemoryHeaderParser - validate() device=" + mDevice + " reason=" + reason);
            return reason;
        }

        /**
         * 有効なログの日時を取得する（ログ番号順）
         * @return 有効なログの日時の一覧
         */
        public List getTargetOpenCalendar() {
            // Ascending log numbers; logs whose header does not fit in the buffer are left out.
            final List calendars = new ArrayList();
            for (int i = 1; i <= 20; i++) {
                final GattClientService.WatchDataUserInterfaceBase.LogHeaderDataInfo info = getLogHeaderDataInfo(i);
                if (isEnableLog(i) && info != null) {
                    calendars.add(info.mDate);
                }
            }
            return calendars;
        }

        /**
         * 指定日時と一致するログ番号を取得します（１～２０）
         * @param $calendar 指定日時
         * @return 一致するログ番号。なければ-1を返す。
         */
        public int getLogNumEquealsOpenCalendar(Calendar $calendar) {
            // Compares year to second against each log header's date bytes 6 to 12; the first
            // match wins, so duplicate dates resolve to the lowest log number.
            for (int i = 1; i <= 20; i++) {
                int position = ONE_LOG_HEADER_SIZE * i;

                if (mData.length < position + 12) {
                    break;
                }

                int year  = mData[position + 6] & 0xff | (mData[position + 7] & 0xff) << 8;
                int month = mData[position + 8] & 0xff;
                int day   = mData[position + 9] & 0xff;
                int hour  = mData[position + 10] & 0xff;
                int min   = mData[position + 11] & 0xff;
                int sec   = mData[position + 12] & 0xff;

                if ($calendar.get(Calendar.YEAR) == year && $calendar.get(Calendar.MONTH) + 1 == month &&
                        $calendar.get(Calendar.DATE) == day && $calendar.get(Calendar.HOUR_OF_DAY) == hour &&
                        $calendar.get(Calendar.MINUTE) == min && $calendar.get(Calendar.SECOND) == sec) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * 指定したログ番号の全データ長を取得する
         * @param $logNumber ログ番号
         * @return 全データ長
         */
        public int getLogTotalLength(int $logNumber) {
            // Total equals the record count (bytes 0 to 1) times the record size (bytes 4 to 5),
            // both little-endian. For example, 100 records of 32 bytes give 3200. A buffer too
            // short for the header returns 0.
            int position = ONE_LOG_HEADER_SIZE * $logNumber;

            if (mData.length < position + 5) {
                return 0;
            }

            int number = mData[position] & 0xff | (mData[position + 1] & 0xff) << 8;
            int length = mData[position + 4] & 0xff | (mData[position + 5] & 0xff) << 8;
            return number * length;
        }

        /**
         * ログデータ開始アドレス
         * @param $logNumber ログ番号
         * @return ログデータ開始アドレス
         */
        public int getLogAddress(int $logNumber) {
            // For example, log 3 starts at 53248 + 118784*2 = 290816.
            return FIRST_LOG_DATA_ADDRESS + ONE_LOG_DATA_SIZE * ($logNumber - 1);
        }

        /**
         * Returns null when the header does not fit. The date fields are read like those in
         * getLogNumEquealsOpenCalendar, with the month converted to 0-based.
         */
        public GattClientService.WatchDataUserInterfaceBase.LogHeaderDataInfo getLogHeaderDataInfo(int $logNumber) {
            int position = ONE_LOG_HEADER_SIZE * $logNumber;

            if (mData.length < position + 12) {
                return null;
            }

            int dataCount = mData[position] & 0xff | (mData[position + 1] & 0xff) << 8;
            int dataLength = mData[position + 4] & 0xff | (mData[position + 5] & 0xff) << 8;
            int year  = mData[position + 6] & 0xff | (mData[position + 7] & 0xff) << 8;
            int month = mData[position + 8] & 0xff;
            int day   = mData[position + 9] & 0xff;
            int hour  = mData[position + 10] & 0xff;
            int min   = mData[position + 11] & 0xff;
            int sec   = mData[position + 12] & 0xff;

            Calendar date = TimeCorrectInfo.getCommonCalendarUTC(0L);
            date.set(year, month - 1, day, hour, min, sec);

            GattClientService.WatchDataUserInterfaceBase.LogHeaderDataInfo info = new GattClientService.WatchDataUserInterfaceBase.LogHeaderDataInfo();
            info.mDataCount = dataCount;
            info.mDataSize = dataLength;
            info.mDate = date;
            return info;
        }

        /**
         * ログが存在しているか否かを取得する
         * @param $logNumber ログ番号
         * @return ログが有効であればtrue
         */
        public boolean isEnableLog(int $logNumber) {
            // The first four buffer bytes form a little-endian mask in which a set bit disables a
            // log.
            if (mData.length < 4) {
                return false;
            }

            int disableFlag = 0;

            for (int i = 0; i < 4; i++) {
                disableFlag |= (mData[i] & 0xff) << i * 8;
            }

            // Log n uses bit n-1; for example, a mask of 0x00000004 disables log 3 and leaves logs
            // 1 and 2 enabled.
            int enableLog = 0x01 << $logNumber - 1;
            return (enableLog & disableFlag) == 0x00;
        }

        /**
         * ポイントメモリが存在しているか否かを取得する
         * @return ポイントメモリが有効であればtrue
         */
        public boolean isEnablePointMemory() {
            // Offset 4096 is the point-memory group header; its bit 0, when set, disables point
            // memory.
            int position = POINT_MEMORY_GROUP_HEADER_ADDRESS - LOG_GROUP_HEADER_ADDRESS;

            if (mData.length <= position) {
                return false;
            }

            boolean disableFlag = (mData[position] & 0x01) != 0x00;

            if (disableFlag) {
                return false;
            }

            // An enabled group still counts only if it holds at least one record.
            return getPointMemoryTotalLength() > 0;
        }

        /**
         * ポイントメモリデータ開始アドレス
         * @return ポイントメモリデータ開始アドレス
         */
        public int getPointMemoryAddress() {
            return FIRST_POINT_MEMORY_DATA_ADDRESS;
        }

        /**
         * ポイントメモリデータ個数を取得する
         * @return ポイントメモリデータ個数
         */
        public int getPointMemoryDataCount() {
            // The count is the single byte at offset 4160, so point memory holds at most 255
            // records, or 8925 bytes.
            int position = POINT_MEMORY_GROUP_HEADER_ADDRESS - LOG_GROUP_HEADER_ADDRESS + ONE_POINT_MEMORY_HEADER_SIZE;

            if (mData.length <= position) {
                return 0;
            }

            return mData[position] & 0xff;
        }

        /**
         * ポイントメモリ全データ長を取得する
         * @return ポイントメモリ全データ長
         */
        public int getPointMemoryTotalLength() {
            int dataCount = getPointMemoryDataCount();
            return dataCount * ONE_POINT_MEMORY_DATA_SIZE;
        }

        /**
         * 有効なログとポイントメモリの全データ長を取得する
         * @return 有効なログとポイントメモリの全データ長
         */
        public long getAllEnabledDataTotalLength() {
            // Sums in long; the same enabled checks as the per-entry reads, so it matches what
            // startReceiveLogData would read when every enabled log is selected.
            long length = 0;

            for (int i = 1; i <= 20; i++) {
                if (isEnableLog(i)) {
                    length += getLogTotalLength(i);
                }
            }

            if (isEnablePointMemory()) {
                length += getPointMemoryTotalLength();
            }

            return length;
        }
    }
}
