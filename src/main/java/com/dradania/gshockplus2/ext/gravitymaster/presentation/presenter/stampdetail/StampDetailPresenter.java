/*
 * Drives one stamp's detail screen: loading, saving and deleting the stamp, building its map view,
 * checking China location data and writing a GPX file. Instance methods create a new
 * StampDetailUseCase or MakeGPXfile on each call with this presenter as output, so the loaded
 * model and GPX result return through setMissionStampModel and finishOutputGPXfile to the
 * StampDetailOutput view. Static helpers for deletion, group membership and group map cache need
 * no view. loadData and saveData also hand back the use case's boolean directly.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampDetailMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampDetailUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampDetailUseCaseOutput;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampListUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.common.MakeGPXfile;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.common.MakeGPXfileOutput;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ミッション画像の表示処理を行うPresenter
 *
 */
public class StampDetailPresenter implements StampDetailUseCaseOutput, MakeGPXfileOutput  {
    /**
     * Presenter通知用リスナー（実装箇所：View）
     */
    StampDetailOutput callback;

    /**
     * Presenter生成
     *
     * @param v view
     */
    public StampDetailPresenter(StampDetailOutput v) {
        this.callback = v;
    }

    /**
     * ミッション画像表示
     *
     * @return boolean 結果
     */
    public boolean loadData(int id) {
        // Returns the use case's boolean; the model itself reaches the view through
        // setMissionStampModel.
        return new StampDetailUseCase(this).loadData(id);
    }

    /**
     * ミッション情報削除
     *
     * @param id ミッションID
     * @return boolean 結果
     */
    public static boolean deleteData(int id) {
        return StampDetailUseCase.delete(id);
    }

    /**
     * ミッション画像保存
     *
     * @param id        ミッションID
     * @param title     ミッションタイトル
     * @param stampTime スタンプ時間
     * @param comment   メモ
     * @param latitude  緯度
     * @param longitude 経度
     * @param altitude  高度
     * @param countryCode 国コード
     * @return boolean 結果
     */
    public boolean saveData(int id, String title, Date stampTime, String comment, double latitude, double longitude, double altitude, String countryCode) {
        Log.d("StampDetailPresenter", "____saveData:start");
        // The log call only marks entry; the result is the use case's boolean, passed back
        // unchanged.
        return new StampDetailUseCase(this).saveData(id, title, stampTime, comment, latitude, longitude, altitude, countryCode);
    }


    /**
     * GPX出力
     * @param missionStampModel ミッションデータ
     */
    public void outPutMissionStampModelGPXFile(MissionStampModel missionStampModel){
        new MakeGPXfile(this).createGPXfile(missionStampModel);
    }

    public static boolean existGroup(int stampId) {
        // StampListUseCase.existGroup takes a list, so the single id is wrapped: stampId 7 becomes
        // the one-element list [7].
        List<Integer> stampIds = new ArrayList<>();
        stampIds.add(stampId);
        return StampListUseCase.existGroup(stampIds);
    }

    public static void deleteGroupMapCache(int stampId) {
        StampDetailUseCase.deleteGroupMapCache(stampId);
    }

    /**
     * Uses no presenter state; it only calls the static use-case method.
     */
    public void deleteMapCache(int id) {
        StampDetailUseCase.deleteMapCache(id);
    }

    /**
     * MapView取得
     *
     * @return MapView
     */
    public MapView getMapView(Context context, ImageView imageView, MissionStampModel missionStampModel) {
        StampDetailMapViewUseCase stampDetailMapViewUseCase = new StampDetailMapViewUseCase(context, missionStampModel,imageView);
        stampDetailMapViewUseCase.setCloseInputCallback(new BaseMapViewUseCase.CloseInputCallback() {
            @Override
            public void closeInput() {
                // There is no null check here, unlike setMissionStampModel, so a view must be set
                // by the time the map asks to close.
                callback.closeInput();
            }
        });
        return stampDetailMapViewUseCase.getMapView();
    }

    /**
     * 中国国内判定
     *
     * @return int 判定結果
     */
    public int checkChinaData(int stampId, String countryCode) {
        // Passes the use case's int result through unchanged.
        return new StampDetailUseCase(this).checkChinaData(stampId, countryCode);
    }


    /*-------------------------------------------------------*/
    /*                UseCaseOutput関連
    /*-------------------------------------------------------*/
    /**
     * ミッションモデル設定
     *
     * @param missionStampModel ミッションモデル
     */
    @Override
    public void setMissionStampModel(MissionStampModel missionStampModel){
        if (callback != null) callback.setMissionStampModel(missionStampModel);
    }

    /**
     * GPXファイル出力結果受信
     */
    @Override
    public void finishOutputGPXfile(boolean result, File file){
        // Forwards without checking callback, so the view must be non-null when the GPX writer
        // finishes.
        callback.finishOutputGPXfile(result, file);
    }
}
