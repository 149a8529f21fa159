/*
 * Makes each stamp row in a search list open that mission stamp's detail screen when tapped,
 * dropping taps that QuickClickChecker reports as quick.
 */
package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.presenter.stamplist.StampListPresenter;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.common.QuickClickChecker;
import com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list.BaseStampListAdapter;

public class SearchStampListAdapter extends BaseStampListAdapter {
	public SearchStampListAdapter(Context context, ViewGroup viewGroup) {
		super(context, viewGroup);
	}

	/**
	 * Replaces the row's click listener on every bind, so a recycled holder always opens the stamp
	 * it currently shows.
	 */
	@Override
	protected void bindViewHolder(final MissionStampModel model, int position, ItemViewHolder holder) {
		// アイテムクリック
		// ミッションスタンプ詳細へ
		holder.mTouchLayer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns before navigating, so a rejected tap has no effect.
				if (QuickClickChecker.isQuickClick()) {
					return;
				}
				// Uses the final model captured at bind time to pass that row's stamp id.
				StampListPresenter.goDetail(mContext, model.getStampId());
			}
		});
	}
}
