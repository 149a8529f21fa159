package com.dradania.casiolib.ble.client;

import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.util.Arrays;

/**
 * Sequence: enable notifications, send a data request with the total length, send data packets
 * that must each come back equal, send the version packet, then send a closing request and disable
 * notifications.
 */
class ConfigParameterWriter$RemoteWatchFeatureServiceListener extends RemoteCasioWatchFeaturesService$RemoteWatchFeatureServiceListenerBase {
    private ConfigParameterWriter$State mState = null;
    private int mDataIndex = 0;
    final ConfigParameterWriter ower;
    private int mFailedCount = 0;
    private boolean mSuccess = false;
    private final Runnable mTimeoutTask = new ConfigParameterWriter$RemoteWatchFeatureServiceListener$1(this);

    ConfigParameterWriter$RemoteWatchFeatureServiceListener(ConfigParameterWriter writer) {
        this.ower = writer;
    }

    /**
     * Sends 0x04 on success, 0x03 otherwise. CLOSE makes the request callback disable
     * notifications, and that callback then calls finish(mSuccess). The reported result follows
     * mSuccess, not this argument.
     */
    final void close(boolean isSuccess) {
        byte result = (byte) (isSuccess ? 0x04 : 0x03);
        this.mState = ConfigParameterWriter$State.CLOSE;
        this.ower.mWatchFeaturesService.writeCasioDataRequestSP(result, (byte) 4, 0);
    }

    /**
     * Builds the packet for one data line: type 0, 16-bit offset, length, then the line's bytes.
     */
    private byte[] getDataValue(int index) {
        // The offset is recomputed from all earlier lines. Example: with lines of 10 and 12 bytes,
        // a third line of 5 bytes gives [0, 22, 0, 5, ...]. The offset is little-endian in 16 bits
        // and the length fits in 8, so larger values wrap. An index out of range returns null,
        // which ends the data phase.
        if (index >= 0 && this.ower.mData.size() > index) {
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
            value[2] = (byte) (offset >>> 8 & 255);
            value[3] = (byte) (lineData.length & 255);
            return value;
        } else {
            return null;
        }
    }

    private byte[] getVersionValue() {
        // Type 1 followed by the version bytes. The INIT notification is also compared against
        // this.
        byte[] value = new byte[this.ower.mVersion.length + 1];
        System.arraycopy(this.ower.mVersion, 0, value, 1, this.ower.mVersion.length);
        value[0] = 1;
        return value;
    }

    private void setTimeoutTask() {
        // Uses the same key that onChangedConvoy cancels, so every write re-arms a 5000 ms failure
        // timeout.
        this.ower.mGattClientService.schedule("private/config_parameter_writer", this.mTimeoutTask, 5000L);
    }

    private void writeConvoy() {
        this.setTimeoutTask();
        byte[] value = this.getDataValue(this.mDataIndex);
        Log.d(Log$Tag.BLUETOOTH, "ConfigParameter writeConvoy() data=" + Arrays.toString(value));
        // Past the last line the state switches to WRITE_VERSION, so the version goes out only
        // after every data line has matched. Retries in WRITE_VERSION land here again.
        if (value == null) {
            this.mState = ConfigParameterWriter$State.WRITE_VERSION;
            value = this.getVersionValue();
            this.ower.mWatchFeaturesService.writeCasioConvoy(value);
        } else {
            this.ower.mWatchFeaturesService.writeCasioConvoy(value);
        }

    }

    public void onChangedConvoy(byte[] value) {
        Log.d(Log$Tag.BLUETOOTH, "ConfigParameter onChangedConvoy() state=" + this.mState + ", value=" + Arrays.toString(value));
        // Any notification cancels the pending timeout, even while the state is null.
        this.ower.mGattClientService.cancel("private/config_parameter_writer");
        if (this.mState == null) {
            return;
        }
        switch (this.mState) {
            case INIT:
                // If the version packet matches, nothing is written. mSuccess is set and
                // close(false) sends 0x03, yet finish still reports success.
                if (!Arrays.equals(value, this.getVersionValue())) {
                    this.mState = ConfigParameterWriter$State.WRITE_DATA;
                    this.mDataIndex = 0;
                    this.mFailedCount = 0;
                    this.writeConvoy();
                    return;
                }

                this.mSuccess = true;
                break;
            case WRITE_DATA:
                if (Arrays.equals(value, this.getDataValue(this.mDataIndex))) {
                    ++this.mDataIndex;
                    this.mFailedCount = 0;
                    this.writeConvoy();
                    return;
                }

                // Three consecutive mismatches on one packet end the transfer; a match resets the
                // count.
                ++this.mFailedCount;
                if (this.mFailedCount < 3) {
                    this.writeConvoy();
                    return;
                }
                break;
            case WRITE_VERSION:
                if (Arrays.equals(value, this.getVersionValue())) {
                    this.mSuccess = true;
                    this.close(true);
                    return;
                }

                ++this.mFailedCount;
                if (this.mFailedCount < 3) {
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
        // A failed write ends everything at once, without the closing request.
        if (status != 0) {
            this.mState = ConfigParameterWriter$State.CLOSE;
            this.ower.finish(false);
        }

    }

    public void onWriteConvoyCcc(int status) {
        if (status == 0) {
            if (this.mState == null) {
                return;
            }
            switch (this.mState) {
                case CLOSE:
                    this.ower.finish(this.mSuccess);
                    return;
                // Notifications are on, so arm the timeout and request a transfer of mDataLength
                // bytes.
                case INIT:
                    this.setTimeoutTask();
                    this.ower.mWatchFeaturesService.writeCasioDataRequestSP((byte) 0, (byte) 4, this.ower.mDataLength);
                    return;
                default:
                    return;
            }
        } else {
            this.mState = ConfigParameterWriter$State.CLOSE;
            this.ower.finish(false);
        }

    }

    public void onWriteDataRequestSP(int status) {
        if (status == 0) {
            // Only in CLOSE are notifications disabled next. In INIT, a successful request waits
            // for the first convoy notification.
            if (this.mState == ConfigParameterWriter$State.CLOSE) {
                this.ower.mWatchFeaturesService.writeEnabledCasioConvoyNotification(false);
            }

        } else {
            this.mState = ConfigParameterWriter$State.CLOSE;
            this.ower.finish(false);
        }
    }

    public void setState(ConfigParameterWriter$State state) {
        this.mState = state;
    }
}
