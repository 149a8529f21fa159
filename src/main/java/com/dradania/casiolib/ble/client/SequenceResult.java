package com.dradania.casiolib.ble.client;

/**
 * シーケンス処理終了要因。
 *
 */
public enum SequenceResult {
	/**
	 * These strings are what getFirebaseValue returns. UNKNOWN uses "99" rather than the next
	 * number.
	 */
	UNEXE("0"),
	SUCCESS("1"),
	USER_CANCEL("2"),
	USER_STOP("3"),
	ABORT("4"),
	DISCONNECT("5"),
	UNKNOWN("99");

	private final String mFirebaseValue;

	SequenceResult(String firebaseValue) {
		mFirebaseValue = firebaseValue;
	}

	/**
	 * Firebase 送信用の値を取得。
	 *
	 * @return 送信用の値
	 */
	public String getFirebaseValue() {
		return mFirebaseValue;
	}
}
