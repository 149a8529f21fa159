/*
 * Holds only fixed string constants naming screens and actions of the fishing features. They are
 * numbered GA_MSG001 to GA_MSG050 and grouped by the comments above each block. The names carry no
 * meaning beyond their number, so the string value is what identifies an entry; changing a value
 * changes the recorded name, while renumbering changes only the Java reference.
 */
package com.dradania.gshockplus2.ext.fish.util;

/**
 * No instances or methods; the class is used purely as a namespace for the constants.
 */
public class FishGA {
    //フィッシングマスター
    // FiMaの活動画面
    public static final String GA_MSG001 = "FMWActivityList";
    /**
     * Within a group, values share a prefix such as "FMWActivity" that ties them to one screen.
     */
    public static final String GA_MSG002 = "FMWActivityDelete";
    public static final String GA_MSG003 = "FMWActivityDetail";
    public static final String GA_MSG004 = "FMWActivitySelectThumbnail";
    public static final String GA_MSG005 = "FMWActivityChangeTitle";
    public static final String GA_MSG006 = "FMWActivityMorePicture";
    public static final String GA_MSG007 = "FMWActivityDeletePicture";
    public static final String GA_MSG008 = "FMWActivityMapAll";
    public static final String GA_MSG009 = "FMWActivity3DMap";
    public static final String GA_MSG010 = "FMWActivityAlbum";

    // FiMaのマイポイント画面
    public static final String GA_MSG011 = "FMWPointList";
    public static final String GA_MSG012 = "FMWPointDelete";
    public static final String GA_MSG013 = "FMWPointDetail";
    public static final String GA_MSG014 = "FMWPointChangeTitle";
    public static final String GA_MSG015 = "FMWPointChangeMemo";
    public static final String GA_MSG016 = "FMWPointMapAll";

    // FiMaのルート画面
    public static final String GA_MSG017 = "FMWRouteListFirstCoaching";
    public static final String GA_MSG018 = "FMWRouteListSelectNewCreate";
    public static final String GA_MSG019 = "FMWRouteList";
    public static final String GA_MSG020 = "FMWRouteDetail";
    public static final String GA_MSG021 = "FMWRouteDetailMapDownLoad";
    public static final String GA_MSG022 = "FMWRouteDetailMapAll";
    public static final String GA_MSG023 = "FMWRouteDetail3DMap";
    public static final String GA_MSG024 = "FMWRouteDelete";

    // FiMaのマイポイント（新規作成）
    public static final String GA_MSG025 = "FMWRouteCreateFirstDialog";
    public static final String GA_MSG026 = "FMWRouteCreateStartPoint";
    public static final String GA_MSG027 = "FMWRouteCreateSelectMypoint";
    public static final String GA_MSG028 = "FMWRouteCreateGoalPoint";
    public static final String GA_MSG029 = "FMWRouteCreateRouteDetail";
    public static final String GA_MSG030 = "FMWRouteCreateStopoverFirstDialog";
    public static final String GA_MSG031 = "FMWRouteCreateStopover";
    public static final String GA_MSG032 = "FMWRouteCreateFinish";
    public static final String GA_MSG033 = "FMWRouteCreateWatchTransfer";
    public static final String GA_MSG034 = "FMWRouteCreate3DMap";

    // FiMaのマイルート（フィッシングマスター活動データから作成）
    public static final String GA_MSG035 = "FMWRouteCreateActivityDataSelect";
    /**
     * These reuse the "FMWRouteCreate" prefix of the new-route group, with "Activity" marking the
     * source of the route.
     */
    public static final String GA_MSG036 = "FMWRouteCreateActivity";
    public static final String GA_MSG037 = "FMWRouteCreateActivityStopover";
    public static final String GA_MSG038 = "FMWRouteCreateActivityFinish";

    // FiMaのマイルート（外部データから作成）
    public static final String GA_MSG039 = "FMWRouteCreateExternalDataSelect";
    /**
     * These mirror the activity-based route names one for one, with "External" in place of
     * "Activity".
     */
    public static final String GA_MSG040 = "FMWRouteCreateExternal";
    public static final String GA_MSG041 = "FMWRouteCreateExternalStopover";
    public static final String GA_MSG042 = "FMWRouteCreateExternalFinish";

    // ウォッチ接続
    public static final String GA_MSG043 = "FMWWatchConnection";
    public static final String GA_MSG044 = "FMWWatchDataUptake";

    // バックアップ・復元
    public static final String GA_MSG045 = "FMWBackUp";

    public static final String GA_MSG046 = "FMWBackUpDataExport";
    public static final String GA_MSG047 = "FMWRestorationData";

    //潮情報
    public static final String GA_MSG048 = "FMWTideList";
    public static final String GA_MSG049 = "FMWTideDetail";

    /**
     * Stands alone outside the grouped blocks.
     */
    public static final String GA_MSG050 = "FMWWalkThrough";
}
