/*
 * Turns each WatchInfo into a DeviceInfo record for the migration device file. It groups the
 * records into DeviceInfoList chunks whose estimated JSON size stays under the per-file budget
 * from DataTransferTempFileSource. Sizes come from that class's getMaxSize and getJsonByteSize.
 * Each record also advances its progress through updateCount, and the loop checks its shared end
 * flag to stop early. Record ids are numbered from 1 across all chunks. Every record carries the
 * run's unique id, device model and creation time from DataTransferInfo.
 */
package com.dradania.gshockplus2.ext.common.datatransfer;

import com.dradania.gshockplus2.ext.common.gdpr.xamarin.WatchIFReceptor;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * DeviceInfoTempFileSource
 * Deviceのデータ移行用の一時ファイル生成クラス
 */
public class DeviceInfoTempFileSource {
    /**
     * Matches the 20 fields of DeviceInfo and is passed to getJsonByteSize, so each record's
     * estimate includes 4 bytes per field.
     */
    private static final int DeviceInfo_Item_Count = 20;

    // シングルトンインスタンス
    private static DeviceInfoTempFileSource sInstance;

    /**
     * Deviceクラス
     */
    public static class DeviceInfo {
        /**
         * JSON keys come from the SerializedName values, not from the Java field names.
         */
        @SerializedName("id")
        public String _01_id;
        @SerializedName("registedDate")
        public String _02_registedDate;
        @SerializedName("nickName")
        public String _04_nickName;
        @SerializedName("purchaseDate")
        public String _06_purchaseDate;
        @SerializedName("isFavorite")
        public boolean _07_isFavorite;
        @SerializedName("deleteFlag")
        public boolean _08_deleteFlag;
        @SerializedName("qwNumber")
        public String _09_qwNumber;
        @SerializedName("libModelName")
        public String _10_libModelName;
        @SerializedName("aemModelName")
        public String _11_aemModelName;
        @SerializedName("aemProductName")
        public String _12_aemProductName;
        @SerializedName("aemProductImageUrl")
        public String _13_aemProductImageUrl;
        @SerializedName("aemProductBrandName")
        public String _14_aemProductBrandName;
        @SerializedName("manualRegistrationFlag")
        public boolean _20_manualRegistrationFlag;
        @SerializedName("identifier")
        public String _23_identifier;
        @SerializedName("favoritedDate")
        public String _24_favoritedDate;
        @SerializedName("beforeWatchIdentifier")
        public String _25_before_watch_identifier;
        @SerializedName("isUserSetup")
        public boolean _27_is_user_setup;
        @SerializedName("uniqueId")
        public String _28_unique_id;
        @SerializedName("deviceModelInfo")
        public String _29_device_model_info;
        @SerializedName("transferDataCreateDate")
        public String _30_transfer_data_create_date;
    }

    /**
     * コンストラクタ
     */
    public DeviceInfoTempFileSource() {
    }

    /**
     * シングルトンインスタンスを取得.
     */
    public static synchronized DeviceInfoTempFileSource getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceInfoTempFileSource();
        }
        return sInstance;
    }

    /**
     * tempSize is computed once, from an empty wrapper. totalSize adds each record's estimate.
     * Once the sum reaches tempSize, the current chunk is closed and the record starts the next
     * one. If the chunk is still empty, the oversized record goes alone into its own chunk.
     * Example: a budget of 100 with 40-byte records keeps the sums 40 and 80; the third record
     * makes 120, so the first chunk holds two and the next starts at 40.
     */
    public List<DataTransferTempFileSource.DeviceInfoList> createDeviceInfoListJson(List<WatchIFReceptor.WatchInfo> watchInfoList, DataTransferTempFileSource.DataTransferInfo info) {
        int index = 1;
        List<DataTransferTempFileSource.DeviceInfoList> temperInfoList = new ArrayList<>();
        DeviceInfo tempInfo;
        DataTransferTempFileSource.DeviceInfoList tempInfoList = new DataTransferTempFileSource.DeviceInfoList();
        tempInfoList.lDeviceInfo = new ArrayList<>();
        DataTransferTempFileSource dataTransferTempFileSource = DataTransferTempFileSource.getInstance();
        long totalSize = 0;
        long tempSize = dataTransferTempFileSource.getMaxSize(tempInfoList);
        // サイズ上限を超える場合はリストを分割する
        for (WatchIFReceptor.WatchInfo watchInfo : watchInfoList) {
            tempInfo = setDeviceInfo(watchInfo, info, index++);
            totalSize += dataTransferTempFileSource.getJsonByteSize(tempInfo, DeviceInfo_Item_Count);
            if (totalSize >= tempSize) {
                if (tempInfoList.lDeviceInfo.size() > 0) {
                    temperInfoList.add(tempInfoList);
                    tempInfoList = new DataTransferTempFileSource.DeviceInfoList();
                    tempInfoList.lDeviceInfo = new ArrayList<>();
                    tempInfoList.lDeviceInfo.add(tempInfo);
                    totalSize = dataTransferTempFileSource.getJsonByteSize(tempInfo, DeviceInfo_Item_Count);
                } else {
                    tempInfoList.lDeviceInfo.add(tempInfo);
                    temperInfoList.add(tempInfoList);
                    tempInfoList = new DataTransferTempFileSource.DeviceInfoList();
                    tempInfoList.lDeviceInfo = new ArrayList<>();
                    totalSize = 0;
                }
            } else {
                tempInfoList.lDeviceInfo.add(tempInfo);
            }
            // On a stop request the current chunk is added, even if empty, and returned at once.
            // Progress is not counted for this record.
            if (dataTransferTempFileSource.getEndFlag()) {
                temperInfoList.add(tempInfoList);
                return temperInfoList;
            }
            //進捗を更新
            dataTransferTempFileSource.updateCount();
        }
        // A trailing chunk is kept only if it holds records, so an empty watch list gives an empty
        // result and no file is written.
        if (tempInfoList.lDeviceInfo.size() > 0) {
            temperInfoList.add(tempInfoList);
        }
        return temperInfoList;
    }

    private DeviceInfo setDeviceInfo(WatchIFReceptor.WatchInfo watchInfo, DataTransferTempFileSource.DataTransferInfo info, int id) {
        DeviceInfo tempInfo = new DeviceInfo();
        // registedDate is the creation time in the device's local zone with no suffix.
        // transferDataCreateDate is the same instant in UTC with a literal Z.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'");
        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTransferDataCreateDate = sdf2.format(info.transfer_data_create_date);
        String transferDataCreateDate = sdf1.format(info.transfer_data_create_date);
        // The id is the running index from the caller, not WatchInfo.id.
        tempInfo._01_id = String.valueOf(id);
        tempInfo._02_registedDate = transferDataCreateDate;
        tempInfo._04_nickName = watchInfo.NickName;
        // Values that WatchInfo doesn't supply are written as fixed values: empty strings, false
        // flags and a fixed brand name.
        tempInfo._06_purchaseDate = "";
        tempInfo._07_isFavorite = false;
        tempInfo._08_deleteFlag = false;
        tempInfo._09_qwNumber = watchInfo.QWCode;
        tempInfo._10_libModelName = "";
        tempInfo._11_aemModelName = "";
        tempInfo._12_aemProductName = "";
        tempInfo._13_aemProductImageUrl = "";
        tempInfo._14_aemProductBrandName = "pro-trek";
        tempInfo._20_manualRegistrationFlag = false;
        tempInfo._23_identifier = "";
        tempInfo._24_favoritedDate = "";
        // The watch's Identifier goes to beforeWatchIdentifier, while identifier is left empty.
        tempInfo._25_before_watch_identifier = watchInfo.Identifier;
        tempInfo._27_is_user_setup = info.is_user_setup;
        tempInfo._28_unique_id = info.unique_id;
        tempInfo._29_device_model_info = info.device_model_info;
        tempInfo._30_transfer_data_create_date = utcTransferDataCreateDate;

        return tempInfo;
    }
}
