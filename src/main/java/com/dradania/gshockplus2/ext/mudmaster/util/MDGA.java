/*
 * Holds the screen and dialog names sent to Google Analytics, one constant per screen.
 * WalkThroughActivity, for example, sends GA_MSG025 each time it resumes.
 */
package com.dradania.gshockplus2.ext.mudmaster.util;

// GA送信用の画面名
public class MDGA {
    /**
     * The string values are what analytics records. Renaming a constant affects only the code,
     * while changing its value changes the reported screen name.
     */
    public static final String GA_MSG001 = "MMWStepTrackerCalendar"; //歩数計一覧画面
    public static final String GA_MSG002 = "MMWStepTrackerDetail"; //歩数計詳細画面
    public static final String GA_MSG003 = "MMWActivityList"; //アクティビティ一覧画面
    public static final String GA_MSG004 = "MMWActivityDelete"; //アクティビティ削除画面
    public static final String GA_MSG005 = "MMWActivityDetail"; //アクティビティ詳細画面
    public static final String GA_MSG006 = "MMWActivityChangeTitle"; //アクティビティタイトル変更画面
    public static final String GA_MSG007 = "MMWActivityMapAll"; //アクティビティ全ルート画面
    public static final String GA_MSG008 = "MMWActivityDeletePicture"; //アクティビティ写真削除画面
    public static final String GA_MSG009 = "MMWActivityMorePicture"; //アクティビティ写真拡大画面
    public static final String GA_MSG010 = "MMWActivityAlbum"; //アクティビティアルバム画面
    public static final String GA_MSG011 = "MMWActivityOutputGPX"; //アクティビティGPX出力後画面
    public static final String GA_MSG012 = "MMWPointList"; //ポイント一覧画面
    public static final String GA_MSG013 = "MMWPointDelete"; //ポイント削除画面
    public static final String GA_MSG014 = "MMWPointDetail"; //ポイント詳細画面
    public static final String GA_MSG015 = "MMWPointChangeTitle"; //ポイントタイトル変更画面
    public static final String GA_MSG016 = "MMWPointChangeMemo"; //ポイントメモ変更画面
    public static final String GA_MSG017 = "MMWPointChangeAltitude"; //ポイント標高変更画面
    public static final String GA_MSG018 = "MMWLocationPointDetail"; //位置詳細画面
    public static final String GA_MSG019 = "MMWLocationPointClear"; //位置情報クリアダイアログ
    public static final String GA_MSG020 = "MMWLocationIndicatorGuide"; //インジケータ案内ダイアログ
    public static final String GA_MSG021 = "MMWUnitSettings"; //Unit設定画面
    public static final String GA_MSG022 = "MMWUnitSettingsConnectInfoDialog"; //未接続案内ダイアログ(Unit設定画面)
    public static final String GA_MSG023 = "MMWProfileSettings"; //プロフィール設定画面
    public static final String GA_MSG024 = "MMWProfileSettingsConnectInfoDialog"; //未接続案内ダイアログ(プロフィール設定画面)
    /**
     * Sent from WalkThroughActivity.onResume through MudMasterApplication.
     */
    public static final String GA_MSG025 = "MMWWalkThrough"; //ウォークスルー画面
}
