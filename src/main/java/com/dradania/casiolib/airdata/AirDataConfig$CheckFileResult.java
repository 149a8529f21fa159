package com.dradania.casiolib.airdata;

/**
 * ファイルチェック結果を表す列挙型。
 */
public enum AirDataConfig$CheckFileResult {
    /** ファイルチェック成功 */
    SUCCESS,
    /** ファイルデータ存在エラー */
    NO_DATA,
    /** ファイルフォーマットエラー */
    FORMAT_ERR,
    /** ファイルサイズチェックエラー */
    SIZE_CHECK_ERR
}
