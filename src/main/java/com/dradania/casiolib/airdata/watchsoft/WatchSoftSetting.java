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
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;

/**
 * Watch Soft Setting.
 */
public final class WatchSoftSetting {

	/** Index of file name */
	private static final int INDEX_FILE_NAME = 0;

	/** Index of check sum */
	private static final int INDEX_CHECK_SUM = 1;

	/** Index of data length */
	private static final int INDEX_DATA_LENGTH = 2;

	/** Index of acceptor1 */
	private static final int INDEX_ACCEPTOR_1 = 3;

	/** Index of acceptor2 */
	private static final int INDEX_ACCEPTOR_2 = 4;

	/** Index of enable */
	private static final int INDEX_ENABLE = 5;

	/** minimum length */
	private static final int MIN_LENGTH = 5;

	/** File name */
	private final String mFileName;

	/** Check sum */
	private final String mCheckSum;

	/** Data size */
	private final long mDataLength;

	/** Acceptor1 */
	private final int mAcceptor1;

	/** Acceptor2 */
	private final int mAcceptor2;

	/** Enable */
	private final boolean mEnable;

	/**
	 * Constructor.
	 *
	 * @param fileName   file name
	 * @param checkSum   check sum
	 * @param dataLength data length
	 * @param acceptor1  acceptor1
	 * @param acceptor2  acceptor2
	 * @param enable     enable
	 */
	private WatchSoftSetting(@NonNull String fileName, @NonNull String checkSum, long dataLength, int acceptor1, int acceptor2, boolean enable) {
		mFileName = fileName;
		mCheckSum = checkSum;
		mDataLength = dataLength;
		mAcceptor1 = acceptor1;
		mAcceptor2 = acceptor2;
		mEnable = enable;
	}

	/**
	 * Check file.
	 *
	 * @param file file
	 * @return {@code true} if validated
	 */
	public static boolean checkFile(@NonNull File file) {
		if (!file.exists()) {
			Log.w(Tag.OTHER, "WatchSoftSetting#checkFile() file is not found.");
			return false;
		}

		CheckFileResult result = NO_DATA;
		FileReader fileReader = null;
		String line = null;
		try {
			fileReader = FileReader.createFromFile(file);

			// The first line holds the expected properties of the second line.
			int[] fileProperty = new int[MIN_LENGTH + 1];
			String propertyCheckSum = null;
			for (int fileLine = 1; (line = fileReader.readLine()) != null; ++fileLine) {
				String[] valueList = line.split(",");
				// Fewer than five comma-separated fields on either line is a format error.
				if (valueList.length < MIN_LENGTH) {
					Log.w(Tag.OTHER, "Unknown value:" + line);
					result = FORMAT_ERR;
					break;
				}

				String fileName;
				String checkSum;
				int dataLength;
				int acceptor1;
				int acceptor2;
				int enable;
				if (fileLine == 1) {
					fileProperty[INDEX_FILE_NAME] = Integer.parseInt(valueList[INDEX_FILE_NAME]);
					propertyCheckSum = valueList[INDEX_CHECK_SUM];
					fileProperty[INDEX_DATA_LENGTH] = Integer.decode(valueList[INDEX_DATA_LENGTH]);
					fileProperty[INDEX_ACCEPTOR_1] = Integer.decode(valueList[INDEX_ACCEPTOR_1]);
					fileProperty[INDEX_ACCEPTOR_2] = Integer.decode(valueList[INDEX_ACCEPTOR_2]);

					if (INDEX_ENABLE < valueList.length) {
						fileProperty[INDEX_ENABLE] = Integer.decode(valueList[INDEX_ENABLE]);
					} else {
						// A missing enable field counts as 0 on both lines. It therefore matches a
						// line whose enable is omitted or 0.
						fileProperty[INDEX_ENABLE] = 0;
					}
					continue;
				}

				fileName = valueList[INDEX_FILE_NAME];
				checkSum = valueList[INDEX_CHECK_SUM];
				dataLength = Integer.decode(valueList[INDEX_DATA_LENGTH]);
				acceptor1 = Integer.decode(valueList[INDEX_ACCEPTOR_1]);
				acceptor2 = Integer.decode(valueList[INDEX_ACCEPTOR_2]);
				if (INDEX_ENABLE < valueList.length) {
					enable = Integer.decode(valueList[INDEX_ENABLE]);
				} else {
					enable = 0;
				}

				// Example: the header "8,abc,0x100,1,2" accepts the line "file.bin,abc,256,1,2".
				// The name has 8 characters, the checksum text is equal and 0x100 is 256. The
				// checksum is compared as exact text. Every comparison is evaluated, and the
				// outcome equals that of &&.
				boolean isMatch = (fileProperty[INDEX_FILE_NAME] == fileName.length())
						& (propertyCheckSum != null && propertyCheckSum.equals(checkSum)) & (fileProperty[INDEX_DATA_LENGTH] == dataLength)
						& (fileProperty[INDEX_ACCEPTOR_1] == acceptor1) & (fileProperty[INDEX_ACCEPTOR_2] == acceptor2)
						& (fileProperty[INDEX_ENABLE] == enable);
				if (isMatch) {
					result = SUCCESS;
				} else {
					result = SIZE_CHECK_ERR;
				}
				break;
			}
		} catch (NumberFormatException e) {
			Log.w(Tag.OTHER, "Unknown value:" + line, e);
			// A non-numeric field on either line ends the check as FORMAT_ERR. An IOException
			// keeps the result from before it, which is never SUCCESS.
			result = FORMAT_ERR;
		} catch (IOException e) {
			Log.w(Tag.OTHER, "catch:", e);
		} finally {
			if (fileReader != null) {
				fileReader.close();
			}
		}

		boolean isValid = result == SUCCESS;
		Log.d(Tag.OTHER, "WatchSoftSetting#checkFile() ret=" + isValid);
		Log.d(Tag.OTHER, "[VALD] " + file.getName() + ", result=" + result);

		return isValid;
	}

	/**
	 * Load watch soft setting.
	 *
	 * @param context     context
	 * @param usePreset   if {@code true}, use preset file
	 * @param deviceType  DeviceType
	 * @param deviceIndex device index
	 * @return watch soft setting
	 */
	@Nullable
	public static WatchSoftSetting load(@NonNull Context context, boolean usePreset, @NonNull CasioLibUtil.DeviceType deviceType, int deviceIndex) {
		WatchSoftSetting watchSoftSetting = null;

		FileReader fileReader = null;
		try {
			File file = AirDataConfig.WatchSoftFiles.WatchSoft.SETTING.getLocalFile(context, usePreset, deviceType, deviceIndex);
			// Preset files come from assets at the same path, so only local files need an exists
			// check. Null is returned when nothing is found or read.
			if (usePreset) {
				fileReader = FileReader.createFromAssets(context, file.getPath());
			} else if (file.exists()) {
				fileReader = FileReader.createFromFile(file);
			}

			if (fileReader != null) {
				watchSoftSetting = load(fileReader);
			}
		} catch (IOException e) {
			Log.w(Log.Tag.OTHER, "catch:", e);
		} finally {
			if (fileReader != null) {
				fileReader.close();
			}
		}

		return watchSoftSetting;
	}

	/**
	 * Load watch soft setting.
	 *
	 * @param fileReader file reader
	 * @return watch soft setting
	 */
	@Nullable
	private static WatchSoftSetting load(@NonNull FileReader fileReader) throws IOException {
		String line = null;
		// The header line is skipped without checking. The first later line with at least five
		// fields whose numbers decode becomes the setting. Bad lines are skipped rather than
		// failing the load.
		for (int i = 1; (line = fileReader.readLine()) != null; ++i) {
			if (i == 1) {
				continue;
			}

			String[] valueList = line.split(",");
			if (valueList.length < MIN_LENGTH) {
				Log.w(Log.Tag.OTHER, "Unknown value:" + line);
				continue;
			}

			String fileName = valueList[INDEX_FILE_NAME];
			String checkSum = valueList[INDEX_CHECK_SUM];
			String dataLength = valueList[INDEX_DATA_LENGTH];
			String acceptor1 = valueList[INDEX_ACCEPTOR_1];
			String acceptor2 = valueList[INDEX_ACCEPTOR_2];
			// Without an enable field the setting is disabled. Any non-zero value enables it.
			String enable = "0x00";
			if (INDEX_ENABLE < valueList.length) {
				enable = valueList[INDEX_ENABLE];
			}

			try {
				// The data length is decoded as a long here, while checkFile decodes it as an int.
				return new WatchSoftSetting(fileName, checkSum, Long.decode(dataLength), Integer.decode(acceptor1), Integer.decode(acceptor2),
						Integer.decode(enable) != 0);
			} catch (NumberFormatException e) {
				Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
			}
		}

		// Null when no line after the header yields a setting.
		return null;
	}

	/**
	 * Load watch soft setting.
	 *
	 * @param file file
	 * @return watch soft setting
	 */
	@Nullable
	public static WatchSoftSetting load(@NonNull File file) {
		WatchSoftSetting watchSoftSetting = null;

		FileReader fileReader = null;
		try {
			fileReader = FileReader.createFromFile(file);
			watchSoftSetting = load(fileReader);
		} catch (IOException e) {
			Log.w(Log.Tag.OTHER, "catch:", e);
		} finally {
			if (fileReader != null) {
				fileReader.close();
			}
		}

		return watchSoftSetting;
	}

	/**
	 * Get acceptor 1.
	 *
	 * @return acceptor 1
	 */
	public int getAcceptor1() {
		return mAcceptor1;
	}

	/**
	 * Get acceptor 2.
	 *
	 * @return acceptor 2
	 */
	public int getAcceptor2() {
		return mAcceptor2;
	}

	/**
	 * Get check sum.
	 *
	 * @return check sum
	 */
	@NonNull
	public String getCheckSum() {
		return mCheckSum;
	}

	/**
	 * Get data length.
	 *
	 * @return data length
	 */
	public long getDataLength() {
		return mDataLength;
	}

	/**
	 * Get file name.
	 *
	 * @return file name
	 */
	@NonNull
	public String getFileName() {
		return mFileName;
	}

	/**
	 * Whether this file is enable.
	 *
	 * @return {@code true} if enable
	 */
	public boolean isEnable() {
		return mEnable;
	}
}
