/*
 * Static pass-through that stores and reads the flag for skipping the first guide dialog,
 * delegating both the write and the read to FishPreferenceManager.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource;

public class WatchConnectedDataSource {

    // 初回のGuide画面表示スルーフラグ
    public static void setFirstGuideDialogThrough(boolean is) {
        FishPreferenceManager.setFirstGuideDialogThrough(is);
    }

    // 初回のGuide画面表示スルーフラグ
    public static boolean isFirstGuideDialogThrough() {
        return FishPreferenceManager.isFirstGuideDialogThrough();
    }
}
