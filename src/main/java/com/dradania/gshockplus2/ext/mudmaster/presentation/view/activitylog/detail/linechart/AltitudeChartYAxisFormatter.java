/*
 * Turns altitude Y-axis values from the charting library into whole-number labels with a fixed
 * unit string appended.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail.linechart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * 高度Y軸フォーマット
 * 文字列でmかftをつけるのみ可能
 */
public class AltitudeChartYAxisFormatter implements IAxisValueFormatter {
    /** 出力テキストパターン */
    private static final String LABEL_PATTERN = "########0";

    /** フォーマット */
    private DecimalFormat mFormat;
    /** 単位 */
    private final String unitStr;

    public AltitudeChartYAxisFormatter(String unitStr) {
        this.unitStr = unitStr;
        // The pattern has no fraction digits, so each value is rounded to an integer: 123.6 with
        // unit "m" becomes "124m".
        mFormat = new DecimalFormat(LABEL_PATTERN);
    }

    @Override
    public int getDecimalDigits() {
        // Reports one decimal digit, though the labels show none.
        return 1;
    }

    @Override
    public String getFormattedValue(float v, AxisBase axisBase) {
        // The unit is joined directly, with no space.
        return mFormat.format(v) + unitStr;
    }
}
