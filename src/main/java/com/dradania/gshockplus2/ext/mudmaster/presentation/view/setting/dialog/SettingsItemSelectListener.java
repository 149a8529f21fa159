package com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog;

import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;

import java.util.Date;

/**
 * 設定のアイテムが選択されたことを通知するリスナー
 */
public interface SettingsItemSelectListener {

    /**
     * 体重が選択された
     *
     * @param weight      体重
     * @param weightDigit 体重_小数第1位
     */
    void selectWeight(SettingSelectData weight, SettingSelectData weightDigit);

    /**
     * 身長が選択された
     *
     * @param height      身長
     * @param heightDigit 身長_小数第1位
     */
    void selectHeight(SettingSelectData height, SettingSelectData heightDigit);

    /**
     * 誕生日が選択された
     *
     * @param birthday 誕生日
     */
    void selectBirthday(Date birthday);

    /**
     * 目標歩数が選択された
     *
     * @param stepCount 目標歩数
     */
    void selectTargetStepCount(int stepCount);
}
