/*
 * Builds the target-step picker: it fills a vertical roll view with fifty entries from 1,000 to
 * 50,000 in steps of 1,000 and starts it at the first entry not below the current target. Each
 * page change is sent to the listener as an int.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting;

import android.view.MotionEvent;
import android.view.View;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom.SelectPageVerticalRollView;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.SettingsItemSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TargetStepsSelectPresenter {

    /**
     * Number of rows the roll view shows at once.
     */
    private static final int MAX_DISPLAY_ITEMS = 5;
    private static final int TARGET_STEPS_MINIMUM = 1000;
    private static final int TARGET_STEPS_MAXIMUM = 50000;
    private static final int TARGET_STEPS_INTERVAL = 1000;

    final SettingsItemSelectListener mListener;
    /**
     * Raw list whose index equals the page number: page p holds 1000 + 1000·p.
     */
    final List mSettingList;

    private SelectPageVerticalRollView.OnChangedPageListener mDataChangeListener =
            new SelectPageVerticalRollView.OnChangedPageListener() {
                @Override
                public void onChangedPage(int selectPage) {
                    // Turns the display text back into a number, e.g. "13,000" into 13000.
                    String value =
                            ((SettingSelectData) mSettingList.get(selectPage)).getDisplay().replaceAll(",",
                                    "");
                    mListener.selectTargetStepCount(Integer.parseInt(value));
                }
            };

    public TargetStepsSelectPresenter(View root, int targetSteps, SettingsItemSelectListener listener) {
        mListener = listener;
        mSettingList = new ArrayList();
        int selectPage = -1;
        for (int i = TARGET_STEPS_MINIMUM; i <= TARGET_STEPS_MAXIMUM; i += TARGET_STEPS_INTERVAL) {
            mSettingList.add(new SettingSelectData(
                    String.format(Locale.US, "%,d", i), MDWProfileSettingUseCase.formattedData(i)));
            // Picks the first value at or above the target: 12500 first matches at 13000, giving
            // page (13000 − 1000) / 1000 = 12, and a target of 0 gives page 0.
            if (selectPage < 0) {
                if (i >= targetSteps) {
                    selectPage = (i - TARGET_STEPS_MINIMUM) / TARGET_STEPS_INTERVAL;
                }
            }
        }
        // Above the maximum: select the last page
        if (selectPage < 0) {
            // (50000 − 1000) / 1000 = 49, the index of the last of the fifty entries.
            selectPage = 49;
        }
        final SelectPageVerticalRollView rollView =
                (SelectPageVerticalRollView) root.findViewById(R.id.mdw_vertical_roll_selection);
        rollView.setDataList(mSettingList, MAX_DISPLAY_ITEMS);
        rollView.setFirstScrollPosition(selectPage);
        rollView.setOnChangedPageListener(mDataChangeListener);

        // Consume all touch events on the root view
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true also keeps touches from passing through to views under the picker
                // overlay.
                return true;
            }
        });
    }
}
