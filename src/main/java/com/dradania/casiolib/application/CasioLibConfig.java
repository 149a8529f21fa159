/*
 * Reads a properties file from the app's assets once, inside the private constructor reached
 * through load, and turns each key into a public field that the rest of the library reads. Flags
 * get per-key defaults. Lists are split on commas. Drawable and string resource IDs are looked up
 * by name, a class is loaded by name, and an optional data file is resolved under the app's files
 * directory. Construction also updates stored preferences: if the privacy setting version in the
 * file differs from the stored one, the stored answer is cleared and the new version saved.
 * getServerUrl later rewrites the library's server addresses when server_url is set.
 */
package com.dradania.casiolib.application;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.dradania.casiolib.airdata.AirData;
import com.dradania.casiolib.ble.server.GattServerService;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * CasioLib configuration.<br>
 * Handler implementer specify configuration in assets/casiolib_config.properties. 
 */
public final class CasioLibConfig {

	/**
	 * AssetManager.open resolves this name against the assets root, so the file must sit directly
	 * in assets.
	 */
	private static final String CONFIG_FILE_NAME = "casiolib_config.properties";

	/**
	 * 水圧センサー補正時に緯度・経度を保存するか（デフォルトfalse）.
	 */
	public final boolean mEnableSaveLatLngOnCorrectAltimeter;

	/**
	 * Read with Boolean.parseBoolean, so a missing key or any value other than "true" in any
	 * letter case gives false.
	 */
	public final boolean mOutputSdcardConnectionLog;

	/** true if use AWS Firehose */
	public final boolean mEnableAWSFirehose;

    /** Default AirData Directory Name. */
    public final String mAirDataDirPath;

    /**
     * use AWS as default(true) or not
     */
    public final boolean mUseAirDataServerDefaultAWS;

    /** true if use Test AirDataServer. */
    public final boolean mEnableTestAirDataServer;

    /** true if test AirDataServer by default. */
    public final boolean mUseTestAirDataServerDefault;

    /** initial value, auto airdata download enable/disable */
    public final boolean mEnableAutoAirDataDownloadDefault;

    /** 必ずダウンロードする airdata の種類一覧。 */
    public final List<AirData.Type> mForceUpdateAirDataTypes;

    /** 腕時計接続をactivityとは関係なく、自動に行うか. */
    public final boolean mEnableBackgroundConnection;

    /** 環境変数バージョン保持ファイルパス */
    public final String mConfigParameterVersionFilePath;

    /** 環境変数対応表データファイル. */
    public final String mConfigParameterDataFilePath;

    /** 自動受信許可リスト設定ファイル. */
    public final String mDstAutoRepEnableFilePath;

    /** 接続中に表示される通知画面のアプリ名をクリックした時に表示する画面のクラス名. */
    public final Class mTopClass;

    /** NotificationのsmallIconのリソースID. */
    public final int mNotificationSmallIconResId;

    /** 有効なBluetooth機器の名前リスト. */
    public final String[] mEnableDeviceNameFilter;

    /** Attache-Sound ファイル名設定. */
    public final String[] mPresetSoundFileNames;
    
    /** GATTサーバーの開始を遅延させる時間. */
    public final int mOpenGattServerDelay;

    /** Gattサーバーに設定するアプリケーション名のリソースID. */
    public final int mNameOfApplicationResId;

    /** Gattサービスの使用設定. */
    public final GattServerService.GattService[] mUseGattService;

    /** Tracking ID of Google Analytics */
    public final String mGoogleAnalyticsTrackingId;

    /**
     * Raw property value, null when the key is absent.
     */
    public final String mWatchDataOutputDirName;

    /**
     * Null when egm_file_path is unset or names no existing file; otherwise the existing file
     * under the app's files directory.
     */
    public final File mEgmFile;

    /**
     * Defaults to true when its key is absent or empty, unlike most other flags here.
     */
    public final boolean mUseFirebase;

    /** Address (http://host:port) of a server standing in for the servers the library names; empty for those. */
    public String mServerUrl;

    /**
     * Every final field must be assigned on each normal path through the try block; any exception
     * leaves the constructor instead, so no partly filled instance escapes.
     */
    private CasioLibConfig(Context context, String configFileName) {
    	// Declared outside the try so the finally block can close the stream even when loading or
    	// a later step throws.
    	InputStream is = null;
        try {
            final Resources resources = context.getResources();
            final String packageName = context.getPackageName();

            Properties props = new Properties();

            // load properties
            AssetManager assetManager = context.getAssets();
            is = assetManager.open(configFileName);
            // Properties.load reads the stream as ISO 8859-1 text, so non-Latin values in the file
            // need Unicode escapes.
            props.load(is);

            // log properties
            {
                // Logs every key and value at debug level, including the tracking ID and server
                // address if present.
                Set<String> keys = props.stringPropertyNames();
                for (String key : keys) {
                    Log.d(Log.Tag.OTHER, "prop key=" + key + ", value=" + props.getProperty(key));
                }
            }

            // Null when absent; no default directory is supplied here.
            mAirDataDirPath = props.getProperty("airdata_dir_path");

            String value = props.getProperty("use_airdata_server_default");
            if (TextUtils.isEmpty(value)) {
                mUseAirDataServerDefaultAWS = false;
            } else {
                // Only the exact string "AWS_S3" gives true; "aws_s3", "S3" or a missing key all
                // give false.
                mUseAirDataServerDefaultAWS = "AWS_S3".equals(value);
            }

            value = props.getProperty("enable_test_airdata_server");
            if (TextUtils.isEmpty(value)) {
                mEnableTestAirDataServer = false;
            } else {
                // Missing or empty falls back to false; otherwise "TRUE" gives true and "yes"
                // gives false.
                mEnableTestAirDataServer = Boolean.parseBoolean(value);
            }

            value = props.getProperty("use_test_airdata_server_default");
            if (TextUtils.isEmpty(value)) {
                mUseTestAirDataServerDefault = false;
            } else {
                mUseTestAirDataServerDefault = Boolean.parseBoolean(value);
            }

            value = props.getProperty("enable_auto_airdata_download_default");
            if (TextUtils.isEmpty(value)) {
                // Unlike its neighbours, automatic download is on when the key is missing or
                // empty.
                mEnableAutoAirDataDownloadDefault = true;
            } else {
                mEnableAutoAirDataDownloadDefault = Boolean.parseBoolean(value);
            }

            {
                String s = props.getProperty("force_update_air_data_types");
                List<AirData.Type> l;
                // A missing key gives an immutable empty list. Otherwise each comma-separated name
                // is mapped and unknown names are dropped, so "dstinfo,foo,map" gives [DST_INFO,
                // MAP] and "map,map" keeps both entries. Names are not trimmed, so " map" counts
                // as unknown.
                if (s != null) {
                    l = new ArrayList<AirData.Type>();
                    String[] types = TextUtils.split(s, ",");
                    for (String type : types) {
                        AirData.Type airDataType = getAidDataTypeFromString(type);
                        if (airDataType != null) {
                            l.add(airDataType);
                        }
                    }
                    // Wrapped so that callers cannot change the list after loading.
                    l = Collections.unmodifiableList(l);
                } else {
                    l = Collections.emptyList();
                }
                mForceUpdateAirDataTypes = l;
            }

            mEnableBackgroundConnection = Boolean.parseBoolean(props.getProperty("enable_background_connection"));
            mConfigParameterVersionFilePath = props.getProperty("config_parameter_version_file");
            mConfigParameterDataFilePath = props.getProperty("config_parameter_data_file");
            mDstAutoRepEnableFilePath = props.getProperty("dst_auto_rep_enable_file");

            // An unknown class name throws ClassNotFoundException, which is rethrown wrapped
            // below; a missing key passes null, and forName then throws NullPointerException,
            // which is not caught here.
            mTopClass = Class.forName(props.getProperty("top_class_name"));

            // getIdentifier searches the app's own package, falls back to the name "launchericon",
            // and returns 0 when no such drawable exists.
            mNotificationSmallIconResId = resources.getIdentifier(
                    props.getProperty("notification_small_icon_res", "launchericon"),
                    "drawable", packageName);

            // TextUtils.split treats "," as a regular expression, keeps names untrimmed, and
            // returns an empty array for an empty value.
            mEnableDeviceNameFilter = TextUtils.split(props.getProperty("enable_device_names"), ",");

            mPresetSoundFileNames = TextUtils.split(props.getProperty("preset_sound_file_names"), ",");

            //gatt
            mOpenGattServerDelay = Integer.valueOf(props.getProperty("open_gatt_server_delay"));

            // Returns 0 when no string resource has that name.
            mNameOfApplicationResId = resources.getIdentifier(
                    props.getProperty("gatt_name_of_application_res"),
                    "string", packageName);

            // The list is comma-separated service names. An empty value gives an empty array.
            String[] gattServices = TextUtils.split(props.getProperty("use_gatt_service", ""), ",");
            // valueOf needs exact constant names; an unknown or padded name throws
            // IllegalArgumentException, which is not caught in this constructor.
            mUseGattService = new GattServerService.GattService[gattServices.length];
            for (int i = 0; i < gattServices.length; i++) {
                mUseGattService[i] = GattServerService.GattService.valueOf(gattServices[i]);
            }

            mGoogleAnalyticsTrackingId = props.getProperty("google_analytics_tracking_id");

            mOutputSdcardConnectionLog = Boolean.parseBoolean(props.getProperty("output_sdcard_connection_log"));

            {
                // Only a missing or empty value takes the default; any other non-empty value
                // except "true" gives false, e.g. "yes".
                String s = props.getProperty("use_firebase");
                boolean b;
                if (!TextUtils.isEmpty(s)) {
                    b = Boolean.parseBoolean(s);
                } else {
                    b = true; // デフォルトtrue
                }
                mUseFirebase = b;
            }
            
            {
            	String s = props.getProperty("enable_aws_firehose");
            	boolean b;
            	if (!TextUtils.isEmpty(s)) {
            		b = Boolean.parseBoolean(s);
            	} else {
            		b = false; // デフォルトfalse
            	}
            	mEnableAWSFirehose = b;
            }
            
            mWatchDataOutputDirName = props.getProperty("watch_data_output_dir_name");
            // The empty default makes getServerUrl return addresses unchanged. This field is not
            // final, and getServerUrl reads its current value.
            mServerUrl = props.getProperty("server_url", "");

            // A missing version becomes -1, and a non-numeric one throws NumberFormatException.
            // With stored version 2 and file version 3, the answered flag is reset to false and
            // then 3 is stored. Equal versions leave the preferences untouched, and the check runs
            // on every load.
            int privacySettingVersion;
            {
                String s = props.getProperty("privacy_setting_version");
                if (!TextUtils.isEmpty(s)) {
                    privacySettingVersion = Integer.valueOf(s);
                } else {
                    privacySettingVersion = -1;
                }
            }
            if (CasioLibPrefs.getPrivacySettingVersion(context) != privacySettingVersion) {
                CasioLibPrefs.setPrivacySettingAnswered(context, false);
                CasioLibPrefs.setPrivacySettingVersion(context, privacySettingVersion);
            }

            File egmFile = null;
            {
                String filePath = props.getProperty("egm_file_path", null); // 必須ではない

                if (filePath != null) {
                    // The path is relative to getFilesDir(), so "geoid/egm.dat" resolves inside
                    // the app's private files directory. A missing file only logs a warning.
                    File f = new File(context.getFilesDir(), filePath);
                    if (!f.exists()) {
                        Log.w(Log.Tag.OTHER, "geoid data not found");
                    } else {
                        egmFile = f;
                    }
                } else {
                    Log.d(Log.Tag.OTHER, "geoid data is not specified");
                }
            }
            mEgmFile = egmFile;
            
            {
            	String s = props.getProperty("enable_save_latlng_on_correct_altimeter");
            	boolean b;
            	if (!TextUtils.isEmpty(s)) {
            		b = Boolean.parseBoolean(s);
            	} else {
            		b = false; // デフォルトfalse
            	}
            	mEnableSaveLatLngOnCorrectAltimeter = b;
            }
            
        } catch (IOException e) {
            // Both checked failures are logged and rethrown unchecked, so load either returns a
            // complete config or throws.
            Log.w(Log.Tag.OTHER, "catch:", e);
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            Log.w(Log.Tag.OTHER, "catch:", e);
            throw new RuntimeException(e);
        } finally {
        	// A failure while closing is ignored, so it never replaces an exception already in
        	// flight.
        	if (is != null) {
        		try {
					is.close();
				} catch (IOException e) {
					// nop
				}
        	}
        }
    }
    
    /**
     * Matching is exact and case-sensitive. Unknown names log a warning and return null, which the
     * caller uses to skip the entry.
     */
    private static AirData.Type getAidDataTypeFromString(String typeString) {
        if ("dstinfo".equals(typeString)) {
            return AirData.Type.DST_INFO;
        } else if ("watchsoft".equals(typeString)) {
            return AirData.Type.WATCH_SOFT;
        } else if ("map".equals(typeString)) {
            return AirData.Type.MAP;
        } else if ("sonyfirm".equals(typeString)) {
            return AirData.Type.SONY_FIRM;
        } else if ("casiofirm".equals(typeString)) {
            return AirData.Type.CASIO_FIRM;
        } else {
            Log.w(Log.Tag.OTHER, "CasioLibConfig.getAidDataTypeFromString() unknown type: " + typeString);
            return null;
        }
    }


    /**
     * The address to use for one of the library's server addresses: the address itself, or with
     * server_url set, server_url/host/path of it.
     */
    public String getServerUrl(String url) {
        // A null or empty server_url returns the address untouched.
        if (TextUtils.isEmpty(mServerUrl)) {
            return url;
        }
        URI uri = URI.create(url);
        return mServerUrl + "/" + uri.getHost() + uri.getRawPath();
    }

    /**
     * Nothing is cached: each call builds a new instance, rereads the asset and rechecks the
     * privacy version.
     */
    public static CasioLibConfig load(Context context) {
        return new CasioLibConfig(context, CONFIG_FILE_NAME);
    }
}
