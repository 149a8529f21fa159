/*
 * Builds one month's activity model on a worker thread and hands it to the presenter on the UI
 * thread. run calls presenter.createModel with the base calendar, then posts refreshModel only if
 * the presenter has an observer and the activity is neither finishing nor destroyed.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.calendar;

import android.support.v4.app.FragmentActivity;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityMonthModel;

import java.util.Calendar;

class ActivityMonthModelAsyncTask extends Thread
{
	ActivityMonthPresenter presenter;
	Calendar mBase;
	private final FragmentActivity mActivity;
	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	public ActivityMonthModelAsyncTask(ActivityMonthPresenter thisPresenter,FragmentActivity activity, Calendar base)
	{
		super();

		presenter = thisPresenter;
		mActivity = activity;
		mBase = base;
	}

	//--------------------------------------------------------------------------
	// 非同期タスク
	//--------------------------------------------------------------------------
	public void run()
	{
		// モデル作成
		final ActivityMonthModel model = presenter.createModel(mBase);

		//UI処理

			if(presenter.mObserver != null && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed())
			{
				// View updates must run on the UI thread, so the model built off it is passed
				// through runOnUiThread.
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						presenter.refreshModel(model, mBase);
					}
				});
			}
	}
}
