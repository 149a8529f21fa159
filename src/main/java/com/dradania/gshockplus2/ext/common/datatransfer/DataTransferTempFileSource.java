/*
 * Builds the JSON temporary files for data migration and reports progress to the temp-file
 * observer on WatchIFReceptor. createDataTransferTempFile stamps the run with a SHA-1 unique id,
 * the device model and a creation time, and sums the items that the device, 5594 life log, route
 * log and fish memo sources will produce. It then clears the datatransfer folder under the
 * internal files directory and writes each source's chunk list through outPutDataTransferInfo.
 * Progress counters and the end flag are static and shared; the device source calls updateCount
 * per watch and reads getEndFlag to stop early. libraryInitialize separately sets the default
 * Realm configuration.
 */
package com.dradania.gshockplus2.ext.common.datatransfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor;
import com.dradania.gshockplus2.ext.common.util.CMMigration;
import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWLocationDataSource;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * DataTransferTempFileSource
 * データ移行の一時ファイル生成クラス
 */
public class DataTransferTempFileSource {

    /**
     * Upper limit for one JSON file in mebibytes; getMaxSize turns it into 52,428,800 bytes.
     */
    private static final int MAX_FILE_SIZE_MB = 50;

    // シングルトンインスタンス
    @SuppressLint("StaticFieldLeak")
    private static DataTransferTempFileSource sInstance;
    /**
     * This flag is static, so every instance shares it. It is reset to false when an instance is
     * constructed or a run starts. Once it is true, outPutDataTransferInfo skips all remaining
     * files.
     */
    private static Boolean sEndFlag;
    /**
     * The completed and remaining counts are public for other code to read. The total is set once
     * per run in createDataTransferTempFile.
     */
    public static long lCompletionsCount;
    public static long lRemainingCount;
    private static long lTotalCount;

    /**
     * ハッシュタイプ
     */
    public enum HashType{
        /**
         * MD5
         */
        MD5 {
            @NonNull
            public String toString() {
                // Each constant's toString is the algorithm name that MessageDigest.getInstance
                // expects, so getHashValue can pass it unchanged.
                return "MD5";
            }
        },
        /**
         * SHA-1
         */
        SHA_1{
            @NonNull
            public String toString() {
                return "SHA-1";
            }
        },
        /**
         * SHA-256
         */
        SHA_256{
            @NonNull
            public String toString() {
                return "SHA-256";
            }
        },
        /**
         * SHA-512
         */
        SHA_512{
            @NonNull
            public String toString() {
                return "SHA-512";
            }
        },
    }

    /**
     * コンストラクタ
     */
    public DataTransferTempFileSource() {
        // Writes the shared static flag, so constructing any instance clears a pending stop
        // request.
        sEndFlag = Boolean.valueOf(false);
    }

    /**
     * シングルトンインスタンスを取得.
     */
    public static synchronized DataTransferTempFileSource getInstance() {
        if (sInstance == null) {
            sInstance = new DataTransferTempFileSource();
        }
        return sInstance;
    }

    /**
     * ライブラリの初期化処理を行います。
     *
     * @param context Android アプリケーションコンテキスト
     */
    public static synchronized void libraryInitialize(Context context) {
        if (sInstance == null) {
            sInstance = new DataTransferTempFileSource();
        }
        // Runs under the class lock, so concurrent calls can't interleave singleton creation and
        // Realm setup.
        sInstance.libraryInitializeInternal(context);
    }

    /**
     * データ移行初期化処理
     *
     * @param context Android アプリケーションコンテキスト
     */
    private void libraryInitializeInternal(Context context) {
        // Realmの初期化
        Realm.init(context);
        // configurationを生成
        RealmConfiguration realmConfig = null;
        // Schema version 7 with CMMigration. If opening the realm with this throws
        // RealmMigrationNeededException, a configuration that deletes the database instead of
        // migrating is used.
        try {
            realmConfig = new RealmConfiguration.Builder()
                    .name(context.getString(R.string.gravitymaster_db_name))
                    .migration(new CMMigration())
                    .schemaVersion(CMMigration.CURRENT_VERSION)
                    .build();
            // Opening and closing at once makes a pending migration error appear here, where it is
            // caught. Otherwise it would appear at some later getInstance.
            Realm.getInstance(realmConfig).close();
        } catch (RealmMigrationNeededException e) {
            _Log.d("" + e.getMessage());

            realmConfig = new RealmConfiguration.Builder()
                    .name(context.getString(R.string.gravitymaster_db_name))
                    .deleteRealmIfMigrationNeeded()
                    .schemaVersion(CMMigration.CURRENT_VERSION)
                    .build();
        }
        // デフォルトに設定
        Realm.setDefaultConfiguration(realmConfig);
    }

    /**
     * データ移行用の一時ファイルを作成する.
     *
     * @param context       コンテキスト
     * @param watchInfoList WatchInfoのリスト
     */
    public void createDataTransferTempFile(Context context, List<WatchIFReceptor.WatchInfo> watchInfoList) {
        // fileName is updated as each file is built, so the error callback names the file that was
        // in progress.
        String fileName = context.getString(R.string.device_list_json_filename);
        try {
            // Clears any earlier stop request before this run begins.
            setEndFlag(false);
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            // The seed is the local-time timestamp to the millisecond plus the model name. Its
            // SHA-1 hex becomes the run's unique_id, which every record built below carries.
            String seedText = sdf.format(date) + "_" + android.os.Build.MODEL;
            String hash = getHashValue(HashType.SHA_1, seedText);
            DataTransferInfo info =
                    new DataTransferInfo();
            info.is_user_setup = false;
            info.unique_id = hash;
            info.device_model_info = android.os.Build.MODEL + "("+ "API " + Build.VERSION.SDK_INT + ")";
            info.transfer_data_create_date = date;
            //フォーマット変換
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'");
            // The same instant is passed to the observer in UTC, with a literal Z suffix.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String transferDataCreateDate = sdf.format(info.transfer_data_create_date);
            if (WatchIFReceptor.eXTDataTransferTempFileCreateObserver != null) {
                WatchIFReceptor.eXTDataTransferTempFileCreateObserver.onTempFileCreateStart(
                        info.unique_id, info.device_model_info, transferDataCreateDate);
            }
            LifeLog5594TempFileSource lifeLog5594TempFileSource = LifeLog5594TempFileSource.getInstance();
            RouteLogTempFileSource routeLogTempFileSource = RouteLogTempFileSource.getInstance();
            FishMemoLogTempFileSource fishMemoLogTempFileSource = FishMemoLogTempFileSource.getInstance();
            //トータル設定
            lTotalCount = watchInfoList.size() +
                    lifeLog5594TempFileSource.getCount(watchInfoList) +
                    routeLogTempFileSource.getCount(watchInfoList) +
                    fishMemoLogTempFileSource.getCount(watchInfoList);

            //進捗カウントの初期化
            lCompletionsCount = 0;
            // The total is one per watch plus each log source's count. It is fixed before any file
            // is written, so progress callbacks share one denominator.
            lRemainingCount = lTotalCount - lCompletionsCount;
            //Fileのファイル削除
            deleteTempFileFolder(context);
            //Deviceの追加
            DeviceInfoTempFileSource deviceInfoTempFileSource = DeviceInfoTempFileSource.getInstance();
            // Each create*Json call returns its data already split into size-limited chunks, and
            // each chunk becomes one file.
            List<DeviceInfoList> deviceInfoListList = deviceInfoTempFileSource.createDeviceInfoListJson(watchInfoList, info);
            //Deviceの一時ファイル生成
            outPutDataTransferInfo(context, deviceInfoListList, fileName);

            fileName = context.getString(R.string.life_log_day_5594_json_filename);
            List<LifeLogDay5594InfoList> lifeLogDay5594InfoListList = lifeLog5594TempFileSource.createLifeLogDay5594ListJson(watchInfoList, info);
            outPutDataTransferInfo(context, lifeLogDay5594InfoListList, fileName);
            fileName = context.getString(R.string.Route_log_json_filename);
            List<RouteLogInfoList> routeLogInfoListList = routeLogTempFileSource.createRouteLogListJson(watchInfoList, info);
            outPutDataTransferInfo(context, routeLogInfoListList, fileName);
            fileName = context.getString(R.string.Route_log_point_memory_json_filename);
            List<RouteLogPointMemoryInfoList> routeLogPointMemoryInfoListList = routeLogTempFileSource.createRouteLogPointMemoryListJson(watchInfoList, info);
            outPutDataTransferInfo(context, routeLogPointMemoryInfoListList, fileName);

            // One identifier list instance is handed first to the fish memo log call and then to
            // the point call.
            ArrayList<String> fishMemoLogIdentifierList = new ArrayList<>();
            fileName = context.getString(R.string.FishMemo_log_json_filename);
            List<FishMemoLogInfoList> fishMemoLogInfoListList = fishMemoLogTempFileSource.createFishMemoLogListJson(watchInfoList, info, fishMemoLogIdentifierList);
            outPutDataTransferInfo(context, fishMemoLogInfoListList, fileName);
            fileName = context.getString(R.string.FishMemo_log_point_json_filename);
            List<FishMemoLogPointInfoList> fishMemoLogPointInfoListList = fishMemoLogTempFileSource.createFishMemoLogPointListJson(watchInfoList, info, fishMemoLogIdentifierList);
            outPutDataTransferInfo(context, fishMemoLogPointInfoListList, fileName);

            //完了通知
            if (WatchIFReceptor.eXTDataTransferTempFileCreateObserver != null) {
                // The end flag tells the observer whether the run was stopped before all files
                // were written.
                WatchIFReceptor.eXTDataTransferTempFileCreateObserver.onTempFileCreateEnd(getEndFlag());
            }
        } catch (Exception ex) {
            // Any exception ends the run and skips onTempFileCreateEnd. The observer gets the name
            // of the file being built at the time.
            if (WatchIFReceptor.eXTDataTransferTempFileCreateObserver != null) {
                WatchIFReceptor.eXTDataTransferTempFileCreateObserver.onCreateTempFileError(fileName, ex.getMessage());
            }
        }
    }

    /**
     * データの一時ファイル生成
     * @param context コンテキスト
     * @param infoList データリスト
     * @param fileName ファイル名
     */
    private void outPutDataTransferInfo(Context context, List infoList, String fileName) {
        // Nothing is written once a stop was requested or when the source produced no chunks. The
        // first chunk keeps the base name and later ones get their index appended, e.g. name,
        // name1, name2.
        if (!getEndFlag() && infoList.size() > 0) {
            int i = 0;
            for (Object tempFileInfo : infoList) {
                if (i > 0) {
                    outPutDataTransferInfoToJson(context, tempFileInfo, fileName + String.valueOf(i));
                }
                else {
                    outPutDataTransferInfoToJson(context, tempFileInfo, fileName);
                }
                i++;
            }
        }
    }

    /**
     * Jsonの一時ファイル生成
     * @param context コンテキスト
     * @param obj JsonObject
     * @param fileName ファイル名
     */
    private void outPutDataTransferInfoToJson(Context context, Object obj, String fileName) {
        try {
            // Files go to a datatransfer folder under the internal files directory, which is
            // created on first use.
            File filePath = new File(context.getFilesDir(), "datatransfer");
            if (filePath.exists() || filePath.mkdir()) {
                File file = new File(filePath, fileName);
                // An existing file is deleted first. If that delete fails, the chunk is not
                // written and no error is reported.
                boolean isDel = true;
                if (file.exists()) {
                    isDel = file.delete();
                }
                if (isDel) {
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                    try {
                        Gson gson = new GsonBuilder().setPrettyPrinting().create();
                        gson.toJson(obj, bw);
                    } finally {
                        bw.close();
                    }
                }
            }
        } catch (IOException ex) {
            // The IOException is reported to the observer and not rethrown, so the caller goes on
            // with the next chunk.
            if (WatchIFReceptor.eXTDataTransferTempFileCreateObserver != null) {
                WatchIFReceptor.eXTDataTransferTempFileCreateObserver.onCreateTempFileError(fileName, ex.getMessage());
            }
            ex.printStackTrace();
        }
    }

    /**
     * フラグをセット
     *
     * @param flag フラグ
     */
    public void setEndFlag(Boolean flag) {
        // Setting this true lets the device source's loop and outPutDataTransferInfo stop before
        // the run completes.
        sEndFlag = flag;
    }

    /**
     * フラグを取得
     *
     * @return フラグ
     */
    public Boolean getEndFlag() {
        return sEndFlag;
    }

    /**
     * 位置情報の有効/無効を設定する
     *
     * @param flag 有効フラグ
     */
    public void setActivityMapDisplayFlag(Boolean flag) {
        // Only forwards the flag to MDWLocationDataSource and logs it; flag must not be null
        // because toString is called on it.
        MDWLocationDataSource.setEnableLocation(flag);
        Log.d("setActivityMapDisplay", "MapDisplayFlag: " + flag.toString());
    }

    /**
     * ハッシュ値の取得
     *
     * @param hashType  ハッシュタイプ
     * @param seedText  設定値
     * @return  ハッシュ値
     */
    public String getHashValue(HashType hashType, String seedText) {
        String hashText = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(hashType.toString());
            byte[] digest = messageDigest.digest(seedText.getBytes());
            // The digest is read as a positive BigInteger and printed as hex padded to at least 40
            // digits, the length of a SHA-1 digest. A shorter MD5 digest gets leading zeros and
            // longer digests print in full. The seed is encoded with the platform default charset,
            // and any failure yields an empty string.
            BigInteger bigInteger = new BigInteger(1, digest);
            hashText = String.format("%040x", bigInteger);
        } catch (Exception e) {
            hashText = "";
        }
        return hashText;
    }

    /**
     * データ件数を加算
     */
    public void updateCount() {
        // Each call counts one finished item and pushes total, remaining and completed to the
        // observer.
        lCompletionsCount += 1;
        lRemainingCount = lTotalCount - lCompletionsCount;
        if (WatchIFReceptor.eXTDataTransferTempFileCreateObserver != null) {
            WatchIFReceptor.eXTDataTransferTempFileCreateObserver.onTempFileCreating(lTotalCount, lRemainingCount, lCompletionsCount);
        }
    }

    /**
     * MAX_FILE_SIZE_MB * 1024 * 1024 is 52,428,800 and fits in int arithmetic. With a wrapper that
     * serializes to W bytes, the budget for its items is 52,428,800 - W - 4.
     */
    public long getMaxSize(Object obj) {
        // ファイル上限サイズから、外枠のJSONサイズと4byteを差し引いた値
        long size = (MAX_FILE_SIZE_MB * 1024 * 1024);
        return (size - (getJsonByteSize(obj) + 4));
    }

    public long getJsonByteSize(Object obj) {
        // Uses the same pretty-printing Gson setup as the written files, so the estimate follows
        // what is written. Bytes are counted in the platform default charset.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String jsonText = gson.toJson(obj);
        return jsonText.getBytes().length;
    }

    /**
     * Estimate for one record inside a list: its own JSON plus 2 for braces, 4 per field and 8
     * more. With itemCount 20 that adds 2 + 80 + 8 = 90 bytes.
     */
    public long getJsonByteSize(Object obj, int itemCount) {
        long size = getJsonByteSize(obj);
        //"{" + "}" は1byte
        size += 1 + 1;
        //1項目あたり4byte
        size += itemCount * 4;
        //8byteを加算
        size += 8;

        return size;
    }

    /**
     * Removes the folder's entries before a run, so chunk files from an earlier, larger run do not
     * remain. An example is a name ending in 3 when this run writes only two chunks.
     */
    private void deleteTempFileFolder(Context context) {
        File filePath = new File(context.getFilesDir(), "datatransfer");
        if (filePath.exists()) {
            File[] files = filePath.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Deviceクラス
     */
    public static class DeviceInfoList {
        /**
         * Each wrapper class below is one file's root object. Its SerializedName value is the
         * top-level JSON key, and its list holds that chunk's records.
         */
        @SerializedName("device_list")
        public List<DeviceInfoTempFileSource.DeviceInfo> lDeviceInfo;
    }

    /**
     * LifeLogクラス
     */
    public static class LifeLogDay5594InfoList {
        @SerializedName("life_log_day_5594")
        public List<LifeLog5594TempFileSource.LifeLogDay5594Info> lLifeLogDay5594Info;
    }

    /**
     * RouteLogクラス
     */
    public static class RouteLogInfoList {
        @SerializedName("mission_log")
        public List<RouteLogTempFileSource.RouteLogInfo> lRouteLogInfo;
    }

    /**
     * RouteLogPointクラス
     */
    public static class RouteLogPointMemoryInfoList {
        @SerializedName("mission_log_point_memory")
        public List<RouteLogTempFileSource.RouteLogPointMemoryInfo> lRouteLogPointMemoryInfo;
    }

    /**
     * FishMemoクラス
     */
    public static class FishMemoLogInfoList {
        @SerializedName("fish_memo_group")
        public List<FishMemoLogTempFileSource.FishMemoLogInfo> lFishMemoLogInfo;
    }

    /**
     * FishMemoLogPointクラス
     */
    public static class FishMemoLogPointInfoList {
        @SerializedName("fish_memo_point")
        public List<FishMemoLogTempFileSource.FishMemoLogPointInfo> lFishMemoLogPointInfo;
    }

    /**
     * データ移行情報
     */
    public static class DataTransferInfo {
        /** ユーザ設定済の判定 */
        public boolean is_user_setup;
        /** ユニークID  */
        public String unique_id;
        /** データ移行ファイルの作成日時 */
        public Date transfer_data_create_date;
        /** デバイス情報  */
        public String   device_model_info;
    }
}
