package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase;

import java.util.List;

/**
 * Output interface to manage DetailSearchMapView View Model
 * 
 */
public interface StampDetailSearchMapViewUseCaseOutput {

	/**
	 * 入力変換を解除する
	 */
	public void searchPreEcecute();

	/**
	 * 地図画面検索完了
	 * 
	 * @param result
	 *            true：該当あり false:該当なし
	 * @param message
	 *            メッセージ
	 */
	public void searchResult(boolean result, String message);

	/**
	 * サジェスト候補地表示を設定
	 * 
	 * @param geo
	 *            サジェスト候補地格納モデル
	 */
	public void setLocatorSuggestionResults(List geo);

	/**
	 * エラー通知
	 * 
	 * @param e
	 *            スローブル
	 */
	public void onError(Throwable e);

}
