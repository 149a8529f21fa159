package com.dradania.casiolib.util;

/**
 * アドレス帳の連絡先情報(名、姓、フリガナ)を保持するモデルクラス.
 */
class CasioLibUtil$ContactData {
	/**
	 * Plain holder with package-private fields, each null until assigned.
	 */
	String mFamilyName;
	String mGivenName;
	String mPhoneticFamilyName;
	String mPhoneticGivenName;
}
