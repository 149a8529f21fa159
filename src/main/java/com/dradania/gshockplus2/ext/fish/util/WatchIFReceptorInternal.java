/*
 * Static, class-synchronized entry points for the fish module. Every call other than setupLibrary
 * first makes sure the library and the single presenter-holding instance exist. Calls that take a
 * device id then store it through FishDeviceDataSource before handing the work to
 * WatchIFReceptorPresenter. The instance is built once and kept, while the library setup may run
 * again.
 */
package com.dradania.gshockplus2.ext.fish.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.presentation.presenter.xamarin.WatchIFReceptorPresenter;
import com.dradania.gshockplus2.ext.fish.xamarin.WatchIFReceptor;

/**
 * Between the fish entry points and their presenter: sets the library up when it is not yet
 * and stores the watch each call names.
 */
public class WatchIFReceptorInternal {
    /**
     * Created by the first setupLibrary call and never cleared, so one presenter serves every
     * later call in the process.
     */
    private static WatchIFReceptorInternal self;
    private final WatchIFReceptorPresenter mPresenter;

    private WatchIFReceptorInternal() {
        mPresenter = new WatchIFReceptorPresenter();
    }

    public static synchronized void setupLibrary(@NonNull Context context, @Nullable WatchIFReceptor.EXTFishObserverGroup observers) {
        // Runs on every call, including when the instance already exists; the lazy path reaches
        // here with null observers.
        FishApplication.setupLibrary(context, observers);
        if (self == null) {
            self = new WatchIFReceptorInternal();
        }
    }

    private static void setupIfNeeded(Context context) {
        // Sets up again when FishApplication reports it is not initialized, even if the instance
        // exists. It is not synchronized itself: its callers already hold the class lock, which is
        // reentrant when setupLibrary is entered.
        if (self == null || !FishApplication.isInitialized()) {
            setupLibrary(context, null);
        }
    }

    public static synchronized void sendHomeMenuData(@NonNull Context context, @NonNull String deviceId) {
        setupIfNeeded(context);
        // Unlike the other calls, the device id goes straight to the presenter and is not saved.
        self.mPresenter.sendHomeMenuDataInternal(deviceId, context);
    }

    public static synchronized void receptFishLog(@NonNull WatchIFReceptor.FishLogDataList dataList, @NonNull Context context) {
        setupIfNeeded(context);
        // The device id is taken from the received list itself and saved before the presenter
        // processes the log.
        FishDeviceDataSource.save(dataList.deviceIdentifier);
        self.mPresenter.receptFishLogInternal(dataList, context);
    }

    public static synchronized void showWalkThrough(@NonNull Context context, @NonNull String deviceId, boolean isFirst, boolean isFish) {
        setupIfNeeded(context);
        FishDeviceDataSource.save(deviceId);
        WatchIFReceptorPresenter.showWalkThrough(context, isFirst, isFish);
    }

    public static synchronized void showLocationIndicatorDialog(@NonNull Context context, @NonNull String deviceId) {
        setupIfNeeded(context);
        FishDeviceDataSource.save(deviceId);
        WatchIFReceptorPresenter.showLocationIndicatorDialog(context);
    }

    public static synchronized void showFishingTimeDialog(@NonNull Context context, @NonNull String deviceId) {
        setupIfNeeded(context);
        FishDeviceDataSource.save(deviceId);
        WatchIFReceptorPresenter.showFishingTimeDialog(context);
    }
}
