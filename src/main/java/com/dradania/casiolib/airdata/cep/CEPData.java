/*
 * Stores and reads CEP data kept as one JSON file in airdata/cep under the app's files directory.
 * getCEPData and getCEPFileNames first look for a name in the JSON's filenames array that starts
 * with today's UTC prefix, and delete the whole folder if none does, so data dated another day is
 * dropped on the first read that finds it. Deletion and both read paths hold DATA_LOCK, which
 * CEPFileUploader also takes while swapping in a new download.
 */
package com.dradania.casiolib.airdata.cep;

import android.content.Context;

import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Management class for access the CEP data.
 */
public class CEPData {

    /**
     * Package-private so CEPFileUploader can name its temporary download the same way before
     * renaming it into place.
     */
    static final String CEP_JSON_FILE_NAME = "getAssistTextWatch.json";

    private static final String FOLDER_NAME = "cep";

    /**
     * filecontents holds strings of space-separated hex bytes and filenames holds name strings;
     * these two are the keys read below.
     */
    private static final String CEP_JSON_KEY_FILE_CONTENTS = "filecontents";
    private static final String CEP_JSON_KEY_FILE_NAMES = "filenames";
    private static final String CEP_JSON_KEY_FILE_LENGTHS = "filelengths";
    private static final String CEP_JSON_KEY_FILE_NUMBER = "filenumber";

    /**
     * SimpleDateFormat keeps internal state and is not thread-safe; its only use, in
     * checkOver1Week, runs with DATA_LOCK held.
     */
    private static final SimpleDateFormat SDF_CEP_FILE_NAME_PREFIX;
    /**
     * Guards the cep folder; CEPFileUploader.update deletes the folder and renames the new file
     * into it while holding this same lock.
     */
    static final Object DATA_LOCK = new Object();

    static {
        // example "cep_s_2017_0425"
        SDF_CEP_FILE_NAME_PREFIX = new SimpleDateFormat("'cep_s'_yyyy_MMdd", Locale.ENGLISH);
        // The prefix follows the UTC date, not the device zone; 2017-04-25 23:30 UTC gives
        // cep_s_2017_0425 even where local time is already the 26th.
        SDF_CEP_FILE_NAME_PREFIX.setTimeZone(TimeCorrectInfo.getCommonTimeZoneUTC());
    }

    private CEPData() {
    }

    /**
     * Check existing of using data.
     *
     * @return return false when data is deleting. true in a week or not deleted.
     */
    private static boolean checkOver1Week(Context context) {
        // Returns true only when some listed name starts with today's prefix; otherwise, including
        // when the JSON is missing or unreadable and the list is empty, it deletes all data.
        // Callers hold DATA_LOCK, and the nested lock in deleteAllData is reentrant.
        String currentFileNamePrefix =
                SDF_CEP_FILE_NAME_PREFIX.format(TimeCorrectInfo.getInstance().currentCalendarUTC().getTime());
        boolean hasCEPFile = false;
        List<String> filenameList = getCEPFileNamesNoCheck(context);
        for (String fileName : filenameList) {
            if (fileName.startsWith(currentFileNamePrefix)) {
                hasCEPFile = true;
            }
        }
        if (!hasCEPFile) {
            deleteAllData(context);
        }
        return hasCEPFile;
    }

    /**
     * delete all CEP data.
     */
    public static void deleteAllData(Context context) {
        Log.d(Log.Tag.OTHER, "CEPData deleteAllData()");
        synchronized (DATA_LOCK) {
            File dir = getDir(context);
            CasioLibUtil.deleteFile(dir);
        }
    }

    /**
     * Get CEP data entity.
     *
     * @return return - byte array of CEP data.
     */
    public static byte[] getCEPData(Context context) {
        // Each filecontents string is split on single spaces and every token is parsed as base 16,
        // with all strings concatenated in order; "0A FF" gives 0x0A and -1. Stale data, a missing
        // file or key, any parse failure or zero bytes in total yields null.
        synchronized (DATA_LOCK) {
            if (checkOver1Week(context)) {
                JSONObject jsonObject = getCEPJsonObject(context);
                if (jsonObject != null) {
                    try {
                        JSONArray data = jsonObject.getJSONArray(CEP_JSON_KEY_FILE_CONTENTS);
                        final List<Byte> byteList = new ArrayList<>();
                        final int size = data.length();
                        for (int ii = 0; ii < size; ++ii) {
                            String hex = data.getString(ii);
                            String[] bytes = hex.split(" ", 0);
                            for (final String b : bytes) {
                                // The cast keeps the low 8 bits, so 0x1FF becomes -1.
                                byteList.add((byte) Integer.parseInt(b, 16));
                            }
                        }
                        if (!byteList.isEmpty()) {
                            // Unboxes the collected bytes into the array that is returned.
                            byte[] res = new byte[byteList.size()];
                            for (int jj = 0; jj < res.length; ++jj) {
                                res[jj] = byteList.get(jj);
                            }
                            return res;
                        }
                    } catch (Exception e) {
                        Log.w(Log.Tag.FILE, "catch:", e);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Returns the names only when today's data is present; otherwise the folder has just been
     * deleted and an immutable empty list is returned.
     */
    public static List getCEPFileNames(Context context) {
        synchronized (DATA_LOCK) {
            if (checkOver1Week(context)) {
                return getCEPFileNamesNoCheck(context);
            } else {
                return Collections.emptyList();
            }
        }
    }

    /**
     * carry out file name data Get only (No check data validity)
     */
    private static List getCEPFileNamesNoCheck(Context context) {
        // Neither locks nor checks the date, so callers hold DATA_LOCK. A missing file or key
        // gives an empty list, and names read before a JSON failure are kept.
        List<String> filenameList = new ArrayList<>();
        JSONObject jsonObject = getCEPJsonObject(context);
        if (jsonObject != null) {
            try {
                JSONArray data = jsonObject.getJSONArray(CEP_JSON_KEY_FILE_NAMES);
                int size = data.length();
                for (int ii = 0; ii < size; ++ii) {
                    filenameList.add(data.getString(ii));
                }
            } catch (JSONException e) {
                Log.w(Log.Tag.FILE, "catch:", e);
            }
        }
        return filenameList;
    }

    /**
     * Get json file.
     */
    public static File getCEPJsonFile(Context context) {
        // Only builds the path; the file may not exist.
        return new File(getDir(context), CEP_JSON_FILE_NAME);
    }

    /**
     * Get JSONObject.
     */
    private static JSONObject getCEPJsonObject(Context context) {
        try {
            File cep = getCEPJsonFile(context);
            if (!cep.exists()) {
                return null;
            }
            // Lines are joined without separators; returns null when the file is missing or on any
            // read or parse failure.
            final StringBuilder sb = new StringBuilder();
            FileReader reader = FileReader.createFromFile(cep);
            String line;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                } else {
                    sb.append(line);
                }
            }
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            Log.w(Log.Tag.FILE, "catch:", e);
            return null;
        }
    }

    /**
     * Get folder.
     * @return CEP directory.
     */
    public static File getDir(Context context) {
        // Resolves to <files dir>/airdata/cep; the uploader places its temporary folder beside it
        // through getParentFile.
        return new File(new File(context.getFilesDir(), "airdata"), FOLDER_NAME);
    }

}
