/*
 * Presenter for the spot list. loadData creates a SpotListUseCase that calls back
 * setMyPointModelList, which is forwarded to the view callback when one is present. Deletion and
 * counting are static calls that bypass the callback, and goSpotDetail opens the detail screen for
 * one spot.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.list.SpotListUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.list.SpotListUseCaseOutput;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.SpotDetailActivity;

import java.util.List;

public class SpotListPresenter implements SpotListUseCaseOutput{
	
	/**
	 * May be null, in which case loaded lists are discarded.
	 */
	private SpotListOutput callback;

	public SpotListPresenter(SpotListOutput callback) {
		this.callback = callback;
	}

	public void loadData() {
		SpotListUseCase useCase = new SpotListUseCase(this);
		useCase.loadData();
	}

	@Override
	public void setMyPointModelList(List list, int count) {
		if (callback != null) {
			callback.setMyPointModelList(list, count);
		}
	}
	
	/**
	 * スポットリストから、該当スポットを削除(MyPoint削除)
	 * @param idList スポットIDリスト
	 * @return boolean
	 */
	public static boolean deleteData(List idList) {
		return SpotListUseCase.deleteData(idList);
	}
	
	/**
	 * スポット合計取得
	 * @return int
	 */
	public static int count() {
		return SpotListUseCase.count();
	}

	/**
	 * スポット詳細表示
	 * @param spotId スポットID
	 */
	public static void goSpotDetail(Context context, int spotId)
	{
		Intent intent = new Intent(context, SpotDetailActivity.class);
		// Stored under the key spotId, so the receiving screen must read the same key.
		intent.putExtra("spotId", spotId);
		context.startActivity(intent);
	}

}
