/*
 * Sets up two vertical roll selectors for a height or a weight, one for the integer part and one
 * for the decimal part. The type picks which lists come from MDWProfileSettingUseCase. The
 * constructor finds the entries matching the given values, pads the integer labels to equal
 * length, and configures both rolls. Each roll's listener replaces only its own half of the shared
 * mSetting/mDecimal pair, then reports both halves together to the SettingsItemSelectListener. An
 * unknown type leaves both lists empty and returns before any view is touched.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.setting;

import android.view.MotionEvent;
import android.view.View;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom.SettingSelectData;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom.SelectPageVerticalRollView;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.setting.dialog.SettingsItemSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 身長・体重選択画面のプレゼンター.
 */
public class HeightWeightSelectPresenter {

    public static final int HEIGHT_WEIGHT_SELECTION_TYPE_HEIGHT = 0;

    public static final int HEIGHT_WEIGHT_SELECTION_TYPE_WEIGHT = 1;

    /**
     * Rows visible at once in each roll.
     */
    private static final int MAX_DISPLAY_ITEMS = 5;

    final int mType;

    SettingSelectData mSetting;

    /**
     * Raw list of SettingSelectData; elements are cast when read.
     */
    final List mSettingList;

    SettingSelectData mDecimal;

    final List mDecimalList;

    final SettingsItemSelectListener mListener;

    /**
     * データ変更のリスナ.
     */
    private SelectPageVerticalRollView.OnChangedPageListener mDataChangeListener = new SelectPageVerticalRollView.OnChangedPageListener() {
        @Override
        public void onChangedPage(int position) {
            // The position indexes the integer list directly; the decimal half keeps its last
            // value, so the listener always receives a full pair.
            mSetting = (SettingSelectData)mSettingList.get(position);

            switch (mType) {
                case HEIGHT_WEIGHT_SELECTION_TYPE_HEIGHT:
                    mListener.selectHeight(mSetting, mDecimal);
                    break;
                case HEIGHT_WEIGHT_SELECTION_TYPE_WEIGHT:
                    mListener.selectWeight(mSetting, mDecimal);
                    break;
                // Any other type reports nothing.
                default:
            }
        }
    };

    /**
     * データ変更のリスナ.
     */
    private SelectPageVerticalRollView.OnChangedPageListener mDecimalChangeListener = new SelectPageVerticalRollView.OnChangedPageListener() {
        @Override
        public void onChangedPage(int position) {
            // Same as the integer listener, but only the decimal half is replaced.
            mDecimal = (SettingSelectData)mDecimalList.get(position);

            switch (mType) {
                case HEIGHT_WEIGHT_SELECTION_TYPE_HEIGHT:
                    mListener.selectHeight(mSetting, mDecimal);
                    break;
                case HEIGHT_WEIGHT_SELECTION_TYPE_WEIGHT:
                    mListener.selectWeight(mSetting, mDecimal);
                    break;
                default:
            }
        }
    };

    /**
     * コンストラクタ
     *
     * @param type    選択時のタイプ（身長 or 体重）
     * @param view    ビュー
     * @param setting 整数設定データ
     * @param decimal 小数点以下設定データ
     * @param listener 選択時のリスナ
     */
    public HeightWeightSelectPresenter(
        final int type, final View view, final SettingSelectData setting, final SettingSelectData decimal,
        final SettingsItemSelectListener listener) {
        mType = type;
        mListener = listener;

        mSetting = setting;
        mDecimal = decimal;

        switch (mType) {
            case HEIGHT_WEIGHT_SELECTION_TYPE_HEIGHT:
                mSettingList = MDWProfileSettingUseCase.getHeightList();
                mDecimalList = MDWProfileSettingUseCase.getDecimalHeightList();
                break;
            case HEIGHT_WEIGHT_SELECTION_TYPE_WEIGHT:
                mSettingList = MDWProfileSettingUseCase.getWeightList();
                mDecimalList = MDWProfileSettingUseCase.getDecimalWeightList();
                break;
            default:
                mSettingList = new ArrayList<>();
                mDecimalList = new ArrayList<>();
                // Returning here means neither roll gets data or a listener.
                return;
        }

        // 設定値の選択インデクスリセット
        int selectIndex = mSettingList.size() - 1;
        for (int i = 0; i < mSettingList.size() - 1; i++) {
            final SettingSelectData data = (SettingSelectData)mSettingList.get(i);
            // Matching is by equals on getData, so setting must be non-null.
            if (data.getData().equals(setting.getData())) {
                selectIndex = i;
                break;
            }
        }

        // 少数点以下の設定値の選択インデクスリセット
        int selectDecimalIndex = mDecimalList.size() - 1;
        for (int i = 0; i < mDecimalList.size() - 1; i++) {
            final SettingSelectData data = (SettingSelectData)mDecimalList.get(i);
            if (data.getData().equals(decimal.getData())) {
                selectDecimalIndex = i;
                break;
            }
        }

        // 表示文字列の長さを最大長に揃えるため先頭に空白を詰める
        int size = 17;
        if (0 <= selectDecimalIndex) {
            int max = 0;
            // Left-pads each label with spaces to the longest length, so with a longest label of 3
            // characters, "50" becomes " 50". setDisplay changes the list entries themselves, and
            // labels already at full length get nothing added.
            for (final SettingSelectData data : (List<SettingSelectData>)mSettingList) {
                if (max < data.getDisplay().length()) {
                    max = data.getDisplay().length();
                }
            }
            for (final SettingSelectData data : (List<SettingSelectData>)mSettingList) {
                while (max > data.getDisplay().length()) {
                    data.setDisplay(" " + data.getDisplay());
                }
            }
            size = 21;
        }

        final SelectPageVerticalRollView integerRollVertical = (SelectPageVerticalRollView)view.findViewById(R.id.mdw_vertical_roll_selection_integer);
        integerRollVertical.setDataList(mSettingList, MAX_DISPLAY_ITEMS, size);

        // The roll opens at the matched entry, or at the last one when nothing matched.
        integerRollVertical.setFirstScrollPosition(selectIndex);
        integerRollVertical.setOnChangedPageListener(mDataChangeListener);

        //-----------------------------------------------------------------------------------------

        final SelectPageVerticalRollView decimalRollVertical = (SelectPageVerticalRollView)view.findViewById(R.id.mdw_vertical_roll_selection_decimal);
        if (0 <= selectDecimalIndex) {
            FontUtil.setFont(view.findViewById(R.id.mdw_vertical_roll_dot_text), FontUtil.OSWALD_MEDIUM);

            // The decimal roll uses 19 as its size argument.
            decimalRollVertical.setDataList(mDecimalList, MAX_DISPLAY_ITEMS, 19);

            decimalRollVertical.setFirstScrollPosition(selectDecimalIndex);
            decimalRollVertical.setOnChangedPageListener(mDecimalChangeListener);
            // スクロール時に背景スクロールしないようにタッチイベントをブロック
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, final MotionEvent motionEvent) {
                    return true;
                }
            });
        } else {
            // Widens the integer roll by 80/48; multiplying first keeps precision, so a width of
            // 96 becomes 160.
            integerRollVertical.getLayoutParams().width = integerRollVertical.getLayoutParams().width * 80 / 48;
            decimalRollVertical.setVisibility(View.GONE);
            // The dot between the parts is hidden along with the decimal roll.
            view.findViewById(R.id.mdw_vertical_roll_dot).setVisibility(View.GONE);
        }

        // 選択部をタッチしたときに背景をタッチしたものと思われる誤タッチを防ぐ
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                return true;
            }
        });

    }

}
