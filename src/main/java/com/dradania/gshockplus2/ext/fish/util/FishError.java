/*
 * Lists the error codes this module can report, each paired with the Android string resource
 * holding its message. A caller holding a FishError gets the text by passing getMessageId to the
 * resources. The constants are grouped by the surrounding comments, and the numeric part of each
 * name mirrors its resource name.
 */
package com.dradania.gshockplus2.ext.fish.util;

import com.dradania.gshockplus2.ext.gravitymaster.R;

/**
 * Resource ids come from the generated R class, so removing a string resource breaks compilation
 * here.
 */
public enum FishError {
    // ログイン エラーメッセージ
    ERR100_001(R.string.error_100_001),
    ERR100_002(R.string.error_100_002),
    ERR100_003(R.string.error_100_003),
    ERR100_004(R.string.error_100_004),
    ERR100_005(R.string.error_100_005),
    ERR100_006(R.string.error_100_006),
    ERR100_007(R.string.error_100_007),
    // FMEはEmailエラー文はこっち
    ERR100_008(R.string.error_100_008),
    ERR100_009(R.string.error_100_009),

    // ログアウト エラーメッセージ
    ERR200_001(R.string.error_200_001),

    // ログアウト、バックアップ復元共通 エラーメッセージ
    ERR100_011(R.string.rmw_error_100_011),

    // 旧FMW アカウント と GSP アカウント 引き継ぎ実行 エラーメッセージ
    ERR300_001_1(R.string.rmw_error_300_001_1),
    ERR300_001_2(R.string.rmw_error_300_001_2),
    ERR300_002(R.string.rmw_error_300_002),
    ERR300_003(R.string.rmw_error_300_003),
    ERR300_004(R.string.rmw_error_300_004),
    ERR300_005(R.string.rmw_error_300_005),
    ERR300_006(R.string.rmw_error_300_006),

    // バックアップ復元 旧FMWアカウント復元 エラーメッセージ
    ERR400_001(R.string.rmw_error_400_001),

    // バックアップ復元 アカウント復元 エラーメッセージ
    ERR400_001_1(R.string.error_400_001_1),
    ERR400_001_2(R.string.error_400_001_2),
    ERR400_002(R.string.error_400_002),
    // 潮グラフ画面 エラーメッセージ
    ERR400_002_01(R.string.tide_graph_point_setting_title_errorMessage),
    ERR400_002_02(R.string.tide_graph_point_setting_highTime_errorMessage),
    ERR400_003(R.string.error_400_003),
    ERR400_004(R.string.error_400_004),
    ERR400_005(R.string.error_400_005),
    ERR400_006(R.string.error_400_006),
    ERR400_007(R.string.error_400_007),
    ERR400_008(R.string.error_400_008),


    // MAP共通
    ERR500_001(R.string.error_500_001),
    // 新規作成画面
    ERR600_001(R.string.error_600_001),

    ERR600_002(R.string.error_600_002),
    ERR600_003(R.string.error_600_003),
    // 共通
    ERR999_996(R.string.error_999_996),
    ERR999_997(R.string.error_999_997),
    ERR999_998(R.string.error_999_998),
    ERR999_999(R.string.error_999_999);

    /**
     * An Android string resource id, not a message code.
     */
    private final int messageId;

    FishError(int messageId) {
        this.messageId = messageId;
    }

    /**
     * Returns the resource id; the caller must resolve it through a Context to get display text.
     */
    public int getMessageId() {
        return this.messageId;
    }
}
