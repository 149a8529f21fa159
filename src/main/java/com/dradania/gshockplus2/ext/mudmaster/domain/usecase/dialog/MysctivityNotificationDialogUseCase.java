package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.dialog;

import com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.MDWMyActivitySource;

/**
 * Whether the activity notification dialog is shown for the first time.
 */
public class MysctivityNotificationDialogUseCase {

    public static boolean isFirstTime() {
        return MDWMyActivitySource.getInstance().isFirstTime();
    }

    public static void setFirstTime(boolean isFirstTime) {
        MDWMyActivitySource.getInstance().setFirstTime(isFirstTime);
    }
}
