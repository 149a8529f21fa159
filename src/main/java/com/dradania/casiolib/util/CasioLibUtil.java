package com.dradania.casiolib.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.dradania.casiolib.R;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.gts.TimeCorrectInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import com.dradania.casiolib.application.WatchInfo.ButtonFunction;
import com.dradania.casiolib.ble.client.ConvoyDataReceiveServer;
import com.dradania.casiolib.ble.client.ConvoyDataReceiveServer.DataType;

/**
 * Utility for casio lib
 */
public final class CasioLibUtil {
    private CasioLibUtil() {
    }

    /**
     * notification id of watch dst updated
     */
    public static final int WATCH_DST_UPDATED_NOTIFICATION_ID = 3;

    /**
     * notification id of cloud dst updated
     */
    public static final int CLOUD_DST_UPDATED_NOTIFICATION_ID = 2;

    /**
     * notification id of battery charge completed
     */
    public static final int BATTERY_CHARGE_NOTIFICATION_ID = 4;

    /**
     * notification id of received air data
     */
    public static final int AIR_DATA_NOTIFICATION_ID = 5;

    /**
     * notification id of cannot connect in the background
     */
    public static final int CANNOT_CONNECT_BACKGROUND_NOTIFICATION_ID = 6;

    /**
     * user-defined notification id available to the application
     */
    public static final int APP_NOTIFICATION_ID = 100;

    /**
     * user-defined notification id available to the application (with ringtone)
     */
    public static final int APP_NOTIFICATION_WITH_RINGTONE_ID = 101;

    /**
     * notification id of foreground service
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 999;

    /**
     * notification id of invisible foreground service
     */
    private static final int INVISIBLE_FOREGROUND_NOTIFICATION_ID = 997;

    /**
     * notification id of other
     */
    public static final int OTHER_NOTIFICATION_ID = 998;

    /**
     * NotificationChannel id of message notification
     */
    public static final String MESSAGE_NOTIFICATION_CHANNEL_ID = "message";

    /**
     * NotificationChannel id of foreground service
     */
    public static final String FOREGROUND_NOTIFICATION_CHANNEL_ID = "foreground";

    /**
     * substitute character
     */
    public static final char SUBSTITUTE_CHAR = 0x1a;

    /**
     * Default button functions of G-SHOCK watch.
     */
    static final WatchInfo.ButtonFunction[] DEFAULT_GSHOCK_WATCH_BUTTON_FUNCTIONS = {
            WatchInfo.ButtonFunction.NEXT,
            WatchInfo.ButtonFunction.PLAY_PAUSE,
            WatchInfo.ButtonFunction.BACK,
            WatchInfo.ButtonFunction.VOLUME_PLUS,
            WatchInfo.ButtonFunction.VOLUME_MINUS
    };

    /**
     * Default button functions of CASIO watch.
     */
    static final WatchInfo.ButtonFunction[] DEFAULT_CASIO_WATCH_BUTTON_FUNCTIONS = {
            WatchInfo.ButtonFunction.BACK,
            WatchInfo.ButtonFunction.VOLUME_PLUS,
            WatchInfo.ButtonFunction.NEXT,
            WatchInfo.ButtonFunction.VOLUME_MINUS,
            WatchInfo.ButtonFunction.PLAY_PAUSE
    };

    private static final int[][] DISPLAY_CODE_POINT_RANGE_GSHOCK = {
        // control code
        {0x001a, 0x001a}

        // basic latin
        , {0x0020, 0x007e} // space ! " # $ % & ' ( ) * + , - . / 0 1 2 3 4 5 6 7 8 9 : ; < = > ? @ A B C D E F G H I J K L M N O P Q R S T U V W X Y Z [ \ ] ^ _ ` a b c d e f g h i j k l m n o p q r s t u v w x y z { | } ~

        // latin supplement
        , {0x00a1, 0x00ff}

        // latin extend A
        , {0x0152, 0x0153} // Œ œ
        , {0x0160, 0x0161} // Š š

        , {0x0178, 0x0178} // Ÿ
        , {0x017d, 0x017e} // Ž ž

        // euro sign
        , {0x20ac, 0x20ac} // €

        // hiragana
        , {0x3041, 0x308d} // ぁ - ろ
        , {0x308f, 0x308f} // わ
        , {0x3092, 0x3093} // を ん

        // katakana
        , {0x30a1, 0x30ed} // ァ - ロ
        , {0x30ef, 0x30ef} // ワ
        , {0x30f2, 0x30f4} // ヲ ン ヴ

        // katakana punctuation
        , {0x30fc, 0x30fc} // ー

        // halfwidth and fullwidth forms
        , {0xff61, 0xff9f} // halfwidth katakana
    };

    private static final SparseIntArray DISPLAY_CODE_POINT_RANGE_MAP = new SparseIntArray();

    static {
        for (int i = 0; i < DISPLAY_CODE_POINT_RANGE_GSHOCK.length; i++) {
            DISPLAY_CODE_POINT_RANGE_MAP.put(DISPLAY_CODE_POINT_RANGE_GSHOCK[i][0], DISPLAY_CODE_POINT_RANGE_GSHOCK[i][1]);
        }
    }

    // key: unicode
    // value: watch unicode
    private static final int[][] SPECIAL_CODE_POINT_GSHOCK = {
        {0x3000, 0x0020}, {0x3001, 0x002c}, {0x3002, 0x002e}, {0x3008, 0x003c}, {0x3009, 0x003e}, {0x300a, 0x00ab}, {0x300b, 0x00bb}, {0x300c, 0xff62}, {0x300d, 0xff63}
        , {0x301c, 0x007e}, {0x3099, 0xff9e}, {0x309a, 0xff9f}, {0x309b, 0xff9e}, {0x309c, 0xff9f}, {0x30fb, 0xff65}

        , {0xff01, 0x0021}, {0xff02, 0x0022}, {0xff03, 0x0023}, {0xff04, 0x0024}, {0xff05, 0x0025}, {0xff06, 0x0026}, {0xff07, 0x0027}, {0xff08, 0x0028}, {0xff09, 0x0029}
        , {0xff0a, 0x002a}, {0xff0b, 0x002b}, {0xff0c, 0x002c}, {0xff0d, 0x002d}, {0xff0e, 0x002e}, {0xff0f, 0x002f}, {0xff10, 0x0030}, {0xff11, 0x0031}, {0xff12, 0x0032}
        , {0xff13, 0x0033}, {0xff14, 0x0034}, {0xff15, 0x0035}, {0xff16, 0x0036}, {0xff17, 0x0037}, {0xff18, 0x0038}, {0xff19, 0x0039}, {0xff1a, 0x003a}, {0xff1b, 0x003b}
        , {0xff1c, 0x003c}, {0xff1d, 0x003d}, {0xff1e, 0x003e}, {0xff1f, 0x003f}, {0xff20, 0x0040}, {0xff21, 0x0041}, {0xff22, 0x0042}, {0xff23, 0x0043}, {0xff24, 0x0044}
        , {0xff25, 0x0045}, {0xff26, 0x0046}, {0xff27, 0x0047}, {0xff28, 0x0048}, {0xff29, 0x0049}, {0xff2a, 0x004a}, {0xff2b, 0x004b}, {0xff2c, 0x004c}, {0xff2d, 0x004d}
        , {0xff2e, 0x004e}, {0xff2f, 0x004f}, {0xff30, 0x0050}, {0xff31, 0x0051}, {0xff32, 0x0052}, {0xff33, 0x0053}, {0xff34, 0x0054}, {0xff35, 0x0055}, {0xff36, 0x0056}
        , {0xff37, 0x0057}, {0xff38, 0x0058}, {0xff39, 0x0059}, {0xff3a, 0x005a}, {0xff3b, 0x005b}, {0xff3c, 0x005c}, {0xff3d, 0x005d}, {0xff3e, 0x005e}, {0xff3f, 0x005f}
        , {0xff40, 0x0060}, {0xff41, 0x0061}, {0xff42, 0x0062}, {0xff43, 0x0063}, {0xff44, 0x0064}, {0xff45, 0x0065}, {0xff46, 0x0066}, {0xff47, 0x0067}, {0xff48, 0x0068}
        , {0xff49, 0x0069}, {0xff4a, 0x006a}, {0xff4b, 0x006b}, {0xff4c, 0x006c}, {0xff4d, 0x006d}, {0xff4e, 0x006e}, {0xff4f, 0x006f}, {0xff50, 0x0070}, {0xff51, 0x0071}
        , {0xff52, 0x0072}, {0xff53, 0x0073}, {0xff54, 0x0074}, {0xff55, 0x0075}, {0xff56, 0x0076}, {0xff57, 0x0077}, {0xff58, 0x0078}, {0xff59, 0x0079}, {0xff5a, 0x007a}
        , {0xff5b, 0x007b}, {0xff5c, 0x007c}, {0xff5d, 0x007d}, {0xff5e, 0x007e}

        , {0xffe0, 0x00a2}, {0xffe1, 0x00a3}, {0xffe2, 0x00ac}, {0xffe3, 0x00af}, {0xffe4, 0x00a6}, {0xffe5, 0x00a5}
    };

    private static final SparseIntArray SPECIAL_CODE_POINT_MAP = new SparseIntArray();

    static {
        for (int i = 0; i < SPECIAL_CODE_POINT_GSHOCK.length; i++) {
            SPECIAL_CODE_POINT_MAP.put(SPECIAL_CODE_POINT_GSHOCK[i][0], SPECIAL_CODE_POINT_GSHOCK[i][1]);
        }
    }

    private static final int[][] DISPLAY_CODE_POINT_RANGE_GMIX = {
            // control code
            {0x001a, 0x001a}

            // basic latin
            , {0x0020, 0x007e} // space ! " # $ % & ' ( ) * + , - . / 0 1 2 3 4 5 6 7 8 9 : ; < = > ? @ A B C D E F G H I J K L M N O P Q R S T U V W X Y Z [ \ ] ^ _ ` a b c d e f g h i j k l m n o p q r s t u v w x y z { | } ~

            // latin supplement
            , {0x00a5, 0x00a6} // ¥ ¦
            , {0x00ab, 0x00ad} // « ¬ ­
            , {0x00af, 0x00b1} // ¯ ° ±
            , {0x00b4, 0x00b4} // ´
            , {0x00b7, 0x00b8} // · ¸
            , {0x00bb, 0x00bb} // »

            // CJK symbol and punctuation
            , {0x3000, 0x3002} // 　 、 。
            , {0x3008, 0x300d} // 〈 〉 《 》 「 」
            , {0x301c, 0x301c} // 〜

            // hiragana
            , {0x3041, 0x308d} // ぁ - ろ
            , {0x308f, 0x308f} // わ
            , {0x3092, 0x3093} // を ん
            , {0x3099, 0x309c} // voiced sound marks

            // katakana
            , {0x30a1, 0x30ed} // ァ - ロ
            , {0x30ef, 0x30ef} // ワ
            , {0x30f2, 0x30f4} // ヲ ン ヴ

            // punctuation
            , {0x30fb, 0x30fc} // ・ ー

            // fullwidth forms
            , {0xff01, 0xff5e} // ！ - ～
            // halfwidth forms
            , {0xff61, 0xff9f} // halfwidth katakana

            , {0xffe2, 0xffe5} // ￢ ￣ ￤ ￥
        };

    private static final SparseIntArray DISPLAY_CODE_POINT_RANGE_GMIX_MAP = new SparseIntArray();

    static {
        for (int i = 0; i < DISPLAY_CODE_POINT_RANGE_GMIX.length; i++) {
            DISPLAY_CODE_POINT_RANGE_GMIX_MAP.put(DISPLAY_CODE_POINT_RANGE_GMIX[i][0], DISPLAY_CODE_POINT_RANGE_GMIX[i][1]);
        }
    }

    /**
     * Limited watch name length.
     */
    private static final int LIMITED_WATCH_NAME_LENGTH = 20;

    private static final String ENCRYPTION_ALGORITHM = "AES";

    /**
     * Kilometer at one mile
     */
    private static final float KILOMETER_AT_ONE_MILE = 1.609344f;

    /**
     * Max number of running tasks to check.
     */
    private static final int CHECK_RUNNING_SERVICES_MAX_SIZE = 300;

    private static final long OVERLAY_WAIT_TIME = 15000L;

    private static final long OVERLAY_WAIT_TIME_SHORT = 10000L;

    private static final long REWRITE_SETTING_FOR_BLE_WAIT_TIME = 12000L;

    private static final long REWRITE_SETTING_FOR_BLE_WAIT_TIME_SHORT = 5000L;

    private static final int VERSION_CODE_KITKAT = 19;

    private static final int VERSION_CODE_LOLLIPOP = 21;

    private static final int VERSION_CODE_LOLLIPOP_5_1 = 22;

    private static final int VERSION_CODE_MARSHMALLOW = 23;

    private static final int VERSION_CODE_NOUGAT = 24;

    private static final int VERSION_CODE_OREO = 26;

    private static final int VERSION_CODE_PIE = 28;

    /**
     * Delete file
     *
     * @param file file
     */
    public static void deleteFile(File file) {
        Log.d(Log.Tag.FILE, "deleteFile() file=" + file);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            if (!file.delete()) {
                Log.w(Log.Tag.FILE, "failed delete file. file=" + file);
            }
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        for (File file1 : file.listFiles()) {
            deleteFile(file1);
        }
        if (!file.delete()) {
            Log.w(Log.Tag.FILE, "failed delete file. file=" + file);
        }
    }

    private static final String MODEL_NAME_KYV35 = "KYV35";
    private static final String MODEL_NAME_SHV32 = "SHV32";

    /**
     * Check MD5 checksum
     *
     * @param one The compared MD5 checksum
     * @param other The compared MD5 checksum
     * @return boolean result
     */
    public static boolean isEqualsMD5CheckSum(String one, String other) {
        if (one == null || other == null) {
            return false;
        }
        String str1 = one.replace(" ", "");
        String str2 = other.replace(" ", "");

        return toLowerCase(str1).equals(toLowerCase(str2));
    }

    /**
     * Cancel status bar message
     *
     * @param context context
     * @param notificationId notification id
     */
    @SuppressLint("NewApi")
    public static void cancelNotifyMessage(Context context, int notificationId) {
        Context appContext = context.getApplicationContext();

        if (Build.VERSION.SDK_INT < VERSION_CODE_OREO) {
            NotificationManager  notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        } else {
            NotificationManagerCompat  notificationManager = NotificationManagerCompat.from(appContext);
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Convert to a string that can be shown on watches
     *
     * @param value string
     * @param deviceType device type
     * @return string
     */
    public static String convertToDisplayString(String value, DeviceType deviceType) {
        if (value == null) {
            return new String();
        }
        SparseIntArray mapSpecial = SPECIAL_CODE_POINT_MAP;
        SparseIntArray mapDisplay = DISPLAY_CODE_POINT_RANGE_MAP;

        if (deviceType == DeviceType.GMIX_GBA_400 ) {
            mapDisplay = DISPLAY_CODE_POINT_RANGE_GMIX_MAP;
        }

        int length = value.length();
        int[] code = new int[value.codePointCount(0,length)];

        int index = 0;
        for (int offset = 0; offset < length; ) {
            int codePoint = value.codePointAt(offset);

            int codePointDisplay = mapSpecial.get(codePoint);

            // if codePoint can not found in map(special code point). find code point in range map.
            if (codePointDisplay == 0) {
                codePointDisplay = SUBSTITUTE_CHAR; // initialize SUBSTITUTE_CHAR
                for (int i = 0, size = mapDisplay.size();i < size; i++) {
                    int keyCodePoint = mapDisplay.keyAt(i);

                    // if codePoint is inside range.
                    if (keyCodePoint <= codePoint && codePoint <= mapDisplay.valueAt(i)) {
                        codePointDisplay = codePoint;
                        break;
                    }
                }
            }

            code[index++] = codePointDisplay;
            offset = value.offsetByCodePoints(offset, 1);
        }

        return new String(code, 0, code.length);
    }

    /**
     * Get bytes from UTF-8 string
     *
     * @param s string
     * @return byte[]
     */
    public static byte[] getBytes(String s) {
        if (s == null) {
            return new byte[0];
        }
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This is not occurred.
            Log.e(Log.Tag.OTHER, "catch exception.", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Get bytes from UTF-8 string and length limit
     *
     * @param s string for get bytes
     * @param limitLength limit length
     * @return byte[] if length > limitLength, less than or equal to limitLength
     */
    public static byte[] getBytes(String s, int limitLength) {
        byte[] bytes = getBytes(s);
        if (bytes.length <= limitLength) {
            return bytes;
        }
        int length = 0;
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
            String substring = s.substring(i, s.offsetByCodePoints(i, 1));
            byte[] subBytes = getBytes(substring);
            int nextLength = length + subBytes.length;
            if (nextLength > limitLength) {
                break;
            }
            length = nextLength;
        }
        byte[] ret = new byte[length];
        System.arraycopy(bytes, 0, ret, 0, ret.length);
        return ret;
    }

    /**
     * Get sub byte array
     *
     * @param offset offset
     * @param array byte array
     * @return sub byte array
     */
    public static byte[] getSubByteArray(int offset, byte[] array) {
        if (offset > array.length) {
            throw new IllegalArgumentException("offset=" + offset + ", array.length=" + array.length);
        }
        byte[] ret = new byte[array.length - offset];
        System.arraycopy(array, offset, ret, 0, ret.length);
        return ret;
    }

    /**
     * Output CSV file
     *
     * @param context context
     * @param csvFile CSV file
     * @param records CSV file write data
     * @param recordSeparator separator for data
     * @return boolean result
     */
    public static boolean outputCsvFile(Context context, File csvFile,
            List<List<String>> records, String recordSeparator) {

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(csvFile, false), "UTF-8"));

            for (List<String> record : records) {
                // Separate at separator
                StringBuilder record2 = new StringBuilder();
                for (String str : record) {
                    if (record2.length() > 0) {
                        record2.append(recordSeparator);
                    }
                    record2.append(str);
                }
                writer.write(record2.toString());
                writer.newLine();
            }
            // write to file
            writer.flush();

            csvFile.setLastModified(TimeCorrectInfo.getDeviceCurrentTimeMillis());
        } catch (Exception e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // caught IO Exception
                }
            }
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{csvFile.getAbsolutePath()},
                new String[]{"text/plain"}, null);
        return true;
    }

    /**
     * Get contact id from address
     *
     * @param context context
     * @param address address
     * @return contact id. error occurred = -1
     */
    public static long getContactIdFromAddress(Context context, String address) {
        if (TextUtils.isEmpty(address)) {
            Log.d(Log.Tag.OTHER, "getContactIdFromAddress() address is empty. return -1");
            return -1;
        }
        long ret = -1;

        // Get contact ID from mail address
        ContentResolver resolver = context.getContentResolver();

        String[] projection1 = {ContactsContract.Data.CONTACT_ID};
        String[] selectionArgs1 = {ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, address};
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projection1,
                    ContactsContract.CommonDataKinds.Email.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.DATA + "=?",
                    selectionArgs1,
                    null);

            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID);
                ret = cursor.getLong(index);
            }
        } catch (Exception e) {
            Log.w(Log.Tag.OTHER, "catch exception:", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(Log.Tag.OTHER, "getContactIdFromAddress() address=" + address + ", contact-id=" + ret);

        return ret;
    }

    /**
     * Get contact id from phone number
     *
     * @param context context
     * @param number phone number
     * @return contact id. error occurred = -1
     */
    public static long getContactIdFromPhoneNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            Log.d(Log.Tag.OTHER, "getContactIdFromPhoneNumber() number is empty. return -1");
            return -1;
        }
        long ret = -1;

        // Get contact ID from phone number
        ContentResolver resolver = context.getContentResolver();

        String[] projection = {ContactsContract.Data.CONTACT_ID};
        String[] selectionArgs = {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number};
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=? AND " + "replace(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ",'-','')=?",
                    selectionArgs,
                    null);

            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID);
                ret = cursor.getLong(index);
            }
        } catch (Exception e) {
            Log.w(Log.Tag.OTHER, "catch exception:", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(Log.Tag.OTHER, "getContactIdFromPhoneNumber() number=" + number + ", contact-id=" + ret);

        return ret;
    }

    /**
     * Get contact data from contact id.
     *
     * @param context context
     * @param contactId contact id
     * @return ContactData. if not found, return null.
     */
    private static ContactData getContactData(Context context, long contactId) {
        // Get Name information
        ContentResolver resolver = context.getContentResolver();
        Cursor result = null;
        ContactData ret = null;
        try {
            String[] projection = {
                    StructuredName.FAMILY_NAME,
                    StructuredName.GIVEN_NAME,
                    StructuredName.PHONETIC_FAMILY_NAME,
                    StructuredName.PHONETIC_GIVEN_NAME,
            };
            String[] selectionArgs = {StructuredName.CONTENT_ITEM_TYPE, String.valueOf(contactId)};
            result = resolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + "=? AND " + StructuredName.CONTACT_ID + "=?",
                    selectionArgs,
                    null);

            if (result.moveToFirst()) {
                int indexFamilyName = result.getColumnIndexOrThrow(StructuredName.FAMILY_NAME);
                int indexGivenName = result.getColumnIndexOrThrow(StructuredName.GIVEN_NAME);
                int indexPhoneticFamilyName = result.getColumnIndexOrThrow(StructuredName.PHONETIC_FAMILY_NAME);
                int indexPhoneticGivenName = result.getColumnIndexOrThrow(StructuredName.PHONETIC_GIVEN_NAME);

                ret = new ContactData();
                ret.mFamilyName = result.getString(indexFamilyName);
                ret.mGivenName = result.getString(indexGivenName);
                ret.mPhoneticFamilyName = result.getString(indexPhoneticFamilyName);
                ret.mPhoneticGivenName = result.getString(indexPhoneticGivenName);
                Log.d(Log.Tag.MAIL, "contact-id=" + contactId
                        + ", familyName=" + ret.mFamilyName + ", givenName=" + ret.mGivenName
                        + ", phoneticFammilyName=" + ret.mPhoneticFamilyName + ", phoneticGivenName=" + ret.mPhoneticGivenName);

            }
        } catch (Exception e) {
            Log.w(Log.Tag.MAIL, "catch exception:", e);
        } finally {
            if (result != null) {
                result.close();
            }
        }
        return ret;
    }

    /**
     * Get name from contact id.
     *
     * @param context context
     * @param contactId contact id
     * @param limitLength limit length
     * @param deviceType device type
     * @return name. if not found, return null.
     */
    public static String getDisplayStringFromContactId(Context context, long contactId,
                                                       int limitLength, DeviceType deviceType) {
        ContactData contact = getContactData(context, contactId);
        if (contact == null) {
            return null;
        }
        boolean isJapanLocale = Locale.JAPAN.equals(context.getResources().getConfiguration().locale);
        String ret = null;

        // first
        // Use phonetic names if Japanese locale
        if (isJapanLocale) {
            ret = getDisplayStringFromName(contact.mPhoneticFamilyName, contact.mPhoneticGivenName, isJapanLocale, limitLength, deviceType);
            Log.d(Log.Tag.OTHER, "getDisplayStringFromContactId() isJapanLocale ret=" + ret);
        }
        // second
        if (ret == null) {
            ret = getDisplayStringFromName(contact.mFamilyName, contact.mGivenName, isJapanLocale, limitLength, deviceType);
        }

        Log.d(Log.Tag.OTHER, "getDisplayStringFromContactId() App local=" + context.getResources().getConfiguration().locale + ", ret=" + ret);
        return ret;
    }

    /**
     * Get name from contact id. not substitute.
     *
     * @param context context
     * @param contactId contact id
     * @param limitLength limit length
     * @param deviceType device type
     * @return name. if not found, return null.
     */
    public static String getDisplayStringFromContactIdUnSubstitute(Context context, long contactId,
                                                                   int limitLength, DeviceType deviceType) {
        ContactData contact = getContactData(context, contactId);
        if (contact == null) {
            return null;
        }
        boolean isJapanLocale = Locale.JAPAN.equals(context.getResources().getConfiguration().locale);
        String ret = null;

        // first
        // Use phonetic names if Japanese locale
        if (isJapanLocale) {
            ret = getDisplayStringFromName(contact.mPhoneticFamilyName, contact.mPhoneticGivenName, isJapanLocale, limitLength, deviceType);
            int index = getIndexOfSubstituteChar(ret, limitLength);
            if (index >= 0) {
                ret = null;
            }
            Log.d(Log.Tag.OTHER, "getDisplayStringFromContactIdUnSubstitute() isJapanLocale ret=" + ret);
        }
        // second
        if (ret == null) {
            ret = getDisplayStringFromName(contact.mFamilyName, contact.mGivenName, isJapanLocale, limitLength, deviceType);
            int index = getIndexOfSubstituteChar(ret, limitLength);
            if (index >= 0) {
                ret = null;
            }
        }

        Log.d(Log.Tag.OTHER, "getDisplayStringFromContactIdUnSubstitute() App local="
                + context.getResources().getConfiguration().locale
                + ", ret=" + ret);
        return ret;
    }

    /**
     * Make contact name for display.
     *
     * @param familyName family name
     * @param givenName given name
     * @param isJapanLocale considered to Precondition of the Japanese locale running on the device
     * @param limitLength limit length
     * @param deviceType device type
     * @return contact name. can't make name, return null.
     */
    private static String getDisplayStringFromName(String familyName, String givenName,
                                                   boolean isJapanLocale, int limitLength, DeviceType deviceType) {
        boolean hasFamilyName = familyName != null && familyName.trim().length() > 0;
        boolean hasGivenName = givenName != null && givenName.trim().length() > 0;

        if (!hasFamilyName && !hasGivenName) {
            return null;
        }
        // convert code point.
        String displayFamilyName = null;
        String displayGivenName = null;
        if (hasFamilyName) {
            displayFamilyName = CasioLibUtil.convertToDisplayString(familyName, deviceType);
        }
        if (hasGivenName) {
            displayGivenName = CasioLibUtil.convertToDisplayString(givenName, deviceType);
        }

        boolean isAllSubstituteFamilyName = displayFamilyName != null && CasioLibUtil.isAllSubstituteChar(displayFamilyName);
        boolean isAllSubstituteGivenName = displayGivenName != null && CasioLibUtil.isAllSubstituteChar(displayGivenName);

        // If substitute character only, can't make name.
        if ((displayFamilyName == null || isAllSubstituteFamilyName)
                && (displayGivenName == null || isAllSubstituteGivenName)) {
            return null;
        }

        // Concatenation of names.
        String contactName;
        if (displayFamilyName != null) {
            contactName = displayFamilyName;
            if (displayGivenName != null) {
                if (isJapanLocale || isAllSubstituteFamilyName || isAllSubstituteGivenName) {
                    contactName = contactName + displayGivenName;
                } else if (CasioLibUtil.getBytes(displayFamilyName + ",").length < limitLength) {
                    // Separation in need
                    String str = CasioLibUtil.toString(CasioLibUtil.getBytes(displayFamilyName + displayGivenName, limitLength - 1));
                    if (CasioLibUtil.isAllSubstituteChar(str)) {
                        return null;
                    }
                    return CasioLibUtil.toString(CasioLibUtil.getBytes(displayFamilyName + "," + displayGivenName, limitLength));
                }
            }
        } else {
            contactName = displayGivenName;
        }
        contactName = CasioLibUtil.toString(CasioLibUtil.getBytes(contactName, limitLength));
        if (CasioLibUtil.isAllSubstituteChar(contactName)) {
            contactName = null;
        }
        return contactName;
    }

    /**
     * Get index of substitute char from code point
     *
     * @param value value to be checked
     * @param limitLength limit length
     * @return -1:Substitution character not found. >=0:position by code point
     */
    public static int getIndexOfSubstituteChar(String value, int limitLength) {
        if (value == null) {
            return -1;
        }

        int length = value.length();
        int index = -1;
        for (int i = 0, offset = 0; offset < length && i < limitLength; i++) {
            int codePoint = value.codePointAt(offset);
            if (codePoint == SUBSTITUTE_CHAR) {
                index = i;
                break;
            }
            offset = value.offsetByCodePoints(offset, 1);
        }
        return index;
    }

    /**
     * Check the string consists of substitute characters only.
     *
     * @param value value to be checked
     * @return true if all characters are substitute characters. null is false.
     */
    public static boolean isAllSubstituteChar(String value) {
        if (value == null) {
            return false;
        }
        int length = value.length();
        for (int offset = 0; offset < length; offset = value.offsetByCodePoints(offset, 1)) {
            if (value.codePointAt(offset) != SUBSTITUTE_CHAR) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get limited watch name length.
     *
     * @param deviceType device type
     * @return limited length
     */
    public static int getLimitedWatchNameLength(DeviceType deviceType) {
        if (deviceType != null && deviceType.isUseAllFeatures()) {
            return LIMITED_WATCH_NAME_LENGTH - 1;
        }
        return LIMITED_WATCH_NAME_LENGTH;
    }

    /**
     * Get input filters for watch name.
     *
     * @param deviceType device type
     * @return input filters
     */
    public static InputFilter[] getWatchNameInputFilters(DeviceType deviceType) {
        return new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // drop control characters
                        StringBuilder builder = new StringBuilder();
                        for (int i = start; i < end; i++) {
                            char c = source.charAt(i);
                            if (c >= 0x20) {
                                builder.append(c);
                            }
                        }
                        return builder.length() == end - start ? null : builder.toString();
                    }
                },
                new InputFilter.LengthFilter(getLimitedWatchNameLength(deviceType))
        };
    }

    /**
     * Get bluetooth adapter.
     *
     * @param context context
     * @return bluetooth adapter
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Get MD5 checksum value
     *
     * @param file The target file
     * @return The MD5 checksum value if successful, otherwise null
     */
    public static String getMD5CheckSum(File file) {
        String ret = null;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.w(Log.Tag.OTHER, "catch: file=" + file, e);
            return null;
        }

        FileInputStream in;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.w(Log.Tag.OTHER, "catch: file=" + file, e);
            return null;
        }

        byte[] buffer = new byte[1024];
        try {
            int read;
            do {
                read = in.read(buffer);
                if (read > 0) {
                    digest.update(buffer, 0, read);
                }
            } while(read > 0);

            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            ret = String.format("%32s",bigInt.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            Log.w(Log.Tag.OTHER, "catch: file=" + file, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }

        return ret;
    }

    /**
     * notify the message asking to connect the watch
     *
     * @param context context
     * @param notificationId notification id
     */
    public static void sendMessageForNotify(Context context, int notificationId) {
        notifyMessage(context, context.getString(R.string.lib_please_connect_the_watch), notificationId);
    }

    /**
     * @return true if the activity opened from notifications is set in the config
     */
    public static boolean isBaseActivityRegistered() {
        return CasioLib.getInstance().getConfig().mTopClass != null;
    }

    /**
     * @return true if the library keeps the connection in the background
     */
    public static boolean isBluetoothModule() {
        return CasioLib.getInstance().getConfig().mEnableBackgroundConnection;
    }

    /**
     * notify status bar message
     *
     * @param context context
     * @param message status bar message
     * @param notificationId notification id
     */
    @SuppressLint("NewApi")
    public static void notifyMessage(Context context, String message, int notificationId) {
        notifyMessage(context, message, notificationId, false);
    }

    /**
     * notify status bar message
     *
     * @param context context
     * @param message status bar message
     * @param notificationId notification id
     * @param ongoing disable clear notification
     */
    @SuppressLint("NewApi")
    public static void notifyMessage(Context context, String message, int notificationId, boolean ongoing) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, CasioLib.getInstance().getConfig().mTopClass);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int iconId = CasioLib.getInstance().getConfig().mNotificationSmallIconResId;
        PackageManager packageManager = appContext.getPackageManager();
        String appLabe = packageManager.getApplicationLabel(appContext.getApplicationInfo()).toString();

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT < VERSION_CODE_OREO) {
            builder = new Notification.Builder(appContext);
            builder
                    .setSmallIcon(iconId)
                    .setContentTitle(appLabe)
                    .setContentText(message)
                    .setTicker(message)
                    .setContentIntent(pendingIntent)
                    .setOngoing(ongoing)
                    .setAutoCancel(!ongoing);

            if (notificationId == APP_NOTIFICATION_WITH_RINGTONE_ID) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }

            Notification  notification = new Notification.BigTextStyle(builder)
                    .bigText(message)
                    .build();
            NotificationManager  notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        } else {
            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(appContext, MESSAGE_NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(iconId)
                    .setContentTitle(appLabe)
                    .setContentText(message)
                    .setTicker(message)
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(appLabe).bigText(message))
                    .setContentIntent(pendingIntent)
                    .setOngoing(ongoing)
                    .setAutoCancel(!ongoing);
            if (notificationId == APP_NOTIFICATION_WITH_RINGTONE_ID) {
                compatBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
            notificationManager.notify(notificationId, compatBuilder.build());
        }
    }

    /**
     * Check need to correct Qualcomm BT5.0.
     *
     * @return boolean result
     */
    public static boolean isNeedCorrectQualcommBT5_0() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isNeedCorrectQualcommBT5_0()"
                + " sdk_int=" + sdk_int);

        if (sdk_int >= VERSION_CODE_NOUGAT) {
            return true;
        }
        return false;
    }

    /**
     * Check need to wait after writing first destination of key commander.
     *
     * @param context context
     * @return boolean result
     */
    public static boolean isWaitAfterWritingFirstDestinationOfKeyCommander(Context context) {
        boolean isSamsung = isSamsung(context);
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isWaitAfterWritingFirstDestinationOfKeyCommander()"
                + " isSamsung=" + isSamsung
                + ", sdk_int=" + sdk_int);

        if (isSamsung && sdk_int >= VERSION_CODE_NOUGAT) {
            return true;
        }
        return false;
    }

    /**
     * Check need to wait first write on bluetooth changed. - doesn't matter is samsung or not.
     *
     * @return boolean result
     */
    public static boolean isWaitFirstWriteOnBluetoothChanged() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isWaitFirstWriteOnBluetoothChanged()"
                + " sdk_int=" + sdk_int);
        if (sdk_int >= VERSION_CODE_LOLLIPOP) {
            return true;
        }
        return false;
    }

    /**
     * Check need to invalidate auto connect after boot completed.
     *
     * @return boolean result
     */
    public static boolean isNeedInvalidForConnectAutoAfterBootCompleted() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isNeedInvalidForConnectAutoAfterBootCompleted()"
                + " sdk_int=" + sdk_int);

        if (sdk_int >= VERSION_CODE_NOUGAT) {
            return true;
        }
        return false;
    }

    /**
     * Check need to invalidate auto connect after air plane mode changed.
     *
     * @param context context
     * @return boolean result
     */
    public static boolean isNeedInvalidForConnectAutoAfterAirPlaneModeChanged(Context context) {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isNeedInvalidForConnectAutoAfterAirPlaneModeChanged()"
                + " sdk_int=" + sdk_int);

        if (sdk_int >= VERSION_CODE_OREO) {
            return true;
        }
        return false;
    }

    /**
     * Check need to reset auto connect for auto connect time.
     *
     * @return boolean result
     */
    public static boolean isNeedResetConnectAutoForAutoConnectTime() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isNeedResetConnectAutoForAutoConnectTime()"
                + " sdk_int=" + sdk_int);

        if (sdk_int >= VERSION_CODE_OREO) {
            return true;
        }
        return false;
    }


    /**
     * Check adapter can scan need location setting
     *
     * @return result
     */
    public static boolean isNeedLocationSettingsForScan() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isNeedLocationSettingsForScan()"
                + " sdk_int=" + sdk_int);

        if (VERSION_CODE_MARSHMALLOW <= sdk_int) {
            return true;
        }
        return false;
    }


    /**
     * Check need foreground service.
     *
     * @return boolean result
     */
    public static boolean isNeedStartForegroundService() {
        if (VERSION_CODE_OREO > Build.VERSION.SDK_INT) {
            return false;
        }
        return true;
    }

    /**
     * Start service startForegroundService
     *
     * @param context context
     * @param intent intent
     */
    @SuppressLint("NewApi")
    public static void startService(Context context, Intent intent) {
        if (!isNeedStartForegroundService()) {
            context.startService(intent);
        } else {
            context.startForegroundService(intent);
        }
    }

    /**
     * Start foreground.
     *
     * @param service target
     * @param message message
     * @param invisible true:invisible
     */
    public static void startForeground(Service service, String message, boolean invisible) {
        Context context = service.getApplicationContext();

        int id = FOREGROUND_NOTIFICATION_ID;
        // invisible
        if (invisible) {
            id = INVISIBLE_FOREGROUND_NOTIFICATION_ID;
        }
        Intent intent = new Intent(context, CasioLib.getInstance().getConfig().mTopClass);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        int iconId = CasioLib.getInstance().getConfig().mNotificationSmallIconResId;
        PackageManager packageManager = context.getPackageManager();
        String appLabel = packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
        Notification notification;
        if (Build.VERSION.SDK_INT < VERSION_CODE_OREO) {
            Notification.Builder builder = new Notification.Builder(context);
            builder
                    .setSmallIcon(iconId)
                    .setContentTitle(appLabel)
                    .setContentText(message)
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.getNotificationChannel(FOREGROUND_NOTIFICATION_CHANNEL_ID) == null) {
                createNotificationChannels(context);
            }

            NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, FOREGROUND_NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(iconId)
                    .setContentTitle(appLabel)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setTicker(null);
            notification = compatBuilder.build();
        }
        service.startForeground(id, notification);

        // invisible
        if (invisible) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(id);
            }
        }
    }

    /**
     * Start foreground.
     *
     * @param service target
     * @param invisible true:invisible
     */
    public static void startForeground(Service service, boolean invisible) {
        startForeground(service, "", invisible);
    }

    /**
     * create NotificationChannels
     *
     * @param context context
     */
    @SuppressLint("NewApi")
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT < VERSION_CODE_OREO) {
            return;
        }

        // create the notification channel
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }

        String channelName = context.getString(R.string.lib_notification_channel_notification);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(MESSAGE_NOTIFICATION_CHANNEL_ID, channelName, importance);

        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        notificationChannel.setShowBadge(true);

        notificationManager.createNotificationChannel(notificationChannel);
        channelName = context.getString(R.string.lib_notification_channel_run_background);
        importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel2 = new NotificationChannel(FOREGROUND_NOTIFICATION_CHANNEL_ID, channelName, importance);

        notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel2.enableVibration(false);
        notificationChannel2.enableLights(false);
        notificationChannel2.setShowBadge(false);

        notificationManager.createNotificationChannel(notificationChannel2);
    }

    /**
     * Check device is Samsung.
     *
     * @param context context
     * @return true if Samsung device
     */
    public static boolean isSamsung(Context context) {
        String brand = Build.BRAND;
        String manufacturer = Build.MANUFACTURER;
        Log.d(Log.Tag.OTHER, "isSamsung() brand=" + brand + ", manufacturer=" + manufacturer);

        // If it is SAMSUNG
        if ("samsung".equals(brand)) {
            return true;
        }

        if ("KDDI".equals(brand) || "SBM".equals(brand)) {
            // Check if Samsung-originated application is installed.
            PackageManager packageManager = context.getPackageManager();
            for (Map.Entry<String, String> entry : SAMSUNG_APPS.entrySet()) {
                String packageName = entry.getKey();
                String name = entry.getValue();
                try {
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    Log.d(Log.Tag.OTHER, "  installed " + name);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d(Log.Tag.OTHER, "  not installed " + name);
                }
            }
        }

        return "samsung".equalsIgnoreCase(manufacturer);
    }

    private static final Map<String, String> SAMSUNG_APPS = new HashMap<>();
    static {
        SAMSUNG_APPS.put("com.vlingo.midas", "S Voice");
        SAMSUNG_APPS.put("com.sec.android.app.shealth", "S Health");
        SAMSUNG_APPS.put("com.sec.android.app.samsungapps", "GALAXY Apps");
    }

    /**
     * Check phone needs random address.
     *
     * @param context context
     * @return random result
     */
    public static boolean isRandomAddress(Context context) {
        boolean isSamsung = isSamsung(context);
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isRandomAddress()"
                + " isSamsung=" + isSamsung
                + ", sdk_int=" + sdk_int);

        if (isSamsung && VERSION_CODE_LOLLIPOP <= sdk_int && sdk_int < VERSION_CODE_MARSHMALLOW) {
            return true;
        }
        return false;
    }

    /**
     * Check phone uses low rssi levels.
     *
     * @param context context
     * @return boolean result
     */
    public static boolean isUseLowRssiLevels(Context context) {
        boolean isSamsung = isSamsung(context);
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isUseLowRssiLevels()"
                + " isSamsung=" + isSamsung
                + ", sdk_int=" + sdk_int);

        if (isSamsung && VERSION_CODE_LOLLIPOP <= sdk_int && sdk_int < VERSION_CODE_MARSHMALLOW) {
            return true;
        }
        return false;
    }

    /**
     * Check default locale is Japanese.
     *
     * @return boolean true:Japanese locale
     */
    public static boolean isJapaneseOnLocale() {
        Locale locale = Locale.getDefault();
        if (Locale.JAPAN.equals(locale) || Locale.JAPANESE.equals(locale)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get top task activity
     *
     * @param context app context
     * @return ComponentName. if no task, null
     */
    private static ComponentName getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Fetch 1 task
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() == 0) {
            return null;
        }
        return taskInfo.get(0).topActivity;
    }

    /**
     * Is top activity check.
     *
     * @param context context
     * @param activityClass activity class check
     * @return boolean true:is top
     */
    public static boolean isTopActivity(Context context, Class activityClass) {
        ComponentName task = getTopActivity(context);
        if (task == null) {
            return false;
        }
        ComponentName tempTask = new ComponentName(context, activityClass);

        return task.equals(tempTask);
    }

    /**
     * Is top run my application.
     *
     * @param context context
     * @return boolean true:is top
     */
    public static boolean isTopMyApplication(Context context) {
        ComponentName task = getTopActivity(context);
        if (task == null) {
            return false;
        }
        String myPackageName = context.getPackageName();
        String taskPackageName = task.getPackageName();
        return myPackageName.equals(taskPackageName);

    }

    /**
     * Checks for the existence of running activities
     *
     * @param context app context
     * @param activityClassPath package name of the base activity
     * @return result
     */
    public static boolean isRunningActivity(Context context , String activityClassPath) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Fetch recent task
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(CHECK_RUNNING_SERVICES_MAX_SIZE);

        Iterator taskInfoListIterator = taskInfoList.iterator();
        while (taskInfoListIterator.hasNext()) {
            ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo) taskInfoListIterator.next();
            ComponentName baseActivity = taskInfo.baseActivity;
            int numRunning = taskInfo.numRunning;

            if (baseActivity == null) {
                continue;
            }
            if (!activityClassPath.equals(baseActivity.getPackageName())) {
                continue;
            }
            // first matching task decides
            return numRunning > 0;
        }
        return false;
    }

    /**
     * Output stream to output stream
     * @param input in
     * @param output out
     * @throws IOException exception
     */
    public static void copyFile(@NonNull InputStream input, @NonNull OutputStream output) throws IOException {
        final int bufsize = 8192;
        byte[] buf = new byte[bufsize];
        int read;
        while ((read = input.read(buf)) != -1) {
            output.write(buf, 0, read);
        }
    }
    /**
     * Copy file
     *
     * @param src src info
     * @param dst dst info
     */
    public static void copyFile(@NonNull File src, @NonNull File dst) throws IOException {
        // Create folder
        dst.getParentFile().mkdirs();
        FileInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            inStream = new FileInputStream(src);
            outStream = new BufferedOutputStream(new FileOutputStream(dst));

            copyFile(inStream, outStream);
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    /**
     * Get application version name
     *
     * @param context context
     * @return versionName if none, null
     */
    public static String getApplicationVersionName(Context context) {
        PackageManager pMgr = context.getPackageManager();
        PackageInfo pInfo;

        try {
            pInfo = pMgr.getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Package name exists and does not have to be caught
        }

        return null;
    }

    /**
     * Get application version code.
     *
     * @param context context
     * @param targetPackageName package name
     * @return versionCode if none, -1
     */
    public static int getApplicationVersionCode(Context context, String targetPackageName) {
        PackageManager pMgr = context.getPackageManager();
        PackageInfo pInfo;

        try {
            pInfo = pMgr.getPackageInfo(targetPackageName, 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }

        return -1;
    }

    /**
     * Check date is today on GTS.
     *
     * @param date date time
     * @return boolean
     */
    public static boolean isTodayOnGtsTime(long date) {
        Calendar activityDate = TimeCorrectInfo.getInstance().currentCalendar();
        activityDate.setTimeInMillis(date);

        Calendar today = TimeCorrectInfo.getInstance().currentCalendar();

        return activityDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                && activityDate.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    /**
     * Get Assets text file
     *
     * @param context context
     * @param fileName file name
     * @return value
     */
    public static String getAssetsText(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = am.open(fileName);
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(is));

                String str;
                while ((str = br.readLine()) != null) {
                    sb.append(str + "\n");
                }
            } finally {
                if (br != null) {
                    br.close();
                }
            }
        } catch (IOException e) {
            // nothing action
        }
        return sb.toString();
    }

    /**
     * Get getName without extension
     *
     * @param fileName file name
     * @return String
     */
    public static String getNameWithoutExtension(String fileName) {
        String extensionName;
        int lastIndexOfPeriod = fileName.lastIndexOf('.');
        if (lastIndexOfPeriod > 0) {
            extensionName =  fileName.substring(0, lastIndexOfPeriod);
        } else {
            extensionName = null;
        }
        return extensionName;
    }

    /**
     * Check is uri String.
     *
     * @param path file name
     * @return boolean true is uri
     */
    public static boolean isUri(String path) {
        int index = path.indexOf(':');
        if (index > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zip to directory.
     *
     * @param file Zip file
     * @return directory
     */
    public static File unzipFile(File file) {
        String folderName = getNameWithoutExtension(file.getName());
        if (folderName == null) {
            Log.w(Log.Tag.FILE, "can not create folder name. file=" + file);
            return null;
        }
        File folder = new File(file.getParentFile(), folderName);
        if (folder.exists() && !folder.isDirectory() || !folder.exists() && !folder.mkdir()) {
            Log.w(Log.Tag.FILE, "can not create folder. file=" + file);
            return null;
        }

        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            ZipEntry zipEntry = null;

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File zipEntryFile = new File(zipEntry.getName());

                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(folder, zipEntryFile.getName())));
                try {
                    byte[] bytes = new byte[1024];
                    int length;

                    while ((length = zipInputStream.read(bytes)) != -1) {
                        bufferedOutputStream.write(bytes, 0, length);
                    }
                    zipInputStream.closeEntry();
                } finally {
                    bufferedOutputStream.close();
                }
            }
        } catch (Exception e) {
            Log.w(Log.Tag.FILE, "catch:", e);
            return null;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return folder;
    }

    /**
     * Get hax string.
     *
     * @param value byte
     * @return String
     */
    public static String toHaxString(byte value) {
        return String.format("%02X", value);
    }

    /**
     * Get hax string.
     *
     * @param value byte array
     * @return String
     */
    public static String toHaxString(byte[] value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte item : value) {
            // The top is no space
            sb.append(sb.length() == 0 ? String.format("%02X", item) : String.format(" %02X", item));
        }
        return sb.toString();
    }

    /**
     * Convert byte array to String
     *
     * @param data byte array
     * @return string
     */
    public static String toString(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This is not occurred.
            Log.e(Log.Tag.OTHER, "catch exception.", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Get hax string.
     *
     * @param value byte array
     * @return String
     */
    public static String toHaxStringNoSpace(byte[] value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte item : value) {
            sb.append(String.format("%02X", item));
        }
        return sb.toString();
    }


    /**
     * toLowerCase
     *
     * @param value str
     * @return String
     */
    public static String toLowerCase(String value) {
        if (value == null) {
            return null;
        }
        return value.toLowerCase(Locale.ENGLISH);
    }

    /**
     * toUpperCase
     *
     * @param value str
     * @return String
     */
    public static String toUpperCase(String value) {
        if (value == null) {
            return null;
        }
        return value.toUpperCase(Locale.ENGLISH);
    }


    /**
     * Get float from String
     *
     * @param value str
     * @return float
     */
    public static float toFloatFrom(String value) {
        return Float.parseFloat(toFloatString(value));
    }

    /**
     * Get Float String
     *
     * @param value str
     * @return value
     */
    public static String toFloatString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace(',', '.');
    }

    /**
     * Convert kilometers to miles
     *
     * @param kilometer kilometer
     * @return value
     */
    public static float toMileFromKilometer(float kilometer) {
        return kilometer / KILOMETER_AT_ONE_MILE;
    }

    /**
     * Get Calendar as yyyy/MM/dd HH:mm:ss
     *
     * @param calendar calendar
     * @return value
     */
    public static String toString(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(calendar.getTimeZone());
        return sdf.format(calendar.getTime());
    }

    /**
     * Get Time Zone from String
     *
     * @param timeZoneStr timeZoneStr
     * @return value
     */
    public static int getTimeZone(String timeZoneStr) {
        if (timeZoneStr.startsWith("+")) {
            timeZoneStr = timeZoneStr.substring(1);
        }


        String[] split = timeZoneStr.split(":");
        int ret = 0;
        if (split.length > 0) {
            try {
                int num = Integer.parseInt(split[0]);
                int num2 = 0;
                if (split.length > 1) {
                    num2 = Integer.parseInt(split[1]);
                    if (num < 0) {
                        num2 *= -1;
                    }
                }
                ret = num * 60 + num2;
            } catch (NumberFormatException e) {
                Log.w(Log.Tag.OTHER, "catch:", e);
            }
        }
        return ret;
    }

    /**
     * Get Time Zone string from given offset
     *
     * @param offset offset
     * @return value
     */
    public static String getTimeZone(int offset) {
        int hour = offset / 60;
        int minute = Math.abs(offset) % 60;
        if (minute == 0) {
            return String.format(Locale.ENGLISH, "%+d", hour);
        } else {
            return String.format(Locale.ENGLISH, "%+d:%02d", hour, minute);
        }
    }

    /**
     * isNeedOverlayPairing
     *
     * @param context context
     * @return value
     */
    private static boolean isNeedOverlayPairing(Context context) {
        boolean isSamsung = isSamsung(context);
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isNeedOverlayPairing()"
                + " isSamsung=" + isSamsung
                + ", sdk_int=" + sdk_int);
        if (isSamsung && sdk_int < VERSION_CODE_NOUGAT) {
            return false;
        }
        return true;
    }

    /**
     * getWaitTimeForRewriteSettingForBLE
     *
     * @param context content
     * @return millis
     */
    public static long getWaitTimeForRewriteSettingForBLE(Context context) {
        boolean isSamsung = isSamsung(context);
        String model = Build.MODEL;
        int sdk_int = Build.VERSION.SDK_INT;

        Log.d(Log.Tag.USER, "getWaitTimeForRewriteSettingForBLE()"
                + " isSamsung=" + isSamsung
                + ", model=" + model
                + ", sdk_int=" + sdk_int);

        if (isSamsung) {
            if (sdk_int >= VERSION_CODE_NOUGAT) {
                return 3000L;
            } else {
                return 0;
            }
        } else if (MODEL_NAME_KYV35.equals(model) && sdk_int >= VERSION_CODE_LOLLIPOP_5_1) {
            return REWRITE_SETTING_FOR_BLE_WAIT_TIME_SHORT;
        }

        for (String s : NO_WAIT_TIME_FOR_REWRITE_SBLE_MODELS) {
            if (model.equals(s)) {
                return 0;
            }
        }
        return REWRITE_SETTING_FOR_BLE_WAIT_TIME;
    }

    /**
     * getWaitTimeForPairing
     *
     * @param context content
     * @return millis
     */
    public static long getWaitTimeForPairing(Context context) {
        if (isNeedOverlayPairing(context)) {
            if (isShortWaitForPairing()) {
                return OVERLAY_WAIT_TIME_SHORT;
            } else {
                return OVERLAY_WAIT_TIME;
            }
        }
        return 0;
    }

    /**
     * Check pairing on connect.
     *
     * @param context content
     * @param deviceType device type
     * @return boolean result
     */
    public static boolean isPairingOnConnect(Context context, DeviceType deviceType) {
        boolean isSamsung = isSamsung(context);
        int sdk_int = Build.VERSION.SDK_INT;
        String model = Build.MODEL;
        Log.d(Log.Tag.USER, "isPairingOnConnect()"
                + " deviceType=" + deviceType
                + ", isSamsung=" + isSamsung
                + ", sdk_int=" + sdk_int
                + ", model=" + model);

        if (deviceType == null) {
            // If the device type is not set, you must pair
            return true;
        }

        if (deviceType.isNoPairing()) {
            // No pairing
            return false;
        }

        for (String s : PAIRING_ON_CONNECT_MODELS) {
            if (model.equals(s)) {
                // Should pair
                return true;
            }
        }
        if (MODEL_NAME_KYV35.equals(model) || MODEL_NAME_SHV32.equals(model)) {
            if (sdk_int < VERSION_CODE_MARSHMALLOW) {
                return false;
            }
            return true;
        }
        if (deviceType == DeviceType.CASIO_EQB_500) {
            if (isSamsung && sdk_int >= VERSION_CODE_MARSHMALLOW) {
                return false;
            }
            if (!isSamsung && sdk_int >= VERSION_CODE_LOLLIPOP) {
                return false;
            }
        } else if (isSamsung && sdk_int >= VERSION_CODE_NOUGAT
                && deviceType == DeviceType.GMIX_GBA_400) {
            // GBA-400 should pair
            return true;
        } else {
            if (sdk_int >= VERSION_CODE_LOLLIPOP) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check short wait for pairing.
     *
     * @return boolean short
     */
    private static boolean isShortWaitForPairing() {
        boolean ret = false;
        // Get android device model
        String model = Build.MODEL;

        Log.d(Log.Tag.USER, "isShortWaitForPairing()"
                + " model=" + model);
        if (model != null) {
            for (String shortModel : SHORT_WAIT_FOR_PAIRING_MODELS) {
                if (model.equals(shortModel)) {
                    Log.d(Log.Tag.USER, "This android device model is need long wait for pairing. model=" + model);
                    // If there is a matching model, return true
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }


    /**
     * Check call pairing on connect.
     *
     * @param context context
     * @return boolean true:is call pairing on connect
     */
    public static boolean isCallPairingOnConnect(Context context) {
        int sdk_int = Build.VERSION.SDK_INT;

        boolean isSamsung = isSamsung(context);
        String model = Build.MODEL;

        Log.d(Log.Tag.USER, "isCallPairingOnConnect()"
                + " sdk_int=" + sdk_int
                + ", isSamsung=" + isSamsung
                + ", model=" + model);
        if (sdk_int >= VERSION_CODE_KITKAT && model != null) {
            for (String shortModel : CALL_PAIRING_ON_CONNECT_MODELS) {
                if (model.equals(shortModel)) {
                    Log.d(Log.Tag.USER, "This android device model is call pairing api on connect. model=" + model);
                    // If there is a matching model, return true
                    return true;
                }
            }
        }
        if (MODEL_NAME_KYV35.equals(model) || MODEL_NAME_SHV32.equals(model)) {
            if (sdk_int < VERSION_CODE_MARSHMALLOW) {
                return false;
            } else {
                return true;
            }
        }
        if (isSamsung && sdk_int >= VERSION_CODE_NOUGAT) {
            return true;
        }
        return false;
    }

    /**
     * Check call refresh on disconnect.
     *
     * @param context context
     * @return boolean result
     */
    public static boolean isCallRefreshOnDisconnect(Context context) {
        boolean isSamsung = isSamsung(context);
        String model = Build.MODEL;
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isCallRefreshOnDisconnect()"
                + " isSamsung=" + isSamsung
                + ", model=" + model
                + ", sdk_int=" + sdk_int);

        if (isSamsung && VERSION_CODE_LOLLIPOP <= sdk_int && sdk_int < VERSION_CODE_MARSHMALLOW) {
            return true;
        }
        if (MODEL_NAME_KYV35.equals(model) && sdk_int >= VERSION_CODE_LOLLIPOP_5_1) {
            return true;
        }
        return false;
    }

    /**
     * Check call connection priority on connect.
     *
     * @param context context
     * @param deviceType device type
     * @param bondState bond state
     * @param isAfterReboot connect after bluetooth reboot
     * @return boolean result
     */
    public static boolean isCallConnectionPriorityOnConnect(Context context, DeviceType deviceType, int bondState, boolean isAfterReboot) {
        int sdk_int = Build.VERSION.SDK_INT;
        boolean isSamsung = isSamsung(context);
        String model = Build.MODEL;
        Log.d(Log.Tag.USER, "isCallConnectionPriorityOnConnect()"
                + " deviceType=" + deviceType
                + ", bondState=" + bondState
                + ", connectAfterBtReboot=" + isAfterReboot
                + ", sdk_int=" + sdk_int
                + ", isSamsung=" + isSamsung
                + ", model=" + model);
        if (sdk_int < VERSION_CODE_LOLLIPOP) {
            return false;
        }
        // connection priority
        if (deviceType != null && deviceType.isRequestConnectionPriorityOnConnect()) {
            if (isSamsung) {
                // Samsung devices not bonded yet
                if (bondState == BluetoothDevice.BOND_NONE && sdk_int < VERSION_CODE_NOUGAT) {
                    return true;
                }
            } else {
                // Devices other than Samsung, not bonded yet or not connecting after reboot
                if (bondState == BluetoothDevice.BOND_NONE || !isAfterReboot) {
                    for (String connectionModel : CALL_CONNECTION_PRIORITY_ON_CONNECT_MODELS) {
                        if (connectionModel.equals(model)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check create bond api is enabled.
     * @return boolean result
     */
    public static boolean isEnableCallCreateBondApi() {
        int sdk_int = Build.VERSION.SDK_INT;
        if (sdk_int >= VERSION_CODE_KITKAT) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Check remove bond api is enabled.
     * @param context context
     * @return boolean result
     */
    public static boolean isEnableCallRemoveBondApi(Context context) {
        boolean isSamsung = isSamsung(context);
        int sdk_int = Build.VERSION.SDK_INT;

        Log.d(Log.Tag.USER, "isEnableCallRemoveBondApi()"
                + " isSamsung=" + isSamsung
                + ", sdk_int=" + sdk_int);
        if (isSamsung) {
            if (sdk_int >= VERSION_CODE_MARSHMALLOW) {
                return true;
            }
        } else {
            if (sdk_int >= VERSION_CODE_LOLLIPOP) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check need call reconnect api.
     * @return call reconnect
     */
    public static boolean isNeedCallReconnectApi() {
        String brand = Build.BRAND;
        Log.d(Log.Tag.USER, "isNeedCallReconnectApi()"
                + " brand=" + brand);
        if (brand != null) {
            for (String model : CALL_RECONNECT_API_BRANDS) {
                if (model.equals(brand)) {
                    Log.d(Log.Tag.USER, "This android device brand is call reconnect api. brand=" + brand);
                    // If there is a matching brand, return true
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check use large phone finder volume.
     * @return boolean result
     */
    public static boolean isLargePhoneFinderVolume() {
        // Get android device model
        String model = Build.MODEL;

        Log.d(Log.Tag.USER, "isLargePhoneFinderVolume()"
                + " model=" + model);
        if (model != null) {
            for (String partModel : LARGE_PHONE_FINDER_VOLUME_MODELS) {
                if (model.equals(partModel)) {
                    Log.d(Log.Tag.USER, "This android device model is large phone finder volume. model=" + model);
                    // If there is a matching model, return true
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check network is connected.
     *
     * @param context context
     * @return boolean result
     */
    public static boolean isEnableNetwork(Context context) {
        ConnectivityManager cnctManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cnctManager == null) {
            return false;
        }
        NetworkInfo nwInfo = null;
        nwInfo = cnctManager.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Use switch app control.
     * This setting is disabled on samsung.
     *
     * @param context context
     * @return boolean result
     */
    public static boolean isEnableSwitchAppControl(Context context) {
        boolean isSamsung = isSamsung(context);
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isEnableSwitchAppControl()"
                + " isSamsung=" + isSamsung
                + ", sdk_int=" + sdk_int);

        if (isSamsung && sdk_int >= VERSION_CODE_KITKAT) {
            return false;
        }
        return true;
    }

    /**
     * Update dst setting for pairing.
     *
     * @param context context
     * @return always false
     */
    public static boolean isEnableUpdateDstOnPairing(Context context) {
        return false;
    }

    /**
     * Check need connect to dummy on auto connect.
     *
     * @return boolean result
     */
    public static boolean isNeedConnectToDummyOnConnectAuto() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isNeedConnectToDummyOnConnectAuto()"
                + " sdk_int=" + sdk_int);
        if (sdk_int >= VERSION_CODE_PIE) {
            return true;
        }
        return false;
    }

    /**
     * Check need cannot connect background notification immediately.
     *
     * @return boolean result
     */
    public static boolean isNeedCannotConnectBackgroundNotificationImmediately() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isNeedCannotConnectBackgroundNotificationImmediately()"
                + " sdk_int=" + sdk_int);
        if (sdk_int >= VERSION_CODE_PIE) {
            return true;
        }
        return false;
    }

    /**
     * Use bluetooth le settings for disconnect.
     *
     * @return call setting for ble
     */
    public static boolean isUseSettingForBleForDisconnect() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "isUseSettingForBleForDisconnect() sdk_int=" + sdk_int);
        if (sdk_int >= VERSION_CODE_NOUGAT) {
            return true;
        }
        return false;
    }

    /**
     * Encrypt with AES.
     * @param context context
     * @param input input data
     * @return encrypted data
     * @throws InvalidKeyException exception
     * @throws NoSuchAlgorithmException exception
     * @throws BadPaddingException exception
     * @throws IllegalBlockSizeException exception
     * @throws NoSuchPaddingException exception
     */
    public static byte[] encrypt(Context context, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return runCryptographic(context, input, Cipher.ENCRYPT_MODE);
    }

    /**
     * Decrypt with AES.
     * @param context context
     * @param input input data
     * @return decrypted data
     * @throws InvalidKeyException exception
     * @throws NoSuchAlgorithmException exception
     * @throws BadPaddingException exception
     * @throws IllegalBlockSizeException exception
     * @throws NoSuchPaddingException exception
     */
    public static byte[] decrypt(Context context, byte[] input) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return runCryptographic(context, input, Cipher.DECRYPT_MODE);
    }

    /**
     * Run AES with the android id as key.
     *
     * @param context context
     * @param input input data
     * @param cipherMode mode
     * @return processed data
     * @throws InvalidKeyException exception
     * @throws NoSuchAlgorithmException exception
     * @throws BadPaddingException exception
     * @throws IllegalBlockSizeException exception
     * @throws NoSuchPaddingException exception
     */
    private static byte[] runCryptographic(Context context, byte[] input, int cipherMode) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String androidIdKey = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            return runCryptographic(context, input, cipherMode, androidIdKey);
        } catch (InvalidKeyException e) {
            // Bit length insufficient
            if (androidIdKey != null && androidIdKey.length() != 16) {
                // adjust to 16 characters (AES 128)
                StringBuilder sb = new StringBuilder();
                int length = 16 - androidIdKey.length();
                for (int i = 0; i < length; i++) {
                    sb.append("0");
                }
                sb.append(androidIdKey);
                String substring = sb.toString().substring(sb.toString().length() - 16);
                return runCryptographic(context, input, cipherMode, substring);
            }
            throw e;
        }
    }

    /**
     * Run AES with the given key.
     *
     * @param context context
     * @param input input data
     * @param cipherMode mode
     * @param aesKey aes key
     * @return processed data
     * @throws InvalidKeyException exception
     * @throws NoSuchAlgorithmException exception
     * @throws BadPaddingException exception
     * @throws IllegalBlockSizeException exception
     * @throws NoSuchPaddingException exception
     */
    private static byte[] runCryptographic(Context context, byte[] input, int cipherMode, String aesKey) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(aesKey.getBytes(), ENCRYPTION_ALGORITHM);
        Cipher cipher = Cipher.getInstance(ENCRYPTION_ALGORITHM);
        cipher.init(cipherMode, key);
        return cipher.doFinal(input);
    }

    /**
     * getMaxMtuSizeForAirData
     *
     * @return air data mtu
     */
    public static int getMaxMtuSizeForAirData() {
        int sdk_int = Build.VERSION.SDK_INT;
        Log.d(Log.Tag.USER, "getMaxMtuSizeForAirData() sdk_int=" + sdk_int);

        if (sdk_int >= VERSION_CODE_MARSHMALLOW) {
            return 110;
        }
        return 23;
    }


    /**
     * Brands using call reconnect api
     */
    private static final String[] CALL_RECONNECT_API_BRANDS = {
    };

    /**
     * Models using short wait for pairing.
     */
    private static final String[] SHORT_WAIT_FOR_PAIRING_MODELS = {
    };

    /**
     * Models using pairing on connect.
     */
    private static final String[] PAIRING_ON_CONNECT_MODELS = {
            "SH-02H",
            "503SH",
            "502SH",
            "SHV33",
            "SHV34",
            "SHV35",
            "Nexus 5X",
    };

    /**
     * Models calling pairing api on connect.
     */
    private static final String[] CALL_PAIRING_ON_CONNECT_MODELS = {
            "KYY24",
            "SH-04F",
            "SH-06F",
            "304SH",
            "SHL25",
            "SH-02H",
            "503SH",
            "502SH",
            "SHV33",
            "SHV34",
            "SHV35",
            "Nexus 5X"
    };

    /**
     * Models using large phone finder volume.
     */
    private static final String[] LARGE_PHONE_FINDER_VOLUME_MODELS = {
            "SH-04F",
            "SH-06F",
            "304SH",
            "SHL25",
    };

    /**
     * Models no wait after rewrite setting for ble.
     */
    private static final String[] NO_WAIT_TIME_FOR_REWRITE_SBLE_MODELS = {
            "SH-03G",
            "SH-04G",
            "403SH",
            "404SH",
            "SH-02H",
            "503SH",
            "502SH",
            "SHV32",
            "SHV33",
            "SHV34",
            "SHV35",
    };

    /**
     * Models using call connection priority.
     */
    private static final String[] CALL_CONNECTION_PRIORITY_ON_CONNECT_MODELS = {
    };

    /**
     * アドレス帳の連絡先情報(名、姓、フリガナ)を保持するモデルクラス.
     */
    static class ContactData {
    	/**
    	 * Plain holder with package-private fields, each null until assigned.
    	 */
    	String mFamilyName;
    	String mGivenName;
    	String mPhoneticFamilyName;
    	String mPhoneticGivenName;
    }

    /**
     * 時計端末のタイプの定義.
     */
    public enum DeviceType {
    	//--------------------------------------------------------------------------
    	// Enum member
    	//--------------------------------------------------------------------------
    	GSHOCK_TYPE_A_2KEY(1, "GB-5600A"),
    	GSHOCK_TYPE_A_3KEY(1, "GB-6900A"),
    	GSHOCK_TYPE_B_2KEY(2, "GB-5600B"),
    	GSHOCK_TYPE_B_3KEY(2, "GB-6900B", "GB-X6900B"),
    	GMIX_GBA_400(3, new String[]{"GBA-400"}, 10),
    	CASIO_STB_1000(4, "STB-1000"),
    	CASIO_EQB_500(5, new String[]{"EQB-500"}, 9),
    	CASIO_EQB_510(6, "EQB-510"),
    	CASIO_ECB_500(6, "ECB-500"),
    	SHEEN_SHB_100(7, "SHB-100"),
    	SHEEN_SHB_200(8, "SHB-200"),
    	CASIO_EQB_600(7, "EQB-600"),
    	CASIO_EQB_700(8, "EQB-700"),
    	CASIO_EQB_501(9, "EQB-501"),
    	GST_B100(9, "GST-B100"),
    	GPW_2000(10, "GPW-2000", "GPW-G2000"),
    	MRG_G2000(10, "MRG-G2000"),
    	OCW_G2000(10, "OCW-G2000"),
    	MODID_TEST_5501(11, "MODID TEST 5501"),
    	MRG_B1000(12, "MRG-B1000"),
    	LIW_B1000(12, "LIW-B1000"),
    	OCW_S4000(12, "OCW-S4000"),
    	MTG_B1000(12, "MTG-B1000"),
    	OCW_T3000(12, "OCW-T3000"),
    	GBA_800(13, "GBA-800"),
    	BSA_B100(13, "BSA-B100"),
    	GBD_800(13, "GBD-800"),
    	GMA_B800(13, "GMA-B800"),
    	GPR_B1000(14, "GPR-B1000"),
    	GMW_B5000(15, "GMW-B5000"),
    	GW_B5600(15, "GW-B5600"),
    	GR_B100(16, "GR-B100"),
    	ECB_800(16, "ECB-800"),
    	ECB_900(16, "ECB-900"),
    	GST_B200(16, "GST-B200"),
    	GMC_B100(17, "GMC-B100"),
    	GG_B100(17, "GG-B100"),
    	PRT_B50(17, "PRT-B50"),
    	GWR_B1000(18, "GWR-B1000"),
    	OCW_T200(18, "OCW-T200"),
    	OCW_S5000(19, "OCW-S5000"),
    	OCW_B1200(19, "OCW-B1200"),
    	EQB_1000(20, "EQB-1000"),
    	OCW_B1300(21, "OCW-B1300"),
    	OCW_B1400(21, "OCW-B1400");

    	//--------------------------------------------------------------------------
    	// field
    	//--------------------------------------------------------------------------
    	private final int mModelIndex;
    	/**
    	 * These are the name patterns used by getDeviceType. isGshock reads element 0, so every
    	 * constant needs at least one pattern.
    	 */
    	private final String[] mContainNames;
    	/**
    	 * This is -1 when the varargs constructor is used; only GMIX_GBA_400 (10) and CASIO_EQB_500
    	 * (9) set it.
    	 */
    	private final int mServiceSize;

    	//--------------------------------------------------------------------------
    	// static method
    	//--------------------------------------------------------------------------
    	public static DeviceType getDeviceType(String name) {
    		// A null name gives null, as does a name that contains no pattern.
    		if (name == null) {
    			return null;
    		}
    		// Constants are tried in declaration order, and the first whose pattern occurs anywhere in
    		// the name wins. A model whose name contains another constant's pattern must therefore be
    		// declared before that constant.
    		for (DeviceType type : values()) {
    			for (String str : type.mContainNames) {
    				if (name.contains(str)) {
    					return type;
    				}
    			}
    		}
    		return null;
    	}

    	/**
    	 * デバイス名に応じた処理切分けでStringからDeviceType列挙型を取得
    	 *
    	 * @param name
    	 * @return
    	 */
    	public static DeviceType getDeviceTypeFromString(String name) {
    		// Compares against the constant name, such as "GPR_B1000", case-sensitively. A null or
    		// unknown name gives null.
    		for (DeviceType type : values()) {
    			if (type.toString().equals(name)) {
    				return type;
    			}
    		}
    		return null;
    	}

    	//--------------------------------------------------------------------------
    	// constructor
    	//--------------------------------------------------------------------------
    	private DeviceType(int modelIndex, String... stringsContainName) {
    		// Delegates with serviceSize -1, the "not specified" value that getServiceSize returns.
    		this(modelIndex, stringsContainName, -1);
    	}

    	private DeviceType(int modelIndex, String[] stringsContainName, int serviceSize) {
    		// The index is shared by related models and does not follow declaration order:
    		// SHEEN_SHB_100 and CASIO_EQB_600 are both 7, though SHEEN_SHB_200 (8) is declared between
    		// them. Every range check uses this index, never ordinal().
    		mModelIndex = modelIndex;
    		mContainNames = stringsContainName;
    		mServiceSize = serviceSize;
    	}


    	//--------------------------------------------------------------------------
    	// public method
    	//--------------------------------------------------------------------------

    	/**
    	 * モデルインデックスで前後を比較します
    	 *
    	 * @return true：自身が引数の型と同じか後方の型, false：自身が引数の型より前方の型
    	 */
    	private boolean isAfter(DeviceType deviceType) {
    		// Inclusive: EQB_500.isAfter(EQB_500) is true, and so is the same check for every type
    		// sharing its index.
    		return deviceType.mModelIndex <= mModelIndex;
    	}

    	/**
    	 * モデルインデックスで前後を比較します
    	 *
    	 * @return true：自身が引数の型と同じか前方の型, false：自身が引数の型より後方の型
    	 */
    	private boolean isBefore(DeviceType deviceType) {
    		// Inclusive, like isAfter: a type is "before" itself and every type at its own index.
    		return mModelIndex <= deviceType.mModelIndex;
    	}

    	/**
    	 * 引数の型と同じモデルインデックスかどうかチェック
    	 *
    	 * @param deviceType
    	 * @return
    	 */
    	private boolean isEqualsModel(DeviceType deviceType) {
    		// Groups by index, so isEqualsModel(GBA_800) is true for GBA_800, BSA_B100, GBD_800 and
    		// GMA_B800. Checks written as this == X match one constant only.
    		return deviceType.mModelIndex == mModelIndex;
    	}

    	private boolean isGshock() {
    		// Only the first pattern is tested: GST_B100 ("GST-B100") counts as G-SHOCK, while
    		// MRG_G2000 does not.
    		return mContainNames[0].startsWith("G");
    	}

    	/**
    	 * EQB-500以降は拡張接続に対応
    	 *
    	 * @return true：拡張接続対応, false：拡張接続非対応
    	 */
    	public boolean enableExtendConnectingServer() {
    		// True from index 5 on; GMIX_GBA_400, at index 3, is excluded.
    		return isAfter(DeviceType.CASIO_EQB_500);
    	}

    	/**
    	 * BLEファームのエアデータサーバーURLに使用する、BLEファームのFileNameIDを取得する。
    	 *
    	 * @return BleFileNameID(2文字の数字)
    	 */
    	public String getBleFirmFileNameIdForAirDataServer() {
    		// OCW-S5000,EQB-1000のみ対応
    		if (isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000)) {
    			return "01";
    		} else {
    			Log.w(Log.Tag.OTHER, "getBleFirmFileNameIdForAirDataServer() invalid model. this=" + this);
    			// Unsupported models get a string of the same shape filled with zeros rather than
    			// null, after a warning is logged.
    			return "00";
    		}
    	}

    	/**
    	 * BLEファームのエアデータサーバーURLに使用する、BLEファームのFolderNameIDを取得する。
    	 *
    	 * @return BleFolderNameID(5文字の数字+2文字の数字)
    	 */
    	public String getBleFirmFolderNameIdForAirDataServer() {
    		// OCW-S5000,EQB-1000のみ対応
    		if (isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000)) {
    			return "14585-01";
    		} else {
    			Log.w(Log.Tag.OTHER, "getBleFirmFolderNameIdForAirDataServer() invalid model. this=" + this);
    			return "00-00";
    		}
    	}

    	/**
    	 * GPS搭載機種用Casioファームのエアデータサーバーリストに含まれる、Casioファームの名前を取得する。
    	 *
    	 * @return CasioFileNameID(2文字の数字)
    	 */
    	public String getCasioFirmFileNameForAirDataServer() {
    		if (isEqualsModel(GPW_2000)) {
    			return "01";
    		} else if (this == GPR_B1000) {
    			return "02";
    		} else {
    			Log.w(Log.Tag.OTHER, "getMapFileNameForAirDataServer() invalid model. this=" + this);
    			return "00";
    		}
    	}

    	/**
    	 * @return 都市リストの履歴件数
    	 */
    	public int getCityListHistorySize() {
    		// Returns 6 for index 5 and above, otherwise 5.
    		return isAfter(CASIO_EQB_500) ? 6 : 5;
    	}

    	/**
    	 * G-SHOCKか否かによってデフォルトのボタンファンクションが異なるため情報を提供する
    	 *
    	 * @return 機種に設定されたデフォルトの時計ボタンファンクション
    	 */
    	public WatchInfo.ButtonFunction[] getDefaultWatchButtonFunctions() {
    		return isGshock() ? CasioLibUtil.DEFAULT_GSHOCK_WATCH_BUTTON_FUNCTIONS : CasioLibUtil.DEFAULT_CASIO_WATCH_BUTTON_FUNCTIONS;
    	}

    	/**
    	 * エアデータサーバーURLに使用する都市ID(DST ID)のmodel_Num部分を取得する。
    	 *
    	 * @return DST ID の model_num(4byte)
    	 */
    	public String getDstIdModelNumForAirDataServer() {
    		if (isEqualsModel(DeviceType.GPW_2000) || isEqualsModel(DeviceType.MRG_B1000) || isEqualsModel(DeviceType.GBA_800) ||
    				this == DeviceType.GPR_B1000 || isEqualsModel(DeviceType.GMW_B5000) || isEqualsModel(DeviceType.GR_B100) ||
    				isEqualsModel(DeviceType.GMC_B100) || isEqualsModel(DeviceType.GWR_B1000) || isEqualsModel(DeviceType.OCW_S5000) ||
    				isEqualsModel(DeviceType.EQB_1000) || isEqualsModel(DeviceType.OCW_B1300)) {
    			return "5501";
    		} else {
    			// 機種未対応
    			Log.w(Log.Tag.OTHER, "getDstIdModelNumForAirDataServer() invalid model. this=" + this);
    			return "0000";
    		}
    	}

    	/**
    	 *  GoogleAnalytics情報のデータタイプの種類を返します
    	 *
    	 * @see #isEnabledBatteryDataOnGoogleAnalytics(byte)
    	 * @return GoogleAnalyticsのデータ構成を代表する種類
    	 */
    	public ConvoyDataReceiveServer.DataType getGoogleAnalyticsDataType() {
    		// Branch order matters because the first two are range checks. Index up to 9 gives VER_1,
    		// and 10 to 11 (including MODID_TEST_5501) gives VER_2. The later model checks only ever
    		// see index 12 and above. ECB_800 and the other index 16 types get VER_5 through the
    		// GR_B100 group, and GG_B100 and PRT_B50 get VER_4 through GMC_B100. Indexes 12, 14, 18,
    		// 19 and 21 fall through to VER_3.
    		if(isBefore(DeviceType.CASIO_EQB_501)){
    			// EQB-501/GST-B100以前
    			return ConvoyDataReceiveServer.DataType.GOOGLE_ANALYTICS_VER_1;
    		}else if(isBefore(DeviceType.MODID_TEST_5501)) {
    			// MRG-2000/OCW-G2000
    			return ConvoyDataReceiveServer.DataType.GOOGLE_ANALYTICS_VER_2;
    		} else if(isEqualsModel(DeviceType.GBA_800) || isEqualsModel(DeviceType.GMC_B100)) {
    			// GBA-800/GMC-B100
    			return ConvoyDataReceiveServer.DataType.GOOGLE_ANALYTICS_VER_4;
    		} else if(isEqualsModel(DeviceType.GMW_B5000) || isEqualsModel(DeviceType.GR_B100)) {
    			// GMW-B5000/GR-B100
    			return ConvoyDataReceiveServer.DataType.GOOGLE_ANALYTICS_VER_5;
    		} else  if (isEqualsModel(DeviceType.EQB_1000)) {
    			// EQB-1000
    			return ConvoyDataReceiveServer.DataType.GOOGLE_ANALYTICS_VER_6;
    		}else {
    			// 上記以外
    			return ConvoyDataReceiveServer.DataType.GOOGLE_ANALYTICS_VER_3;
    		}
    	}

    	/**
    	 * GPS搭載機種用エアデータサーバーURLに使用するGPSのLSI名部分を取得する。
    	 *
    	 * @return GPSLSI名(4文字の数字+1文字の英字)
    	 */
    	public String getGpsLsiNameForAirDataServer() {
    		if (isEqualsModel(GPW_2000) || this == GPR_B1000) {
    			return "5603f";
    		} else {
    			Log.w(Log.Tag.OTHER, "getGpsLsiNameForAirDataServer() invalid model. this=" + this);
    			return "0000a";
    		}
    	}

    	/**
    	 * GPS搭載機種用エアデータサーバーURLに使用する、MAPファイルのFileName部分を取得する。
    	 * 地図ファイル名部分（2byte）
    	 *
    	 * @return MAPのファイル ID(2文字の英数字)
    	 */
    	public String getMapFileNameForAirDataServer() {

    		if (isEqualsModel(GPW_2000) || this == GPR_B1000) {
    			return "2X";
    		} else {
    			Log.w(Log.Tag.OTHER, "getMapFileNameForAirDataServer() invalid model. this=" + this);
    			return "00";
    		}
    	}

    	/**
    	 * GPS搭載機種用エアデータサーバーURLに使用する、MAPファイルのmodel_Num部分を取得する。
    	 *
    	 * @return MAPのmodel_Num(4文字の数字)
    	 */
    	public String getMapModelNumForAirDataServer() {
    		if (isEqualsModel(GPW_2000)) {
    			return "5501";
    		} else if (this == GPR_B1000) {
    			return "3452";
    		} else {
    			Log.w(Log.Tag.OTHER, "getMapModelNumForAirDataServer() invalid model. this=" + this);
    			return "0000";
    		}
    	}

    	/**
    	 * サービスのサイズを返す
    	 *
    	 * @return サービスのサイズ。未指定の場合は-1
    	 */
    	public int getServiceSize() {
    		// Returns -1 unless the constant passed an explicit size.
    		return mServiceSize;
    	}

    	/**
    	 * GPS搭載機種用Sonyファームのエアデータサーバーリストに含まれる、Sonyファームの名前を取得する。
    	 *
    	 * @return SonyFileNameID(2文字の数字)
    	 */
    	public String getSonyFirmFileNameForAirDataServer() {
    		if (isEqualsModel(GPW_2000)) {
    			return "01";
    		} else if (this == GPR_B1000) {
    			return "02";
    		} else {
    			Log.w(Log.Tag.OTHER, "getMapFileNameForAirDataServer() invalid model. this=" + this);
    			return "00";
    		}
    	}

    	/**
    	 * 時刻合わせ時の送信回数を返す
    	 *
    	 * @return 送信回数
    	 */
    	public int getTimeAdjustmentCount() {
    		// Index 7 and above, which includes CASIO_EQB_600, sends 4 times; earlier types send once.
    		return isAfter(DeviceType.SHEEN_SHB_100) ? 4 : 1;
    	}

    	/**
    	 * エアデータサーバーURLに使用する機種モデル（時計ソフトモデルナンバー）部分を取得する。
    	 *
    	 * @return SoftwareModelNo(4byte数字)
    	 */
    	public String getWatchSoftModelNumForAirDataServer() {
    		if (isEqualsModel(GPW_2000)) {
    			return "5501";
    		} else if (isEqualsModel(MRG_B1000)) {
    			return "5526";
    		} else if (isEqualsModel(GBA_800) && this != GBD_800) {
    			return "5554";
    		} else if (this == GBD_800) {
    			return "3464";
    		} else if (this == GPR_B1000) {
    			return "3452";
    		} else if (isEqualsModel(GMW_B5000)) {
    			return "3459";
    		} else if (this == ECB_800) {
    			// ECB_800, ECB_900 and GST_B200 share index 16 with GR_B100. They must be tested
    			// before the GR_B100 group check, which would otherwise give them 5536.
    			return "5537";
    		} else if (this == ECB_900 || this == GST_B200) {
    			return "5582";
    		} else if (isEqualsModel(GR_B100)) {
    			return "5536";
    		} else if (isEqualsModel(GMC_B100)) {
    			return "5594";
    		} else if (isEqualsModel(GWR_B1000)) {
    			return "5588";
    		} else if (isEqualsModel(OCW_S5000)) {
    			return "5603";
    		} else if (isEqualsModel(EQB_1000)) {
    			return "5604";
    		} else if (isEqualsModel(DeviceType.OCW_B1300)) {
    			return "5597";
    		} else {
    			Log.w(Log.Tag.OTHER, "getWatchSoftModelNumForAirDataServer() invalid model. this=" + this);
    			return "0000";
    		}
    	}

    	/**
    	 * GPS機能が備わるかどうかを返す
    	 *
    	 * @return true：GPS機能を持つ端末, false：GPS機能を持たない端末
    	 */
    	public boolean hasFeaturesGps() {
    		return isEqualsModel(GPW_2000) || this == GPR_B1000;
    	}

    	/**
    	 * 定期通信の更新周期がカウントアップかどうかを返す
    	 *
    	 * @return true：カウントアップ, false：カウントアップ以外
    	 */
    	public boolean isCountUpConnectingPeriodValue() {
    		return this == CASIO_EQB_500 || this == CASIO_EQB_510 || this == CASIO_ECB_500;
    	}

    	/**
    	 * アラーム設定のON/OFFに対応しているかを返す
    	 *
    	 * @return true：対応端末, False：未対応端末
    	 */
    	public boolean isEnableAlmSetting() {
    		// Identity and group checks are mixed here. GPW_2000 matches only itself, so OCW_G2000 at
    		// the same index returns false, while every index 12 model passes through the MRG_B1000
    		// group.
    		return this == CASIO_EQB_500 || this == CASIO_EQB_510 || this == CASIO_ECB_500 || this == CASIO_EQB_501 ||
    				this == GST_B100 || this == GPW_2000 || this == MRG_G2000 || isEqualsModel(DeviceType.MRG_B1000) ||
    				isEqualsModel(DeviceType.GBA_800) || this == GPR_B1000 || isEqualsModel(DeviceType.GMW_B5000) ||
    				isEqualsModel(GMC_B100) || this == GWR_B1000 || isEqualsModel(EQB_1000);
    	}

    	/**
    	 * アプリ制御対応かを返す
    	 *
    	 * @return true・・・対応, false・・・未対応
    	 */
    	public boolean isEnableAppControl() {
    		return this == GSHOCK_TYPE_B_2KEY || this == GSHOCK_TYPE_B_3KEY || this == GMIX_GBA_400 || this == CASIO_STB_1000;
    	}

    	/**
    	 * エクササイズ設定対応かを返す
    	 *
    	 * @return true：対応, false：未対応
    	 */
    	public boolean isEnableExerciseSetting() {
    		// Covers all four index 13 models, including GBD_800 and GMA_B800.
    		return isEqualsModel(GBA_800);
    	}

    	/**
    	 * 高速モードに対応しているかを返す
    	 *
    	 * @return true：対応端末, False：未対応端末
    	 */
    	public boolean isEnableHighPerformanceMode() {
    		return this == GMIX_GBA_400;
    	}

    	/**
    	 * プログラムタイマー設定対応かを返す
    	 *
    	 * @return true：対応, false：未対応
    	 */
    	public boolean isEnableProgramTmrSetting() {
    		return isEqualsModel(GBA_800);
    	}

    	/**
    	 * リマインダー設定対応かを返す
    	 *
    	 * @return true：対応, false：未対応
    	 */
    	public boolean isEnableReminderSetting() {
    		return isEqualsModel(GMW_B5000);
    	}

    	/**
    	 * STW機能のターゲットタイム設定に対応しているかを返す
    	 *
    	 * @return true：対応端末, False：未対応端末
    	 */
    	public boolean isEnableStwTargetTimeSetting() {
    		return isEqualsModel(GBA_800);
    	}

    	/**
    	 * タイマー設定のON/OFFに対応しているかを返す
    	 *
    	 * @return true：対応端末, False：未対応端末
    	 */
    	public boolean isEnableTmrSetting() {
    		// Same mix: MRG_B1000 and GMW_B5000 match their whole groups, but GWR_B1000 matches only
    		// itself, so OCW_T200 returns false.
    		return this == CASIO_ECB_500 || this == GST_B100 || this == GPW_2000 || this == MRG_G2000 ||
    				isEqualsModel(DeviceType.MRG_B1000) || this == GPR_B1000 || isEqualsModel(GMW_B5000) ||
    				isEqualsModel(GR_B100) || isEqualsModel(GMC_B100) || this == GWR_B1000;
    	}

    	/**
    	 * GoogleAnalyticsの一部データであるバッテリー情報を有効とすべきか否かを返します
    	 *
    	 * @param value バッテリーデータとして読み込んだ1byte分の値
    	 * @return バッテリーデータが有効なら{@code true}
    	 */
    	public boolean isEnabledBatteryDataOnGoogleAnalytics(byte value) {
    		// 対象機種では74〜174の範囲の値のみを有効とします
    		if(isEqualsModel(DeviceType.MRG_B1000) || isEqualsModel(DeviceType.GWR_B1000) || isEqualsModel(DeviceType.OCW_S5000) || isEqualsModel(OCW_B1300)){
    			// The byte is read as unsigned 0 to 255: raw -82 is 174 and accepted, while -81 is 175
    			// and rejected. Models outside these four index groups always pass.
    			return 74 <= (value & 0xFF) && (value & 0xFF) <= 174;
    		}
    		return true;
    	}

    	/**
    	 * 自動再接続時間の既定値に旧来の値を用いる型か否かを返します。
    	 *
    	 * @return 旧来の既定値を用いるなら{@code true}
    	 */
    	public boolean isLegacyDefaultAutoReconnectTime(){
    		// Inclusive up to index 8, so SHEEN_SHB_200 and CASIO_EQB_700 themselves count as legacy.
    		return isBefore(CASIO_EQB_700);
    	}

    	/**
    	 * 時計名の文字数を制限すべき型かを返す
    	 *
    	 * @return true：制限する, false：制限しない
    	 */
    	public boolean isLimitedWatchName() {
    		return isAfter(DeviceType.SHEEN_SHB_100);
    	}

    	/**
    	 * 日付替わりの針の動きを考慮する型かを返す
    	 *
    	 * @return true：考慮する, false：考慮しない
    	 */
    	public boolean isMoveHandOnChangeDay() {
    		return this == CASIO_EQB_500 || this == CASIO_EQB_510;
    	}

    	/**
    	 * 国・地域を香港・マカオとした場合に、位置・電波情報の電波IDを変換しなければならない機種か否かを返します。
    	 *
    	 * @return 変換が必要な型は{@code true}
    	 */
    	public boolean isNeedConvertLocationAndRadioInformationRadioIdForHongKongMacau() {
    		return isEqualsModel(GPW_2000) || isEqualsModel(DeviceType.MRG_B1000) || isEqualsModel(DeviceType.GMW_B5000);
    	}

    	/**
    	 * 現在時刻設定時に時差情報を必要とする型か否かを返します。
    	 *
    	 * @return 時差情報が必要な型なら{@code true}
    	 */
    	public boolean isNeedCurrentTimeDiff() {
    		return this == GPR_B1000;
    	}

    	/**
    	 * 時計のシリアル情報を取得する必要がある型か否かを返します。
    	 *
    	 * @return シリアル情報の取得が必要な型の端末なら{@code true}
    	 */
    	public boolean isNeedGetSerial() {
    		return this == MRG_G2000 || this == OCW_G2000 || this == MRG_B1000 || this == OCW_S4000 || this == OCW_T3000 || this == OCW_T200 || this == OCW_S5000;
    	}

    	/**
    	 * AWS(AmazonWebservice)へ送信するアナリティクスデータを送信する機種か否か
    	 *
    	 * @return AWSへ送信する機種ならtrue
    	 */
    	public boolean isSendAnalyticsForAWS() {
    		return this == MRG_G2000 || this == OCW_G2000 || this == MRG_B1000 || this == OCW_S4000 ||
    				this == OCW_T3000 || this == MTG_B1000 || this == OCW_T200 || this == OCW_S5000;
    	}

    	/**
    	 * ランダムアドレスへの特別な対応が必要な型か否かを返します。
    	 *
    	 * @return 特別な対応が必要ならtrue
    	 */
    	public boolean isSpecialSupportForRandomAddress() {
    		return this == CASIO_EQB_500;
    	}

    	/**
    	 * 時計からのトリガーでメールチェックを行う型か否かを返します。
    	 *
    	 * @return 時計からのトリガーでメールチェックを行うならtrue
    	 */
    	public boolean isTriggerEmailCheckFromWatch() {
    		return this == CASIO_EQB_500 || this == CASIO_EQB_501;
    	}

    	/**
    	 * エアデータのバージョンチェックにおいてDST IDをチェックしない型か否かを返します。
    	 *
    	 * @return DST IDをチェックしない型ならtrue
    	 */
    	public boolean isNoCheckAirDataVersionDstId() {
    		return isEqualsModel(GBA_800);
    	}

    	/**
    	 * エアデータのSequenceにおいて温度をチェックしない型か否かを返します。
    	 *
    	 * @return 温度をチェックしない型ならtrue
    	 */
    	public boolean isNoCheckTemperatureOnAirDataSequence() {
    		return isEqualsModel(GBA_800);
    	}

    	/**
    	 * 接続時にペアリングが不要とすべきかを返す
    	 *
    	 * @return true：ペアリング不要, false：ペアリングが必要
    	 */
    	public boolean isNoPairing() {
    		return isAfter(DeviceType.SHEEN_SHB_100);
    	}

    	/**
    	 * 時計の DST フラグ(CWFS-DF)をアプリ側で保持し、時計からはタイムゾーンのみを受け取る型かを返す
    	 *
    	 * @return true：アプリ側で保持, false：時計の値を使う
    	 */
    	public boolean isDriveWithDstFlag() {
    		// No model of this version keeps its DST flag on the app side.
    		return false;
    	}

    	/**
    	 * GBA-400, EQB-500以降はパートタイムリンクに対応しているかを返す
    	 *
    	 * @return true：パートタイムリンク対応, false：パートタイムリンク未対応
    	 */
    	public boolean isPartTimeLink() {
    		// GMIX_GBA_400 is named explicitly because its index 3 lies below the EQB_500 range.
    		return this == GMIX_GBA_400 || isAfter(DeviceType.CASIO_EQB_500);
    	}

    	/**
    	 * DST時計状態の書き込み前に位置・電波情報を読み込む型か否かを返します。
    	 *
    	 * @return true:読み込む, false:読み込まない
    	 */
    	public boolean isReadLocationAndRadioInformationBeforeWriteDstWatchState() {
    		// Both conditions must hold; every model group on the right is also accepted by
    		// isUseLocationAndRadioInformation.
    		return isUseLocationAndRadioInformation() && (isEqualsModel(GWR_B1000) || isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000) || isEqualsModel(DeviceType.OCW_B1300));
    	}

    	/**
    	 * ROM更新時に位置・電波情報の読み込みと書き込みを行う型か否かを返します。
    	 *
    	 * @return 読み込みと書き込みを行うならtrue
    	 */
    	public boolean isUseReadAndWriteLocationAndRadioInformationOnUpdateROM() {
    		return isEqualsModel(GMW_B5000) || isEqualsModel(GWR_B1000) || isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000) || isEqualsModel(DeviceType.OCW_B1300);
    	}

    	/**
    	 * ROM更新時に基本設定の読み込みと書き込みを行う型か否かを返します。
    	 *
    	 * @return 読み込みと書き込みを行うならtrue
    	 */
    	public boolean isUseReadAndWriteSettingForBasicOnUpdateROM() {
    		return isEqualsModel(GBA_800) || this == GPR_B1000 || isEqualsModel(GMW_B5000) || isEqualsModel(GR_B100) || isEqualsModel(GMC_B100) || isEqualsModel(GWR_B1000) || isEqualsModel(OCW_S5000)
    				|| isEqualsModel(EQB_1000) || isEqualsModel(DeviceType.OCW_B1300);
    	}

    	/**
    	 * センサー系の設定の読み込みと書き込みを行う機種かを返す。
    	 *
    	 * @return true：行う, false：行わない
    	 */
    	public boolean isUseReadAndWriteSettingForSensor() {
    		return this == GPR_B1000 || isEqualsModel(GMC_B100);
    	}

    	/**
    	 * 都市名の読み込みと書き込みを行う機種かを返す。
    	 *
    	 * @return true：行う, false：行わない
    	 */
    	public boolean isUseReadAndWriteCityName() {
    		return this == GPR_B1000 || isEqualsModel(GMW_B5000) || isEqualsModel(GR_B100) || isEqualsModel(GMC_B100);
    	}

    	/**
    	 * 接続時に接続優先度の要求を行う型か否かを返します。
    	 *
    	 * @return 接続優先度の要求を行うならば {@code true}
    	 */
    	public boolean isRequestConnectionPriorityOnConnect(){
    		return this == GSHOCK_TYPE_B_2KEY || this == GSHOCK_TYPE_B_3KEY || this == GMIX_GBA_400 || this == CASIO_EQB_500 || this == CASIO_EQB_510 || this == CASIO_ECB_500;
    	}

    	/**
    	 * 拡張接続時にSTWを使用する型か否か
    	 *
    	 * @return true:使用する, false:使用しない
    	 */
    	public boolean isUseSTWOnExtendConnecting() {
    		return this == CASIO_EQB_500 || this == CASIO_EQB_510 || this == CASIO_ECB_500;
    	}

    	/**
    	 * 短い接続間隔を使用するかを表す。
    	 *
    	 * @return true：短い, false：長い
    	 */
    	public boolean isUseShortConnectionInterval() {
    		return this == CASIO_EQB_510 || this == CASIO_ECB_500;
    	}

    	/**
    	 * TxPowerの読み込みを短縮する機種か否かを返します。
    	 *
    	 * @return 短縮する型の端末ならtrue
    	 */
    	public boolean isUseShortReadTxPower() {
    		return this == SHEEN_SHB_100 || this == SHEEN_SHB_200 || this == CASIO_EQB_600 || this == CASIO_EQB_700;
    	}

    	/**
    	 * CasioANotWReqNotの変更時に現在時刻を書き込む型か否かを返却。
    	 *
    	 * @return 書き込む型ならtrue
    	 */
    	public boolean isWriteCurrentTimeOnChangedCasioANotWReqNot() {
    		// True for index 4 and below: the 2-key and 3-key G-SHOCK types, GMIX_GBA_400 and
    		// CASIO_STB_1000.
    		return isBefore(CASIO_STB_1000);
    	}

    	/**
    	 * SHB-100以降は機種独自のBLE設定値を使用する
    	 *
    	 * @return true：機種独自の設定値を使用, false：使用しない
    	 */
    	public boolean isUseSpecificateSettingForBLEValue() {
    		return isAfter(DeviceType.SHEEN_SHB_100);
    	}

    	/**
    	 * EQB-700以前はMTUリクエストビットを無効にする
    	 *
    	 * @return true：MTUリクエストビットを無効に, false：MTUリクエストビットを無効にしない
    	 */
    	public boolean isUseDisableMtuReqBitForBLEValue() {
    		return isBefore(DeviceType.CASIO_EQB_700);
    	}

    	/**
    	 * EQB-501以降はtrueとなる
    	 *
    	 * @return true：対応機種, false：未対応機種
    	 */
    	public boolean isUseAllFeatures() {
    		// True for index 9 and above, so GST_B100 is included along with EQB_501.
    		return isAfter(DeviceType.CASIO_EQB_501);
    	}

    	/**
    	 * 5件のアラーム設定を使用する型か否か
    	 *
    	 * @return true:使用, false:未使用
    	 */
    	public boolean isUse5AlmSetting() {
    		return this == CASIO_ECB_500 || isEqualsModel(GBA_800) || this == GPR_B1000 || isEqualsModel(GMW_B5000) || isEqualsModel(GMC_B100);
    	}

    	/**
    	 * エアデータのAllファイルを使用する型か否か
    	 *
    	 * @return true:使用, false:未使用
    	 */
    	public boolean isUseAirDataAllFile() {
    		// True for index 10 and above, which includes MODID_TEST_5501.
    		return isAfter(GPW_2000);
    	}

    	/**
    	 * BLEのファームアップデート対象の端末か否か
    	 *
    	 * @return true：対象, false：対象外
    	 */
    	public boolean isUseBleFirmAirData() {
    		return isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000);
    	}

    	/**
    	 * CityChoiceにCEP用Dataを使用するか否か
    	 *
    	 * @return true:使用, false:未使用
    	 */
    	public boolean isUseCEPData() {
    		return this == GPR_B1000;
    	}

    	/**
    	 * DST設定でCityを利用する端末か否か
    	 *
    	 * @return true:利用, false:未利用
    	 */
    	public boolean isUseCityNameOnDstSettings() {
    		return this == CASIO_ECB_500;
    	}

    	/**
    	 * DST時計状態のAutoDstRepを使用する型か否か
    	 *
    	 * @return true:使用, false:未使用
    	 */
    	public boolean isUseDstWatchStateAutoDstRep() {
    		return isEqualsModel(MRG_B1000) || isEqualsModel(GWR_B1000) || isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000) || isEqualsModel(OCW_B1300);
    	}

    	/**
    	 * GoogleAnalyticsの各Dataが構築されているModel判別
    	 */
    	public boolean isUseGoogleAnalyticsData() {
    		return isAfter(DeviceType.SHEEN_SHB_100);
    	}

    	/**
    	 * 位置・電波情報を使用する型か否か
    	 *
    	 * @return true:使用, false:未使用
    	 */
    	public boolean isUseLocationAndRadioInformation() {
    		return isEqualsModel(GPW_2000) || this == MODID_TEST_5501 || isEqualsModel(MRG_B1000) || this == GPR_B1000
    				|| isEqualsModel(GMW_B5000) || isEqualsModel(GMC_B100) || isEqualsModel(GWR_B1000)
    				|| isEqualsModel(OCW_S5000) || isEqualsModel(EQB_1000) || isEqualsModel(OCW_B1300);
    	}

    	/**
    	 * 位置・電波情報を高精度で使用する型か否か
    	 *
    	 * @return true:使用, false:未使用
    	 */
    	public boolean isUseLocationAndRadioInformationOnHighAccuracy() {
    		return this == GPR_B1000 || isEqualsModel(GMC_B100);
    	}

    	/**
    	 * 接続間隔を読み込む型か否か
    	 *
    	 * @return true:読み込む, false:読み込まない
    	 */
    	public boolean isUseReadConnectionInterval() {
    		return isAfter(SHEEN_SHB_100);
    	}

    	/**
    	 * WT5Cityを使用する型か否か
    	 *
    	 * @return true:使用, false:未使用
    	 */
    	public boolean isUseWT5City() {
    		return isEqualsModel(GMW_B5000);
    	}

    	/**
    	 * スピードサーバーが動作する型か否か
    	 *
    	 * @return true:動作する, false:動作しない
    	 */
    	public boolean isWorkSpeedServer() {
    		return this == GSHOCK_TYPE_B_2KEY || this == GSHOCK_TYPE_B_3KEY;
    	}
    }
}
