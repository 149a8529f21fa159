/*
 * Builds and binds the rows of the one-day activity detail list: a combined hourly chart, a step
 * and calorie totals row, and a spacer row. createList turns one day model into the three row
 * models. onCreateViewHolder inflates a layout for a view type and picks the matching holder
 * subclass. onBindViewHolder then chooses the fill routine by the holder's runtime class. For the
 * chart, setCombinedChartItem first sets the x-axis labels and then merges step bars, a calorie
 * line and scatter symbols into one CombinedData. The three data builders each scan the hour list
 * on their own, so the list's position order must match the hour order.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.detail;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailItemBaseModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailItemHourGraphModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailItemStepCalorieModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityHourModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.detail.ActivityDetailUseCase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Summary:<br>
 *     Activity Detail Item Day
 */
public class ActivityDetailItemDayPresenter extends ActivityDetailItemBasePresenter {
    /*
    詳細データの X 軸に表示する数値のリスト
     */
    private static final Integer[] X_DISPLAY_LIST = { 0, 3, 6, 9, 12, 15, 18, 21, 23 };

    /*
    詳細データとして表示するデータの数値のリスト
     */
    private static final Integer[] DATA_DISPLAY_LIST = { 0, 3, 6, 9, 12, 15, 18, 21, 23 };

    /*
    グラフの幅設定
     */
    private static final float BAR_WIDTH_SETTING = 5f;

    /*
    グラフのバーの余白設定
     */
    private static final float BAR_SPACE_SETTING = 5f;

    /**
     * Divisor for how far below each calorie point its icon sits: with a calorie maximum of 100,
     * icons are drawn 100 / 50 = 2 units under the value.
     */
    private static final float CALORIE_ICON_SIZE_RATIO = 50f;

    /*
    ミッションのログのバーの表示 Y 軸の最大ステップ数からの倍率
     */
    private static final float MISSION_LOG_BAR_Y_RATIO_FROM_MAX_STEP = 4f;

    /**
     * Holds one inflated row view; the subclass holders below call it before looking up their
     * child views.
     */
    protected ActivityDetailItemDayPresenter(final View item) {
        super(item);
    }

    /**
     * Returns a fixed list of three rows in display order: chart, totals, spacer. The integers 1,
     * 2 and 6 passed as first arguments are the only thing that tells the rows apart. Both the
     * chart row and the totals row take the day's step count.
     */
    public static List<ActivityDetailItemBaseModel> createList(
        ActivityDayModel model, final String trendMessage) {

        List<ActivityDetailItemBaseModel> list = new ArrayList<>();

        List<ActivityHourModel> hourDataList = model.getHourDataList();

        // グラフのデータを追加
        list.add(new ActivityDetailItemHourGraphModel(1, model.getDay(),
            hourDataList, trendMessage, model.getStepCount()));

        // ステップ・カロリー消費のデータを追加
        list.add(new ActivityDetailItemStepCalorieModel(2,
            model.getStepCount(), model.getCalorieConsumed()));

        // スペース用の空のデータを追加
        list.add(new ActivityDetailItemBaseModel(6));

        return list;
    }

    /**
     * Step bars sit at the list positions 0, 1, 2 and so on, with heights equal to the step
     * counts. Mission log bars are pinned to a shared height above the tallest step bar, so they
     * read as background markers.
     */
    private BarData generateBarData(final CombinedChart chart,
                                    final List<ActivityHourModel> hourDataList) {

        // バーデータを設定
        List<BarEntry> entriesBar = new ArrayList<>();
        List<BarEntry> entriesBarMissionLog = new ArrayList<>();
        float max = 0;
        int index = 0;
        for (ActivityHourModel activityHourModel : hourDataList) {
            float stepCount = activityHourModel.getStepCount();
            entriesBar.add(new BarEntry(index, stepCount));

            // ヒットの高さを取得
            if (max < stepCount) {
                max = stepCount;
            }
            index++;
        }

        // With no steps at all, a floor of 10 keeps the mission log bars visible and the axis
        // non-degenerate.
        if (max == 0f) {
            max = 10f;
        }

        // Adds a quarter of the peak, so mission bars always rise above every step bar: a peak of
        // 800 gives 1000, and an empty day gives 10 + 2.5 = 12.5.
        max += (max / MISSION_LOG_BAR_Y_RATIO_FROM_MAX_STEP);
        index = 0;
        for (ActivityHourModel activityHourModel : hourDataList) {
            if (activityHourModel.isActivity()) {
                // Each active hour gets two thin bars straddling its slot, at x - 0.25 and x +
                // 0.25. The right-hand one is skipped for the final hour so nothing is drawn past
                // the last slot.
                entriesBarMissionLog.add(new BarEntry(index - 0.25f, max));
                // ミッションのログのバーを追加
                if (index != hourDataList.size() - 1) {
                    BarEntry activeEntry = new BarEntry(index + 0.25f, max);
                    entriesBarMissionLog.add(activeEntry);
                }
            }
            index++;
        }

        return generateBarData(chart, entriesBar, entriesBarMissionLog, max);
    }

    /**
     * Produces two series of the same length: the real calorie points, and a copy raised by 10% of
     * the peak so value labels float above the line. It also produces a label string for each
     * point.
     */
    private static LineData generateCalorieConsumedLineData(final Context context,
                                                            final CombinedChart chart,
                                                            final List<ActivityHourModel>
                                                                hourDataList) {

        List<Integer> dataList = Arrays.asList(DATA_DISPLAY_LIST);

        List<Entry> valuesData = new ArrayList<>();
        List<Entry> valuesValueData = new ArrayList<>();
        List<String> valueDataString = new ArrayList<>();

        Float max = 0f;
        Float valueRatio = 0f;
        float index = 0f;
        for (ActivityHourModel activityHourModel : hourDataList) {
            float calorieConsumed = activityHourModel.getCalorieConsumed();

            // ヒットの高さを取得
            if (max < calorieConsumed) {
                max = calorieConsumed;
            }
        }

        // 最小値の調整
        if (max <= 10f) {
            max = 10f;
        }

        // 値表示の Y 軸の調整
        valueRatio = max * 0.1f;

        index = 0f;
        for (ActivityHourModel activityHourModel : hourDataList) {
            float calorieConsumed = activityHourModel.getCalorieConsumed();
            // 値を表示させるデータを設定
            valuesValueData.add(new Entry(index, calorieConsumed + valueRatio));
            valuesData.add(new Entry(index, calorieConsumed));

            // Labels are chosen by list position, not by the model's hour index, so only positions
            // 0, 3, 6 … 21 and 23 show a number. With a peak of 50, a value of 12.4 at position 3
            // is placed at y = 17.4 and labelled "12". Every other position gets an empty string,
            // which keeps the list aligned one-to-one with the entries.
            if (dataList.indexOf((int) index) >= 0) {
                valueDataString.add(String.format(Locale.US, "%.0f", calorieConsumed));
            } else {
                valueDataString.add("");
            }

            index++;
        }

        return generateCalorieConsumedLineData(chart, valuesData, valuesValueData, max,
            valueDataString);
    }

    /**
     * Builds icon entries at the labelled positions, plus one mission symbol for each run of
     * consecutive active hours. All symbols sit at 120% of the calorie peak.
     */
    private ScatterData generateSymbolScatterData(final Context context,
                                                  final List<ActivityHourModel> hourDataList, final String watchName) {

        List<Integer> dataList = Arrays.asList(DATA_DISPLAY_LIST);

        List<Entry> valuesSymbol = new ArrayList<>();
        List<Entry> valuesIcon = new ArrayList<>();

        Float max = 0f;
        Float symbolRatio = 0f;
        Float calorieRatio = 0f;
        float missionLogStart = 0f;

        float index = 0f;
        for (ActivityHourModel activityHourModel : hourDataList) {
            float calorieConsumed = activityHourModel.getCalorieConsumed();

            // ヒットの高さを取得
            if (max < calorieConsumed) {
                max = calorieConsumed;
            }
        }

        // 最小値の調整
        if (max <= 10f) {
            max = 10f;
        }

        // 位置を調整する
        symbolRatio = max * 0.2f;
        calorieRatio = max / CALORIE_ICON_SIZE_RATIO;

        // missionLogStart holds the first position of the current active run, and -1 means no open
        // run. isBeforeActivity carries the previous hour's state, so run boundaries are found in
        // a single pass.
        index = 0f;
        missionLogStart = -1f;
        boolean isBeforeActivity = false;
        for (ActivityHourModel activityHourModel : hourDataList) {
            float calorieConsumed = activityHourModel.getCalorieConsumed();

            if (dataList.indexOf((int) index) >= 0) {
                valuesIcon.add(new Entry(index, calorieConsumed - (calorieRatio)));
            }

            // ミッションログの判定
            if (activityHourModel.isActivity()) {
                // A run that reaches the last hour is closed here, because no inactive hour will
                // follow it. For a run from 20 to 23 the symbol goes at (20 + 23) / 2 = 21.5,
                // truncated to 21. A lone active last hour goes at its own position.
                if (index == hourDataList.size() - 1) {
                    float valueIndex = index;
                    if (missionLogStart != -1) {
                        valueIndex = (missionLogStart + valueIndex) / 2f;
                    } else {
                        missionLogStart = hourDataList.size() - 1;
                        valueIndex = (missionLogStart + valueIndex) / 2f;
                    }
                    valuesSymbol.add(new Entry((int) valueIndex, max + symbolRatio));
                } else {
                    // Only the first hour of a run records the start; later active hours leave it
                    // unchanged.
                    if (!isBeforeActivity) {
                        missionLogStart = index;
                    }
                }
            } else {
                // The first inactive hour after a run closes it. The symbol is placed at the
                // midpoint between the run start and this inactive position, truncated: a run from
                // 3 to 5 closed at 6 gives 4.5, drawn at 4. The start is then reset for the next
                // run.
                if (!isBeforeActivity) {
                    // Nothing
                } else {
                    // ミッションログに追加
                    float valueIndex = index;
                    if (missionLogStart != -1) {
                        valueIndex = (missionLogStart + valueIndex) / 2f;
                    }
                    valuesSymbol.add(new Entry((int) valueIndex, max + symbolRatio));
                    // ミッションログ利用済の判定
                    missionLogStart = -1f;
                }
            }
            isBeforeActivity = activityHourModel.isActivity();
            index++;
        }

        return generateSymbolScatterData(context, valuesIcon, valuesSymbol, watchName);
    }

    /**
     * X labels are chosen by each model's hour index, unlike the calorie labels, which go by list
     * position. There is one label per hour entry and an empty string for hours not in
     * X_DISPLAY_LIST.
     */
    private void initialize(final CombinedChart chart,
                            final List<ActivityHourModel> hourDataList) {

        List<Integer> valuesDayDisplay = Arrays.asList(X_DISPLAY_LIST);

        List<String> xValues = new ArrayList<>();
        for (int i = 0; i < hourDataList.size(); i++) {
            ActivityHourModel hourModel = hourDataList.get(i);
            int hour = hourModel.getHourIndex();
            if (valuesDayDisplay.indexOf(hour) >= 0) {
                xValues.add(String.valueOf(hour));
            } else {
                xValues.add("");
            }
        }

        initialize(chart, xValues, 10f);
    }

    /**
     * The view type indexes VIEW_LAYOUT_RESOURCE_IDS directly. Any unknown type falls back to
     * layout 0 with a plain presenter, and onBindViewHolder throws IllegalArgumentException for
     * that holder.
     */
    public static ActivityDetailItemDayPresenter onCreateViewHolder(
        final ViewGroup parent, final int viewType, final Handler handler) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        ActivityDetailItemDayPresenter viewHolder;
        switch (viewType) {
            case VIEW_TYPE_GRAPH:
                View view = layoutInflater.inflate(
                    VIEW_LAYOUT_RESOURCE_IDS[viewType], parent, false);
                viewHolder = new GraphItemViewHolder(view);
                break;

            case VIEW_TYPE_DETAIL_STEP_CALORIE:
                View stepCalorieItem = layoutInflater.inflate(
                    VIEW_LAYOUT_RESOURCE_IDS[viewType], parent, false);
                viewHolder = new DetailStepCalorieItemViewHolder(stepCalorieItem);
                break;

            case VIEW_TYPE_SPACE:
                viewHolder = new SpaceItemViewHolder(
                    layoutInflater.inflate(VIEW_LAYOUT_RESOURCE_IDS[viewType], parent, false));
                break;

            default:
                View defaultView = layoutInflater.inflate(
                    VIEW_LAYOUT_RESOURCE_IDS[0], parent, false);
                viewHolder = new ActivityDetailItemDayPresenter(defaultView);
                break;
        }

        return viewHolder;
    }

    /**
     * The percentage uses a step goal from fixed gear 1 and body weight 1, so it does not depend
     * on the model. Integer division truncates: 4500 steps against a 9000 goal gives 50. A goal of
     * 0 shows the unit text instead of dividing. stepCount is a long, so stepCount * 100 cannot
     * overflow an int.
     */
    private void setDetailStepCalorieItem(final Context context,
                                          final DetailStepCalorieItemViewHolder viewHolder,
                                          final ActivityDetailItemStepCalorieModel model) {

        long stepCount = model.getTotalStepCount();
        String stepCountStr = String.format(Locale.US, context.getString(R.string.mdw_step_count),
            stepCount);
        viewHolder.getStepCountTotalView().setText(stepCountStr);

        // ステップ 目標のパーセンテージ
        String stepCountPercentStr;
        int gear = 1;
        float bodyWeight = 1f;
        int stepGoal = ActivityDetailUseCase.getTargetSteps(gear, bodyWeight);
        // ゼロ割りが発生してしまうための確定的な例外チェック
        if (stepGoal == 0) {
            stepCountPercentStr = context.getString(R.string.mdw_unit_step);
        } else {
            long stepCountPercent = ((stepCount * 100) / stepGoal);
            stepCountPercentStr = String.format(Locale.US,
                context.getString(R.string.mdw_step_count_percent), stepCountPercent);
        }
        viewHolder.getStepCountTotalPercentView().setText(stepCountPercentStr);

        // カロリー
        int calorieConsume = model.getTotalCalorieConsumed();
        String calorieConsumeStr
            = String.format(Locale.US, context.getString(R.string.mdw_calorie_consumed),
            calorieConsume);
        viewHolder.getCalorieConsumedTotalView().setText(calorieConsumeStr);
    }

    /**
     * The model is stored as the share view's tag only when the holder exposes a share view. The
     * chart is drawn with a null watch name.
     */
    private void setGraphItemViewHolder(final Context context,
                                        final GraphItemViewHolder viewHolder,
                                        final ActivityDetailItemHourGraphModel model) {

        // 共有ボタンにデータを設定
        if (viewHolder.getShare() != null) {
            viewHolder.getShare().setTag(model);
        }

        // グラフの設定
        List<ActivityHourModel> hourDataList = model.getHourDataList();
        setCombinedChartItem(context, viewHolder.getChart(), hourDataList, null);
    }

    private void setSpaceItemViewHolder(
        final Context context,
        final SpaceItemViewHolder viewHolder,
        final ActivityDetailItemBaseModel model) {
        // Nothing
    }

    /**
     * Half-width bars for the hourly chart.
     */
    @Override
    public float getBarWidthRatio() {
        return 0.5f;
    }

    /**
     * Casting the model follows the holder's class. A model of the wrong type for its holder fails
     * with ClassCastException.
     */
    public void onBindViewHolder(final Context context,
                                 final ActivityDetailItemBasePresenter viewHolder,
                                 final ActivityDetailItemBaseModel model) {

        if (viewHolder instanceof GraphItemViewHolder) {
            setGraphItemViewHolder(context, (GraphItemViewHolder) viewHolder,
                (ActivityDetailItemHourGraphModel) model);
        } else if (viewHolder instanceof DetailStepCalorieItemViewHolder) {
            setDetailStepCalorieItem(context, (DetailStepCalorieItemViewHolder) viewHolder,
                (ActivityDetailItemStepCalorieModel) model);
        } else if (viewHolder instanceof SpaceItemViewHolder) {
            setSpaceItemViewHolder(context, (SpaceItemViewHolder) viewHolder, model);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * The axis labels are set before the data is attached. chart.invalidate() is needed so the
     * chart redraws with the new CombinedData. The symbol builder receives the chart's own context
     * rather than the caller's context.
     */
    protected void setCombinedChartItem(final Context context, final CombinedChart chart,
                                        final List<ActivityHourModel> hourDataList, final String watchName) {

        initialize(chart, hourDataList);

        // チャートにデータを設定
        CombinedData data = new CombinedData();
        /*
        Bar グラフ用のデータを生成
         */
        data.setData(generateBarData(chart, hourDataList));

        /*
        カロリー消費のデータを生成
         */
        data.setData(generateCalorieConsumedLineData(context, chart, hourDataList));

        /*
        シンボルのデータを設定
         */
        data.setData(generateSymbolScatterData(chart.getContext(), hourDataList, watchName));

        // チャートにデータを設定
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Ignores width and always pads 0.9 axis units before the first and after the last x value, so
     * the edge bars are not cut off.
     */
    @Override
    public void setXAxisLeftRight(final XAxis xAxis, final int width) {
        xAxis.setSpaceMin(0.9f);
        xAxis.setSpaceMax(0.9f);
    }
}
