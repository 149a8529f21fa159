/*
 * Connects a stamp's location-search map screen to StampDetailSearchMapViewUseCase. The
 * constructor builds one use case for the given context, stamp and image view and keeps it for the
 * presenter's lifetime, so the suggestion, search, map-view and centre-point calls all act on that
 * same instance. The use case reports suggestions, errors, search start and search outcome back
 * through this presenter's output methods, and each one reaches the view only when a view is set.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail;

import android.content.Context;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampDetailSearchMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.StampDetailSearchMapViewUseCaseOutput;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;

/**
 * MapView検索系の表示処理を行うPresenter
 *
 */
public class StampDetailSearchMapViewPresenter implements StampDetailSearchMapViewUseCaseOutput {
    /**
     * Presenter通知用リスナー（実装箇所：View）
     */
    private StampDetailSearchMapViewOutput callback;

    /**
     * Created once in the constructor and never replaced; every request method delegates to it.
     */
    private StampDetailSearchMapViewUseCase stampDetailSearchMapViewUseCase;

    /**
     * Presenter生成
     *
     * @param activity   Context
     * @param stampModel 画像情報
     * @param imageView  ImageView
     * @param v          view
     */
    public StampDetailSearchMapViewPresenter(Context activity, MissionStampModel stampModel, ImageView imageView, StampDetailSearchMapViewOutput v) {
        // The use case receives this before callback is assigned, so anything it reports during
        // its own construction is dropped by the null checks in the output methods.
        stampDetailSearchMapViewUseCase = new StampDetailSearchMapViewUseCase(activity, stampModel, imageView, this);
        this.callback = v;
    }

    /**
     * サジェスト制御
     */
    public boolean getSuggestions(String str) {
        // Returns the use case's boolean unchanged; the suggestions themselves reach the view
        // through setLocatorSuggestionResults.
        return stampDetailSearchMapViewUseCase.getSuggestions(str);
    }

    /**
     * 検索
     */
    public void findLocation(String str) {
        stampDetailSearchMapViewUseCase.findLocation(str);
    }

    /**
     * サジェスト結果表示
     *
     * @param suggestResult サジェスト結果
     */
    public void findSearchLocation(SuggestResult suggestResult) {
        // Passes the given SuggestResult to the use case to locate it.
        stampDetailSearchMapViewUseCase.findSearchLocation(suggestResult);
    }

    /**
     * MapView取得
     *
     * @return MapView
     */
    public MapView getMapView() {
        return stampDetailSearchMapViewUseCase.getMapView();
    }

    /**
     * MapView中心座標取得
     *
     * @return Point中心座標
     */
    public Point getCenterP() {
        return stampDetailSearchMapViewUseCase.getCenterP();
    }

    /*-------------------------------------------------------*/
    /*                UseCaseOutput関連
    /*-------------------------------------------------------*/
    /**
     * ロケーションサジェスト結果を反映
     *
     * @param resultList ロケーションサジェスト結果
     */
    @Override
    public void setLocatorSuggestionResults(List resultList){
        if(callback != null) callback.setLocatorSuggestionResults(resultList);
    }

    /**
     * エラー表示
     *
     * @param callbackOnError 例外
     */
    @Override
    public void onError(Throwable callbackOnError) {
        if(callback != null) callback.onError(callbackOnError);
    }

    /**
     * 検索前処理
     */
    @Override
    public void searchPreEcecute(){
        if(callback != null) callback.searchPreEcecute();
    }
    /**
     * 検索結果表示
     *
     * @param resulte  検索結果(true:成功、false:失敗)
     * @param message  メッセージ
     */
    @Override
    public void searchResult(boolean resulte, String message){
        // resulte is true on success and false on failure; the view gets it with message
        // unchanged.
        if(callback != null) callback.searchResult(resulte, message);
    }

}
