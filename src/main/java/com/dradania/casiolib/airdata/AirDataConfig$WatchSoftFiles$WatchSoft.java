package com.dradania.casiolib.airdata;

import android.content.Context;
import android.content.res.AssetManager;

import com.dradania.casiolib.util.CasioLibUtil$DeviceType;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log$Tag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ウォッチソフトファイル(ARフォルダ内)を表す列挙型。
 */
public enum AirDataConfig$WatchSoftFiles$WatchSoft {
    /**
     * ウォッチソフト更新設定ファイル(AR*-*-setting.txt)を表す列挙型
     */
    SETTING("AR%s-%s-setting.txt"),
    /**
     * ウォッチソフトバージョンファイル(AR*-*-version.txt)を表す列挙型
     */
    VERSION("AR%s-%s-version.txt"),
    ;

    /**
     * Model number then the two-digit hex protect version. Protect version 26 gives <model>-1a.
     */
    private static final String FOLDER_NAME = "%s-%s";

    private final String mFileName;

    AirDataConfig$WatchSoftFiles$WatchSoft(String fileNameFormat) {
        mFileName = fileNameFormat;
    }

    /**
     * The file name repeats both parts, so protect version 26 gives AR<model>-1a-setting.txt.
     */
    public String getFileName(CasioLibUtil$DeviceType deviceType, int protectVersion) {
        return String.format(mFileName,
                deviceType.getWatchSoftModelNumForAirDataServer(),
                getProtectVersionStr(protectVersion));
    }

    private static String getFolderName(CasioLibUtil$DeviceType deviceType, int protectVersion) {
        return String.format(FOLDER_NAME,
                deviceType.getWatchSoftModelNumForAirDataServer(),
                getProtectVersionStr(protectVersion));
    }

    /**
     * Collects the protect versions that have a folder for this device in either the production or
     * the test directory. The result has no duplicates, is sorted ascending, and is empty when
     * nothing matches.
     */
    public static int[] getHasDataProtectVersions(Context context,
                                                  CasioLibUtil$DeviceType deviceType) {
        List<Integer> protectVersions = new ArrayList<Integer>();
        for (boolean isTestServer : new boolean[]{false, true}) {
            String[] dirList = null;
            File dir = AirDataConfig$WatchSoftFiles.getLocalDir(context, isTestServer);
            if (isTestServer) {
                // テスト時は assets 内のフォルダを参照する
                AssetManager assetManager = context.getAssets();
                try {
                    dirList = assetManager.list(dir.getPath());
                } catch (IOException e) {
                    // dirList stays null, so this pass adds nothing.
                    Log.w(Log$Tag.OTHER, "catch:", e);
                }
            } else {
                // File.list returns null when the folder is missing, and that case is skipped
                // below.
                dirList = dir.list();
            }
            if (dirList != null) {
                // Always 2, since getProtectVersionStr yields exactly two hex digits.
                int protectVerLen = getProtectVersionStr(0).length();
                String base = getFolderName(deviceType, 0);
                // Drops the 00 to get the prefix <model>- that every protect version folder of
                // this device starts with.
                base = base.substring(0, base.length() - protectVerLen);
                for (String dirPath : dirList) {
                    if (dirPath.startsWith(base)) {
                        // The last two characters are read as hex, so <model>-1a gives 26.
                        String protectVerStr = dirPath.substring(dirPath.length() - protectVerLen);
                        try {
                            int protectVersion = Integer.parseInt(protectVerStr, 16);
                            // The same version can appear in both directories; it is kept once.
                            if (!protectVersions.contains(protectVersion)) {
                                protectVersions.add(protectVersion);
                            }
                        } catch (RuntimeException e) {
                            // A suffix that is not hex, such as zz, is logged and skipped.
                            Log.d(Log$Tag.OTHER, "hasDataProtectVersions() unknown dir. deviceType="
                                    + deviceType + ", dir=" + dirPath);
                        }
                    }
                }
            }
        }
        Collections.sort(protectVersions);
        int[] result = new int[protectVersions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = protectVersions.get(i);
        }
        return result;
    }

    public static File getLocalDir(Context context, boolean isTestServer,
                                   CasioLibUtil$DeviceType deviceType, int protectVersion) {
        return new File(AirDataConfig$WatchSoftFiles.getLocalDir(context, isTestServer),
                getFolderName(deviceType, protectVersion));
    }

    public File getLocalFile(Context context, boolean isTestServer,
                             CasioLibUtil$DeviceType deviceType, int protectVersion) {
        return new File(getLocalDir(context, isTestServer, deviceType, protectVersion),
                getFileName(deviceType, protectVersion));
    }

    /**
     * The byte cast keeps only the low 8 bits, so 26 gives 1a, 256 gives 00 and -1 gives ff. The
     * result is always two characters.
     */
    private static String getProtectVersionStr(int protectVersion) {
        return String.format("%02x", (byte) protectVersion);
    }

    /**
     * The protect version only selects the folder; fileName is used as given.
     */
    public static String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType,
                                      String fileName, int protectVersion) {
        return AirDataConfig$WatchSoftFiles.getServerUrl(isTestServer)
                + "/" + getFolderName(deviceType, protectVersion) + "/" + fileName;
    }

    public String getServerUrl(boolean isTestServer, CasioLibUtil$DeviceType deviceType,
                               int protectVersion) {
        return getServerUrl(isTestServer, deviceType, getFileName(deviceType, protectVersion)
                , protectVersion);
    }

    public static String getAWSS3DownloadKey(boolean isTestServer,
                                             CasioLibUtil$DeviceType deviceType,
                                             String fileName, int protectVersion) {
        return AirDataConfig$WatchSoftFiles.getS3DownloadHostName(isTestServer)
                + "/" + getFolderName(deviceType, protectVersion) + "/" + fileName;
    }

    public String getAWSS3DownloadKey(boolean isTestServer,
                                      CasioLibUtil$DeviceType deviceType, int protectVersion) {
        return getAWSS3DownloadKey(isTestServer, deviceType, getFileName(deviceType, protectVersion)
                , protectVersion);
    }

    public static String getAWSS3Bucket(boolean isTestServer) {
        return AirDataConfig$WatchSoftFiles.getS3Bucket(isTestServer);
    }
}
