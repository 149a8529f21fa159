/*
 * Immutable holder that pairs a title with a file name for one saved audio list entry; neither
 * value changes after construction.
 */
package com.dradania.casiolib.application;

/**
 * 保存するオーディオリストの1曲(タイトルとファイル).
 */
public class SoundListInfo {
    private final String mTitle;
    private final String mFileName;

    public SoundListInfo(String title, String fileName) {
        mTitle = title;
        mFileName = fileName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getFileName() {
        return mFileName;
    }
}
