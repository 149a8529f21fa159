/*
 * Passes the first-guide-dialog pass-through flag straight to and from WatchConnectedDataSource,
 * with no logic of its own.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.xamarin;

import com.dradania.gshockplus2.ext.fish.data.datasource.WatchConnectedDataSource;

public class WatchConnectedUseCase {

    public static void setFirstGuideDialogThrough(boolean isThrough) {
        WatchConnectedDataSource.setFirstGuideDialogThrough(isThrough);
    }

    public static boolean isFirstGuideDialogThrough() {
        return WatchConnectedDataSource.isFirstGuideDialogThrough();
    }
}
