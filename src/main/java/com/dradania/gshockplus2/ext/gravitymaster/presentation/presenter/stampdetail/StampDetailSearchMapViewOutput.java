package com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stampdetail;

import java.util.List;

/**
 * StampDetailSearchMapViewPresenter→View通知用インタフェース
 */
public interface StampDetailSearchMapViewOutput {

    /**
     * ロケーションサジェスト結果を反映
     *
     * @param resultList ロケーションサジェスト結果
     */
    void setLocatorSuggestionResults(List resultList);

    /**
     * エラー表示
     *
     * @param e 例外
     */
    void onError(Throwable e);

    /**
     * 検索前処理
     */
    void searchPreEcecute();

    /**
     * 検索結果表示
     *
     * @param resulte  検索結果(true:成功、false:失敗)
     * @param message  メッセージ
     */
    void searchResult(boolean resulte, String message);

}
