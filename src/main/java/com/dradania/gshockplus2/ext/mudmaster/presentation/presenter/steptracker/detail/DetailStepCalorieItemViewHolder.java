/*
 * Totals row holder: it looks up the step total, step percentage and calorie total text views
 * once, at construction. setDetailStepCalorieItem reads them through the getters.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.view.View;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;

class DetailStepCalorieItemViewHolder extends ActivityDetailItemDayPresenter {
    private TextView stepCountTotalView;       // 合計ステップ数
    private TextView stepCountTotalPercentView; // ステップ数のパーセンテージ
    private TextView calorieConsumedTotalView; // カロリー消費

    DetailStepCalorieItemViewHolder(View itemView) {
        super(itemView);
        initializeTextView(itemView);
    }

    /**
     * The two total views get the regular Oswald font. The percentage view keeps the font set by
     * its layout.
     */
    @SuppressWarnings("Range")
    private void initializeTextView(final View view) {
        stepCountTotalView
            = (TextView) view.findViewById(R.id.mdw_activity_detail_step_count_column_total);
        FontUtil.setFont(stepCountTotalView, FontUtil.OSWALD_REGULAR);

        stepCountTotalPercentView
            = (TextView) view.findViewById(R.id.mdw_activity_detail_step_count_column_total_percent);

        calorieConsumedTotalView
            = (TextView) view.findViewById(R.id.mdw_activity_detail_calorie_consumed_column_total);
        FontUtil.setFont(calorieConsumedTotalView, FontUtil.OSWALD_REGULAR);
    }

    public TextView getCalorieConsumedTotalView() {
        return calorieConsumedTotalView;
    }

    public TextView getStepCountTotalPercentView() {
        return stepCountTotalPercentView;
    }

    public TextView getStepCountTotalView() {
        return stepCountTotalView;
    }
}
