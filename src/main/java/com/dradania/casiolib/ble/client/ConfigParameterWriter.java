/*
 * Loads a version record and a list of byte lines from asset files named in the library config,
 * then uploads them to the watch through the features service as a callback-driven state machine.
 * write() builds the writer, which registers its listener, and run() enables convoy notifications.
 * The listener then sends a data request with the total data length and compares the watch's
 * notified version with the file's. If they differ, it sends each line as a packet, waits for the
 * watch to echo it, and sends the version after the last line. A successful transfer ends in
 * close(), which disables notifications, and then finish(), which reports once to the caller's
 * listener.
 */
package com.dradania.casiolib.ble.client;

import android.content.Context;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.Arrays;

/**
 * Wearable Parameter 書き込みクラス
 */
public class ConfigParameterWriter {

    /**
     * Receives the single result callback from finish().
     */
    private final RemoteCasioWatchFeaturesService.IWriteConvoyDataListener mListener;
    final byte[] mVersion;
    /**
     * Each element is a byte[] holding one parsed line of the data file; null when the file name
     * is unset or reading failed.
     */
    final List mData;
    /**
     * Sum of all line lengths, e.g. lines of 3 and 5 bytes give 8; sent to the watch in the
     * opening data request.
     */
    final int mDataLength;
    final GattClientService mGattClientService;
    final RemoteCasioWatchFeaturesService mWatchFeaturesService;
    /**
     * Delay passed to schedule() for each wait on a watch response; cancelled when a notification
     * arrives.
     */
    private static final int TIMEOUT = 5000;
    /**
     * A data or version packet is sent at most this many times, the first send plus two resends
     * after mismatched echoes, before the transfer closes as failed.
     */
    private static final int RETRY_COUNT = 3;

    private final ConfigParameterWriter.RemoteWatchFeatureServiceListener mWatchFeaturesServiceListener = new ConfigParameterWriter.RemoteWatchFeatureServiceListener(this);
    /**
     * Lets finish() notify and deregister only once, however many paths reach it.
     */
    private final AtomicBoolean mFinish = new AtomicBoolean(false);

    private ConfigParameterWriter(GattClientService gattClientService, RemoteCasioWatchFeaturesService.IWriteConvoyDataListener listener) {
        mListener = listener;
        CasioLibConfig config = CasioLib.getInstance().getConfig();
        // The service is passed as the Context used for asset access.
        mVersion = loadVersion(gattClientService, config.mConfigParameterVersionFilePath);
        mData = loadData(gattClientService, config.mConfigParameterDataFilePath);
        int dataLength = 0;
        if (mData != null) {
            for (Object d : mData) {
                dataLength += ((byte[]) d).length;
            }
        }
        mDataLength = dataLength;
        mGattClientService = gattClientService;
        mWatchFeaturesService = gattClientService.getCasioWatchFeaturesService();
        // Without the features service nothing is registered, and run() then fails at once.
        if (mWatchFeaturesService != null) {
            mWatchFeaturesService.addListener(mWatchFeaturesServiceListener);
        }
    }

    final void finish(boolean isSuccess) {
        // getAndSet returns the previous value, so only the first caller passes this check.
        if (!mFinish.getAndSet(true)) {
            Log.d(Log.Tag.BLUETOOTH, "ConfigParameter finish() success=" + isSuccess);
            if (mWatchFeaturesService != null) {
                // Removing the listener stops later watch callbacks from driving a finished
                // transfer.
                mWatchFeaturesService.removeListener(mWatchFeaturesServiceListener);
            }
            mListener.onWriteConvoyData(isSuccess);
        }
    }

    /**
     * Returns one byte[] per parsable line, an empty list for an empty file, or null when fileName
     * is null or an IOException occurs.
     */
    private static List loadData(Context context, String fileName) {
        if (fileName == null) {
            return null;
        }
        List data = new ArrayList();
        FileReader in = null;
        try {
            in = FileReader.createFromAssets(context, fileName);
            String line;
            while ((line = in.readLine()) != null) {
                // Removes any number of trailing commas, so "0x01,0x02,," is split into two
                // values.
                while (line.endsWith(",")) {
                    line = line.substring(0, line.length() - 1);
                }
                String[] buff = line.split(",");
                try {
                    byte[] lineData = new byte[buff.length];
                    for (int i = 0; i < buff.length; i++) {
                        // Integer.decode accepts decimal, 0x or # hex and leading-zero octal; the
                        // cast keeps the low 8 bits, so "0xFF" becomes -1 and "256" becomes 0.
                        lineData[i] = (byte) ((int) Integer.decode(buff[i]));
                    }
                    data.add(lineData);
                } catch (NumberFormatException e) {
                    // A line with any bad value, including an empty line, is skipped whole, which
                    // shifts the offsets of all later lines.
                    Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
                }
            }
            return data;
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return null;
    }

    /**
     * Reads only the first line as comma-separated decimal bytes in -128..127, e.g. "1,2" gives
     * {1,2}; returns null for a null name, an empty file or an IOException.
     */
    private static byte[] loadVersion(Context context, String fileName) {
        if (fileName == null) {
            return null;
        }
        byte[] version = null;
        FileReader in = null;
        try {
            in = FileReader.createFromAssets(context, fileName);
            String line = in.readLine();
            if (line != null) {
                String[] buff = line.split(",");
                version = new byte[buff.length];
                for (int i = 0; i < buff.length; i++) {
                    version[i] = Byte.parseByte(buff[i]);
                }
            }
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return version;
    }

    private void run() {
        // Missing inputs end the transfer with failure before anything is sent to the watch.
        if (mVersion == null || mData == null || mWatchFeaturesService == null) {
            finish(false);
            return;
        }
        // The state is set before enabling notifications because the resulting onWriteConvoyCcc
        // callback acts only on INIT.
        mWatchFeaturesServiceListener.setState(ConfigParameterWriter.State.INIT);
        mWatchFeaturesService.writeEnabledCasioConvoyNotification(true);

    }

    /**
     * @hide
     */
    public static void write(GattClientService gattClientService, RemoteCasioWatchFeaturesService.IWriteConvoyDataListener listener) {
        new ConfigParameterWriter(gattClientService, listener).run();
    }

    /**
     * Transfer phases: INIT while checking the watch's version, WRITE_DATA while sending lines,
     * WRITE_VERSION after the last line, CLOSE once the result code is sent.
     */
    enum State {
        INIT,
        WRITE_DATA,
        WRITE_VERSION,
        CLOSE;

        private State() {
        }
    }

    /**
     * Receives the features-service callbacks and advances the transfer; each handler either sends
     * the next write or ends the transfer.
     */
    static class RemoteWatchFeatureServiceListener extends RemoteCasioWatchFeaturesService.RemoteWatchFeatureServiceListenerBase {
        /**
         * Null until run() sets INIT; onChangedConvoy and onWriteConvoyCcc ignore callbacks while
         * it is null.
         */
        private ConfigParameterWriter.State mState = null;
        /**
         * Index into mData of the line awaiting its echo; once it passes the last line,
         * getDataValue returns null.
         */
        private int mDataIndex = 0;
        final ConfigParameterWriter ower;
        /**
         * Mismatched echoes for the current packet; reset when a line is confirmed or when writing
         * begins.
         */
        private int mFailedCount = 0;
        /**
         * Value handed to finish() when the closing notification change completes.
         */
        private boolean mSuccess = false;
        private final Runnable mTimeoutTask = new ConfigParameterWriterTimeoutTask(this);

        RemoteWatchFeatureServiceListener(ConfigParameterWriter writer) {
            this.ower = writer;
        }

        final void close(boolean isSuccess) {
            // 0x04 is sent when isSuccess is true and 0x03 otherwise; CLOSE makes the later
            // onWriteDataRequestSP disable notifications.
            byte result = (byte) (isSuccess ? 0x04 : 0x03);
            this.mState = ConfigParameterWriter.State.CLOSE;
            this.ower.mWatchFeaturesService.writeCasioDataRequestSP(result, (byte) 4, 0);
        }

        /**
         * Builds the packet for one data line: type 0, 16-bit offset, length, then the line's bytes.
         */
        private byte[] getDataValue(int index) {
            if (index >= 0 && this.ower.mData.size() > index) {
                // The offset is the sum of earlier line lengths: with lines of 3 and 5 bytes,
                // index 1 gives offset 3 and the packet {0, 3, 0, 5, then the five bytes}.
                int offset = 0;

                int i;
                for (i = 0; i < index; ++i) {
                    offset += ((byte[]) this.ower.mData.get(i)).length;
                }

                byte[] lineData = (byte[]) this.ower.mData.get(index);
                byte[] value = new byte[lineData.length + 4];
                System.arraycopy(lineData, 0, value, 4, lineData.length);
                value[0] = 0;
                value[1] = (byte) (offset & 255);
                // Only the low 16 bits of the offset and the low 8 bits of the length fit in the
                // header.
                value[2] = (byte) (offset >>> 8 & 255);
                value[3] = (byte) (lineData.length & 255);
                return value;
            } else {
                return null;
            }
        }

        private byte[] getVersionValue() {
            // Type byte 1 precedes the version bytes, e.g. version {1,2} gives {1,1,2}; the same
            // packet is compared against the watch's notifications.
            byte[] value = new byte[this.ower.mVersion.length + 1];
            System.arraycopy(this.ower.mVersion, 0, value, 1, this.ower.mVersion.length);
            value[0] = 1;
            return value;
        }

        private void setTimeoutTask() {
            // Every wait uses the same key, so the cancel in onChangedConvoy removes whichever
            // timeout is pending.
            this.ower.mGattClientService.schedule("private/config_parameter_writer", this.mTimeoutTask, TIMEOUT);
        }

        private void writeConvoy() {
            // The timeout is armed before writing, so a missing echo still ends the transfer
            // through close(false).
            this.setTimeoutTask();
            byte[] value = this.getDataValue(this.mDataIndex);
            Log.d(Log.Tag.BLUETOOTH, "ConfigParameter writeConvoy() data=" + Arrays.toString(value));
            // A null packet means all lines are confirmed, so the version follows; on a version
            // resend the index is still past the end, so the version is sent again.
            if (value == null) {
                this.mState = ConfigParameterWriter.State.WRITE_VERSION;
                value = this.getVersionValue();
                this.ower.mWatchFeaturesService.writeCasioConvoy(value);
            } else {
                this.ower.mWatchFeaturesService.writeCasioConvoy(value);
            }

        }

        public void onChangedConvoy(byte[] value) {
            Log.d(Log.Tag.BLUETOOTH, "ConfigParameter onChangedConvoy() state=" + this.mState + ", value=" + Arrays.toString(value));
            // Any notification counts as a response, so the pending timeout is cancelled before
            // the state is checked.
            this.ower.mGattClientService.cancel("private/config_parameter_writer");
            if (this.mState == null) {
                return;
            }
            switch (this.mState) {
                case INIT:
                    // A value equal to the version packet means the watch already holds this
                    // version, so no data is written; mSuccess is set and the switch falls through
                    // to close(false), yet the eventual finish reports success.
                    if (!Arrays.equals(value, this.getVersionValue())) {
                        this.mState = ConfigParameterWriter.State.WRITE_DATA;
                        this.mDataIndex = 0;
                        this.mFailedCount = 0;
                        this.writeConvoy();
                        return;
                    }

                    this.mSuccess = true;
                    break;
                case WRITE_DATA:
                    // The watch must echo exactly the packet just sent; a match advances to the
                    // next line.
                    if (Arrays.equals(value, this.getDataValue(this.mDataIndex))) {
                        ++this.mDataIndex;
                        this.mFailedCount = 0;
                        this.writeConvoy();
                        return;
                    }

                    // A mismatch resends the same packet until RETRY_COUNT mismatches, then falls
                    // through to a failed close.
                    ++this.mFailedCount;
                    if (this.mFailedCount < RETRY_COUNT) {
                        this.writeConvoy();
                        return;
                    }
                    break;
                case WRITE_VERSION:
                    // A matching version echo completes the upload and closes with the success
                    // code.
                    if (Arrays.equals(value, this.getVersionValue())) {
                        this.mSuccess = true;
                        this.close(true);
                        return;
                    }

                    ++this.mFailedCount;
                    if (this.mFailedCount < RETRY_COUNT) {
                        this.writeConvoy();
                        return;
                    }
                    break;
                default:
                    return;
            }

            this.close(false);
        }

        public void onWriteConvoy(int status) {
            // Only failures are handled here; a successful write waits for the echo in
            // onChangedConvoy, and a failed one ends the transfer without sending a result code.
            if (status != 0) {
                this.mState = ConfigParameterWriter.State.CLOSE;
                this.ower.finish(false);
            }

        }

        public void onWriteConvoyCcc(int status) {
            // Runs after notifications are enabled or disabled: in INIT it opens the transfer with
            // the data request carrying the total length, and in CLOSE it ends the transfer with
            // the stored result.
            if (status == 0) {
                if (this.mState == null) {
                    return;
                }
                switch (this.mState) {
                    case CLOSE:
                        this.ower.finish(this.mSuccess);
                        return;
                    case INIT:
                        this.setTimeoutTask();
                        this.ower.mWatchFeaturesService.writeCasioDataRequestSP((byte) 0, (byte) 4, this.ower.mDataLength);
                        return;
                    default:
                        return;
                }
            } else {
                this.mState = ConfigParameterWriter.State.CLOSE;
                this.ower.finish(false);
            }

        }

        public void onWriteDataRequestSP(int status) {
            if (status == 0) {
                // Once the closing request is acknowledged, notifications are turned off, which
                // leads to onWriteConvoyCcc in CLOSE.
                if (this.mState == ConfigParameterWriter.State.CLOSE) {
                    this.ower.mWatchFeaturesService.writeEnabledCasioConvoyNotification(false);
                }

            } else {
                this.mState = ConfigParameterWriter.State.CLOSE;
                this.ower.finish(false);
            }
        }

        public void setState(ConfigParameterWriter.State state) {
            this.mState = state;
        }
    }
}
