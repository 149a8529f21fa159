package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.setting;

import com.dradania.gshockplus2.ext.gravitymaster.data.datasource.HomeSettingSource;

/**
 * Unit setting screen's presenter: the distance unit kept in the settings
 * (HomeSettingSource.UNIT_SETTING_TYPE_KM / UNIT_SETTING_TYPE_MI).
 */
public class UnitSettingPresenter {

    public static int getUnitSettingType() {
        return HomeSettingSource.getInstance().getUnitSettingType();
    }

    public static void setUnitSettingType(int type) {
        HomeSettingSource.getInstance().setUnitSettingType(type);
    }
}
