package com.dradania.casiolib.application;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.format.DateFormat;

import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibDBHelper;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

/**
 * Manage watch data(ex. log memory data).
 * This class only manages binary data, does not Analysis data.
 */
public class WatchDataManager {

    /**
     * Minute resolution, so two text saves of one type in the same minute share a base name and
     * the second gets a "_2" suffix.
     */
    private static final String NAME_DATE_FORMAT = "yyyyMMdd_HHmm";

    /**
     * Matches the comma that outputTextData puts between values, so loadFromFilePath reads back
     * what outputTextData writes.
     */
    private static final String CSV_SEPARATOR = ",";

    /**
     * Static helpers only; no instances.
     */
    private WatchDataManager() {
    }

    /**
     * Save new data into external storage, and register watch data, then return
     * unique name.
     *
     * @param context application context
     * @param binaryData new data to append .(if null, save blank data)
     * @param deviceType target device type
     * @param type data type
     * @param namePrefix output file name prefix
     * @param fileExtension suffix appended to the name before ".bin"
     * @return unique name for save data(if failed, return null)
     */
    public static String saveNewBinaryData(final Context context, byte[] binaryData,
                                                final CasioLibUtil.DeviceType deviceType,
                                                final WatchDataManager.WatchDataType type, String namePrefix,
                                                final String fileExtension) {
        // A null input still creates and registers a zero-length file.
        if (null == binaryData) {
            binaryData = new byte[0];
        }

        final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();
        final CasioLibConfig config = CasioLib.getInstance().getConfig();
        // A null output directory name turns saving off: nothing is written or registered.
        if (null == config.mWatchDataOutputDirName) {
            // not support output watch data...
            return null;
        }

        // Uniqueness is checked only against names in the database, read once here. A file on disk
        // that is not registered is not seen, and it would be appended to.
        final List<String> watchDataNameList = dbHelper.getWatchDataNameList();
        int seq = 0;
        StringBuilder nameBuilder;
        while (true) {
            nameBuilder = new StringBuilder();
            // The first try uses the bare prefix and the counter goes before the extension. For
            // example, prefix "log" and extension "_a" give "log_a.bin", then "log_1_a.bin", then
            // "log_2_a.bin".
            if (0 == seq) {
                nameBuilder.append(namePrefix);
            } else {
                nameBuilder.append(namePrefix).append("_").append(String.valueOf(seq));
            }
            nameBuilder.append(fileExtension).append(".bin");

            if (!watchDataNameList.contains(nameBuilder.toString())) {
                Log.d(Log.Tag.OTHER, "WatchDataManager saveNewBinaryData() name="
                        + nameBuilder.toString());
                break;
            }
            seq++;
        }

        final String name = nameBuilder.toString();
        final WatchDataManager.WatchDataInfo info = new WatchDataManager.WatchDataInfo(name);
        info.setData(binaryData);

        // Files go to <external storage>/casiolib/<output dir name>/<name>.
        final File internalDir = new File(Environment.getExternalStorageDirectory(), "casiolib");
        final File dir = new File(internalDir, config.mWatchDataOutputDirName);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(Log.Tag.OTHER, "filed make directory. directory=" + dir);
            return null;
        }
        final File outputFile = new File(dir, name);
        // The database row is written only after the file write succeeds, so a failed write leaves
        // no registered entry.
        if (outputBinaryData(context, outputFile, binaryData)) {
            info.setFilePath(outputFile.getAbsolutePath());
            info.setDeviceType(deviceType);
            info.setDataType(type);
            dbHelper.insertOrUpdateWatchDataInfo(info);
            return name;
        }
        Log.w(Log.Tag.OTHER, "filed output data. file=" + outputFile);
        return null;
    }

    /**
     * Save new data into external storage, and register watch data, then return
     * unique name.
     *
     * @param context application context
     * @param binaryData new data to append .(if null, save blank data)
     * @param deviceType target device type
     * @param type data type
     * @return unique name for save data(if failed, return null)
     */
    public static String saveNewTextData(final Context context,
                                              byte[] binaryData, final CasioLibUtil.DeviceType deviceType,
                                              final WatchDataManager.WatchDataType type) {
        if (null == binaryData) {
            binaryData = new byte[0];
        }

        final CasioLibDBHelper dbHelper = CasioLib.getInstance().getDBHelper();

        final CasioLibConfig config = CasioLib.getInstance().getConfig();
        if (null == config.mWatchDataOutputDirName) {
            // not support output watch data...
            return null;
        }

        final List<String> watchDataNameList = dbHelper.getWatchDataNameList();
        // Numbering starts at 1 and the first name has no suffix. A second save gives
        // "<base>_2.txt", not "_1" as in saveNewBinaryData.
        int seq = 1;
        while (true) {
            final StringBuilder nameBuilder = new StringBuilder();
            // The timestamp is recomputed on every try, so if the minute changes during the loop
            // the base name changes too.
            String nameString = type.getNamePrefix()
                    + DateFormat.format(NAME_DATE_FORMAT, TimeCorrectInfo.getCommonCalendar())
                            .toString();
            if (1 == seq) {
                nameBuilder.append(nameString);
            } else {
                nameBuilder.append(nameString).append("_").append(String.valueOf(seq));
            }

            nameBuilder.append(".txt");
            final String name = nameBuilder.toString();
            if (!watchDataNameList.contains(name)) {
                Log.d(Log.Tag.OTHER, "WatchDataManager saveNewTextData() name=" + name);
                final WatchDataManager.WatchDataInfo info = new WatchDataManager.WatchDataInfo(name);

                final File internalDir = new File(Environment
                        .getExternalStorageDirectory(), "casiolib");
                final File dir = new File(internalDir, config.mWatchDataOutputDirName);
                if (!dir.exists() && !dir.mkdirs()) {
                    Log.w(Log.Tag.OTHER, "filed make directory. directory=" + dir);
                    return null;
                }
                final File outputFile = new File(dir, name);
                if (outputTextData(context, outputFile, binaryData)) {
                    info.setFilePath(outputFile.getAbsolutePath());
                    info.setDeviceType(deviceType);
                    info.setDataType(type);
                    dbHelper.insertOrUpdateWatchDataInfo(info);
                    return name;
                }
                Log.w(Log.Tag.OTHER, "filed output data. file=" + outputFile);
                return null;
            }
            seq++;
        }
    }

    /**
     * Load watch data file.
     *
     * @param filePath output file path(absolute)
     * @return binary data(if failed, return null)
     */
    public static byte[] loadFromFilePath(final String filePath) {
        // Starting from an empty array means an empty file returns a zero-length array. Null is
        // returned only on IOException.
        byte[] data = new byte[0];

        final File file = new File(filePath);
        FileReader reader = null;

        try {
            reader = FileReader.createFromFile(file);

            while (true) {
                final String readLine = reader.readLine();
                if (null == readLine) {
                    break;
                }

                // A blank line splits to one empty token, which fails to decode and is skipped
                // below.
                final String[] separate = readLine.split(CSV_SEPARATOR);

                // One bad token drops the whole line, because bytes are appended only after every
                // token in the line has parsed.
                try {
                    if (0 < separate.length) {
                        final int separateLength = separate.length;
                        final byte[] dataPart = new byte[separateLength];
                        for (int separateIndex = 0; separateIndex < separateLength; separateIndex++) {
                            // decode accepts the "0x" hex that outputTextData writes, as well as
                            // decimal. byteValue keeps the low 8 bits: "0xFF" gives 255, which
                            // becomes -1.
                            dataPart[separateIndex] = Integer.decode(separate[separateIndex])
                                    .byteValue();
                        }

                        int dataLength = data.length;
                        data = Arrays.copyOf(data, dataLength + separateLength);
                        System.arraycopy(dataPart, 0, data, dataLength, separateLength);
                    }
                } catch (final NumberFormatException ex) {
                    Log.w(Log.Tag.OTHER, "Unknown value:" + readLine, ex);
                }
            }
        } catch (final IOException ex) {
            Log.w(Log.Tag.OTHER, "catch:", ex);
            return null;
        } finally {
            if (null != reader) {
                reader.close();
            }
        }

        return data;
    }

    /**
     * Output(append) binary data into external storage .
     *
     * @param context application context
     * @param outputFile target file (if not exist, create new file)
     * @param binaryData new data to append
     * @return true if success.
     */
    private static boolean outputBinaryData(final Context context, final File outputFile,
                                            final byte[] binaryData) {
        FileOutputStream fos = null;
        boolean result = false;
        try {
            // Append mode keeps any bytes already in the file.
            fos = new FileOutputStream(outputFile, true);

            fos.write(binaryData);
            fos.flush();
            result = true;
        } catch (final Exception ex) {
            Log.w(Log.Tag.OTHER, "catch:", ex);
        } finally {
            if (null != fos) {
                try {
                    // A close failure is ignored and does not change a result that is already
                    // true.
                    fos.close();
                } catch (final IOException ex) {
                }
            }
        }
        if (true == result) {
            // Runs only after a successful write. The application context is passed so no
            // shorter-lived context is held by the scan.
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {
                    outputFile.getAbsolutePath()
            }, new String[] {
                "application/octet-stream"
            }, null);
        }
        return result;
    }

    /**
     * Output(append) binary data as hex text (20 values per line) into external storage .
     *
     * @param context application context
     * @param outputFile target file (if not exist, create new file)
     * @param binaryData new data to append
     * @return true if success.
     */
    private static boolean outputTextData(final Context context, final File outputFile,
                                           final byte[] binaryData) {
        BufferedWriter bw = null;
        boolean result = false;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    outputFile, true), "UTF-8"));

            final StringBuilder outputLine = new StringBuilder();
            for (int i = 0; i < binaryData.length; i++) {
                // A new line starts before every 20th byte except the first. For example, 45 bytes
                // give lines of 20, 20 and 5 values.
                if (0 != i
                        && 0 == i % 20) {
                    bw.write(outputLine.toString());
                    bw.newLine();
                    outputLine.setLength(0);
                }

                if (0 == outputLine.length()) {
                    // For a Byte argument, %X formats negative values as unsigned, so -1 becomes
                    // "0xFF", which round-trips through loadFromFilePath.
                    outputLine.append(String.format("0x%02X", Byte.valueOf(binaryData[i])));
                } else {
                    outputLine.append(String.format(",0x%02X", Byte.valueOf(binaryData[i])));
                }
            }
            // Writes the last partial line. With empty data nothing is written, so the file is
            // created empty with no blank line.
            if (0 < outputLine.length()) {
                bw.write(outputLine.toString());
                bw.newLine();
            }

            bw.flush();

            result = true;
        } catch (final Exception ex) {
            Log.w(Log.Tag.OTHER, "catch:", ex);
        } finally {
            if (null != bw) {
                try {
                    bw.close();
                } catch (final IOException ex) {
                }
            }
        }
        if (true == result) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {
                    outputFile.getAbsolutePath()
            }, new String[] {
                "text/plain"
            }, null);
        }
        return result;
    }

    /**
     * Record for one saved watch data item. The name is fixed when it is built, and the other fields
     * are set after the file write.
     */
    public static class WatchDataInfo {

        final private String mName;

        private byte[] mData;

        private String mFilePath;

        private CasioLibUtil.DeviceType mDeviceType;

        private WatchDataManager.WatchDataType mDataType;

        public WatchDataInfo(final String name) {
            mName = name;
        }

        public byte[] getData() {
            // Returns a copy, so callers cannot change the stored bytes through it.
            return (null == mData) ? null : Arrays.copyOf(mData, mData.length);
        }

        public WatchDataManager.WatchDataType getDataType() {
            return mDataType;
        }

        public CasioLibUtil.DeviceType getDeviceType() {
            return mDeviceType;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public String getName() {
            return mName;
        }

        /**
         * Set binary data. <br/>
         * if set null, remove data.
         *
         * @param data data
         */
        public void setData(final byte[] data) {
            // Stores the caller's array as given, without a copy, so later changes to that array show
            // here.
            mData = data;
        }

        /**
         * Set data type. (ex. log and point, split)
         *
         * @param dataType data type
         */
        public void setDataType(final WatchDataManager.WatchDataType dataType) {
            mDataType = dataType;
        }

        /**
         * Set device type.
         *
         * @param deviceType device type
         */
        public void setDeviceType(final CasioLibUtil.DeviceType deviceType) {
            mDeviceType = deviceType;
        }

        /**
         * Set file path.
         *
         * @param filePath file path.
         */
        public void setFilePath(final String filePath) {
            mFilePath = filePath;
        }
    }

    /**
     * Watch data type enum.
     */
    public enum WatchDataType {

        /**
         * name prefix = "split_"
         */
        SPLIT(0x00, "split_"),

        EXERCISE(0x01, "exercise_"),

        /**
         * Log and Point type.
         */
        LogAndPointMemory(0x02, null),
        /**
         * Course type.
         */
        COURSE(0x03, null),

        CEP(0x04, null),

        SPLIT_SINGLE(0x05, "split_single_"),

        EXERCISE_QW5594(0x06, "exercise_qw5594_"),

        ALTITUDE(0x07, "altitude_"),

        /**
         * Uses the same prefix as SPLIT_SINGLE, so text names of both types share one name space and
         * are told apart only by the sequence suffix.
         */
        LAP_SINGLE(0x08, "split_single_");

        private final int mValue;

        private final String mNamePrefix;

        private WatchDataType(final int value, final String namePrefix) {
            mValue = value;
            mNamePrefix = namePrefix;
        }

        /**
         * Get instance from enum value.
         *
         * @param value enum value
         * @return related instance (SPLIT if no match)
         */
        public static WatchDataType getInstanceFromValue(final int value) {
            for (final WatchDataType item : WatchDataType.values()) {
                if (item.getValue() == value) {
                    return item;
                }
            }
            // An unknown value maps to SPLIT, so callers cannot tell it apart from a real 0x00.
            return WatchDataType.SPLIT;
        }

        String getNamePrefix() {
            return mNamePrefix;
        }

        /**
         * Get data type enum value.
         *
         * @return data type enum value.
         */
        public int getValue() {
            return mValue;
        }
    }
}
