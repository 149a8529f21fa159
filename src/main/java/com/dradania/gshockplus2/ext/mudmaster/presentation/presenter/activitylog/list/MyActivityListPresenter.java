package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list;

import android.content.Context;
import android.content.Intent;

import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.list.MyActivityListUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.list.MyActivityListUseCaseOutput;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.ActivityDetailActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyActivityListPresenter implements MyActivityListUseCaseOutput{
	
	MyActivityListOutput callback;

	private static final ExecutorService deliveryExecutor = Executors.newSingleThreadExecutor();

	public MyActivityListPresenter(MyActivityListOutput callback) {
		this.callback = callback;
	}

	/**
	 * Activity一覧について読込み処理
	 * @param start 取得開始位置
	 */
	public void loadData(final int start) {
		// start is the fetch offset and is passed on unchanged for paging.
		MyActivityListUseCase useCase = new MyActivityListUseCase(this);
		useCase.loadData(start);
	}

	@Override
	public void setMyActivityDetailModelList(final List list, final int count) {
		if (callback != null) {
			// Each result is delivered on a background thread, so the caller returns at once. Results
			// reach the callback in the order they were produced.
			deliveryExecutor.execute(new Runnable() {
				@Override
				public void run() {
					callback.setMyActivityDetailModelList(list, count);
				}
			});
		}
	}
	
	/**
	 * ActivityLogリストから、該当ActivityLogを削除(MyActivity削除)
	 * @param idList 対象ActivityLog ID束
	 * @return boolean
	 */
	public static boolean deleteData(List idList) {
		// Static. The caller gets success only as the return value.
		return MyActivityListUseCase.deleteData(idList);
	}
	
	/**
	 * ActivityLogを有するActivity合計取得
	 * @return int
	 */
	public static int count() {
		return MyActivityListUseCase.count();
	}

	/**
	 * 詳細画面表示
	 * @param activityId アクティビティID
	 */
	public static void goActivityDetail(Context context, int activityId) {
		// No NEW_TASK flag is set here, unlike goPhotoAlbum, so context should be an Activity. The
		// receiver reads the id under "MyActivityId".
		Intent intent = new Intent(context, ActivityDetailActivity.class);
		intent.putExtra("MyActivityId", activityId);
		context.startActivity(intent);
	}

}
