/*
 * Holds one city's time zone, summer-time offset and rule, position, names and per-device
 * overrides as an immutable parcelable value, and builds lists of such cities from comma-separated
 * tables. Loader reads four bundled tables in a fixed order, and each row feeds a Builder that
 * turns hour strings into minutes and keeps its old value for any bad field. When download data is
 * enabled, the downloaded copies then patch or add entries by city number before each Builder is
 * built. The static check methods validate downloaded tables against a header row of column
 * totals. Getters pick values by DeviceType and by the number band that getCityType derives, and
 * the factory methods make cities from watch data, Java TimeZones or TzLibApi lookups.
 */
package com.dradania.casiolib.airdata.dstinfo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dradania.casiolib.airdata.AirDataConfig.CheckFileResult;
import com.dradania.casiolib.airdata.AirDataConfig.DstInfoFiles.DstRule;
import com.dradania.casiolib.application.CasioLib;
import com.dradania.casiolib.ble.client.RemoteCasioWatchFeaturesService;
import com.dradania.casiolib.gts.TimeCorrectInfo;
import com.dradania.casiolib.util.CasioLibUtil;
import com.dradania.casiolib.util.CasioLibUtil.DeviceType;
import com.dradania.casiolib.util.FileReader;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jp.co.casio.tzlibandroid.TzLibApi;
import jp.co.casio.tzlibandroid.TzLibApi.TzInfo;

/**
 * 各モデルの都市・サマータイム情報を保持するクラスです。<br>
 */
public final class CityInfo implements Parcelable, Comparable {
	/* 定数の定義 */
	/** マジックナンバー：タイムゾーン無指定 */
	private static final int TIME_ZONE_UNSET = Integer.MIN_VALUE;
	/** マジックナンバー：拡張サマータイム・タイムゾーン */
	private static final int DST_FLAG_EXTRA = 101;
	/** 空文字 */
	private static final String EMPTY_STR = "";
	
	/** 拡張都市コード */
	public static final String CODE_EXTRA = "APP";

	/** 拡張都市開始番号 */
	private static final int VIRTUAL_CITY_START_NO = 9000;
	/** UTCの都市番号 */
	private static final int NO_UTC = 0;

	/**
	 * 都市の種類(都市番号 / 10000 で判定)
	 */
	public enum CityType {
		/** アプリ用都市 (0番台) */
		WT_APP,
		/** プリセット都市 (10000番台) */
		PRESET,
		/** ios用都市 (20000番台) */
		IOS,
		/** Android用都市 (30000番台) */
		ANDROID,
	}

	/**
	 * プロパティ値から CityInfo オブジェクトを生成するときに使用するクラスです。
	 */
	public static final class Builder {
		/** データなしを示す文字 */
		private static final String NO_DATA_STR = "×";
		/** マジックナンバー：未設定の都市番号 */
		private static final int UNSET_CITY_NO = Integer.MIN_VALUE;
		/* プライベートフィールドの定義 */
		private String mCity;
		private String mCountry;
		/**
		 * Starts as UNSET_CITY_NO (Integer.MIN_VALUE), and build() throws IllegalStateException
		 * until setCityNo has parsed a number into it.
		 */
		private int mCityNo;
		private String mDisplayCity;
		/**
		 * Held in minutes, like mDstDiff, mTimeZoneTypeB and mTimeZoneGBA; the setters convert the
		 * hour strings of the tables through parseHourToMinite.
		 */
		private int mTimeZone;
		private int mDstDiff;
		private int mDstRule;
		private double mLatitude;
		private double mLongitude;
		private String mIconFileName;
		private int mGroup;
		private String mTimeZoneId;
		private boolean mIsCity100;
		private boolean mIsCity309;
		/**
		 * The two override zones stay at TIME_ZONE_UNSET unless their column holds something other
		 * than empty or "×" that parses.
		 */
		private int mTimeZoneTypeB;
		private int mTimeZoneGBA;
		private String mCode;
		/**
		 * The two device flags hold the table value minus one, or DST_FLAG_EXTRA (101) when the
		 * column is empty or "×"; isExtra and getCityNoOnDstFlag read them.
		 */
		private int mDstFlagTypeB;
		private int mDstFlagGBA;


		/** コンストラクタ */
		public Builder() {
			// The defaults describe an extra city: code CODE_EXTRA, both device flags
			// DST_FLAG_EXTRA and both override zones unset, so rows from tables without those
			// columns still build.
			mCity = null;
			mCountry = null;
			mCityNo = UNSET_CITY_NO;
			mDisplayCity = null;
			mTimeZone = 0;
			mDstDiff = 0;
			mDstRule = 0;
			mLatitude = 0.0;
			mLongitude = 0.0;
			mIconFileName = null;
			// Group stays -1 unless setGroup parses a value; loadMapPointList always passes "1".
			mGroup = -1;
			mTimeZoneId = null;
			mIsCity100 = false;
			mIsCity309 = false;
			mTimeZoneTypeB = TIME_ZONE_UNSET;
			mTimeZoneGBA = TIME_ZONE_UNSET;
			mCode = CODE_EXTRA;
			mDstFlagTypeB = DST_FLAG_EXTRA;
			mDstFlagGBA = DST_FLAG_EXTRA;
		}

		/**
		 * CityInfo オブジェクトを生成します。
		 * <p>プロパティ値には正しい値が設定されているものとして自動でのチェック・補正等はありません。</p>
		 * @return CityInfo
		 */
		public CityInfo build() {
			// Only the city number is checked; every other field goes through as set, including
			// null names that the CityInfo constructor turns into empty strings.
			if (mCityNo == UNSET_CITY_NO) {
				throw new IllegalStateException("Unset CityNo.");
			}

			// Longitude is passed before latitude to match the constructor's parameter order, and
			// the city-name bytes are always null for cities read from tables.
			return new CityInfo(
					mCity,
					mCountry,
					mCityNo,
					mDisplayCity,
					mTimeZone,
					mDstDiff,
					mDstRule,
					mLongitude,
					mLatitude,
					mIconFileName,
					mGroup,
					mTimeZoneId,
					mIsCity100,
					mIsCity309,
					mTimeZoneTypeB,
					mTimeZoneGBA,
					mCode,
					mDstFlagTypeB,
					mDstFlagGBA,
					null);
		}

		/**
		 * 都市名を設定します。
		 * @param pCity 都市名(Hanoiなど)。
		 * @return Builder
		 */
		public Builder setCity(String pCity) {
			mCity = pCity;
			return this;
		}

		/**
		 * 都市番号を取得します。
		 * @return 都市番号、未設定はUNSET_CITY_NO
		 */
		public int getCityNo() {
			// The loaders use this to match downloaded rows against builders already read from the
			// bundled tables; it is Integer.MIN_VALUE while unset.
			return mCityNo;
		}

		/**
		 * 都市番号を設定します。
		 * @param pCityNo 「都市番号」。
		 * @return Builder
		 */
		public Builder setCityNo(String pCityNo) {
			// Empty or unparseable input is logged and leaves the earlier number, so a builder
			// made from a bad row stays unset and its build() throws.
			if (!TextUtils.isEmpty(pCityNo)) {
				try {
					mCityNo = Integer.parseInt(pCityNo);
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pCityNo, e);
				}
			}
			return this;
		}

		/**
		 * 拡張用コードを登録
		 * @param pCode 拡張コード
		 * @return Builder
		 */
		public Builder setCode(String pCode) {
			// "×" marks no data in the tables, so it keeps the CODE_EXTRA default just as an empty
			// column does.
			if (!TextUtils.isEmpty(pCode) && !NO_DATA_STR.equals(pCode)) {
				mCode = pCode;
			}
			return this;
		}

		/**
		 * 国名を設定します。
		 * @param pCountry 国名(Canada、Viet Namなど)。
		 * @return Builder
		 */
		public Builder setCountry(String pCountry) {
			mCountry = pCountry;
			return this;
		}

		/**
		 * 表示用都市名を設定します。
		 * @param pDisplayCity 表示用都市名。
		 * @return Builder
		 */
		public Builder setDisplayCity(String pDisplayCity) {
			mDisplayCity = pDisplayCity;
			return this;
		}

		/**
		 * サマータイム差分(時間単位)を設定します。分単位に変換して保持します。
		 * @param pDstDiff サマータイム差分(時間)。
		 * @return Builder
		 */
		public Builder setDstDiff(String pDstDiff) {
			// Hours in, minutes kept: "0.5" becomes 30 and "2" becomes 120; a bad value is logged
			// and the earlier value, zero by default, stays.
			if (!TextUtils.isEmpty(pDstDiff)) {
				try {
					mDstDiff = parseHourToMinite(pDstDiff);
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pDstDiff, e);
				}
			}
			return this;
		}

		/**
		 * GBA用サマータイムフラグを設定します。値から1を引いて保持します。
		 * @param pDstFlagGBA サマータイムフラグ(×は未設定)
		 * @return Builder
		 */
		public Builder setDstFlagGBA(String pDstFlagGBA) {
			// Column values count from one and are stored from zero, so "3" is kept as 2; empty or
			// "×" keeps DST_FLAG_EXTRA, which makes isExtra true for the GBA device type.
			if (!TextUtils.isEmpty(pDstFlagGBA) && !NO_DATA_STR.equals(pDstFlagGBA)) {
				try {
					mDstFlagGBA = Integer.parseInt(pDstFlagGBA)-1;
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pDstFlagGBA, e);
				}
			}
			return this;
		}

		/**
		 * Bパターン用サマータイムフラグを設定します。値から1を引いて保持します。
		 * @param pDstFlagTypeB サマータイムフラグ(×は未設定)
		 * @return Builder
		 */
		public Builder setDstFlagTypeB(String pDstFlagTypeB) {
			// Same one-based to zero-based shift as setDstFlagGBA; keeping DST_FLAG_EXTRA here
			// makes isExtra true for every device type other than GBA.
			if (!TextUtils.isEmpty(pDstFlagTypeB) && !NO_DATA_STR.equals(pDstFlagTypeB)) {
				try {
					mDstFlagTypeB = Integer.parseInt(pDstFlagTypeB)-1;
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pDstFlagTypeB, e);
				}
			}
			return this;
		}

		/**
		 * サマータイムルールを設定します。
		 * @param pDstRule サマータイムルール。
		 * @return Builder
		 */
		public Builder setDstRule(String pDstRule) {
			// The rule number is stored as given; getDstRule later rewrites DST_FLAG_EXTRA and
			// DST_FLAG_EXTRA + 1 per device type.
			if (!TextUtils.isEmpty(pDstRule)) {
				try {
					mDstRule = Integer.parseInt(pDstRule);
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pDstRule, e);
				}
			}
			return this;
		}

		/**
		 * グループ番号を登録
		 * @param pGroup 「グループ番号」
		 * @return Builder
		 */
		public Builder setGroup(String pGroup) {
			// A bad value is logged and the earlier group, -1 by default, stays.
			if (!TextUtils.isEmpty(pGroup)) {
				try {
					mGroup = Integer.parseInt(pGroup);
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pGroup, e);
				}
			}
			return this;
		}

		/**
		 * アイコンファイル名を登録
		 * <p>'-'は'_'に置換し、拡張子を除いて保持します。</p>
		 * @param pIconFileName アイコンファイル名
		 * @return Builder
		 */
		public Builder setIconFileName(String pIconFileName) {
			// Dashes become underscores and the last extension is cut, so "map-icon-01.png" is
			// kept as "map_icon_01"; an empty value leaves the name null.
			if (!TextUtils.isEmpty(pIconFileName)) {
				pIconFileName = pIconFileName.replace('-', '_');
				int pos = pIconFileName.lastIndexOf(".");
				// pos must be above zero, so a name that only starts with a dot, such as ".png",
				// keeps that dot.
				if (pos > 0) {
					pIconFileName = pIconFileName.substring(0, pos);
				}
				mIconFileName = pIconFileName;
			}
			return this;
		}

		/**
		 * City100対応可否を設定します。
		 * @param pIsCity100 対応可否(True:対応、False:未対応)。
		 * @return Builder
		 */
		public Builder setIsCity100(boolean pIsCity100) {
			mIsCity100 = pIsCity100;
			return this;
		}

		/**
		 * City309対応可否を設定します。
		 * @param pIsCity309 対応可否(True:対応、False:未対応)
		 * @return Builder
		 */
		public Builder setIsCity309(boolean pIsCity309) {
			mIsCity309 = pIsCity309;
			return this;
		}

		/**
		 * 緯度経度を登録
		 * @param pLatitude 緯度
		 * @param pLongitude 経度
		 * @return Builder
		 */
		public Builder setLatLng(String pLatitude, String pLongitude) {
			// Both strings must be non-empty; longitude is parsed first, so if only the latitude
			// fails the new longitude is kept with the earlier latitude.
			if (!TextUtils.isEmpty(pLatitude) && !TextUtils.isEmpty(pLongitude)) {
				try {
					mLongitude = Double.parseDouble(pLongitude);
					mLatitude = Double.parseDouble(pLatitude);
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pLatitude + ", " + pLongitude, e);
				}
			}
			return this;
		}

		/**
		 * タイムゾーン(時間単位)を登録します。分単位に変換して保持します。
		 * @param pTimeZone タイムゾーン(時間)
		 * @return Builder
		 */
		public Builder setTimeZone(String pTimeZone) {
			// Fractional hours round to whole minutes: "-3.5" is kept as -210 and "5.75" as 345.
			if (!TextUtils.isEmpty(pTimeZone)) {
				try {
					mTimeZone = parseHourToMinite(pTimeZone);
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pTimeZone, e);
				}
			}
			return this;
		}

		/**
		 * GBA用タイムゾーン(時間単位)を登録します。分単位に変換して保持します。
		 * @param pTimeZoneGBA GBA用タイムゾーン(時間、×は未設定)
		 * @return Builder
		 */
		public Builder setTimeZoneGBA(String pTimeZoneGBA) {
			// Empty or "×" keeps TIME_ZONE_UNSET, so on the GBA device type isExtra sees a zone
			// that differs from mTimeZone.
			if (!TextUtils.isEmpty(pTimeZoneGBA) && !NO_DATA_STR.equals(pTimeZoneGBA)) {
				try {
					mTimeZoneGBA = parseHourToMinite(pTimeZoneGBA);
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pTimeZoneGBA, e);
				}
			}
			return this;
		}

		/**
		 * 対象となる Android のタイムゾーンIDを登録します。
		 * <p>都市名が未設定の場合はIDの末尾を都市名とします。</p>
		 * @param pTimeZoneId タイムゾーンID
		 * @return Builder
		 */
		public Builder setTimeZoneId(String pTimeZoneId) {
			// The city name is filled only when none is set yet, so a name from setCity wins if it
			// is called first; "America/Argentina/Buenos_Aires" yields "Buenos_Aires". pTimeZoneId
			// must not be null because split is called on it.
			mTimeZoneId = pTimeZoneId;
			if (null == mCity) {
				String[] strArray = pTimeZoneId.split("/");
				if (null != strArray && 0 < strArray.length) {
					mCity = strArray[strArray.length - 1];
				}
			}
			return this;
		}

		/**
		 * Bパターン用タイムゾーン(時間単位)を登録します。分単位に変換して保持します。
		 * @param pTimeZoneTypeB Bパターン用タイムゾーン(時間、×は未設定)
		 * @return Builder
		 */
		public Builder setTimeZoneTypeB(String pTimeZoneTypeB) {
			// Only consulted by getTimeZone for band-0 cities on the two TYPE_B device types and
			// the STB device type.
			if (!TextUtils.isEmpty(pTimeZoneTypeB) && !NO_DATA_STR.equals(pTimeZoneTypeB)) {
				try {
					mTimeZoneTypeB = parseHourToMinite(pTimeZoneTypeB);
				} catch (NumberFormatException e) {
					Log.w(Tag.OTHER, "Unknown value:" + pTimeZoneTypeB, e);
				}
			}
			return this;
		}
	}

	/**
	 * 都市情報ローダー
	 */
	public static final class Loader {
		// 都市プリセット
		static class IndexPreset {
			/**
			 * Column positions of the preset selection table; MIN_LENGTH applies to the bundled
			 * copy, while the downloaded copy needs only four columns and is keyed by the NO
			 * column plus 10000.
			 */
			private IndexPreset() {
				// NOOP.
			}
			/** 1カラム目 */
			public static final int NO = 0;
			/** 2カラム目 */
			public static final int TIMEZONE = 1;
			/** 3カラム目 */
			public static final int DST_DIFF = 2;
			/** 4カラム目 */
			public static final int DST_RULE = 3;
			/** 最小カラム数 */
			public static final int MIN_LENGTH = 7;
			/** 5カラム目 */
			public static final int CITY_NO = 4;
			/** 6カラム目 */
			public static final int CITY = 5;
			/** 7カラム目 */
			public static final int DISPLAY_CITY = 6;
		}
		
		// 都市マップ
		static class IndexMapPoint {
			/**
			 * Column positions of the map point table, which has no download pass and no names.
			 */
			private IndexMapPoint() {
				// NOOP.
			}
			/** 1カラム目 */
			public static final int CITY_NO = 0;
			/** 2カラム目 */
			public static final int TIMEZONE = 1;
			/** 最小カラム数 */
			public static final int MIN_LENGTH = 4;
			/** 3カラム目 */
			public static final int LONGITUDE = 2;
			/** 4カラム目 */
			public static final int LATITUDE = 3;
		}

		// 都市情報
		static class IndexHTCity {
			/**
			 * The downloaded copy only needs the first four columns, so it carries no time zone ID
			 * or display name; those come from the separate HTADD file.
			 */
			private IndexHTCity() {
				// NOOP.
			}
			/** 1カラム目 都市番号 */
			public static final int CITY_NO = 0;
			/** 2カラム目 タイムゾーン */
			public static final int TIMEZONE = 1;
			/** 3カラム目 サマータイムオフセット */
			public static final int DST_DIFF = 2;
			/** 4カラム目 サマータイムルール */
			public static final int DST_RULE = 3;
			/** 最小カラム数 */
			public static final int MIN_LENGTH = 6;
			/** 最小カラム数(ダウンロードデータ) */
			public static final int DOWNLOAD_DATA_MIN_LENGTH = 4;
			/** 5カラム目 */
			public static final int TIMEZONE_ID = 4;
			/** 6カラム目 */
			public static final int DISPLAY_CITY = 5;
		}
		// ダウンロードデータ用都市情報
		static class IndexHTCityAdd {
			/**
			 * DOWNLOAD_DATA_MIN_LENGTH also sizes the per-column total arrays in
			 * checkCityHtAddFile, one slot per column.
			 */
			private IndexHTCityAdd() {
				// NOOP.
			}
			/** 1カラム目 */
			public static final int TIMEZONE_ID = 0;
			/** 2カラム目 */
			public static final int DISPLAY_CITY = 1;
			/** 最小カラム数(ダウンロードデータ) */
			public static final int DOWNLOAD_DATA_MIN_LENGTH = 3;
			/** 3カラム目 */
			public static final int CITY_NO = 2;
		}

		// ワールドタイム用都市情報
		static class IndexWTCity {
			/**
			 * The bundled table needs all 18 columns, while its downloaded copy needs four and
			 * only updates time zone, DST difference and DST rule; the check arrays are indexed by
			 * these first four positions.
			 */
			private IndexWTCity() {
				// NOOP.
			}
			/** 1カラム目 */
			public static final int CITY_NO = 0;
			/** 2カラム目 */
			public static final int TIMEZONE = 1;
			/** 3カラム目 */
			public static final int DST_DIFF = 2;
			/** 4カラム目 */
			public static final int DST_RULE = 3;
			/** 最小カラム数 */
			public static final int MIN_LENGTH = 18;
			/** 最小カラム数(ダウンロードデータ) */
			public static final int DOWNLOAD_DATA_MIN_LENGTH = 4;
			/** 5カラム目 */
			public static final int CITY = 4;
			/** 6カラム目 */
			public static final int DISPLAY_CITY = 5;
			/** 7カラム目 */
			public static final int COUNTRY = 6;
			/** 8カラム目 */
			public static final int ICON_FILE_NAME = 7;
			/** 9カラム目 */
			public static final int LONGITUDE = 8;
			/** 10カラム目 */
			public static final int LATITUDE = 9;
			/** 11カラム目 */
			public static final int GROUP = 10;
			/** 12カラム目 */
			public static final int IS_CITY100 = 11;
			/** 13カラム目 */
			public static final int IS_CITY309 = 12;
			/** 14カラム目 */
			public static final int TIMEZONE_TYPE_B = 13;
			/** 15カラム目 */
			public static final int TIMEZONE_GBA = 14;
			/** 16カラム目 */
			public static final int CODE = 15;
			/** 17カラム目 */
			public static final int DST_FLAG_TYPE_B = 16;
			/** 18カラム目 */
			public static final int DST_FLAG_GBA = 17;
		}

		/** コンテキスト */
		private final Context mContext;
		/** 都市リスト */
		private final List mCityList = new ArrayList();
		/** UTC都市 */
		private CityInfo mUtcCityInfo = null;
		/** ダウンロードデータを使用する(外部ストレージからロードする)か？ true:使用する  false:使用しない */
		private final boolean mUseDownloadData;

		/**
		 * The download flag is read once here, so a Loader made before that setting changes keeps
		 * the old choice on every later loadCityList call.
		 */
		public Loader(Context context) {
			mContext = context;
			mUseDownloadData = CasioLib.getInstance().getAirData()
					.getDstInfo().getDstVersion().isUseDownloadFile();
		}

		/**
		 * 都市リストを再ロードします。
		 */
		public void loadCityList() {
			// Clearing first keeps repeated loads from stacking duplicate cities, and resetting
			// the UTC city leaves it null if this load fails.
			mCityList.clear();
			mUtcCityInfo = null;

			// The order sets the list order and decides which city becomes UTC: the scan below
			// takes the first city numbered 0, so a band-0 city from the world time table wins
			// over later tables.
			loadWTCityList();
			loadMapPointList();
			loadPresetList();
			loadHTCityList();
			for (CityInfo cityData : (List<CityInfo>) mCityList) {
				if (cityData.isUtc()) {
					mUtcCityInfo = cityData;
					break;
				}
			}
			// A load with no city numbered 0 throws RuntimeException even though the list stays
			// filled with what was read.
			if (null == mUtcCityInfo) {
				throw new RuntimeException("No UTC city data.");
			}
		}

		/**
		 * 都市リストを取得します。
		 * @return List(CityInfo)
		 */
		public List getCityInfoList() {
			// Returns the same list instance that the next loadCityList clears and refills; its
			// elements are CityInfo.
			return mCityList;
		}

		/**
		 * UTC都市を取得します。
		 * @return UTC都市
		 */
		public CityInfo getUtcCityInfo() {
			// Null before the first successful loadCityList.
			return mUtcCityInfo;
		}

		/**
		 * ワールドタイム用の都市リストを読み込みます。 <br>
		 * ダウンロードデータがあれば、既存の都市のタイムゾーン・サマータイム情報を更新します。
		 */
		private void loadWTCityList() {
			// Builders are collected first and built only after the download pass, so downloaded
			// values can overwrite bundled values in place.
			List builderList = new ArrayList();
			FileReader reader = null;
			try {
				String line;
				// getLocalFile with true gives the bundled asset path read here; with false it
				// gives the downloaded file, which is checked with exists() before reading.
				reader = FileReader.createFromAssets(mContext,
						DstRule.CITY_WT.getLocalFile(mContext, true).getPath());
				// The first line of each table is a header and is skipped; in downloaded files it
				// is the totals row that the check methods compare against.
				boolean findNo1 = true;
				while ((line = reader.readLine()) != null) {
					if (findNo1) {
						findNo1 = false;
						continue;
					}
					String[] strArray = line.split(",");
					// Rows with too few columns are logged and skipped instead of failing the
					// whole table.
					if (strArray.length < IndexWTCity.MIN_LENGTH) {
						Log.w(Tag.OTHER, "Unknown value:" + line);
						continue;
					} else {
						final String strCityNo = strArray[IndexWTCity.CITY_NO];
						final String strTimeZone = strArray[IndexWTCity.TIMEZONE];
						final String strDstDiff = strArray[IndexWTCity.DST_DIFF];
						final String strDstRule = strArray[IndexWTCity.DST_RULE];
						final String strCity = strArray[IndexWTCity.CITY];
						final String strDisplayCity = strArray[IndexWTCity.DISPLAY_CITY];
						final String strCountry = strArray[IndexWTCity.COUNTRY];
						final String strIconFileName = strArray[IndexWTCity.ICON_FILE_NAME];
						final String strLongitude = strArray[IndexWTCity.LONGITUDE];
						final String strLatitude = strArray[IndexWTCity.LATITUDE];
						final String strGroup = strArray[IndexWTCity.GROUP];
						// Any non-empty text in these columns counts as supported, including "0".
						final boolean isCity100 = !TextUtils
								.isEmpty(strArray[IndexWTCity.IS_CITY100]);
						final boolean isCity309 = !TextUtils
								.isEmpty(strArray[IndexWTCity.IS_CITY309]);
						final String strTimeZoneTypeB = strArray[IndexWTCity.TIMEZONE_TYPE_B];
						final String strTimeZoneGBA = strArray[IndexWTCity.TIMEZONE_GBA];
						final String strCode = strArray[IndexWTCity.CODE];
						final String strDstFlagTypeB = strArray[IndexWTCity.DST_FLAG_TYPE_B];
						final String strDstFlagGBA = strArray[IndexWTCity.DST_FLAG_GBA];
						try {
							Builder builder = new Builder();
							builder.setCityNo(strCityNo).setTimeZone(strTimeZone)
									.setDstDiff(strDstDiff).setDstRule(strDstRule);
							builder.setCity(strCity).setDisplayCity(strDisplayCity)
									.setCountry(strCountry).setIconFileName(strIconFileName);
							builder.setLatLng(strLatitude, strLongitude).setGroup(strGroup);
							builder.setIsCity100(isCity100)
									.setIsCity309(isCity309).setTimeZoneTypeB(strTimeZoneTypeB)
									.setTimeZoneGBA(strTimeZoneGBA);
							builder.setCode(strCode)
									.setDstFlagTypeB(strDstFlagTypeB).setDstFlagGBA(strDstFlagGBA);
							builderList.add(builder);
						} catch (IllegalStateException e) {
							Log.w(Tag.OTHER, "Unknown value:" + line, e);
							continue;
						}
					}
				}
			} catch (IOException e) {
				// A read error stops this table, but the builders collected so far are still built
				// below.
				Log.w(Tag.OTHER, "catch:", e);
			} finally {
				if (null != reader) {
					reader.close();
				}
			}

			// The download pass only changes zone, DST difference and DST rule of cities already
			// read; a row whose number matches no builder is dropped.
			if (mUseDownloadData) {
				File file = DstRule.CITY_WT.getLocalFile(mContext, false);
				if (file.exists()) {
					FileReader dlReader = null;
					try {
						String line;
						dlReader = FileReader.createFromFile(file);
						boolean findNo1 = true;
						while ((line = dlReader.readLine()) != null) {
							if (findNo1) {
								findNo1 = false;
								continue;
							}
							String[] strArray = line.split(",");
							// Only the first four columns are read, so four are enough here.
							if (strArray.length < IndexWTCity.DOWNLOAD_DATA_MIN_LENGTH) {
								Log.w(Tag.OTHER, "Unknown value:" + line);
								continue;
							} else {
								final String strCityNo = strArray[IndexWTCity.CITY_NO];
								final String strTimeZone = strArray[IndexWTCity.TIMEZONE];
								final String strDstDiff = strArray[IndexWTCity.DST_DIFF];
								final String strDstRule = strArray[IndexWTCity.DST_RULE];
								try {
									Builder builder = new Builder();
									// The throwaway builder only parses the number the same way
									// setCityNo does, so the comparison below uses the same rules.
									builder.setCityNo(strCityNo);
									// 該当するBuilderの情報を更新
									for (Builder targetBuilder : (List<Builder>) builderList) {
										// The first builder with the same number is updated and
										// the search stops.
										if (targetBuilder.getCityNo() == builder.getCityNo()) {
											targetBuilder.setTimeZone(strTimeZone).setDstDiff(strDstDiff)
													.setDstRule(strDstRule);
											break;
										}
									}
								} catch (IllegalStateException e) {
									Log.w(Tag.OTHER, "Unknown value:" + line, e);
									continue;
								}
							}
						}
					} catch (IOException e) {
						Log.w(Tag.OTHER, "catch:", e);
					} finally {
						if (null != dlReader) {
							dlReader.close();
						}
					}
				}
			}

			// A row whose city number did not parse reaches build() here, and its
			// IllegalStateException leaves this method and loadCityList.
			for (Builder builder : (List<Builder>) builderList) {
				mCityList.add(builder.build());
			}
		}

		/**
		 * タイムゾーン・サマータイム用の都市リストを読み込みます。<br>
		 * 都市番号、タイムゾーン、サマータイムの差分、サマータイムのルールを取得します。
		 */
		private void loadHTCityList() {
			// Same two-pass shape as loadWTCityList, but the downloaded table may also add cities
			// the bundled one lacks.
			List builderList = new ArrayList();
			FileReader reader = null;
			try {
				String line;
				reader = FileReader.createFromAssets(mContext,
						DstRule.CITY_HT.getLocalFile(mContext, true).getPath());
				boolean findNo1 = true;
				while ((line = reader.readLine()) != null) {
					if (findNo1) {
						findNo1 = false;
						continue;
					}
					String[] strArray = line.split(",");
					if (strArray.length < IndexHTCity.MIN_LENGTH) {
						Log.w(Tag.OTHER, "Unknown value:" + line);
						continue;
					} else {
						final String strCityNo = strArray[IndexHTCity.CITY_NO];
						final String strTimeZone = strArray[IndexHTCity.TIMEZONE];
						final String strDstDiff = strArray[IndexHTCity.DST_DIFF];
						final String strDstRule = strArray[IndexHTCity.DST_RULE];
						// There is no setCity call for this table, so setTimeZoneId below fills
						// the city name from the tail of the time zone ID.
						final String strTimeZoneId = strArray[IndexHTCity.TIMEZONE_ID];
						final String strDisplayCity = strArray[IndexHTCity.DISPLAY_CITY];
						try {
							Builder builder = new Builder();
							builder.setCityNo(strCityNo).setTimeZone(strTimeZone)
									.setDstDiff(strDstDiff).setDstRule(strDstRule);
							builder.setTimeZoneId(strTimeZoneId).setDisplayCity(strDisplayCity);
							builderList.add(builder);
						} catch (IllegalStateException e) {
							Log.w(Tag.OTHER, "Unknown value:" + line, e);
							continue;
						}
					}
				}
			} catch (IOException e) {
				Log.w(Tag.OTHER, "catch:", e);
			} finally {
				if (null != reader) {
					reader.close();
				}
			}

			// Two downloaded files are read in turn: the HT file updates or adds cities by number,
			// then the HTADD file sets time zone ID and display name, so it can also name cities
			// the HT file just added.
			if (mUseDownloadData) {
				File file = DstRule.CITY_HT.getLocalFile(mContext, false);
				if (file.exists()) {
					FileReader dlReader = null;
					try {
						String line;
						dlReader = FileReader.createFromFile(file);
						boolean findNo1 = true;
						while ((line = dlReader.readLine()) != null) {
							if (findNo1) {
								findNo1 = false;
								continue;
							}
							String[] strArray = line.split(",");
							if (strArray.length < IndexHTCity.DOWNLOAD_DATA_MIN_LENGTH) {
								Log.w(Tag.OTHER, "Unknown value:" + line);
								continue;
							} else {
								// IndexWTCity positions are read here; for these four columns they
								// match those of IndexHTCity.
								final String strCityNo = strArray[IndexWTCity.CITY_NO];
								final String strTimeZone = strArray[IndexWTCity.TIMEZONE];
								final String strDstDiff = strArray[IndexWTCity.DST_DIFF];
								final String strDstRule = strArray[IndexWTCity.DST_RULE];
								try {
									Builder builder = new Builder();
									builder.setCityNo(strCityNo);
									// Builderを探す
									boolean hasBuilder = false;
									for (Builder targetBuilder : (List<Builder>) builderList) {
										if (targetBuilder.getCityNo() == builder.getCityNo()) {
											// Reusing the matched builder makes the update below
											// change the city already in the list.
											builder = targetBuilder;
											hasBuilder = true;
											break;
										}
									}
									// Builderの情報を更新
									builder.setTimeZone(strTimeZone).setDstDiff(strDstDiff)
											.setDstRule(strDstRule);
									// Listに新しいBuilderを追加
									if (!hasBuilder) {
										// A city added this way has only number, zone and DST
										// data, so when built its names are empty and its time
										// zone ID null.
										builderList.add(builder);
									}
								} catch (IllegalStateException e) {
									Log.w(Tag.OTHER, "Unknown value:" + line, e);
									continue;
								}
							}
						}
					} catch (IOException e) {
						Log.w(Tag.OTHER, "catch:", e);
					} finally {
						if (null != dlReader) {
							dlReader.close();
						}
					}
				}

				// The same file variable is reused for the HTADD file, which also must exist to be
				// read.
				file = DstRule.CITY_HTADD.getLocalFile(mContext, false);
				if (file.exists()) {
					FileReader dlReader = null;
					try {
						String line;
						dlReader = FileReader.createFromFile(file);
						boolean findNo1 = true;
						while ((line = dlReader.readLine()) != null) {
							if (findNo1) {
								findNo1 = false;
								continue;
							}
							String[] strArray = line.split(",");
							if (strArray.length < IndexHTCityAdd.DOWNLOAD_DATA_MIN_LENGTH) {
								Log.w(Tag.OTHER, "Unknown value:" + line);
								continue;
							} else {
								final String strTimeZoneId = strArray[IndexHTCityAdd.TIMEZONE_ID];
								final String strDisplayCity = strArray[IndexHTCityAdd.DISPLAY_CITY];
								// In this file the city number is the third column, after time
								// zone ID and display name.
								final String strCityNo = strArray[IndexHTCityAdd.CITY_NO];
								try {
									Builder builder = new Builder();
									builder.setCityNo(strCityNo);
									// Builderを探す
									for (Builder targetBuilder : (List<Builder>) builderList) {
										// With no match the fields go onto the fresh builder,
										// which is then discarded, so rows for unknown numbers
										// have no effect; on a match whose builder has no city
										// name yet, setTimeZoneId also fills it.
										if (targetBuilder.getCityNo() == builder.getCityNo()) {
											builder = targetBuilder;
											break;
										}
									}
									// Builderの情報を更新
									builder.setTimeZoneId(strTimeZoneId)
											.setDisplayCity(strDisplayCity);
								} catch (IllegalStateException e) {
									Log.w(Tag.OTHER, "Unknown value:" + line, e);
									continue;
								}
							}
						}
					} catch (IOException e) {
						Log.w(Tag.OTHER, "catch:", e);
					} finally {
						if (null != dlReader) {
							dlReader.close();
						}
					}
				}
			}

			for (Builder builder : (List<Builder>) builderList) {
				mCityList.add(builder.build());
			}
		}

		/**
		 * マップ用の都市リストを読み込みます。<br>
		 * 都市番号、タイムゾーン、緯度、経度を取得します。
		 */
		private void loadMapPointList() {
			// Each row becomes a CityInfo at once with group 1 and empty names; this table has no
			// download pass.
			FileReader reader = null;
			try {
				String line;
				reader = FileReader.createFromAssets(mContext,
						DstRule.MAP_POINT.getLocalFile(mContext, true).getPath());
				boolean findNo1 = true;
				while ((line = reader.readLine()) != null) {
					if (findNo1) {
						findNo1 = false;
						continue;
					}
					String[] strArray = line.split(",");
					if (strArray.length < IndexMapPoint.MIN_LENGTH) {
						Log.w(Tag.OTHER, "Unknown value:" + line);
						continue;
					} else {
						final String strCityNo = strArray[IndexMapPoint.CITY_NO];
						final String strTimeZone = strArray[IndexMapPoint.TIMEZONE];
						final String strLongitude = strArray[IndexMapPoint.LONGITUDE];
						final String strLatitude = strArray[IndexMapPoint.LATITUDE];
						try {
							Builder builder = new Builder();
							builder.setCityNo(strCityNo).setTimeZone(strTimeZone);
							builder.setLatLng(strLatitude, strLongitude).setGroup("1");
							// build() runs inside the try here, so a row with an unparsed city
							// number is logged and skipped.
							mCityList.add(builder.build());
						} catch (IllegalStateException e) {
							Log.w(Tag.OTHER, "Unknown value:" + line, e);
							continue;
						}
					}
				}
			} catch (IOException e) {
				Log.w(Tag.OTHER, "catch:", e);
			} finally {
				if (null != reader) {
					reader.close();
				}
			}
		}
		/**
		 * 都市リスト選択用の都市リストを読み込みます。<br>
		 * 都市番号、タイムゾーン、サマータイムの差分、サマータイムのルールを取得します。
		 */
		private void loadPresetList() {
			// Same two-pass shape as loadWTCityList: bundled rows become builders, downloaded rows
			// only update matching ones.
			List builderList = new ArrayList();
			FileReader reader = null;
			try {
				String line;
				reader = FileReader.createFromAssets(mContext,
						DstRule.SELECTION.getLocalFile(mContext, true).getPath());
				boolean findNo1 = true;
				while ((line = reader.readLine()) != null) {
					if (findNo1) {
						findNo1 = false;
						continue;
					}
					String[] strArray = line.split(",");
					if (strArray.length < IndexPreset.MIN_LENGTH) {
						Log.w(Tag.OTHER, "Unknown value:" + line);
						continue;
					} else {
						final String strTimeZone = strArray[IndexPreset.TIMEZONE];
						final String strDstDiff = strArray[IndexPreset.DST_DIFF];
						final String strDstRule = strArray[IndexPreset.DST_RULE];
						// The bundled table gives the city number in its fifth column, separate
						// from the preset number in the first.
						final String strCityNo = strArray[IndexPreset.CITY_NO];
						final String strCity = strArray[IndexPreset.CITY];
						final String strDisplayCity = strArray[IndexPreset.DISPLAY_CITY];
						try {
							Builder builder = new Builder();
							builder.setCityNo(strCityNo).setTimeZone(strTimeZone)
									.setDstDiff(strDstDiff).setDstRule(strDstRule);
							builder.setCity(strCity).setDisplayCity(strDisplayCity);
							builderList.add(builder);
						} catch (IllegalStateException e) {
							Log.w(Tag.OTHER, "Unknown value:" + line, e);
							continue;
						}
					}
				}
			} catch (IOException e) {
				Log.w(Tag.OTHER, "catch:", e);
			} finally {
				if (null != reader) {
					reader.close();
				}
			}
			
			if (mUseDownloadData) {
				File file = DstRule.SELECTION.getLocalFile(mContext, false);
				if (file.exists()) {
					FileReader dlReader = null;
					try {
						String line;
						dlReader = FileReader.createFromFile(file);
						boolean findNo1 = true;
						while ((line = dlReader.readLine()) != null) {
							if (findNo1) {
								findNo1 = false;
								continue;
							}
							String[] strArray = line.split(",");
							// The literal 4 equals the download minimum of the other tables;
							// IndexPreset has no constant for it.
							if (strArray.length < 4) {
								Log.w(Tag.OTHER, "Unknown value:" + line);
								continue;
							} else {
								final String strPresetNo = strArray[IndexPreset.NO];
								final String strTimeZone = strArray[IndexPreset.TIMEZONE];
								final String strDstDiff = strArray[IndexPreset.DST_DIFF];
								final String strDstRule = strArray[IndexPreset.DST_RULE];
								try {
									// Downloaded rows carry the preset number, matched as that
									// number plus 10000, so preset 5 updates city 10005; a
									// non-numeric value is logged and the row skipped.
									int cityNo = Integer.parseInt(strPresetNo) + 10000;
									// Builderを探す
									for (Builder builder : (List<Builder>) builderList) {
										if (builder.getCityNo() == cityNo) {
											// Builderの情報を更新
											builder.setTimeZone(strTimeZone).setDstDiff(strDstDiff)
													.setDstRule(strDstRule);
											break;
										}
									}
								} catch (IllegalStateException | NumberFormatException e) {
									Log.w(Tag.OTHER, "Unknown value:" + line, e);
									continue;
								}
							}
						}
					} catch (IOException e) {
						Log.w(Tag.OTHER, "catch:", e);
					} finally {
						if (null != dlReader) {
							dlReader.close();
						}
					}
				}
			}

			for (Builder builder : (List<Builder>) builderList) {
				mCityList.add(builder.build());
			}
		}

		/**
		 * Returns true only when a header row of totals is followed by rows that pass every check
		 * and sum to those totals; a missing or empty file, a read error or any bad row gives
		 * false.
		 */
		public static boolean checkCityHtAddFile(File localFile) {
			if (!localFile.exists()) {
				Log.w(Tag.OTHER, "checkCityHtAddFile() file is not found.");
				return false;
			}
			CheckFileResult result = CheckFileResult.NO_DATA;
			FileReader reader = null;
			String line = null;
			try {
				int succCount = 0;
				// -1 means no previous row, so the first data row may start at any number.
				int lastCityNo = -1;
				reader = FileReader.createFromFile(localFile);
				// -1 marks the header as unread; for an empty file size[0] stays -1, the totals
				// check is skipped and the result stays NO_DATA.
				int[] size = new int[IndexHTCityAdd.DOWNLOAD_DATA_MIN_LENGTH];
				Arrays.fill(size, -1);
				int[] tote = new int[IndexHTCityAdd.DOWNLOAD_DATA_MIN_LENGTH];
				Arrays.fill(tote, 0);
				boolean isFirstLine = true;
				while ((line = reader.readLine()) != null) {
					String[] strArray = line.split(",");
					// A short line anywhere, header included, fails the whole file.
					if (strArray.length < IndexHTCityAdd.DOWNLOAD_DATA_MIN_LENGTH) {
						Log.w(Tag.OTHER, "Unknown value:" + line);
						result = CheckFileResult.FORMAT_ERR;
						break;
					}
					if (isFirstLine) {
						// 1行目は各カラムの合計値
						size[IndexHTCityAdd.TIMEZONE_ID] = Integer.parseInt(strArray[IndexHTCityAdd.TIMEZONE_ID]);
						size[IndexHTCityAdd.DISPLAY_CITY] = Integer.parseInt(strArray[IndexHTCityAdd.DISPLAY_CITY]);
						size[IndexHTCityAdd.CITY_NO] = Integer.parseInt(strArray[IndexHTCityAdd.CITY_NO]);
						isFirstLine = false;
					} else {
						// 2行目以降のデータ
						final String strTimeZoneId = strArray[IndexHTCityAdd.TIMEZONE_ID];
						final String strDisplayCity = strArray[IndexHTCityAdd.DISPLAY_CITY];
						final String strCityNo = strArray[IndexHTCityAdd.CITY_NO];
						// 文字数
						tote[IndexHTCityAdd.TIMEZONE_ID] += strTimeZoneId.length();
						// 文字数
						tote[IndexHTCityAdd.DISPLAY_CITY] += strDisplayCity.length();
						// 合計
						tote[IndexHTCityAdd.CITY_NO] += Integer.parseInt(strCityNo);
						// 連番チェック
						if (lastCityNo != -1 && lastCityNo + 1 != Integer.parseInt(strCityNo)) {
							Log.w(Tag.OTHER, "invalid city no:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						// 都市名は大文字のみ
						if (!CasioLibUtil.toUpperCase(strDisplayCity).equals(strDisplayCity)) {
							Log.w(Tag.OTHER, "invalid city name:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						lastCityNo = Integer.parseInt(strCityNo);
					}
				}

				// サイズ判定
				if (-1 != size[0] && result != CheckFileResult.FORMAT_ERR) {
					for (int i = 0; i < IndexHTCityAdd.DOWNLOAD_DATA_MIN_LENGTH; ++i) {
						if (size[i] == tote[i]) {
							++succCount;
						}
					}

					if (IndexHTCityAdd.DOWNLOAD_DATA_MIN_LENGTH == succCount) {
						result = CheckFileResult.SUCCESS;
					} else {
						result = CheckFileResult.SIZE_CHECK_ERR;
						Log.w(Tag.OTHER, "checkCityHtAddFile size=" + Arrays.toString(size) + ", count=" + Arrays.toString(tote));
					}
				}
			} catch (NumberFormatException e) {
				Log.w(Tag.OTHER, "Unknown value:" + line, e);
				result = CheckFileResult.FORMAT_ERR;
			} catch (IOException e) {
				Log.w(Tag.OTHER, "catch:", e);
			} finally {
				if (null != reader) {
					reader.close();
				}
			}

			// Only SUCCESS returns true; NO_DATA, FORMAT_ERR and SIZE_CHECK_ERR all return false.
			final boolean checkResult = (CheckFileResult.SUCCESS == result);
			Log.d(Tag.OTHER, "checkCityHtAddFile() ret=" + checkResult);
			Log.d(Tag.OTHER, "[VALD] " + localFile.getName() + ", result=" + result);
			return checkResult;
		}

		/**
		 * Validates a downloaded HT table the same way as checkCityHtAddFile, with numeric totals
		 * for all four columns and range checks on each row.
		 */
		public static boolean checkCityHtFile(File localFile) {
			if (!localFile.exists()) {
				Log.w(Tag.OTHER, "checkCityHtFile() file is not found.");
				return false;
			}
			CheckFileResult result = CheckFileResult.NO_DATA;
			FileReader reader = null;
			String line = null;
			try {
				int succCount = 0;
				// Starting at 29999 means the first data row must be city 30000, and each later
				// row one more.
				int lastCityNo = 29999;
				reader = FileReader.createFromFile(localFile);
				int[] size = new int[IndexHTCity.DOWNLOAD_DATA_MIN_LENGTH];
				Arrays.fill(size, -1);
				int[] tote = new int[IndexHTCity.DOWNLOAD_DATA_MIN_LENGTH];
				Arrays.fill(tote, 0);
				boolean isFirstLine = true;
				while ((line = reader.readLine()) != null) {
					String[] strArray = line.split(",");
					if (strArray.length < IndexHTCity.DOWNLOAD_DATA_MIN_LENGTH) {
						Log.w(Tag.OTHER, "Unknown value:" + line);
						result = CheckFileResult.FORMAT_ERR;
						break;
					}
					if (isFirstLine) {
						// 1行目は各カラムの合計値
						size[IndexHTCity.CITY_NO] = Integer.parseInt(strArray[IndexHTCity.CITY_NO]);
						// Header zone and DST totals are read as hours and converted, so they
						// compare in minutes: rows "30000,9,0,0" and "30001,-5,1,1" need the
						// header "60001,4,1,1", since 540 - 300 = 240 minutes is 4 hours and 0 +
						// 60 is 1 hour.
						size[IndexHTCity.TIMEZONE] = parseHourToMinite(strArray[IndexHTCity.TIMEZONE]);
						size[IndexHTCity.DST_DIFF] = parseHourToMinite(strArray[IndexHTCity.DST_DIFF]);
						size[IndexHTCity.DST_RULE] = Integer.parseInt(strArray[IndexHTCity.DST_RULE]);
						isFirstLine = false;
					} else {
						// 2行目以降のデータ
						final int cityNo = Integer.parseInt(strArray[IndexHTCity.CITY_NO]);
						final int timeZone = parseHourToMinite(strArray[IndexHTCity.TIMEZONE]);
						final int dstDiff = parseHourToMinite(strArray[IndexHTCity.DST_DIFF]);
						final int dstRule = Integer.parseInt(strArray[IndexHTCity.DST_RULE]);
						tote[IndexHTCity.CITY_NO] += cityNo;
						tote[IndexHTCity.TIMEZONE] += timeZone;
						tote[IndexHTCity.DST_DIFF] += dstDiff;
						tote[IndexHTCity.DST_RULE] += dstRule;
						// 連番チェック
						if (lastCityNo + 1 != cityNo) {
							Log.w(Tag.OTHER, "invalid city no:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						// タイムゾーンは-14:00～+14:00
						if (-14 * 60 > timeZone || 14 * 60 < timeZone) {
							Log.w(Tag.OTHER, "invalid timezone:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						// サマータイム差分
						if (0 != dstDiff && 30 != dstDiff && 60 != dstDiff && 120 != dstDiff) {
							Log.w(Tag.OTHER, "invalid dst-diff:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						// サマータイムルールは0～45
						if ((0 > dstRule || 45 < dstRule)
								) {
							Log.w(Tag.OTHER, "invalid dst-rule:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						lastCityNo = cityNo;
					}
				}

				// サイズ判定
				if (-1 != size[0] && result != CheckFileResult.FORMAT_ERR) {
					for (int i = 0; i < IndexHTCity.DOWNLOAD_DATA_MIN_LENGTH; ++i) {
						if (size[i] == tote[i]) {
							++succCount;
						}
					}

					if (IndexHTCity.DOWNLOAD_DATA_MIN_LENGTH == succCount) {
						result = CheckFileResult.SUCCESS;
					} else {
						result = CheckFileResult.SIZE_CHECK_ERR;
						Log.w(Tag.OTHER, "checkDstVersionFile size=" + Arrays.toString(size) + ", count=" + Arrays.toString(tote));
					}
				}
			} catch (NumberFormatException e) {
				Log.w(Tag.OTHER, "Unknown value:" + line, e);
				result = CheckFileResult.FORMAT_ERR;
			} catch (IOException e) {
				Log.w(Tag.OTHER, "catch:", e);
			} finally {
				if (null != reader) {
					reader.close();
				}
			}

			final boolean checkResult = (CheckFileResult.SUCCESS == result);
			Log.d(Tag.OTHER, "checkDstVersionFile() ret=" + checkResult);
			Log.d(Tag.OTHER, "[VALD] " + localFile.getName() + ", result=" + result);
			return checkResult;
		}

		/**
		 * Validates a downloaded world time table like checkCityHtFile, but for numbers from 0 and
		 * with the two extra rules allowed.
		 */
		public static boolean checkCityWtFile(File localFile) {
			if (!localFile.exists()) {
				Log.w(Tag.OTHER, "checkCityWtFile() file is not found.");
				return false;
			}
			CheckFileResult result = CheckFileResult.NO_DATA;
			FileReader reader = null;
			String line = null;
			try {
				int succCount = 0;
				// Unlike checkCityHtAddFile, this start value is also checked, so the first data
				// row must be city 0, the UTC number.
				int lastCityNo = -1;
				reader = FileReader.createFromFile(localFile);
				int[] size = new int[IndexWTCity.DOWNLOAD_DATA_MIN_LENGTH];
				Arrays.fill(size, -1);
				int[] tote = new int[IndexWTCity.DOWNLOAD_DATA_MIN_LENGTH];
				Arrays.fill(tote, 0);
				boolean isFirstLine = true;
				while ((line = reader.readLine()) != null) {
					String[] strArray = line.split(",");
					if (strArray.length < IndexWTCity.DOWNLOAD_DATA_MIN_LENGTH) {
						Log.w(Tag.OTHER, "Unknown value:" + line);
						result = CheckFileResult.FORMAT_ERR;
						break;
					}
					if (isFirstLine) {
						// 1行目は各カラムの合計値
						size[IndexWTCity.CITY_NO] = Integer.parseInt(strArray[IndexWTCity.CITY_NO]);
						size[IndexWTCity.TIMEZONE] = parseHourToMinite(strArray[IndexWTCity.TIMEZONE]);
						size[IndexWTCity.DST_DIFF] = parseHourToMinite(strArray[IndexWTCity.DST_DIFF]);
						size[IndexWTCity.DST_RULE] = Integer.parseInt(strArray[IndexWTCity.DST_RULE]);
						isFirstLine = false;
					} else {
						// 2行目以降のデータ
						final int cityNo = Integer.parseInt(strArray[IndexWTCity.CITY_NO]);
						final int timeZone = parseHourToMinite(strArray[IndexWTCity.TIMEZONE]);
						final int dstDiff = parseHourToMinite(strArray[IndexWTCity.DST_DIFF]);
						final int dstRule = Integer.parseInt(strArray[IndexWTCity.DST_RULE]);
						tote[IndexWTCity.CITY_NO] += cityNo;
						tote[IndexWTCity.TIMEZONE] += timeZone;
						tote[IndexWTCity.DST_DIFF] += dstDiff;
						tote[IndexWTCity.DST_RULE] += dstRule;
						// 連番チェック
						if (lastCityNo + 1 != cityNo) {
							Log.w(Tag.OTHER, "invalid city no:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						// タイムゾーンは-14:00～+14:00
						if (-14 * 60 > timeZone || 14 * 60 < timeZone) {
							Log.w(Tag.OTHER, "invalid timezone:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						// サマータイム差分
						if (0 != dstDiff && 30 != dstDiff && 60 != dstDiff && 120 != dstDiff) {
							Log.w(Tag.OTHER, "invalid dst-diff:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						// サマータイムルールは0～45、または拡張ルール
						if ((0 > dstRule || 45 < dstRule)
								&& DST_FLAG_EXTRA != dstRule
								&&  DST_FLAG_EXTRA + 1  != dstRule ) {
							Log.w(Tag.OTHER, "invalid dst-rule:" + line);
							result = CheckFileResult.FORMAT_ERR;
							break;
						}
						lastCityNo = cityNo;
					}
				}

				// サイズ判定
				if (-1 != size[0] && result != CheckFileResult.FORMAT_ERR) {
					for (int i = 0; i < IndexWTCity.DOWNLOAD_DATA_MIN_LENGTH; ++i) {
						if (size[i] == tote[i]) {
							++succCount;
						}
					}

					if (IndexWTCity.DOWNLOAD_DATA_MIN_LENGTH == succCount) {
						result = CheckFileResult.SUCCESS;
					} else {
						result = CheckFileResult.SIZE_CHECK_ERR;
						Log.w(Tag.OTHER, "checkCityWtFile size=" + Arrays.toString(size) + ", count=" + Arrays.toString(tote));
					}
				}
			} catch (NumberFormatException e) {
				Log.w(Tag.OTHER, "Unknown value:" + line, e);
				result = CheckFileResult.FORMAT_ERR;
			} catch (IOException e) {
				Log.w(Tag.OTHER, "catch:", e);
			} finally {
				if (null != reader) {
					reader.close();
				}
			}

			final boolean checkResult = (CheckFileResult.SUCCESS == result);
			Log.d(Tag.OTHER, "checkCityWtFile() ret=" + checkResult);
			Log.d(Tag.OTHER, "[VALD] " + localFile.getName() + ", result=" + result);
			return checkResult;
		}
	}

	/* プライベートフィールドの定義 */
	/** 都市 */
	private final String mCity;
	/** 国名 */
	private final String mCountry;
	/** 都市番号 */
	private final int mCityNo;
	/** 表示用都市名 */
	private final String mDisplayCity;
	/** タイムゾーン(分) */
	private final int mTimeZone;
	/** サマータイムの差分(分) */
	private final int mDstDiff;
	/** サマータイムのルール */
	private final int mDstRule;
	/** アイコンファイル名 */
	private final String mIconFileName;
	/** グループ */
	private final int mGroup;
	/** 緯度 */
	private final double mLatitude;
	/** 経度 */
	private final double mLongitude;
	/** 対象とする Android のタイムゾーンID */
	private final String mTimeZoneId;
	/** City100対応可否 */
	private final boolean mIsCity100;
	/** City309対応可否 */
	private final boolean mIsCity309;
	/** Bパターン用時間が通常と異なる場合に設定する */
	private final int mTimeZoneTypeB;
	/** GBA用時間が通常と異なる場合に設定する */
	private final int mTimeZoneGBA;
	/** 拡張用設定 */
	private final String mCode;
	/** Bパターン用フラグが通常と異なる場合に設定する */
	private final int mDstFlagTypeB;
	/** GBA用フラグが通常と異なる場合に設定する */
	private final int mDstFlagGBA;

	/** 拡張都市の都市名 */
	private final byte[] mCityNameBinary;

	/**
	 * CityInfoを生成します。
	 * @param pCity 都市名(Hanoi、など)。
	 * @param pCountry 国名(Canada、Viet Namなど)
	 * @param pCityNo 都市番号。
	 * @param pDisplayCity 表示用都市名。
	 * @param pTimeZone タイムゾーン(分)
	 * @param pDstDiff サマータイム差分(分)
	 * @param pDstRule サマータイムルール
	 * @param pLongitude 経度
	 * @param pLatitude 緯度
	 * @param pIconFileName アイコンファイル名
	 * @param pGroup グループ
	 * @param pTimeZoneId Android TimeZone ID
	 * @param pIsCity100 City100対応可否
	 * @param pIsCity309 City309対応可否
	 * @param pTimeZoneTypeB Bパターン用時間が通常と異なる場合
	 * @param pTimeZoneGBA GBA用時間が通常と異なる場合
	 * @param pCode 拡張用設定
	 * @param pDstFlagTypeB Bパターン用フラグが通常と異なる場合
	 * @param pDstFlagGBA GBA用フラグが通常と異なる場合
	 * @param pCityNameBinary 拡張都市の都市名
	 */
	CityInfo(
			final String pCity,
			final String pCountry,
			final int pCityNo,
			final String pDisplayCity,
			final int pTimeZone,
			final int pDstDiff,
			final int pDstRule,
			final double pLongitude,
			final double pLatitude,
			final String pIconFileName,
			final int pGroup,
			final String pTimeZoneId,
			final boolean pIsCity100,
			final boolean pIsCity309,
			final int pTimeZoneTypeB,
			final int pTimeZoneGBA,
			final String pCode,
			final int pDstFlagTypeB,
			final int pDstFlagGBA,
			final byte[] pCityNameBinary) {
		// City and country are trimmed and null becomes empty; display city and icon name only get
		// the null-to-empty step, while time zone ID and code may stay null.
		mCity = (pCity == null ? EMPTY_STR : pCity.trim());
		mCountry = (pCountry == null ? EMPTY_STR : pCountry.trim());
		mCityNo = pCityNo;
		mDisplayCity = (pDisplayCity == null ? EMPTY_STR : pDisplayCity);
		mTimeZone = pTimeZone;
		mDstDiff = pDstDiff;
		mDstRule = pDstRule;
		mLongitude = pLongitude;
		mLatitude = pLatitude;
		mIconFileName = (null == pIconFileName ? EMPTY_STR : pIconFileName);
		mGroup = pGroup;
		mTimeZoneId = pTimeZoneId;
		mIsCity100 = pIsCity100;
		mIsCity309 = pIsCity309;
		mTimeZoneTypeB = pTimeZoneTypeB;
		mTimeZoneGBA = pTimeZoneGBA;
		mCode = pCode;
		mDstFlagTypeB = pDstFlagTypeB;
		mDstFlagGBA = pDstFlagGBA;

		// The array is stored as passed and returned as is by getCityNameBinary.
		mCityNameBinary = pCityNameBinary;
	}

	/**
	 * 都市番号とタイムゾーン情報からダミーのCityInfoを生成します。
	 * @param pCityNo 都市番号
	 * @param pTimeZone タイムゾーン(分)
	 * @param pDstDiff サマータイム差分(分)
	 * @param pDstRule サマータイムルール
	 * @return ダミーのCityInfo
	 */
	public static CityInfo createDummyCityInfoFrom(
			final int pCityNo,
			final int pTimeZone,
			final int pDstDiff,
			final int pDstRule) {
		// No city-name bytes and position 0, 0.
		return createDummyCityInfoFrom(pCityNo, pTimeZone, pDstDiff, pDstRule, null, 0.0, 0.0);
	}

	/**
	 * 都市番号とタイムゾーン情報からダミーのCityInfoを生成します。
	 * @param pCityNo 都市番号
	 * @param pTimeZone タイムゾーン(分)
	 * @param pDstDiff サマータイム差分(分)
	 * @param pDstRule サマータイムルール
	 * @param pCityNameBinary 都市名
	 * @param pLatitude 緯度
	 * @param pLongitude 経度
	 * @return ダミーのCityInfo
	 */
	public static CityInfo createDummyCityInfoFrom(
			final int pCityNo,
			final int pTimeZone,
			final int pDstDiff,
			final int pDstRule,
			final byte[] pCityNameBinary,
			final double pLatitude,
			final double pLongitude) {
		// The time zone ID is taken from the zone TimeCorrectInfo.getCommonTimeZoneGMT returns for
		// the offset string of pTimeZone minutes.
		TimeZone timeZone = TimeCorrectInfo.getCommonTimeZoneGMT(CasioLibUtil.getTimeZone(pTimeZone));
		// Names stay empty, code is null and both device flags are DST_FLAG_EXTRA, so isExtra is
		// true for every device type.
		return new CityInfo(
				null, // city
				null, // country
				pCityNo, // cityNo
				null, // displayCity
				pTimeZone, // timeZone
				pDstDiff, // dstDiff
				pDstRule, // dstRule
				pLongitude, // longitude
				pLatitude, // latitude
				null, // iconFileName
				-1, // group
				timeZone.getID(), // timeZoneId
				false, // isCity100
				false, // isCity309
				TIME_ZONE_UNSET, // timeZoneTypeB
				TIME_ZONE_UNSET, // timeZoneGBA
				null, // code
				DST_FLAG_EXTRA, // dstFlagTypeB
				DST_FLAG_EXTRA, // dstFlagGBA
				pCityNameBinary); // cityNameBinary
	}

	/**
	 * 既存のCityInfoを元に、タイムゾーン情報等を差し替えたCityInfoを作成します。
	 * @param pCityNo 都市番号
	 * @param pTimeZone タイムゾーン
	 * @param pDstDiff サマータイム差分
	 * @param pDstRule サマータイムルール
	 * @param pCityNameBinary 拡張都市の都市名
	 * @param pLatitude 緯度
	 * @param pLongitude 経度
	 * @param pCityInfo 元にするCityInfo
	 * @return 生成したCityInfo
	 */
	public static CityInfo createDummyCityInfoFrom(
			final int pCityNo,
			final int pTimeZone,
			final int pDstDiff,
			final int pDstRule,
			final byte[] pCityNameBinary,
			final double pLatitude,
			final double pLongitude,
			final CityInfo pCityInfo) {
		// Everything but number, zone, DST data, position and name bytes is copied from pCityInfo.
		return new CityInfo(
				pCityInfo.mCity,
				pCityInfo.mCountry,
				pCityNo,
				pCityInfo.mDisplayCity,
				pTimeZone,
				pDstDiff,
				pDstRule,
				pLongitude, // longitude
				pLatitude, // latitude
				pCityInfo.mIconFileName,
				pCityInfo.mGroup,
				pCityInfo.mTimeZoneId,
				pCityInfo.mIsCity100,
				pCityInfo.mIsCity309,
				pCityInfo.mTimeZoneTypeB,
				pCityInfo.mTimeZoneGBA,
				pCityInfo.mCode,
				pCityInfo.mDstFlagTypeB,
				pCityInfo.mDstFlagGBA,
				pCityNameBinary);
	}

	/**
	 * 2nd City情報からCityInfoを作成します。
	 * <p>サマータイムオフセットが0ならサマータイムルール0、それ以外は-1とします。</p> 
	 * @param pBldData BLEデータ
	 * @return 生成したCityInfo
	 */
	public static CityInfo createDummyCityInfoFromBasic(final byte[] pBldData) {
		// 生データの単位は15分、*15で分単位へ変換
		final int cityNo      = -1;
		// The raw value is in 15-minute units: 36 becomes 540 minutes.
		final int timeZone    = RemoteCasioWatchFeaturesService.getBasic2ndCityTimeZone(pBldData) * 15;
		final int groupId     = -1;
		final boolean isCity100  = false;
		final boolean isCity309  = false;
		final String code   = null;
		final int dstFlagTypeB   = DST_FLAG_EXTRA;
		final int dstFlagGBA     = DST_FLAG_EXTRA;
		final byte[] ext      = null;

		int   dstMin_;
		int   dstFlag_;
		dstMin_ = RemoteCasioWatchFeaturesService.getBasic2ndCityDstOffset(pBldData);
		dstMin_ = dstMin_ * 15;
		// A zero offset gives rule 0; any other offset gives rule -1, outside the 0 to 45 range
		// the check methods accept.
		dstFlag_ = (0 == dstMin_ ? 0 : -1);

		// City number -1 still lands in band WT_APP, because Java's integer division makes -1 /
		// 10000 equal 0; both override zones equal the main zone.
		final CityInfo cityData = new CityInfo(
				null, // city
				null, // country
				cityNo, // cityNo
				null, // displayCity
				timeZone, // timeZone
				dstMin_, // dstDiff
				dstFlag_, // dstRule
				0.0, // longitude
				0.0, // latitude
				null, // iconFileName
				groupId, // group
				null, // timeZoneId,
				isCity100,
				isCity309,
				timeZone, // timeZoneTypeB,
				timeZone, // timeZoneGBA,
				code,
				dstFlagTypeB,
				dstFlagGBA,
				ext);
		return cityData;
	}

	/**
	 * TimeZoneからCityInfoを生成します。
	 * <p>サマータイム差分が0の場合は60分とします。</p>
	 * @param pCityNo 都市番号
	 * @param pTimeZone タイムゾーン
	 * @param pDstRule サマータイムルール
	 * @return 生成したCityInfo
	 */
	public static CityInfo createDummyCityInfoFromTimeZone(
    		final int pCityNo,
    		final TimeZone pTimeZone,
    		final int pDstRule) {
		// getRawOffset excludes DST, so a zone 19800000 ms ahead of UTC gives 330 minutes.
		final int timeZone = (int)(TimeUnit.MILLISECONDS.toMinutes(pTimeZone.getRawOffset()));
		// getDSTSavings is 0 for zones without DST, which is stored as 60 below.
		final int dstDiff  = (int)(TimeUnit.MILLISECONDS.toMinutes(pTimeZone.getDSTSavings()));
		// The display name is the offset string that getTimeZoneString also produces.
		return new CityInfo(null, // city
				null, // country
				pCityNo, // cityNo
				CasioLibUtil.getTimeZone(timeZone), // displayCity
				timeZone,
				0 == dstDiff ? 60 : dstDiff,
				pDstRule,
				0.0, // longitude
				0.0, // latitude
				null, // iconFileName
				-1, // group
				pTimeZone.getID(), // timeZoneId
				false, // isCity100
				false, // isCity309
				TIME_ZONE_UNSET, // timeZoneTypeB
				TIME_ZONE_UNSET, // timeZoneGBA
				null, // code
				DST_FLAG_EXTRA, // dstFlagTypeB
				DST_FLAG_EXTRA, // dstFlagGBA
				null);
	}

	/**
	 * 緯度経度から、TzLib APIで取得した現在のタイムゾーン情報を持つCityInfoを生成します。
	 * @param pCityNameBinary 都市名
	 * @param pLatitude 緯度
	 * @param pLongitude 経度
	 * @param pDstIdData DstIdの変換データ
	 * @return 生成したCityInfo
	 */
	public static CityInfo createCityInfoFromTzLib(final byte[] pCityNameBinary, final double pLatitude, final double pLongitude, final DstIdData pDstIdData) {
		// The lookup uses the current corrected time from TimeCorrectInfo, set on a UTC calendar.
		final Calendar calendar = TimeCorrectInfo.getCommonCalendarUTC();
		calendar.setTime(TimeCorrectInfo.getInstance().currentDate());
		final TzLibApi tzLib = TzLibApi.getInstance();
		final TzInfo tzInfo = tzLib.getTzInfo(pLatitude, pLongitude, calendar);

		// DstIdData turns TzLibApi's DST id into the rule numbering used by this class.
		final int dstRule = pDstIdData.getDstIdFromTzLibDstId(tzInfo.dstId);
		final int timeZone = tzInfo.timezoneCorrectMin;
		final TimeZone tz = TimeCorrectInfo.getCommonTimeZoneGMT(CasioLibUtil.getTimeZone(timeZone));

		// サマータイムなしの場合は差分60分とする
		final int dstDiff;
		// A rule of 0 gets a 60-minute difference instead of the value TzLibApi reports.
		if (0 == dstRule) {
			dstDiff = 60;
		} else {
			dstDiff = tzInfo.dstCorrectMin;
		}

		// 65533 / 10000 is 6, so getCityType returns null, isEnableWT is false and the app name
		// getters return the plain names.
		return new CityInfo(null, // city
				null, // country
				65533, // cityNo
				null, // displayCity
				timeZone,
				dstDiff,
				dstRule,
				pLongitude, // longitude
				pLatitude, // latitude
				null, // iconFileName
				-1, // group
				tz.getID(), // timeZoneId
				false, // isCity100
				false, // isCity309
				TIME_ZONE_UNSET, // timeZoneTypeB
				TIME_ZONE_UNSET, // timeZoneGBA
				null, // code
				DST_FLAG_EXTRA, // dstFlagTypeB
				DST_FLAG_EXTRA, // dstFlagGBA
				pCityNameBinary);
	}

	/**
	 * iOSの都市番号(20000番台)をAndroidの都市番号(30000番台)に変換します。
	 * <p>それ以外の番号はそのまま返します。</p>
	 */
	public static int getAndroidCityNoFromIOS(final int pAndroidCityNo) {
		// The argument is the number to convert; only band 2 changes and only its last three
		// digits are kept, so 20123 becomes 30123 and 21234 becomes 30234.
		final int ot = pAndroidCityNo;
		int ret = pAndroidCityNo;
		switch (ot/10000) {
		case 2:
			// 30000-30999
			ret = ot%1000 + 30000;
			break;
		}
		return ret;
	}

	/**
	 * (String) hourを(Integer) minuteに変換します。
	 * @param pHour (String)時間
	 * @return (Integer)分
	 * @throws NumberFormatException
	 */
	static int parseHourToMinite(String pHour) {
		// Hours may be fractional and the product is rounded: "5.5" gives 330 and "-3.5" gives
		// -210; a non-number throws NumberFormatException and null throws NullPointerException.
		return Math.round(Float.parseFloat(pHour) * 60f);
	}

	/*
	 * イミュータブルのため setterなし
	 */

	@Override
	public int compareTo(Object another) {
		// A non-CityInfo sorts before this one.
		if (!(another instanceof CityInfo)) {
			return -1;
		}

		int ret = 0;
		final CityInfo cityInfo_ = (CityInfo)another;
		final String s1 = this.getCity();
		final String s2 = cityInfo_.getCity();

		if (null == s1) {
			return -1;
		} else if (null == s2) {
			return 1;
		}

		// UTCを先頭にする
		if (isUtc()) {
			return -1;
		} else if (cityInfo_.isUtc()) {
			return 1;
		}

		// Names compare case-sensitively, so "Zurich" sorts before "amsterdam".
		ret = s1.compareTo(s2);

		return ret;
	}

	/* 
	 *  (非 Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* 
	 *  (非 Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the exact order the Parcel constructor reads them, with booleans
		// as 1 or 0; adding a field means changing both.
		dest.writeString(mCity);
		dest.writeString(mCountry);
		dest.writeInt(mCityNo);
		dest.writeString(mDisplayCity);
		dest.writeInt(mTimeZone);
		dest.writeInt(mDstDiff);
		dest.writeInt(mDstRule);
		dest.writeDouble(mLongitude);
		dest.writeDouble(mLatitude);
		dest.writeString(mIconFileName);
		dest.writeInt(mGroup);
		dest.writeString(mTimeZoneId);
		dest.writeInt(mIsCity100 ? 1 : 0);
		dest.writeInt(mIsCity309 ? 1 : 0);
		dest.writeInt(mTimeZoneTypeB);
		dest.writeInt(mTimeZoneGBA);
		dest.writeString(mCode);
		dest.writeInt(mDstFlagTypeB);
		dest.writeInt(mDstFlagGBA);

		// The length goes first so the reader can size the array that readByteArray fills; null
		// and empty both write 0 and read back as null.
		if (null == mCityNameBinary || 0 == mCityNameBinary.length) {
			dest.writeInt(0);
		} else {
			dest.writeInt(mCityNameBinary.length);
			dest.writeByteArray(mCityNameBinary);
		}
	}

	CityInfo(final Parcel source) {
		mCity = source.readString();
		mCountry = source.readString();
		mCityNo = source.readInt();
		mDisplayCity = source.readString();
		mTimeZone = source.readInt();
		mDstDiff = source.readInt();
		mDstRule = source.readInt();
		mLongitude = source.readDouble();
		mLatitude = source.readDouble();
		mIconFileName = source.readString();
		mGroup = source.readInt();
		mTimeZoneId = source.readString();
		mIsCity100 = source.readInt() == 0 ? false : true;
		mIsCity309 = source.readInt() == 0 ? false : true;
		mTimeZoneTypeB = source.readInt();
		mTimeZoneGBA = source.readInt();
		mCode = source.readString();
		mDstFlagTypeB = source.readInt();
		mDstFlagGBA = source.readInt();

		// Zero or a negative length gives null, matching what writeToParcel writes for missing
		// bytes.
		int binaryLength = source.readInt();
		if (binaryLength <= 0) {
			mCityNameBinary = null;
		} else {
			mCityNameBinary = new byte[binaryLength];
			source.readByteArray(mCityNameBinary);
		}
	}

	/**
	 * Required by Parcelable so a Parcel can rebuild a CityInfo through the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Creator() {
		@Override
		public CityInfo createFromParcel(Parcel source) {
			return new CityInfo(source);
		}

		@Override
		public CityInfo[] newArray(int size) {
			return new CityInfo[size];
		}
	};

	/**
	 * 都市名を取得します。
	 * @return 都市名(Hanoi、など)。
	 */
	public String getCity() {
		return mCity;
	}

	/**
	 * 拡張都市の都市名を取得します。
	 * @return 都市名のバイナリ
	 */
	public byte[] getCityNameBinary() {
		return mCityNameBinary;
	}

	/**
	 * 指定したデバイス種別の都市コードを取得します。
	 * @return 都市コード、拡張の場合は "APP" が返ります。
	 */
	public String getCode(DeviceType pDeviceType) {
		// Extra cities always report CODE_EXTRA, whatever code the table gave.
		if (isExtra(pDeviceType)) {
			return CODE_EXTRA;
		} else {
			return mCode;
		}
	}

	/**
	 * 国名を取得します。
	 * @return 国名(Canada、Viet Namなど)。
	 */
	public String getCountry() {
		return mCountry;
	}

	/**
	 * 表示用都市名を取得します。
	 * @return 表示用都市名。
	 */
	public String getDisplayCity() {
		return mDisplayCity;
	}

	/**
	 * アプリへ渡す用の表示用都市名を取得します。<br>
	 * IOS・ANDROID都市の場合は"_"をスペースに置換します。
	 * @return 表示用都市名 都市名(”New_Delhi”->”New Delhi”等)
	 */
	public String getDisplayCityForApp() {
		// Built from mCity, not mDisplayCity; for city numbers 20000 to 39999, "New_York" becomes
		// "New York".
		CityType type = getCityType();
		if (type == CityType.ANDROID || type == CityType.IOS) {
			return mCity.replaceAll("_", " ");
		} else {
			return mCity;
		}
	}

	/**
	 * アプリへ渡す用の都市に対応する国名を取得します。<br>
	 * IOS・ANDROID都市の場合は空文字を返します。
	 * @return 国名 国名(Canada、Viet Namなど)
	 */
	public String getDisplayCountryForApp() {
		// The country is blanked for those same bands, since cities made from time zone IDs have
		// none.
		CityType type = getCityType();
		if (type == CityType.ANDROID || type == CityType.IOS) {
			return EMPTY_STR;
		} else {
			return mCountry;
		}
	}

	/**
	 * サマータイムの差分を取得します。<br>
	 * APP都市でBパターン・STB・GBA向けの場合は60分を返します。
	 * @param pDeviceType 
	 * @return サマータイムの差分(分)
	 */
	public int getDstDiff(DeviceType pDeviceType) {
		// For band-0 cities on the two TYPE_B device types, the STB device type and the GBA device
		// type, the difference is fixed at 60 minutes.
		if((DeviceType.GSHOCK_TYPE_B_2KEY == pDeviceType ||
				DeviceType.GSHOCK_TYPE_B_3KEY == pDeviceType ||
				DeviceType.CASIO_STB_1000 == pDeviceType ||
				DeviceType.GMIX_GBA_400 == pDeviceType) &&
				CityType.WT_APP == getCityType()) {
			return 60;
		} else {
			return mDstDiff;
		}
	}

	/**
	 * サマータイムのルールを取得します。
	 * 拡張ルール(101/102)はデバイス種別により0または25に読み替えます。
	 * @param pDeviceType 
	 * @return サマータイムのルール
	 */
	public int getDstRule(DeviceType pDeviceType) {
		// Rule 101 becomes 25 on the two TYPE_B device types and the STB device type and 0
		// elsewhere; rule 102 is the reverse.
		if (mDstRule == DST_FLAG_EXTRA) {
			return ((DeviceType.GSHOCK_TYPE_B_2KEY == pDeviceType ||
					DeviceType.GSHOCK_TYPE_B_3KEY == pDeviceType ||
					DeviceType.CASIO_STB_1000 == pDeviceType) ?
					25 : 0);
		} else if (mDstRule == DST_FLAG_EXTRA + 1) {
			return ((DeviceType.GSHOCK_TYPE_B_2KEY == pDeviceType ||
					DeviceType.GSHOCK_TYPE_B_3KEY == pDeviceType ||
					DeviceType.CASIO_STB_1000 == pDeviceType) ?
					0 : 25);
		} else {
			return mDstRule;
		}
	}

	/**
	 * グループIDを取得します。
	 * @return グループID
	 */
	public int getGroup() {
		return mGroup;
	}

	/**
	 * アイコンファイル名を取得します。<br>
	 * @return アイコンファイル名、未設定は空文字。
	 */
	public String getIconFileName() {
		return mIconFileName;
	}

	/**
	 * 緯度を取得します。
	 * @return 緯度。
	 */
	public double getLatitude() {
		return mLatitude;
	}

	/**
	 * 経度を取得します。
	 * @return 経度。
	 */
	public double getLongitude() {
		return mLongitude;
	}

	/**
	 * CityType
	 * @return WT_APP, PRESET, IOS, ANDROID, 該当なしはnull
	 */
	public CityType getCityType() {
		CityType type = null;
		// Truncating division picks the band: 5 gives WT_APP, 10005 PRESET, 20123 IOS, 30123
		// ANDROID, and 40000 or above gives null.
		switch (getCityNo()/10000) {
		case 0:
			type = CityType.WT_APP;
			break;
		case 1:
			type = CityType.PRESET;
			break;
		case 2:
			type = CityType.IOS;
			break;
		case 3:
			type = CityType.ANDROID;
			break;
		default:
			break;
		}
		return type; 
	}

	/**
	 * 都市番号を取得します。
	 * @return 都市番号
	 */
	public int getCityNo() {
		return mCityNo;
	}

	/**
	 * サマータイムフラグを取得します。
	 * @return サマータイムフラグ、拡張の場合はDST_FLAG_EXTRA
	 */
	public int getCityNoOnDstFlag(DeviceType pDeviceType) {
		// Extra cities report DST_FLAG_EXTRA; otherwise the GBA device type reads its own flag and
		// all other device types read the TYPE_B flag.
		if (isExtra(pDeviceType)) {
			return DST_FLAG_EXTRA;
		}
		if (DeviceType.GMIX_GBA_400 == pDeviceType) {
			return mDstFlagGBA;
		} else {
			return mDstFlagTypeB;
		}
	}

	/**
	 * タイムゾーンを表す文字列を取得します。
	 * @param pDeviceType
	 * @return タイムゾーンを表す文字列(+13:00など)。
	 */
	public String getTimeZoneString(DeviceType pDeviceType) {
		return CasioLibUtil.getTimeZone(getTimeZone(pDeviceType));
	}

	/**
	 * タイムゾーンを取得します。
	 * @param pDeviceType
	 * @return タイムゾーン(分)。APP都市でBパターン向けの場合、Bパターン用タイムゾーンが設定されていればその値を返します。
	 */
	public int getTimeZone(DeviceType pDeviceType) {
		// Only band-0 cities on the two TYPE_B device types and the STB device type use the
		// override, and only when it was set.
		if((DeviceType.GSHOCK_TYPE_B_2KEY == pDeviceType ||
				DeviceType.GSHOCK_TYPE_B_3KEY == pDeviceType ||
				DeviceType.CASIO_STB_1000 == pDeviceType) &&
				CityType.WT_APP == getCityType()) {
				final int typeB = mTimeZoneTypeB;
			if (TIME_ZONE_UNSET != typeB) {
				return typeB;
			}
		}
		return mTimeZone;
	}

	/**
	 * Android の対応するタイムゾーンIDを取得します。
	 * <p>null が返るときは情報がなかったことを示します。</p>
	 * @return タイムゾーンID。
	 */
	public String getTimeZoneId() {
		return mTimeZoneId;
	}

	/**
	 * 指定したデバイス種別で選択可能な都市か否か
	 * <p>APP都市かつ番号が拡張都市開始番号未満の場合のみ、デバイス種別ごとの対応可否を返します。</p>
	 * @param pDeviceType
	 * @return true:選択可能 false:選択不可
	 */
	public boolean isEnableWT(DeviceType pDeviceType) {
		// Only band-0 numbers below 9000 can be selectable, and then support depends on device
		// type.
		if (CityType.WT_APP == getCityType() && getCityNo() < VIRTUAL_CITY_START_NO) {
			if((DeviceType.GSHOCK_TYPE_B_2KEY == pDeviceType ||
					DeviceType.GSHOCK_TYPE_B_3KEY == pDeviceType ||
					DeviceType.CASIO_STB_1000 == pDeviceType)) {
				return mIsCity100;
			} else if (DeviceType.GMIX_GBA_400 == pDeviceType) {
					return mIsCity309;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 拡張都市として扱うか否か
	 * @param pDeviceType
	 * @return true:拡張 false:通常の都市
	 */
	public boolean isExtra(final DeviceType pDeviceType) {
		// On the GBA device type a city is extra when its GBA zone differs from its zone, which an
		// unset GBA zone always does, or when its GBA flag is DST_FLAG_EXTRA; elsewhere it is
		// extra unless its TYPE_B flag was set.
		boolean ret = true;
		if (DeviceType.GMIX_GBA_400 == pDeviceType) {
			if (mTimeZone != mTimeZoneGBA || DST_FLAG_EXTRA == mDstFlagGBA) {
				ret = true;
			} else {
				ret = false;
			}
		} else {
			if (DST_FLAG_EXTRA != mDstFlagTypeB) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * サマータイムかどうかを取得します。<br>
	 * @param nowTime 判定対象の時刻
	 * @param pDeviceType デバイス種別
	 * @return サマータイムかどうかを取得します。(True:サマータイム、False:非サマータイム)。
	 */
	public boolean isSummerTime(final long nowTime, final DeviceType pDeviceType) {
		// 判定はDstRulesに委譲
		return CasioLib.getInstance().getAirData().getDstInfo()
				.getDstRules().isSummerTime(CityInfo.this, pDeviceType, nowTime);
	}

	/**
	 * 現在時刻でサマータイムかどうかを取得します。<br>
	 * @param pDeviceType デバイス種別
	 * @return サマータイムかどうかを取得します。(True:サマータイム、False:非サマータイム)。
	 */
	@Deprecated
	public boolean isSummerTime(final DeviceType pDeviceType) {
		// Same delegation as the overload with a time argument, but no time is passed to DstRules.
		return CasioLib.getInstance().getAirData().getDstInfo()
				.getDstRules().isSummerTime(CityInfo.this, pDeviceType);
	}

	/**
	 * 現在時刻でAndroidのタイムゾーンからサマータイムの適用状況を判定します。<br>
	 * @return サマータイムかどうかを取得します。(True:サマータイム、False:非サマータイム)。
	 */
	@Deprecated
	public boolean isSummerTimeOnAndroidTimeZone() {
		// Without a time zone ID there is no zone to ask, so this reports no summer time.
		if (TextUtils.isEmpty(mTimeZoneId)) {
			return false;
		}
		final TimeZone tz = TimeCorrectInfo.getCommonTimeZone(mTimeZoneId);
		// A nonzero DST_OFFSET on a calendar in that zone means summer time is in effect.
		return TimeCorrectInfo.getCommonCalendar(tz).get(Calendar.DST_OFFSET) != 0;
	}


	/**
	 * 指定時刻でAndroidのタイムゾーンからサマータイムの適用状況を判定します。
	 * @param nowTime 判定対象の時刻
	 * @return サマータイムかどうかを取得します。(True:サマータイム、False:非サマータイム)。
	 */
	public boolean isSummerTimeOnAndroidTimeZone(final long nowTime) {
		if (TextUtils.isEmpty(mTimeZoneId)) {
			return false;
		}
		final TimeZone tz = TimeCorrectInfo.getCommonTimeZone(mTimeZoneId);
		// Same test as the deprecated overload, at nowTime instead of the current time.
		return TimeCorrectInfo.getCommonCalendar(tz, nowTime).get(Calendar.DST_OFFSET) != 0;
	}

	/**
	 * UTCかどうかを返します。
	 * @return UTCかどうか(True:UTC、False:非UTC)。
	 */
	public boolean isUtc() {
		// Only city number 0 is UTC.
		return (NO_UTC == mCityNo);
	}

	/**
	 * 画面表示用文字列を取得します。
	 * <p>国名、都市名がともに空の場合は表示用都市名を返します。</p>
	 * @return 画面表示用文字列。(都市名, 国名)
	 */
	@Override
	public String toString() {
		// With both names empty the display name is used, which for table cities is often empty
		// too; otherwise city and country are joined as "City, Country", or whichever one exists
		// is returned alone.
		if (this.mCountry.isEmpty() && this.mCity.isEmpty()) {
			return this.mDisplayCity;
		} else if (this.mCountry.isEmpty()) {
			return this.mCity;
		} else if (this.mCity.isEmpty()) {
			return this.mCountry;
		} else {
			return this.mCity + ", " + this.mCountry;
		}
	}
}
