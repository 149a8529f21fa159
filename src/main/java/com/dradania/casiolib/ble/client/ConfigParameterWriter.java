package com.dradania.casiolib.ble.client;

import android.content.Context;

import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.CasioLibConfig;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wearable Parameter 書き込みクラス
 */
public class ConfigParameterWriter {

    private final RemoteCasioWatchFeaturesService$IWriteConvoyDataListener mListener;
    final byte[] mVersion;
    /**
     * Each element is the byte[] for one parsed asset line. The lines are sent in order, one
     * convoy packet each.
     */
    final List mData;
    /**
     * This is the sum of all line lengths and is sent in the initial data request. It is zero when
     * the data failed to load.
     */
    final int mDataLength;
    final GattClientService mGattClientService;
    final RemoteCasioWatchFeaturesService mWatchFeaturesService;
    private static final int TIMEOUT = 5000;
    private static final int RETRY_COUNT = 3;

    private final ConfigParameterWriter$RemoteWatchFeatureServiceListener mWatchFeaturesServiceListener = new ConfigParameterWriter$RemoteWatchFeatureServiceListener(this);
    private final AtomicBoolean mFinish = new AtomicBoolean(false);

    /**
     * Both files load here, and either load may give null, which makes run() fail at once. The
     * service itself serves as the Context for asset access.
     */
    private ConfigParameterWriter(GattClientService gattClientService, RemoteCasioWatchFeaturesService$IWriteConvoyDataListener listener) {
        mListener = listener;
        CasioLibConfig config = CasioLib.getInstance().getConfig();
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
        if (mWatchFeaturesService != null) {
            // The listener is registered here and removed only in finish().
            mWatchFeaturesService.addListener(mWatchFeaturesServiceListener);
        }
    }

    /**
     * This runs at most once. getAndSet turns later calls from timeouts or error callbacks into
     * no-ops, so the listener is told exactly once.
     */
    final void finish(boolean isSuccess) {
        if (!mFinish.getAndSet(true)) {
            Log.d(Log$Tag.BLUETOOTH, "ConfigParameter finish() success=" + isSuccess);
            if (mWatchFeaturesService != null) {
                mWatchFeaturesService.removeListener(mWatchFeaturesServiceListener);
            }
            mListener.onWriteConvoyData(isSuccess);
        }
    }

    /**
     * Each line holds comma-separated integers. Integer.decode accepts decimal, 0x or # hex and
     * leading-zero octal, and the cast keeps the low 8 bits (0xFF gives -1, 256 gives 0). A line
     * with any bad value, or an empty line, is dropped whole. Returns null for a null name or an
     * IOException, and an empty list for an empty file.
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
                while (line.endsWith(",")) {
                    line = line.substring(0, line.length() - 1);
                }
                String[] buff = line.split(",");
                try {
                    byte[] lineData = new byte[buff.length];
                    for (int i = 0; i < buff.length; i++) {
                        lineData[i] = (byte) ((int) Integer.decode(buff[i]));
                    }
                    data.add(lineData);
                } catch (NumberFormatException e) {
                    Log.w(Log$Tag.OTHER, "Unknown value:" + line, e);
                }
            }
            return data;
        } catch (IOException e) {
            Log.w(Log$Tag.OTHER, "catch:", e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return null;
    }

    /**
     * Only the first line is read, as decimal bytes in -128..127. A bad value throws
     * NumberFormatException, which is not caught here. Returns null for a null name, an empty file
     * or an IOException.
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
            Log.w(Log$Tag.OTHER, "catch:", e);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return version;
    }

    /**
     * If anything is missing this fails at once. Otherwise it enables convoy notifications, and
     * onWriteConvoyCcc continues from INIT.
     */
    private void run() {
        if (mVersion == null || mData == null || mWatchFeaturesService == null) {
            finish(false);
            return;
        }
        // The state must be INIT before the notification write so that the CCC callback sends the
        // data request.
        mWatchFeaturesServiceListener.setState(ConfigParameterWriter$State.INIT);
        mWatchFeaturesService.writeEnabledCasioConvoyNotification(true);

    }

    /**
     * @hide
     */
    public static void write(GattClientService gattClientService, RemoteCasioWatchFeaturesService$IWriteConvoyDataListener listener) {
        new ConfigParameterWriter(gattClientService, listener).run();
    }
}
