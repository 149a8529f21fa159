/*
 * Static pass-through that reads and writes a first-time flag on the shared FishMyMemoSource
 * instance, and holds no state of its own.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.dialog;

import com.dradania.gshockplus2.ext.fish.data.datasource.FishMyMemoSource;

public class FishMemoNotificationDialogUseCase {
    public static boolean isFirstTime() {
        return FishMyMemoSource.getInstance().isFirstTime();
    }

    public static void setFirstTime(boolean isFirstTime) {
        FishMyMemoSource.getInstance().setFirstTime(isFirstTime);
    }
}
