package com.dradania.casiolib.gts;

import android.support.annotation.NonNull;

/**
 * Callback for one update chain; getUpdateReason decides which stages run.
 */
public interface TimeCorrectInfoUpdater$IOnLoadListener {
    @NonNull
    GTSClock$UpdateReason getUpdateReason();

    void onLoad(@NonNull Result result);

    void onSkipped();
}
