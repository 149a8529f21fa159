package com.dradania.casiolib.airdata.watchsoft;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradania.casiolib.airdata.AirDataConfig;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Watch Soft data.
 */
public final class WatchSoftData {

	/** Data */
	private final byte[] mData;

	/**
	 * Constructor.
	 *
	 * @param data data
	 */
	private WatchSoftData(byte[] data) {
		mData = data;
	}

	/**
	 * Load watch soft data.
	 *
	 * @param context     context
	 * @param usePreset   if {@code true}, use preset file
	 * @param deviceType  device type
	 * @param fileName    file name
	 * @param deviceIndex device index
	 * @return watch soft data
	 */
	public static WatchSoftData load(@NonNull Context context, boolean usePreset, @NonNull CasioLibUtil.DeviceType deviceType, @NonNull String fileName, int deviceIndex) {
		WatchSoftData watchSoftData = null;

		FileReader fileReader = null;
		try {
			File directory = AirDataConfig.WatchSoftFiles.WatchSoft.getLocalDir(context, usePreset, deviceType, deviceIndex);
			File file = new File(directory, fileName);

			// Preset files are read from assets by the same path, so no exists check applies to
			// them. A missing local file leaves the result null.
			if (usePreset) {
				fileReader = FileReader.createFromAssets(context, file.getPath());
			} else if (file.exists()) {
				fileReader = FileReader.createFromFile(file);
			}

			if (fileReader != null) {
				byte[] data = load(fileReader);
				if (data != null) {
					watchSoftData = new WatchSoftData(data);
				}
			}
		} catch (IOException e) {
			Log.w(Tag.OTHER, "catch:", e);
		} finally {
			if (fileReader != null) {
				fileReader.close();
			}
		}

		return watchSoftData;
	}

	/**
	 * Load watch soft data.
	 *
	 * @param fileReader file reader
	 * @return watch soft data
	 */
	@Nullable
	private static byte[] load(@NonNull FileReader fileReader) throws IOException {
		String line = null;
		List<Byte> list = new ArrayList<Byte>();
		try {
			while ((line = fileReader.readLine()) != null) {
				String[] valueList = line.split(" ");
				// The first space-separated token of each line is skipped. Every other token is
				// read as hex and only its low 8 bits are kept, so "1FF" becomes (byte) 0xFF.
				for (int i = 1; i < valueList.length; ++i) {
					list.add((byte) Integer.parseInt(valueList[i], 0x10));
				}
			}
		} catch (NumberFormatException e) {
			Log.w(Log.Tag.OTHER, "Unknown value:" + line, e);
			// One unparsable token anywhere drops the whole file and the result is null. This
			// includes the empty token that two adjacent spaces produce.
			list = null;
		}

		byte[] data = null;
		// An empty file also yields null, never a zero-length array.
		if ((list != null) && !list.isEmpty()) {
			data = new byte[list.size()];
			for (int i = 0; i < list.size(); ++i) {
				data[i] = list.get(i);
			}
		}

		return data;
	}

	/**
	 * Get watch soft data.
	 *
	 * @return watch soft data
	 */
	public byte[] getData() {
		return mData;
	}
}
