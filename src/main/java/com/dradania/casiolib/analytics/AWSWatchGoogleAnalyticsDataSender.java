/*
 * Sends watch analytics records to AWS Kinesis Firehose, one background thread per instance. send
 * queues sendInternal on a single-thread executor, so one sender's records are handled one at a
 * time in call order, and close stops new work. sendInternal checks privacy consent and gathers
 * watch, phone and home-city details. It then authenticates through a Cognito caching credentials
 * provider and adds those details to the Google Analytics JSON data. Finally it saves and submits
 * the record through a Firehose recorder that uses the service's cache directory.
 */
package com.dradania.casiolib.analytics;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.AbstractKinesisRecorder;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisFirehoseRecorder;
import com.amazonaws.regions.Regions;
import com.dradania.casiolib.airdata.dstinfo.CityInfo;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.application.DSTCityInfo;
import com.dradania.casiolib.application.PrivacySettings;
import com.dradania.casiolib.application.WatchInfo;
import com.dradania.casiolib.ble.client.CityReaderWriter;
import com.dradania.casiolib.ble.client.GattClientService;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 時計のアナリティクス情報をAWS Kinesis Firehoseへ送信する。
 * 送信は単一のバックグラウンドスレッドで行う。
 */
public class AWSWatchGoogleAnalyticsDataSender {

    // sent_dateの日時フォーマット(UTC)
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

    private static final String POOL = "YOUR_COGNITO_IDENTITY_POOL_ID";
    private static final String STREAM = "app-to-log";

    /**
     * Serves as the Context for preferences, credentials, cache directory and telephony, and
     * supplies the WatchInfo for each device.
     */
    private final GattClientService mGattClientService;

    /**
     * Single worker thread: tasks run in submission order, and each task builds its own
     * credentials provider and recorder.
     */
    private final ExecutorService mExecutor;

    static {
        // Formats sent_date in UTC, so the 14-digit stamp describes the same instant as
        // timeStampUTC whatever the device's own zone is.
        SDF.setTimeZone(TimeCorrectInfo.getCommonTimeZoneUTC());
    }

    public AWSWatchGoogleAnalyticsDataSender(GattClientService gattClientService) {
        mGattClientService = gattClientService;
        mExecutor = Executors.newSingleThreadExecutor();
    }

    private boolean isEnableSendAWSAnalytics() {
        return PrivacySettings.isEnableSendAWSAnalytics(mGattClientService);
    }

    /**
     * Returns without sending when device is null, consent is off, a required value is missing, or
     * no Cognito identity id is available. JSON errors are logged and dropped. send calls it on
     * the executor thread.
     */
    final void sendInternal(WatchGoogleAnalyticsInfo wgai, BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if (!isEnableSendAWSAnalytics()) {
            return;
        }
        WatchInfo watchInfo = mGattClientService.getWatchInfo(device);
        String moduleId = watchInfo.getModuleId();
        String deviceAddress = device.getAddress();
        String deviceName = watchInfo.getDeviceName();
        String firstBootDate = CasioLibPrefs.getFirstTimeBootDate(mGattClientService);
        DSTCityInfo htDstCityInfo = CityReaderWriter.getHTCity(watchInfo);
        // Every one of these five values is written into the record, so if any is null the whole
        // record is skipped and the values are logged.
        if (moduleId == null || deviceAddress == null || deviceName == null
                || firstBootDate == null || htDstCityInfo == null) {
            Log.d(Log.Tag.OTHER, "AWS cannot send. moduleId=" + moduleId + ", deviceAddress=" + deviceAddress
                    + ", deviceName=" + deviceName
                    + ", firstTimeBootDate=" + firstBootDate
                    + ", htDstCityInfo=" + htDstCityInfo);
            return;
        }

        // One UTC timestamp feeds both sent_date and the summer-time check, so the two always
        // agree.
        Calendar timeStampUTC = TimeCorrectInfo.getInstance().currentCalendarUTC();
        CityInfo city = htDstCityInfo.getCityInfo();

        File directory = mGattClientService.getCacheDir();
        // Credentials use region AP_NORTHEAST_1 while the Firehose recorder targets US_WEST_2. The
        // recorder keeps saved records in the cache directory until they are submitted.
        CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(
                mGattClientService, POOL, Regions.AP_NORTHEAST_1);
        AbstractKinesisRecorder recorder = new KinesisFirehoseRecorder(directory, Regions.US_WEST_2,
                credentials);
        // getIdentityId may contact Cognito and can throw AmazonClientException, which send
        // catches. A null id ends this call with no record.
        String identityId = credentials.getIdentityId();
        Log.d(Log.Tag.OTHER, "AWS data sender identityId=" + identityId);
        if (identityId == null) {
            return;
        }
        // AWS送信用のデータ
        // JSON parameters
        JSONObject data = new JSONObject();
        try {
            // グーグルアナリティクスからのデータを入れる
            wgai.getJSONData(data);
            // SIMの国コードをセット
            TelephonyManager tm = (TelephonyManager) mGattClientService.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator code is added only when the SIM is ready; otherwise the key is absent
            // from the record.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                data.accumulate("PLMN_country_smartphone", tm.getSimOperator());  // SIMあり
            }

            // accumulate adds a missing key, but turns an existing value into an array. A key
            // already set by getJSONData would therefore become a two-element array.
            data.accumulate("brand_smartphone", Build.BRAND);
            data.accumulate("manufacture_smartphone", Build.MANUFACTURER);
            data.accumulate("hw_machine_smartphone", Build.MODEL);
            data.accumulate("osversion_smartphone", Build.VERSION.RELEASE);

            data.accumulate("module_id", moduleId);
            data.accumulate("sent_date", SDF.format(timeStampUTC.getTime()));
            data.accumulate("identifier", deviceAddress);
            data.accumulate("model_name", deviceName);
            data.accumulate("app_id", RemoteCasioWatchFeaturesService.getAppInfoAppId(mGattClientService));

            data.accumulate("first_time_boot_date", firstBootDate);
            data.accumulate("ht_city_num", String.valueOf(city.getCityNo()));

            // The null argument is passed through as given; the result decides whether the DST
            // difference is added below.
            boolean summerTimeEnabled = htDstCityInfo.isSummerTime(timeStampUTC.getTimeInMillis(), null);

            // 都市時刻にオフセットをかける
            // timezone[minute] = 現在都市のオフセット + 現在サマータイムならばサマータイムオフセット
            int timezoneOffset = city.getTimeZone(null);
            if (summerTimeEnabled) {
                // TimeZoneIsDST = true
                timezoneOffset += city.getDstDiff(null);
            }
            // Example: a city offset of 60 with a DST difference of 60 gives "120" during summer
            // time and "60" otherwise. The value is sent as a string.
            data.accumulate("timezone_minute", String.valueOf(timezoneOffset));
            // Indented by 2 spaces; this multi-line text is both logged and stored as the record
            // body.
            String dataJsonString = data.toString(2);
            Log.d(Log.Tag.OTHER, "AWS GA: " + dataJsonString);
            // The config flag gates only the upload; the record is still built and logged when it
            // is off.
            if (CasioLib.getInstance().getConfig().mEnableAWSFirehose) {
                // saveRecord stores the record for STREAM in the cache directory. submitAllRecords
                // then uploads every stored record, blocking this worker thread.
                recorder.saveRecord(dataJsonString, STREAM);
                recorder.submitAllRecords();
            } else {
                Log.d(Log.Tag.OTHER, "AWS cannot save and submit records. setting is false.");
            }
        } catch (JSONException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
        }

    }

    /**
     * Queued sends still finish, but any later send call is rejected by the executor with
     * RejectedExecutionException.
     */
    public void close() {
        mExecutor.shutdown();
    }

    /**
     * Returns at once. Only AmazonClientException is caught and logged here; other runtime
     * exceptions propagate out of the task.
     */
    public void send(final WatchGoogleAnalyticsInfo wgai, final BluetoothDevice device) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sendInternal(wgai, device);
                } catch (AmazonClientException e) {
                    Log.w(Log.Tag.OTHER, "catch:", e);
                }
            }
        });
    }
}
