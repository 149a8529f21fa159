package com.dradania.gshockplus2.ext.steptracker.domain.usecase.setting;

/**
 * Profile limits and defaults. For example, height is 100.0 to 250.9 cm, and weight is 10.0 to
 * 150.9 kg or 22.0 to 330.9 lb. The default birthday "1990.01.01" follows the yyyy.MM.dd date
 * format.
 */
public class ProfileSettingUseCase {

    /**
     * Gender is stored as an int code. Only 0 and 1 are defined here.
     */
    public static final int PROFILE_GENDER_TYPE_MALE = 0;
    public static final int PROFILE_GENDER_TYPE_FEMALE = 1;
    /**
     * Boxed Integer holding code 0 (male) as the initial profile value.
     */
    private static final Integer INIT_PROFILE_GENDER = PROFILE_GENDER_TYPE_MALE;

    // 最小身長値 (cm).
    public static final float HEIGHT_MINIMUM_CM = 100.0f;

    // 最小身長値 (in).
    public static final float HEIGHT_MINIMUM_IN = 3.0f;

    // 最小身長値 (ft).
    public static final int HEIGHT_MINIMUM_FT = 3;

    // 最大身長値 (cm).
    public static final float HEIGHT_MAXIMUM_CM = 250.9f;

    // 最大身長値 (in).
    public static final float HEIGHT_MAXIMUM_IN = 3.0f;

    // 最大身長値 (ft).
    public static final int HEIGHT_MAXIMUM_FT = 8;

    // 身長表示単位のインターバル (cm).
    private static final float HEIGHT_INTERVAL_CM = 1.0f;

    // 身長表示単位のインターバル (in).
    private static final float HEIGHT_INTERVAL_IN = 1.0f;

    // 最小体重値 (kg).
    public static final float WEIGHT_MINIMUM_KG = 10.0f;

    // 最小体重値 (lb).
    public static final float WEIGHT_MINIMUM_LB = 22.0f;

    // 最小体重値 (st).
    public static final float WEIGHT_MINIMUM_ST = 1.0f;

    // 最大体重値 (kg).
    public static final float WEIGHT_MAXIMUM_KG = 150.9f;

    // 最大体重値 (lb).
    public static final float WEIGHT_MAXIMUM_LB = 330.9f;

    // 最大体重値 (st).
    public static final float WEIGHT_MAXIMUM_ST = 23.9f;

    // 体重表示単位のインターバル (kg).
    private static final float WEIGHT_INTERVAL_KG = 1.0f;

    // 体重表示単位のインターバル (lb).
    private static final float WEIGHT_INTERVAL_LB = 1.0f;

    // 体重表示単位のインターバル (st).
    private static final float WEIGHT_INTERVAL_ST = 1.0f;

    // プロファイル誕生日初期値
    private static final String INIT_PROFILE_BIRTHDAY = "1990.01.01";

    // プロファイル身長初期値
    private static final String INIT_PROFILE_HEIGHT_CM = "170.0";

    // プロファイル体重初期値
    private static final String INIT_PROFILE_WEIGHT_KG = "60.0";

    // プロファイル目標歩数初期値
    private static final int INIT_PROFILE_TARGET_STEPS = 10000;

    // DBキー : プロファイルID
    private static final String DB_KEY_PROFILE_ID = "profileId";

    // DBキー : デバイスID
    private static final String DB_KEY_DEVICE_ID = "deviceId";

    // フォーマット : %d
    private static final String FORMAT_DATA = "%d";

    // フォーマット : 生年月日
    private static final String FORMAT_DATE_OF_BIRTH = "yyyy.MM.dd";
}
