/*
 * Presenter for a single spot. loadData builds a SpotDetailUseCase that reports the MyPointModel
 * back through setMyPointModel, which forwards it to the view callback if one is set. Saving and
 * deleting are static pass-throughs to the use case and return its boolean result directly.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail.SpotDetailUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.detail.SpotDetailUseCaseOutput;

public class SpotDetailPresenter implements SpotDetailUseCaseOutput{

	/**
	 * May be null; loaded models are then discarded.
	 */
	SpotDetailOutput callback;

	public SpotDetailPresenter(SpotDetailOutput callback) {
		this.callback = callback;
	}

	/**
	 * ポイントについて読込み処理
	 * @param spotId 対象MyPoint ID
	 */
	public void loadData(int spotId) {
		// A new use case for each load, bound to this presenter as its output.
		SpotDetailUseCase useCase = new SpotDetailUseCase(this);
		useCase.loadData(spotId);
	}

	@Override
	public void setMyPointModel(MyPointModel model) {
		if (callback != null) {
			callback.setMyPointModel(model);
		}
	}

	/**
	 * データ保存
	 * @param spotId 対象スポットID
	 * @param name スポット名
	 * @param mark マーク
	 * @return boolean
	 */
	public static boolean saveData(int spotId, String name, String mark, double Id) {
		return SpotDetailUseCase.saveData(spotId, name, mark, Id);
	}

	/**
	 * スポットリストから、該当スポットを削除(MyPoint削除)
	 * @param spotId スポットID
	 * @return boolean
	 */
	public static boolean deleteData(int spotId) {
		return SpotDetailUseCase.deleteData(spotId);
	}

}
