/*
 * Static astronomy helpers for subclasses: they turn a date and time into a time argument t in
 * Julian years, evaluate solar and lunar position series in degrees, convert ecliptic to
 * equatorial coordinates, compute altitude, azimuth and horizon corrections, and offer calendar
 * utilities. A typical path feeds getJulianYear's t into the longitude and latitude series, then
 * into the right-ascension and declination functions, and combines those with getSiderealTime's
 * result in getSolarAltitude or getSolarAzimuth. Every trigonometric step goes through sind, cosd
 * and tand, which take degrees, and mod keeps series results in [0, 360). The class holds no
 * instance state.
 */
package com.dradania.gshockplus2.ext.fish.util;

import java.util.Calendar;

/**
 * 計算基本クラス
 */
public class CalculationManagerBase {

	protected static final boolean DEBUG_LOG = false;
	
	protected static final int MOON_AGE_TYPE_OTHER = 0;				// 月齢(大潮・小潮以外)
	protected static final int MOON_AGE_TYPE_WAXING_OR_WANING_MOON = 1;	// 月齢(上弦・下弦)
	protected static final int MOON_AGE_TYPE_NEW_OR_FULL_MOON = 2;					// 月齢(新月・満月)

	/**
	 * The new-moon band wraps past the end of the cycle, so it needs two ranges, 0.0–0.9 and
	 * 28.6–29.5, while each other phase has a single MIN–MAX pair.
	 */
	protected static final float NEW_MOON_MIN_BOTTOM		= 0.0f;
	protected static final float NEW_MOON_MIN_TOP			= 28.6f;
	protected static final float NEW_MOON_MAX_BOTTOM		= 0.9f;
	protected static final float NEW_MOON_MAX_TOP			= 29.5f;
	protected static final float WAXING_MOON_MIN 			= 6.5f;
	protected static final float WAXING_MOON_MAX 			= 8.3f;
	protected static final float FULL_MOON_MIN 			= 13.9f;
	protected static final float FULL_MOON_MAX 			= 15.7f;
	protected static final float WANING_MOON_MIN 			= 21.3f;
	protected static final float WANING_MOON_MAX 			= 23.1f;
	
	protected static final int MOON_ANGLE_TYPE_OTHER = 0;				// 時角(その他)
	protected static final int MOON_ANGLE_TYPE_6_OR_18 = 1;	// 時角(6時・18時)
	protected static final int MOON_ANGLE_TYPE_0_OR_12 = 2;					// 時角(0時・12時)
	
	/**
	 * The 0-hour band straddles 360°, so it splits into 338.28854–360 and 0–21.711458; the 6, 12
	 * and 18 bands are single ranges.
	 */
	protected static final float HOUR_ANGLE_0_MIN_TOP		= 338.28854f;
	protected static final float HOUR_ANGLE_0_MIN_BOTTOM	= 0f;
	protected static final float HOUR_ANGLE_0_MAX_TOP		= 360f;
	protected static final float HOUR_ANGLE_0_MAX_BOTTOM	= 21.711458f;
	protected static final float HOUR_ANGLE_6_MIN 		= 75.525696f;
	protected static final float HOUR_ANGLE_6_MAX 		= 104.474304f;
	protected static final float HOUR_ANGLE_12_MIN 		= 158.28854f;
	protected static final float HOUR_ANGLE_12_MAX 		= 201.71146f;
	protected static final float HOUR_ANGLE_18_MIN 		= 255.5257f;
	protected static final float HOUR_ANGLE_18_MAX 		= 284.4743f;
	
	/**
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param hour
	 * @param minute
	 * @param second
	 * @param offset
	 * @return t (ユリウス年)
	 */
	protected static double getJulianYear (
			double year, double month, double day, 
			double hour, double minute, double second, 
			double offset) {
		// Counts days from a year-2000 origin; January and February are shifted to months 13 and
		// 14 of the previous year so the leap day falls at the end of the counted year, and the
		// floor terms then handle month lengths and Gregorian leap rules.
		double y = year - 2000;
		if (month <= 2) {
			month += 12;
			--y;
		}
		double m = month;
		// Subtracting offset/24 turns local time into UT days, (y + 65)/86400 adds that many
		// seconds as days, and dividing by 365.25 gives years. Trace (2000, 1, 1, 12, 0, 0, 0): y
		// becomes -1 and m 13, and -365 + 390 - 32.5 + 8 - 1 + 1 - 1 + 0.5 = 0 days, so t is only
		// 64/86400/365.25 ≈ 2.0e-6.
		return  ((365 * y + 30 * m + (day - 33.5) 
				- (offset/24.0)
				+ Math.floor(3*(m + 1) / 5) + Math.floor(y/4) - Math.floor(y/100) + Math.floor(y/400)
				+ (((second / 60.0) + minute) / 60 + hour)/24.0 // 時刻を日数に変換
				)
				+ (y + 65)/86400) // 地球時への補正
				/ 365.25;
	}

	/**
	 * 
	 * @param t (ユリウス年)
	 * @return R (天文単位) 地球から太陽までのベクトルの絶対値
	 */
	protected static double getSolarDistance(double t) {
		// The series yields the base-10 logarithm of the distance, so Math.pow restores the
		// distance itself; sind(90) is exactly 1, which makes that term the constant 0.00003.
		return Math.pow(10, (0.007256 - 0.0000002 * t) * sind(359.991 * t + 267.54) // R
				+ 0.000091 * sind(719.98 * t + 265.1)
				+ 0.00003 * sind(90)
				+ 0.000013 * sind(4452.67 * t + 27.8)
				+ 0.000007 * sind(450.4 * t + 254)
				+ 0.000007 * sind(329.6 * t + 156));
	}

	/**
	 * 
	 * @param t (ユリウス年)
	 * @return L (度数) 太陽黄経
	 */
	protected static double getSolarLongitude(double t) {
		// Mean longitude, growing 360.00769° per Julian year, plus periodic terms; mod folds the
		// sum into [0, 360) however large t is.
		return mod(
				280.4603
				+ 360.00769 * t
				+ (1.9146 - 0.00005 * t) * sind(357.538 + 359.991 * t)
				+ 0.0200 * sind(355.05 + 719.981 * t)
				+ 0.0048 * sind(234.95 + 19.341 * t)
				+ 0.0020 * sind(247.1 + 329.64 * t)
				+ 0.0018 * sind(297.8 + 4452.67 * t)
				+ 0.0018 * sind(251.3 + 0.2 * t)
				+ 0.0015 * sind(343.2 + 450.37 * t)
				+ 0.0013 * sind(81.4 + 225.18 * t)
				+ 0.0008 * sind(132.5 + 659.29 * t)
				+ 0.0007 * sind(153.3 + 90.38 * t)
				+ 0.0007 * sind(206.8 + 30.35 * t)
				+ 0.0006 * sind(29.8 + 337.18 * t)
				+ 0.0005 * sind(207.4 + 1.5 * t)
				+ 0.0005 * sind(291.2 + 22.81 * t)
				+ 0.0004 * sind(234.9 + 315.56 * t)
				+ 0.0004 * sind(157.3 + 299.3 * t)
				+ 0.0004 * sind(21.1 + 720.02 * t)
				+ 0.0003 * sind(352.5 + 1079.97 * t)
				+ 0.0003 * sind(329.7 + 44.43 * t)
				, 360.0);
	}

	/**
	 * 
	 * @param t (ユリウス年)
	 * @return L (度数) 月黄経
	 */
	protected static double getMoonLongitude(double t) {
		// 主要項の引数に加える補正値
		double L = 
				+ 0.0006 * (sind(54.0+19.30 * t) + sind(71.0+0.20 * t))
				+ 0.0020 * sind(55.0+19.34 * t)
				+ 0.0040 * sind(119.5+1.33 * t)
				;
		
		// Periodic terms ordered by amplitude; only the largest, 6.2887·sin(…), receives the small
		// correction L inside its argument.
		double lambda = 
			+ 0.0003 * (sind(280.0+23221.3 * t) + sind(161.0+40.7 * t) + sind(311.0+5492.0 * t) + sind(147.0+18089.3 * t) + sind(66.0+3494.7 * t) + sind(83.0+3814.0 * t))
			+ 0.0004 * (sind(20.0+720.0 * t) + sind(71.0+9584.7 * t) + sind(278.0+120.1 * t) + sind(313.0+398.7 * t))
			+ 0.0005 * (sind(332.0+5091.3 * t) + sind(114.0+17450.7 * t) + sind(181.0+19088.0 * t) + sind(247.0+22582.7 * t))
			+ 0.0006 * sind(128.0+1118.7 * t)
			+ 0.0007 * (sind(216.0+278.6 * t) + sind(275.0+4853.3 * t) + sind(140.0+4052.0 * t))
			+ 0.0008 * (sind(204.0+7906.7 * t) + sind(188.0+14037.3 * t))
			+ 0.0009 * sind(218.0+8586.0 * t)
			+ 0.0011 * sind(276.5+19208.02 * t)
			+ 0.0012 * sind(339.0+12678.71 * t)
			+ 0.0016 * sind(242.2+18569.38 * t)
			+ 0.0018 * sind(4.1+4013.29 * t) 
		
			+ 0.0020 * sind(55.0+19.34 * t)
			+ 0.0021 * (sind(105.6+3413.37 * t) + sind(175.1+719.98 * t) + sind(87.5+9903.97 * t))
			+ 0.0022 * sind(240.6+8185.36 * t)
			+ 0.0024 * (sind(252.8+9224.66 * t) + sind(211.9+988.63 * t))
			+ 0.0026 * sind(107.2+13797.39 * t)
			+ 0.0027 * sind(272.5+9183.99 * t)
			+ 0.0037 * sind(349.1+5410.62 * t)
			+ 0.0039 * sind(111.3+17810.68 * t)
			+ 0.0040 * (sind(119.5+1.33 * t) + sind(145.6+18449.32 * t) + sind(13.2+13317.34 * t) )
			+ 0.0048 * sind(235.0+19.34 * t)
			+ 0.0050 * sind(295.4+4812.66 * t)
			+ 0.0052 * sind(197.2+319.32 * t)
			+ 0.0068 * sind(53.2+9265.33 * t)
			+ 0.0079 * sind(278.2+4493.34 * t)
			+ 0.0085 * sind(201.5+8266.71 * t)
			+ 0.0100 * sind(44.89+14315.966 * t)
			+ 0.0107 * sind(336.44+13038.696 * t)
			+ 0.0110 * sind(231.59+4892.052 * t)
			+ 0.0125 * sind(141.51+14436.029 * t)
			+ 0.0153 * sind(130.84+758.698 * t)
			+ 0.0305 * sind(312.49+5131.979 * t)
			+ 0.0348 * sind(117.84+4452.671 * t)
			+ 0.0410 * sind(137.43+4411.998 * t)
			+ 0.0459 * sind(238.18+8545.352 * t)
			+ 0.0533 * sind(10.66+13677.331 * t)
			+ 0.0572 * sind(103.21+3773.363 * t)
			+ 0.0588 * sind(214.22+638.635 * t)
			+ 0.1143 * sind(6.546+9664.0404 * t)
			+ 0.1856 * sind(177.525+359.9905 * t)
			+ 0.2136 * sind(269.926+9543.9773 * t)
			+ 0.6583 * sind(235.7+8905.3422 * t)
			+ 1.2740 * sind(100.738+4133.3536 * t)	
			+ 6.2887 * sind(134.961+4771.9886 * t + L)
			
			;

		// The mean longitude, growing about 4812.68° per Julian year, is added last, just before
		// folding into [0, 360).
		lambda += 218.3161 + 4812.67881 * t;
			
		return mod(lambda, 360.0);
	}

	/**
	 * 
	 * @param t (ユリウス年)
	 * @return m (度数)
	 * 北方向を正とする
	 */
	protected static double getMoonLatitude(double t) {
		// Because of mod, a southern latitude comes out near 360 (−5° as 355°); sind and cosd give
		// the same values for either form, so the trigonometric users below are unaffected.
		return mod(
				+	(0.0003 * (sind(234.0 + 19268.0 * t) + sind(146.0 + 3353.3 * t) + sind(107.0 + 18149.4 * t) + sind(205.0 + 22642.7 * t))
					+ 0.0004 * (sind(147.0 + 14097.4 * t) + sind(13.0 + 9325.4 * t) + sind(81.0 + 10242.6 * t) + sind(238.0 + 23281.3 * t) + sind(311.0 + 9483.9 * t))
					+ 0.0005 * (sind(239.0 + 4193.4 * t) + sind(280.0 + 8485.3 * t))
					+ 0.0006 * (sind(52.0 + 13617.3 * t) + sind(224.0 + 5590.7 * t))
					+ 0.0007 * (sind(294.0 + 13098.7 * t))
					+ 0.0008 * (sind(326.0 + 9724.1 * t) + sind(70.0 + 17870.7 * t))
					+ 0.0010 * (sind(18.0 + 12978.66 * t))
					+ 0.0011 * (sind(138.3 + 19147.99 * t))
					+ 0.0012 * (sind(148.2 + 4851.36 * t) + sind(38.4 + 4812.68 * t))
					+ 0.0013 * (sind(155.4 + 379.35 * t) + sind(95.8 + 4472.03 * t))
					+ 0.0014 * (sind(219.2 + 299.96 * t))
					+ 0.0015 * (sind(45.8 + 9964.0 * t) + sind(211.1 + 9284.69 * t))
					+ 0.0016 * (sind(135.7 + 420.02 * t))
					+ 0.0017 * (sind(99.8 + 14496.06 * t))
					+ 0.0018 * (sind(270.8 + 5192.01 * t) + sind(243.3 + 8206.68 * t))
					+ 0.0019 * (sind(230.7 + 9244.02 * t))
					+ 0.0021 * (sind(170.1 + 1058.66 * t))
					+ 0.0022 * (sind(331.4 + 13377.37 * t))
					+ 0.0025 * (sind(196.5 + 8605.38 * t))
					+ 0.0034 * (sind(319.9 + 4433.31 * t))
					+ 0.0042 * (sind(103.9 + 18509.35 * t))
					+ 0.0043 * (sind(307.6 + 5470.66 * t))
					+ 0.0082 * (sind(144.9 + 3713.33 * t))
					+ 0.0088 * (sind(176.7 + 4711.96 * t))
					+ 0.0093 * (sind(277.4 + 8845.31 * t))
					+ 0.0172 * (sind(3.18 + 14375.997 * t))
					+ 0.0326 * (sind(328.96 + 13737.362 * t))
					+ 0.0463 * (sind(172.55 + 698.667 * t))
					+ 0.0554 * (sind(194.01 + 8965.374 * t))
					+ 0.1732 * (sind(142.427 + 4073.322 * t))
					+ 0.2777 * (sind(138.311 + 60.0316 * t))
					+ 0.2806 * (sind(228.235 + 9604.0088 * t))
					+ 5.1282 * (sind(93.273 + 4832.0202 * t + (0.0005 * sind(307.0 + 19.4 * t) + 0.0026 * sind(55.0 + 19.34 * t) + 0.0040 * sind(119.5 + 1.33 * t) + 0.0043 * sind(322.1 + 19.36 * t) + 0.0267 * sind(234.95 + 19.341 * t)))))
				, 360.0);
	}

	/**
	 * 
	 * @param t (ユリウス年)
	 * @param L (度数) 月黄経
	 * @param m (度数) 月黄緯
	 * @return
	 */
	protected static double getMoonRightAscension(double t, double L, double m) {
		// Obliquity in degrees, decreasing slowly with t; getRightAscension and getDeclination use
		// the same expression.
		double e = 23.439291 - 0.000130042 * t;
		double cosd_m = cosd(m);
		// Math.atan only returns −90..90°, which loses the quadrant; the sign test on the
		// denominator below restores it. A zero denominator gives ±infinity, and atan then gives
		// ±90.
		double aph = Math.atan((-sind(m) * sind(e) + cosd_m * sind(L) * cosd(e)) / (cosd_m * cosd(L)));
		aph = Math.toDegrees(aph);
		// Example: L = 180 and m = 0 give atan(−0/−1) = 0, then +180 → 180. Results lie in
		// −90..270 and are not folded into [0, 360).
		if(cosd_m * cosd(L) < 0) {
			aph += 180.0;
		}
		return aph;
	}

	/**
	 * @param t
	 * @param L
	 * @return
	 */
	protected static double getRightAscension(double t, double L) {
		double e = 23.439291 - 0.000130042 * t;
		// tan(α) = tan(L)·cos(e) fixes α only to within 180°, so the branches below put α in the
		// same half-turn as L.
		double aph = Math.atan(tand(L) * cosd(e)) * 180 / Math.PI;
		// For L in [0, 180), α is moved into [0, 180): L = 120 gives atan ≈ −57.8, n = 1, α ≈
		// 122.2.
		if ((0 <= L) && (L < 180)) {
			if (aph < 0) {
				int n = (int) (-aph / 180) + 1;
				if (aph % 180 == 0) {
					n--;
				}
				aph += n * 180;
			} else if (aph >= 180) {
				aph = aph % 180;
			}
		} else {
			// Any other L, negatives included, puts α in [180, 360): L = 200 gives ≈ 18.5 → 198.5,
			// and L = 300 gives ≈ −57.8 with n = 2 → 302.2.
			if (aph >= 180) {
				if (aph >= 360.0) {
					aph = aph % 180 + 180;
				}
			} else if (aph >= 0) {
				aph += 180;
			} else {
				int n = (int) (-aph / 180) + 2;
				if (aph % 180 == 0) {
					n--;
				}
				aph += n * 180;
			}
		}
		return aph;
	}
	
	/**
	 * 
	 * @param t
	 * @param L
	 * @return
	 */
	protected static double getDeclination(double t, double L) {
		double e = 23.439291 - 0.000130042 * t;
		// With ecliptic latitude zero, the declination reduces to asin(sin L · sin e) and stays
		// within ±e.
		return Math.asin(sind(L) * sind(e)) * 180 / Math.PI;
	}
	
	/**
	 * 
	 * @param alt (m) 潮位観測点の標高
	 * @return i (度) 視界補正値
	 */
	protected static double getInclination(float alt) {
		// Dip grows with the square root of height: alt = 100 m gives 0.353°; a negative alt gives
		// NaN.
		return 0.0353333 * Math.sqrt(alt);
	}

	/**
	 * 月は地球からの距離により視差と視半径が無視できないためその対応
	 * @param alt (m) 観測点の標高
	 * @param distance_moon
	 * @return
	 */
	protected static double getAppearanceAltitude (float alt, double distance_moon) {
		// Combines four corrections in degrees: parallax is added, while dip, the moon's
		// semi-diameter and the fixed refraction lift are subtracted; p and s both scale as
		// 1/distance_moon, so a zero distance yields infinities.
		double p = getParallax(distance_moon);
		double i = getInclination(alt);
		double s = 0.2669944 / distance_moon; // 月の視半径 (度)
		double r = 0.5855556; // 屈折による見かけの高度の上昇 (度)
		return (p - i - s - r);
	}

	/**
	 * 
	 * @param iota (度) 赤緯
	 * @param aph (度) 赤経
	 * @param theta (度) 恒星時
	 * @param fai (度) 観測点の緯度
	 * @return altitude 高度
	 */
	protected static double getSolarAltitude (double iota, double aph, double theta, double fai) {
		// cosd is even, so aph − theta gives the same altitude as theta − aph; Math.asin keeps the
		// result in −90..90.
		double sina = sind(fai) * sind(iota) + cosd(fai) * cosd(iota) * cosd(aph - theta); // 高度の正弦
		return Math.asin(sina) * 180 / Math.PI;
	}
	
	/**
	 * 
	 * @param iota (度) 赤緯
	 * @param aph (度) 赤経
	 * @param theta (度) 恒星時
	 * @param fai (度) 観測点の緯度
	 * @return azimuth 方位
	 */
	protected static double getSolarAzimuth (double iota, double aph, double theta, double fai) {
		double A = (aph - theta);
		double gamma = -cosd(fai) * sind(A);
		double beta = sind(fai) * cosd(iota) - cosd(fai) * sind(iota) * cosd(A);
		double azimuth;
		// 分母が0の場合の値
		if (beta == 0) {
			// With a zero denominator atan cannot be used: the azimuth is −90 (later 270) or 90
			// depending on the sign of sind(A), and 9999, outside 0..360, when sind(A) is also
			// zero and no direction exists; the final else is reached only by NaN.
			if (sind(A) > 0) {
				azimuth = -90;
			}	else if (sind(A) == 0) {
				azimuth = 9999;
			}	else if (sind(A) < 0) {
				azimuth = 90;
			}	else {
				azimuth = 0;
			}
			
		} else {
			azimuth = Math.atan(gamma / beta) * 180 / Math.PI;

			// atan covers −90..90; a negative beta adds 180 for the other half-circle, so gamma =
			// 1 and beta = −1 give −45 + 180 = 135.
			if (beta < 0) {
				azimuth += 180;
			}
		}
		// Folds the remaining negatives into [0, 360): gamma = −1 and beta = 1 give −45 → 315.
		if (azimuth < 0) {
			azimuth += 360;
		}
		return azimuth;
	}

	/**
	 * 
	 * @param degree
	 * @return
	 */
	protected static double sind (double degree) {
		// Converts degrees to radians so that series written in degrees can call Math directly.
		return Math.sin(degree * Math.PI / 180);
	}
	
	/**
	 * 
	 * @param degree
	 * @return
	 */
	protected static double cosd (double degree) {
		return Math.cos(degree * Math.PI / 180);
	}
	
	/**
	 * 
	 * @param degree
	 * @return
	 */
	protected static double tand (double degree) {
		return Math.tan(degree * Math.PI / 180);
	}
	
	/**
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return day
	 */
	protected static double modJulianDay(double year, double month, double day){
		// 13月のような範囲外の月を入力しても日数計算できるように正規化する
		while (month > 12) {
			// Each excess twelve months becomes one more year, so month 14 of year N is treated as
			// month 2 of N+1 before the shift below.
			month -= 12;
			year += 1;
		}
		// January and February count as months 13 and 14 of the previous year, so the leap day
		// ends the counted year.
		if (month < 3) {
			month += 12;
			year -= 1;
		}
		// The int casts truncate toward zero; trace (2000, 1, 1): year 1999 and month 13 give
		// 730134 + 336 + 1 − 678914 = 51557.
		double dummyDay = (int) (365.25 * year) + (int) (30.59 * (month-2)) + day - 678914.0;
		if (dummyDay >= -100830.0) {
			// Century leap-rule correction: for year 1999 it is 4 − 19 + 2 = −13, giving 51544.
			dummyDay += ((int) (year / 400)- (int) (year / 100) + 2);
		} else if (dummyDay > -100840.0) {
			dummyDay = signAbs(dummyDay);
			dummyDay += -100840.0;
		}
		return dummyDay;
	}

	private static double signAbs(double num){
		return num - (sign(num) * Math.abs(num));
	}

	private static int sign (double num) {
		// NaN fails both comparisons and yields 0.
		return num > 0.0 ? 1 : (num < 0.0 ? -1 : 0);
	}  

	/**
	 * 
	 * @param year
	 * @param month
	 * @return DT (秒) デルタT
	 */
	protected static double deltaT(double year, double month) {
		// Mid-month decimal year: month 7 of 2000 gives y ≈ 2000.542.
		double y = year + (month - 0.5)/12;
		double t, D;
		// Outside −500..2150 one parabola in years from 1820 applies; otherwise the chain picks
		// the first segment whose upper bound exceeds y, so y = 2006.0 goes to the next segment.
		// Each segment is a Horner-form polynomial around its own origin.
		if ((y < -500.0) || (2150.0 < y)) {
			t = y - 1820.0;
			D = t * (t * 0.0032 + 0.0) - 20.0;
		} else if (y < 501.0) {
			t = y;
			D = t * (t * (t * (t * (t * (t * 9.0316521e-15
					+ 2.2174192e-12) + -1.798452e-09) + -5.952053e-06) + 0.003378311)
					+ -10.1441) + 10583.6;
		} else if (y < 1601.0) {
			t = y - 1000.0;
			D = t * (t * (t * (t * (t * (t * 8.3572073e-15
					+ -5.050998e-13) + -8.503463e-09) + 3.19781e-07) + 0.007123472)
					+ -5.5601) + 1574.2;
		} else if (y < 1701.0) {
			t = y - 1600.0;
			D = t * (t * (t * 0.00014027 + -0.01532) + -0.9808) + 120.0;
		} else if (y < 1801.0) {
			t = y - 1700.0;
			D = t * (t * (t * (t * -8.5179e-07
					+ 0.00013336) + -0.0059285) + 0.1603) + 8.83;
		} else if (y < 1861.0) {
			t = y - 1800.0;
			D = t * (t * (t * (t * (t * (t * (t * 8.75E-10 + -1.699e-07) + 1.21272e-05) + -0.00037436) + 0.0041116) + 0.0068612) + -0.332447) + 13.72;
		} else if (y < 1901.0) {
			t = y - 1860.0;
			D = t * (t * (t * (t * (t * 4.288643e-06 + -0.0004473624) + 0.01680668) + -0.251754) + 0.5737) + 7.62;
		} else if (y < 1921.0) {
			t = y - 1900.0;
			D = t * (t * (t * (t * -0.000197 + 0.0061966) + -0.0598939) + 1.494119) + -2.79;
		} else if (y < 1941.0) {
			t = y - 1920.0;
			D = t * (t * (t * 0.0020936 + -0.0761) + 0.84493) + 21.2;
		} else if (y < 1961.0) {
			t = y - 1950.0;
			D = t * (t * (t * 0.0003926 + -0.00429) + 0.407) + 29.07;
		} else if (y < 1987.0) {
			t = y - 1975.0;
			D = t * (t * (t * -0.001393 + -0.003846) + 1.067) + 45.45;
		} else if (y < 2006.0) {
			// Example: for y ≈ 2000.542, t ≈ 0.542 and D ≈ 63.86 + 0.181 − 0.018 ≈ 64.02 s.
			t = y - 2000.0;
			D = t * (t * (t * (t * (t * 2.373599e-05 + 0.000651814) + 0.0017275) + -0.060374) + 0.3345) + 63.86;
		} else if (y < 2051.0) {
			t = y - 2000.0;
			D = t * (t * 0.005589 + 0.32217) + 62.92;
		} else {
			t = y - 1820.0;
			D = t * (0.0032 * t + 0.5628) + -205.724;
		}
		return D;
	}
	
	/**
	 * 
	 * @param R (天文単位) 地球からの距離
	 * @return p (度数) 地平視差
	 */
	protected static double getParallax (double R) {
		// Inversely proportional to distance: R = 1 gives 0.0024428°, and R = 0 gives infinity.
		return 0.0024428 / R;
	}
	
	/**
	 * 
	 * @param t
	 * @param hour
	 * @param minute
	 * @param second
	 * @param L (度) 経度
	 * @param offset (時間) 時差
	 * @return
	 */
	protected static double getSiderealTime(double t,
			double hour, double minute, double second,
			double L,
			double offset) {
		// Sums an angle growing 360.0077° per Julian year of t, the observer's longitude, and the
		// time of day at 360° per 24 h, minus 15° per hour of offset to turn local clock time into
		// UT.
		double gamma = 360.007700536 * t + 0.00000003879 * t * t + 100.4606
					- offset * 15.0
					+ (L + (((second / 60.0) + minute)
					/ 60.0 + hour) / 24 * 360.0);
			// Removes whole turns toward zero through the int cast, then lifts negatives: −370
			// becomes −10 and then 350, so the result lies in [0, 360).
			if ((gamma >= 360.0) || (gamma <= -360.0)) {
				gamma -= 360.0 * (int) (gamma / 360.0);
			}
			if (gamma < 0.0) {
				gamma += 360;
			}
			return gamma;
		}

	/**
	 * 真の正の剰余を求めるmod計算 %演算子とは挙動が違う
	 * @param dividend 被除数
	 * @param divisor 除数
	 * @return 真の正の剰余
	 */
	protected static double mod(double dividend, double divisor) {
		// Java's % keeps the dividend's sign, so −30 % 360 is −30; adding the divisor turns it
		// into 330. This relies on a positive divisor.
		double r = dividend % divisor;
		if (r < 0) {
			r += divisor;
		}
		return r;
	}
	
	 /**
	 * タイムゾーンから時差を求める (時間)
	 * @return
	 */
	public static double getTimeOffset (Calendar calendar) {
		 long timeInMillis = calendar.getTimeInMillis();
		 // TimeZone.getOffset at this instant includes any daylight-saving shift; dividing
		 // milliseconds by 3,600,000 turns 32,400,000 ms into 9.0, and half-hour zones give
		 // fractions.
		 return calendar.getTimeZone().getOffset(timeInMillis) / 3600000.0;
	}
	 
	/**
	 * Calendarに時・分を加算した時刻を求める
	 * @param calendar
	 * @param hour
	 * @param minute
	 * @return
	 */
	public static byte[] getCalendatAdd (Calendar calendar, byte hour, byte minute) {
		byte[] tide_time = new byte[2];
		// Cloning leaves the caller's calendar unchanged; add carries overflow into the date, so
		// 23:50 plus 0 h 20 min returns {0, 10}, and negative bytes subtract.
		Calendar calendar_add = (Calendar)calendar.clone();
		calendar_add.add(Calendar.HOUR_OF_DAY, hour);
		calendar_add.add(Calendar.MINUTE, minute);
		tide_time[0] = (byte) calendar_add.get(Calendar.HOUR_OF_DAY);
		tide_time[1] = (byte) calendar_add.get(Calendar.MINUTE);
		return tide_time;
	}
	 
}
