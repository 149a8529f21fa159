package com.dradania.geographiclib;

import com.dradania.casiolib.util.Log;

import java.io.File;

public final class GeographicLib {

	/**
	 * Class-specific tag used for logging.
	 */
	private static final String TAG = Log.Tag.OTHER.getTag();
	static {
	    // Loaded once when the class is initialized; without the native library, the first use
	    // fails with UnsatisfiedLinkError.
	    System.loadLibrary("geographiclib");
	}

	private GeographicLib() {}

	/**
	 * 経緯度からGeoid高を取得します。
	 * @param file GeoidファイルのPath
	 * @param lat 緯度
	 * @param lon 経度
	 * @return ジオイド高
	 */
	public static double getGeoidHeight(File file, double lat, double lon) {
		// Stays 0 when the file is null or missing, the same as a real height of 0.
		double result = 0;
		if (null != file && file.exists()) {
			String fileFullName = file.getName();
			// The name is cut at the first dot: "egm96-5.pgm" gives "egm96-5". A name starting
			// with a dot is kept whole.
			int index = fileFullName.indexOf(".");
			String fileName = fileFullName;
			if (index > 0) {
				fileName = fileFullName.substring(0, index);
			}
			String path = file.getParent();
			
			result = getGeoidHeight(fileName, path, lat, lon);
		}
		
		return result;
	}
	
	/**
     * @param geoidName the geoid file name without its extension
     * @param gridPath the directory containing the geoid file
     * @param lat [deg] Latitude of the point
     * @param lon [deg] Longitude of the point
     * @return height [m] the geoid height is returned
     */
    private static native double getGeoidHeight(String geoidName, String gridPath, double lat, double lon
    );
}
