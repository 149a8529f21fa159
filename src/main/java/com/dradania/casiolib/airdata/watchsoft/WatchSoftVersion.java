package com.dradania.casiolib.airdata.watchsoft;

import static com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult.FORMAT_ERR;
import static com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult.NO_DATA;
import static com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult.SIZE_CHECK_ERR;
import static com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult.SUCCESS;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.IAirDataVersion;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

/**
 * Watch Soft Version.
 */
public final class WatchSoftVersion implements IAirDataVersion {

	/** Index of app version */
	private static final int INDEX_APP_VERSION = 0;

	/** Index of display version */
	private static final int INDEX_DISP_VERSION = 1;

	/** Minimum length */
	private static final int MIN_LENGTH = 2;

	/** File name */
	private final String mFileName;

	/** If {@code true}, use preset file */
	private final boolean mUsePreset;

	/** Version of application */
	private final int mAppVersion;

	/** Version of display */
	private final String mDispVersion;

	/**
	 * Constructor.
	 *
	 * @param fileName    file name
	 * @param usePreset   flag to show use preset
	 * @param appVersion  version of application
	 * @param dispVersion version of display
	 */
	private WatchSoftVersion(@NonNull String fileName, boolean usePreset, int appVersion, @NonNull String dispVersion) {
		mFileName = fileName;
		mUsePreset = usePreset;
		mAppVersion = appVersion;
		mDispVersion = dispVersion;
	}

	/**
	 * Check file.
	 *
	 * @param file file
	 * @return version value, if file is not valid, return -1
	 */
	public static int checkFile(@NonNull File file) {
		if (!file.exists()) {
			Log.w(Tag.OTHER, "WatchSoftVersion#checkFile() file is not found.");
			return -1;
		}

		CheckFileResult result = NO_DATA;
		FileReader fileReader = null;
		// Stays -1 for every failure, including a header with no second line.
		int version = -1;
		String line = null;
		try {
			fileReader = FileReader.createFromFile(file);

			// The first line holds the expected properties of the second line.
			int[] fileProperty = new int[MIN_LENGTH];
			for (int fileLine = 1; (line = fileReader.readLine()) != null; ++fileLine) {
				String[] valueList = line.split(",");

				if (valueList.length < MIN_LENGTH) {
					Log.w(Tag.OTHER, "Unknown value:" + line);
					result = FORMAT_ERR;
					break;
				}

				if (fileLine == 1) {
					fileProperty[INDEX_APP_VERSION] = Integer.decode(valueList[INDEX_APP_VERSION]);
					fileProperty[INDEX_DISP_VERSION] = Integer.parseInt(valueList[INDEX_DISP_VERSION]);
				} else {
					int appVersion = Integer.decode(valueList[INDEX_APP_VERSION]);
					String dispVersion = valueList[INDEX_DISP_VERSION];

					// Example: the header "0x12,5" accepts the line "18,1.0.2", since 0x12 is 18
					// and "1.0.2" has 5 characters. checkFile then returns 18.
					boolean isMatch = (fileProperty[INDEX_APP_VERSION] == appVersion) &
							(fileProperty[INDEX_DISP_VERSION] == dispVersion.length());
					if (isMatch) {
						result = SUCCESS;
						version = appVersion;
					} else {
						result = SIZE_CHECK_ERR;
					}
					break;
				}
			}
		} catch (NumberFormatException e) {
			Log.w(Tag.OTHER, "Unknown value:" + line, e);
			result = FORMAT_ERR;
		} catch (IOException e) {
			Log.w(Tag.OTHER, "catch:", e);
		} finally {
			if (fileReader != null) {
				fileReader.close();
			}
		}

		Log.d(Tag.OTHER, "WatchSoftVersion#checkFile() ret=" + version);
		Log.d(Tag.OTHER, "[VALD] " + file.getName() + ", result=" + result);

		return version;
	}

	/**
	 * Load watch soft version.
	 *
	 * @param context     context
	 * @param deviceType  device type
	 * @param deviceIndex device index
	 * @return watch soft version
	 */
	@Nullable
	public static WatchSoftVersion load(@NonNull Context context, @NonNull CasioLibUtil.DeviceType deviceType, int deviceIndex) {
		// Try load from local.
		File localFile = AirDataConfig.WatchSoftFiles.WatchSoft.VERSION.getLocalFile(context, false, deviceType, deviceIndex);
		if (localFile.exists()) {
			FileReader localFileReader = null;
			try {
				localFileReader = FileReader.createFromFile(localFile);
				// A local file that exists but yields no version falls through to the preset
				// rather than returning null.
				WatchSoftVersion watchSoftVersion = load(localFileReader, localFile.getName(), false);
				if (watchSoftVersion != null) {
					return watchSoftVersion;
				}
			} catch (IOException e) {
				Log.w(Log.Tag.OTHER, "catch:", e);
			} finally {
				if (localFileReader != null) {
					localFileReader.close();
				}
			}
		}

		// If load from local is failure, Try load from asset.
		File presetFile = AirDataConfig.WatchSoftFiles.WatchSoft.VERSION.getLocalFile(context, true, deviceType, deviceIndex);
		FileReader presetFileReader = null;
		try {
			// The preset is always tried last, so null means neither source gave a version.
			// Failures here are logged only at debug level.
			presetFileReader = FileReader.createFromAssets(context, presetFile.getPath());
			WatchSoftVersion watchSoftVersion = load(presetFileReader, presetFile.getName(), true);
			if (watchSoftVersion != null) {
				return watchSoftVersion;
			}
		} catch (IOException e) {
			Log.d(Log.Tag.OTHER, "catch:" + e);
		} finally {
			if (presetFileReader != null) {
				presetFileReader.close();
			}
		}

		return null;
	}

	/**
	 * Load watch soft version.
	 *
	 * @param fileReader  file reader
	 * @param fileName    file name
	 * @param usePreset   if {@code true}, use preset file
	 * @return watch soft version
	 */
	@Nullable
	private static WatchSoftVersion load(@NonNull FileReader fileReader, @NonNull String fileName, boolean usePreset) throws IOException {
		String line = null;
		for (int i = 1; (line = fileReader.readLine()) != null; ++i) {
			// The header line is skipped without checking. The first later line with two fields
			// and a decodable app version wins, and malformed lines are skipped.
			if (i == 1) {
				continue;
			}

			String[] valueList = line.split(",");
			if (valueList.length < MIN_LENGTH) {
				Log.w(Log.Tag.OTHER, "Unknown value:" + line);
				continue;
			}

			String appVersion = valueList[INDEX_APP_VERSION];
			String dispVersion = valueList[INDEX_DISP_VERSION];
			try {
				// The display version is kept as raw text, including any surrounding spaces. Only
				// the app version must decode.
				return new WatchSoftVersion(fileName, usePreset, Integer.decode(appVersion), dispVersion);
			} catch (NumberFormatException e) {
				Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
			}

		}
		return null;
	}

	/**
	 * Get version of application.
	 *
	 * @return version of application
	 */
	public int getAppVersion() {
		return mAppVersion;
	}

	@Override
	@NonNull
	public String getDisplayVersion() {
		return mDispVersion;
	}

	@Override
	@NonNull
	public String getFileName() {
		return mFileName;
	}

	/**
	 * Whether file is preset or not.
	 *
	 * @return {@code true} if is preset file used
	 */
	public boolean isUsePreset() {
		// True when the version came from assets rather than the local file.
		return mUsePreset;
	}

}
