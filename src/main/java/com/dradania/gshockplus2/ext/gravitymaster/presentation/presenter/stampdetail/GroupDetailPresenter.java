/*
 * Drives one group's detail screen: it loads the group's data, builds its map view, writes a GPX
 * file and relays the results to a GroupDetailOutput view. Instance methods create a fresh use
 * case or GPX writer on each call with this presenter as output, so results return through
 * setGroupDetailModel and finishOutputGPXfile. Deletion, saving and map-cache removal are static
 * and go straight to GroupDetailUseCase without touching the view.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail;

import android.content.Context;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampListModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GroupDetailMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GroupDetailUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.GroupDetailUseCaseOutput;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.common.MakeGPXfile;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.common.MakeGPXfileOutput;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.File;

/**
 * グループ詳細の表示処理を行うPresenter
 *
 */
public class GroupDetailPresenter implements GroupDetailUseCaseOutput, MakeGPXfileOutput {
    /**
     * Presenter通知用リスナー（実装箇所：View）
     */
    GroupDetailOutput callback;

    /**
     * Presenter生成
     *
     * @param v view
     */
    public GroupDetailPresenter(GroupDetailOutput v) {
        this.callback = v;
    }

    /**
     * MapView取得
     *
     * @return MapView
     */
    public MapView getMapView(Context context, ImageView imageView, GroupStampListModel groupStampListModel) {
        GroupDetailMapViewUseCase groupDetailMapViewUseCase = new GroupDetailMapViewUseCase(context, groupStampListModel,imageView);
        // Routes the map use case's close request to the view's closeInput, and skips it when no
        // view is set.
        groupDetailMapViewUseCase.setCloseInputCallback(new BaseMapViewUseCase.CloseInputCallback() {
            @Override
            public void closeInput() {
                if (callback != null) callback.closeInput();
            }
        });
        return groupDetailMapViewUseCase.getMapView();
    }

    public static void deleteMapCache(int groupId) {
        GroupDetailUseCase.deleteMapCache(groupId);
    }

    /**
     * グループ詳細読込
     */
    public void loadData(int groupId) {
        // Returns nothing; the loaded model reaches the view through setGroupDetailModel, the
        // output method this presenter implements for the use case.
        new GroupDetailUseCase(this).loadData(groupId);
    }

    /**
     * GPX出力
     *
     * @param groupDetailModel グループデータ
     */
    public void outPutMissionStampModelGPXFile(GroupDetailModel groupDetailModel) {
        // The GPX writer gets this presenter as its output, so success and the written file come
        // back through finishOutputGPXfile.
        new MakeGPXfile(this).createGPXfile(groupDetailModel);
    }

    public static boolean deleteData(int groupId) {
        return GroupDetailUseCase.delete(groupId);
    }

    public static boolean saveData(int groupId, String title, String memo) {
        return GroupDetailUseCase.saveData(groupId, title, memo);
    }

    /*-------------------------------------------------------*/
    /*                UseCaseOutput関連
    /*-------------------------------------------------------*/
    /**
     * グループ詳細モデル設定
     */
    @Override
    public void setGroupDetailModel(GroupDetailModel model){
        if (callback != null) callback.setGroupDetailModel(model);
    }

    /**
     * GPXファイル出力結果受信
     */
    @Override
    public void finishOutputGPXfile(boolean result, File file){
        // Unlike setGroupDetailModel, this forwards without checking callback, so a view must be
        // set by the time the GPX result arrives.
        callback.finishOutputGPXfile(result, file);
    }
}
