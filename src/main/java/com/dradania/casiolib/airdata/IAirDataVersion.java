package com.dradania.casiolib.airdata;

/**
 * エアデータのバージョンファイル.
 */
public interface IAirDataVersion {

    /** 表示用のバージョン. */
    String getDisplayVersion();

    /** データファイル名. */
    String getFileName();
}
