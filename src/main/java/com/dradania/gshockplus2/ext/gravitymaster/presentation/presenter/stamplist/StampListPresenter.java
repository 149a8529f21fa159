/*
 * Connects the stamp selection list screen with the stamp use cases. Both loadData overloads build
 * a StampListUseCase that reports back through setMissionStampListModel, which forwards the model
 * to the StampListOutput given at construction. The static helpers hand group checks to
 * StampListUseCase and open StampDetailActivity with the stamp id and the shared isDemoMode flag.
 * getMapView uses the Context stored at construction to build a map view through
 * StampListMapViewUseCase.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampListMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampListUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampListUseCaseOutput;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail.StampDetailActivity;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.Date;
import java.util.List;

/**
 * スタンプ選択一覧画面にプレゼンター
 */
public class StampListPresenter implements StampListUseCaseOutput {

    /**
     * Static, so one value is shared by every presenter instance and by goDetail; whatever last
     * set it decides the DemoMode extra of every later detail launch.
     */
    protected static boolean isDemoMode = false;
    private StampListOutput callback;
    private Context mContext;

    public StampListPresenter(StampListOutput callback, Context context) {
        this.callback = callback;
        this.mContext = context;
    }

    public static boolean existAutoReleaseGroup(List list) {
        return StampListUseCase.existAutoReleaseGroup(list);
    }

    public static boolean existGroup(List list) {
        return StampListUseCase.existGroup(list);
    }

    public MapView getMapView(ImageView placeholder, MissionStampModel stampModel){
        // A new map use case is built on each call from the Context kept since construction.
        StampListMapViewUseCase useCase = new StampListMapViewUseCase(mContext);
        return useCase.getMapView();
    }

    public static void goDetail(Context context, int stampId){
        Intent intent = new Intent(context, StampDetailActivity.class);
        intent.putExtra("stampId", stampId);
        // The flag's current value is copied into the Intent, so changing isDemoMode afterwards
        // does not reach a detail screen that has already started.
        intent.putExtra("DemoMode", isDemoMode);
        context.startActivity(intent);
    }

    // 画面に表示するデータを読み込む
    public void loadData(String searchWords, Date startDate, Date endDate, int pageNum) {
        // Each load gets its own use case; results come back through setMissionStampListModel on
        // this presenter.
        StampListUseCase useCase = new StampListUseCase(this);
        useCase.loadData(searchWords, startDate, endDate, pageNum);
    }

    // 画面に表示するデータを読み込む
    public void loadData(int pageNum) {
        StampListUseCase useCase = new StampListUseCase(this);
        useCase.loadData(pageNum);
    }

    @Override
    public void setMissionStampListModel(MissionStampListModel missionStampListModel) {
        // A null callback makes the list model be dropped without any error.
        if (callback != null) {
            callback.setMissionStampListModel(missionStampListModel);
        }
    }
}
