/*
 * Drives a six-week step calendar for one month: it caches the day cells and detail views, fills
 * the cells from an ActivityMonthModel and shows a detail part for a chosen day. initializeViews
 * loads formats and colors, sets the title and starts ActivityMonthModelAsyncTask, which calls
 * createModel off the UI thread and refreshModel back on it. refreshModel walks the cells from the
 * Sunday of the week holding the 1st, and setDayLayout draws each cell and may hide the sixth row.
 * Clicks come in through selectItem, which either selects a day through the observer or opens the
 * detail screen.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.steptracker.calendar;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradania.gshockplus2.ext.gravitymaster.R;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityMonthModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.ActivityDataUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity.detail.ActivityDetailUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.setting.MDWProfileSettingUseCase;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.CalendarUtil;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.FontUtil;
import com.dradania.gshockplus2.ext.mudmaster.domain.usecase.util.LockUtil;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar.ActivityMonthObserver;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.detail.ActivityDetailActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ActivityMonthPresenter
{
	/**
	 * Forty-two cells that refreshModel fills in this order, one consecutive day each, so each run
	 * of seven is one week and the last seven form the sixth row.
	 */
	private static final int[] DAY_RESOURCES = new int[] {
			R.id.mdw_view_calendar_month_day_11, R.id.mdw_view_calendar_month_day_12, R.id.mdw_view_calendar_month_day_13, R.id.mdw_view_calendar_month_day_14, R.id.mdw_view_calendar_month_day_15, R.id.mdw_view_calendar_month_day_16, R.id.mdw_view_calendar_month_day_17,
			R.id.mdw_view_calendar_month_day_21, R.id.mdw_view_calendar_month_day_22, R.id.mdw_view_calendar_month_day_23, R.id.mdw_view_calendar_month_day_24, R.id.mdw_view_calendar_month_day_25, R.id.mdw_view_calendar_month_day_26, R.id.mdw_view_calendar_month_day_27,
			R.id.mdw_view_calendar_month_day_31, R.id.mdw_view_calendar_month_day_32, R.id.mdw_view_calendar_month_day_33, R.id.mdw_view_calendar_month_day_34, R.id.mdw_view_calendar_month_day_35, R.id.mdw_view_calendar_month_day_36, R.id.mdw_view_calendar_month_day_37,
			R.id.mdw_view_calendar_month_day_41, R.id.mdw_view_calendar_month_day_42, R.id.mdw_view_calendar_month_day_43, R.id.mdw_view_calendar_month_day_44, R.id.mdw_view_calendar_month_day_45, R.id.mdw_view_calendar_month_day_46, R.id.mdw_view_calendar_month_day_47,
			R.id.mdw_view_calendar_month_day_51, R.id.mdw_view_calendar_month_day_52, R.id.mdw_view_calendar_month_day_53, R.id.mdw_view_calendar_month_day_54, R.id.mdw_view_calendar_month_day_55, R.id.mdw_view_calendar_month_day_56, R.id.mdw_view_calendar_month_day_57,
			R.id.mdw_view_calendar_month_day_61, R.id.mdw_view_calendar_month_day_62, R.id.mdw_view_calendar_month_day_63, R.id.mdw_view_calendar_month_day_64, R.id.mdw_view_calendar_month_day_65, R.id.mdw_view_calendar_month_day_66, R.id.mdw_view_calendar_month_day_67
	};

	/**
	 * First cell of the sixth row; when the day landing there is outside the shown month,
	 * setDayLayout hides that row and its divider and filling stops.
	 */
	private static final int CHECK_DISABLE_LINE_START_ID        = R.id.mdw_view_calendar_month_day_61;
	private static final int CHECK_DISABLE_LINE_ID              = R.id.mdw_view_calendar_month_day_line6;
	private static final int CHECK_DISABLE_LINE_DIVIDER_ID      = R.id.mdw_view_calendar_month_day_line6_divider;

	private static final int CALENDAR_SCROLL_AREA_LAYOUT_ID        = R.id.mdw_view_calendar_scroll_area;
	private static final int CALENDAR_DETAIL_LAYOUT_ID             = R.id.mdw_view_calendar_day_detail_layout;
	private static final int CALENDAR_DETAIL_BUTTON_ID             = R.id.mdw_calendar_detail_button;
	private static final int CALENDAR_DETAIL_STEP_COUNT_ID         = R.id.mdw_view_calendar_detail_step_count;
	private static final int CALENDAR_DETAIL_STEP_COUNT_PERCENT_ID = R.id.mdw_view_calendar_detail_step_count_percent;
	private static final int CALENDAR_DETAIL_CALORIE_CONSUMED_ID = R.id.mdw_view_calendar_detail_calorie_consumed;

	/**
	 * Package-private so ActivityMonthModelAsyncTask can read it; while it is null the task never
	 * posts refreshModel and dayLayoutClicked ignores clicks.
	 */
	ActivityMonthObserver mObserver                  = null;               // 日付クリックの通知先
	String mWatchName                                = null;               // 表示中のウォッチのモデル名

	/**
	 * After a deselect it still points at the same, now deselected cell, because the else branch
	 * of setDayItemSelected stores the view it was given.
	 */
	private View mSelectedView                       = null;               // 選択中日項目View

	private TextView mTitleView                      = null;               // カレンダータイトル
	/**
	 * Raw map from Integer view id to the View found in the constructor; every lookup casts the
	 * value back, so any id read later must be put here first.
	 */
	private Map mViewMap                             = new HashMap();      // 必要なViewのIDとViewとのマッピング(キャッシュ）
	private String mDetailStepCountFormat            = null;               // 詳細データ部 歩数フォーマット
	private String mDetailStepCountPercentFormat     = null;               // 詳細データ部 歩数率フォーマット
	private String mDetailCalorieConsumedFormat     = null;               // 詳細データ部 消費カロリーフォーマット
	/**
	 * Set by each refreshModel; displayDayGraph scales the bars from it and setDayItemSelected
	 * divides by it with long division, which throws if it is 0.
	 */
	private int mTargetSteps                         = 0;                  // 1日の目標歩数

	private int mDayBackgroundColor                  = 0;
	private int mTodayBackgroundColor                = 0;

	//--------------------------------------------------------------------------
	// コンストラクタ
	//--------------------------------------------------------------------------
	public ActivityMonthPresenter(View view, View.OnClickListener listener)
	{
		// カレンダータイトル
		mTitleView = (TextView)(view.findViewById(R.id.mdw_view_calendar_year_month));

		// リスナー登録 + キャッシュ
		getTargetView(view,CALENDAR_DETAIL_BUTTON_ID,listener);
		// Every day cell gets the same click listener as the detail button and is cached by id, so
		// later code never searches the layout again.
		for (int viewId : DAY_RESOURCES)
		{
			View targetView = getTargetView(view, viewId, listener);
			FontUtil.setFont(targetView, FontUtil.OSWALD_MEDIUM);

			mViewMap.put(viewId, targetView);
		}
		// キャッシュ
		mViewMap.put(CHECK_DISABLE_LINE_ID, view.findViewById(CHECK_DISABLE_LINE_ID));
		mViewMap.put(CHECK_DISABLE_LINE_DIVIDER_ID, view.findViewById(CHECK_DISABLE_LINE_DIVIDER_ID));
		mViewMap.put(CALENDAR_SCROLL_AREA_LAYOUT_ID,view.findViewById(CALENDAR_SCROLL_AREA_LAYOUT_ID));
		mViewMap.put(CALENDAR_DETAIL_LAYOUT_ID, view.findViewById(CALENDAR_DETAIL_LAYOUT_ID));
		
		View v1 = view.findViewById(CALENDAR_DETAIL_STEP_COUNT_ID);
		FontUtil.setFont(v1, FontUtil.OSWALD_REGULAR);
		mViewMap.put(CALENDAR_DETAIL_STEP_COUNT_ID, v1);
		
		mViewMap.put(CALENDAR_DETAIL_STEP_COUNT_PERCENT_ID, view.findViewById(CALENDAR_DETAIL_STEP_COUNT_PERCENT_ID));
		
		View v2 = view.findViewById(CALENDAR_DETAIL_CALORIE_CONSUMED_ID);
		FontUtil.setFont(v2, FontUtil.OSWALD_REGULAR);
		mViewMap.put(CALENDAR_DETAIL_CALORIE_CONSUMED_ID, v2);
		
		mViewMap.put(CALENDAR_DETAIL_BUTTON_ID, view.findViewById(CALENDAR_DETAIL_BUTTON_ID));

		FontUtil.setFont(view.findViewById(R.id.mdw_view_calendar_header_sun), FontUtil.OSWALD_LIGHT);
		FontUtil.setFont(view.findViewById(R.id.mdw_view_calendar_header_mon), FontUtil.OSWALD_LIGHT);
		FontUtil.setFont(view.findViewById(R.id.mdw_view_calendar_header_tue), FontUtil.OSWALD_LIGHT);
		FontUtil.setFont(view.findViewById(R.id.mdw_view_calendar_header_wed), FontUtil.OSWALD_LIGHT);
		FontUtil.setFont(view.findViewById(R.id.mdw_view_calendar_header_thu), FontUtil.OSWALD_LIGHT);
		FontUtil.setFont(view.findViewById(R.id.mdw_view_calendar_header_fri), FontUtil.OSWALD_LIGHT);
		FontUtil.setFont(view.findViewById(R.id.mdw_view_calendar_header_sat), FontUtil.OSWALD_LIGHT);
	}

	//--------------------------------------------------------------------------
	// 非同期タスクより使用
	//--------------------------------------------------------------------------
	final ActivityMonthModel createModel(final Calendar calendar)
	{
		// Runs on the worker thread. MONTH is 0-based and Calendar.JANUARY is 0, so the value
		// stays 0-based: a March calendar passes 2, along with the watch name set in
		// initializeViews.
		return ActivityDataUseCase.getActivityMonthModelWithMissionLogFlag(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH)+Calendar.JANUARY), mWatchName);
	}

	//--------------------------------------------------------------------------
	// 選択項目のクリック処理
	//--------------------------------------------------------------------------
	private void dayLayoutClicked(final View view)
	{
		Object object = view.getTag();

		// 選択項目制御
		View dayPanel = view.findViewById(R.id.mdw_view_calendar_day_name);

		// The tag is the day model setDayLayout stored on the cell, and the day name is enabled
		// only for days of the shown month, so clicks on other cells do nothing.
		if(mObserver != null && object instanceof ActivityDayModel && dayPanel != null && dayPanel.isEnabled())
		{
			ActivityDayModel model = (ActivityDayModel)object;

			// The old selection is cleared first; the new cell is selected only when the observer
			// returns true, otherwise no cell shows as selected.
			setDayItemSelected(mSelectedView,false,null);
			if(mObserver.onClickCalendarDay(model) == true)
			{
				setDayItemSelected(view,true,model);
			}
		}
	}

	//--------------------------------------------------------------------------
	// 詳細表示のクリック処理
	//--------------------------------------------------------------------------
	private void onDetailButton(final View view, FragmentActivity activity)
	{
		// 二重起動ロック
		if(LockUtil.isLocked())
		{
			return;
		}
		// The lock is taken before the tag is checked and this class never releases it, so further
		// taps are dropped while it stays locked.
		LockUtil.lock();

		Object object = view.getTag();
		if(object instanceof ActivityDayModel)
		{
			ActivityDayModel model = (ActivityDayModel)object;
			// The tag is the day model setDayItemSelected put on the button; its Calendar is
			// cloned so the detail screen does not share the model's instance.
			Intent intent = ActivityDetailActivity.createIntent(activity, (Calendar)model.getDay().clone(), false, mWatchName);

			activity.startActivity(intent);
		}
	}

	//--------------------------------------------------------------------------
	// Modelのデータから画面を構築
	//--------------------------------------------------------------------------
	final void refreshModel(final ActivityMonthModel model, final Calendar baseCalendar)
	{
		long nowMillis = ActivityDataCache.getCalorieCountLastTime();
		Calendar birthCalendar = MDWProfileSettingUseCase.getCalendarOfBirth(MDWProfileSettingUseCase.getProfileData().getBirthday());
		List<ActivityDayModel> list = model.getDayList();
		int modelIndex = 0;
		mTargetSteps = ActivityDetailUseCase.getTargetSteps(1, 1.0f);

		// 表示開始日（1日を含む週の日曜日）を取得
		int baseMonth = baseCalendar.get(Calendar.MONTH) + Calendar.JANUARY;
		Calendar lastDayCal = (Calendar)baseCalendar.clone();
		lastDayCal.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK is 1 for Sunday, so a 1st on a Wednesday (4) moves 1 - 4 = -3 days back to
		// that week's Sunday; a 1st on a Sunday does not move.
		lastDayCal.add(Calendar.DAY_OF_MONTH, 1 - lastDayCal.get(Calendar.DAY_OF_WEEK));

		for(int n: DAY_RESOURCES)
		{
			ActivityDayModel dayModel = null;

			// Days of the shown month take the next list entry in order, so the list must hold one
			// entry per day starting with the 1st; other days get a placeholder with -1 for both
			// float values.
			if (baseMonth == (lastDayCal.get(Calendar.MONTH)+Calendar.JANUARY)) {
				dayModel = list.get(modelIndex);
				modelIndex++;
			} else {
				dayModel = new ActivityDayModel(lastDayCal, null, -1.0f, -1.0f, birthCalendar, nowMillis);
			}

			boolean isChecked = setDayLayout(n,baseMonth, dayModel);

			// Example: a 30-day month starting on Sunday fills cells 0 to 29, so cell 35, the
			// sixth-row start, holds the 6th of the next month and the loop ends. A 31-day month
			// starting on Saturday puts the 30th there and keeps the row.
			if(isChecked == false)
			{
				break;
			}

			lastDayCal.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	//--------------------------------------------------------------------------
	// 選択項目の表示切替
	//--------------------------------------------------------------------------
	private void setDayItemSelected(final View view, final boolean selected, final ActivityDayModel dayModel)
	{
		// 選択項目制御
		if(view != null)
		{
			// A null view, as from clearItem before any selection, skips the selector and only
			// hides the detail part.
			View selectorPanel = view.findViewById(R.id.mdw_view_calendar_day_selector);
			selectorPanel.setSelected(selected);
		}

		// グラフ表示中の項目が選択された場合のみ詳細データ部を表示
		if(selected == true && view != null && (view.findViewById(R.id.mdw_calendar_day_graph).getVisibility() == View.VISIBLE))
		{

			// Reached only for a cell whose graph is visible, that is an in-month day not after
			// today; other cells still get their selector set but the else branch hides the detail
			// part.
			mSelectedView = view;

			((View)mViewMap.get(CALENDAR_SCROLL_AREA_LAYOUT_ID)).setScrollY(0);

			// データ部表示
			((View)mViewMap.get(CALENDAR_DETAIL_LAYOUT_ID)).setVisibility(View.VISIBLE);

			View button = (View)mViewMap.get(CALENDAR_DETAIL_BUTTON_ID);
			button.setVisibility(View.VISIBLE);
			button.setTag(dayModel);

			long steps = dayModel.getStepCount();
			// Integer division truncates: 7,550 steps against a 10,000 target gives 75.
			long percent = (dayModel.getStepCount() * 100L) / mTargetSteps;

			// 詳細データ部 歩数
			String stepCount = String.format(Locale.US, mDetailStepCountFormat, steps);
			TextView textView = (TextView)mViewMap.get(CALENDAR_DETAIL_STEP_COUNT_ID);
			textView.setText(stepCount);

			// 詳細データ部 歩数率
			String stepCountPercent = String.format(Locale.US, mDetailStepCountPercentFormat,percent);
			textView = (TextView)mViewMap.get(CALENDAR_DETAIL_STEP_COUNT_PERCENT_ID);
			textView.setText(stepCountPercent);

			// 詳細データ部 消費カロリー
			String consumedCalorie = String.format(Locale.US,"%.0f", dayModel.getCalorieConsumed());
			// Formatting with %.0f in Locale.US rounds half up to plain digits that parseInt can
			// read, e.g. 152.5 gives 153; the integer is then formatted with the device locale.
			int calorie = Integer.parseInt(consumedCalorie);
			consumedCalorie = String.format(Locale.getDefault(),mDetailCalorieConsumedFormat, calorie);
			textView = (TextView)mViewMap.get(CALENDAR_DETAIL_CALORIE_CONSUMED_ID);
			textView.setText(consumedCalorie);
		}
		else
		{
			// Stores the given view, hides the detail part and makes the button invisible, so it
			// takes no taps until a day with a graph is selected.
			mSelectedView = view;

			((View)mViewMap.get(CALENDAR_SCROLL_AREA_LAYOUT_ID)).setScrollY(0);

			// データ部非表示
			((View)mViewMap.get(CALENDAR_DETAIL_LAYOUT_ID)).setVisibility(View.GONE);
			((View)mViewMap.get(CALENDAR_DETAIL_BUTTON_ID)).setVisibility(View.INVISIBLE);
		}
	}

	//--------------------------------------------------------------------------
	// 日毎の表示項目設定
	//--------------------------------------------------------------------------
	private boolean setDayLayout(final int id, final int setYM, final ActivityDayModel model)
	{
		// 指定IDの項目を取得
		View targetView = null;
		// setYM is the 0-based month from refreshModel, so it compares directly with MONTH; target
		// marks a day of the shown month.
		boolean target = model.getDay().get(Calendar.MONTH) == setYM;
		// 表示月の日付の場合
		if(target == true)
		{
			// 61__のID⇒6行目
			if(CHECK_DISABLE_LINE_START_ID == id)
			{
				// 6行目の無効化を解除
				((View)mViewMap.get(CHECK_DISABLE_LINE_ID)).setVisibility(View.VISIBLE);
				((View)mViewMap.get(CHECK_DISABLE_LINE_DIVIDER_ID)).setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// 表示月外の日付が6行目の始まりに該当した場合
			if(CHECK_DISABLE_LINE_START_ID == id)
			{
				// 6行目を無効化
				((View)mViewMap.get(CHECK_DISABLE_LINE_ID)).setVisibility(View.GONE);
				((View)mViewMap.get(CHECK_DISABLE_LINE_DIVIDER_ID)).setVisibility(View.GONE);

				// false tells refreshModel to stop, so the cells of the hidden row are not
				// updated.
				return false;
			}
		}

		targetView = ((View)mViewMap.get(id));// キャッシュから取得

		// Viewをデータ項目に紐づけ
		targetView.setTag(model);
		targetView.setVisibility(View.VISIBLE);

		TimeZone timezone = TimeZone.getTimeZone("UTC");
		timezone.setRawOffset((int) MDWHomeSettingSource.getTimeZoneMilliseconds());
		Calendar todayCalendar = Calendar.getInstance(timezone);
		// Today is read from the clock shifted back by the settings' diff time, in a zone whose
		// raw offset is the settings' time zone rather than the device zone.
		todayCalendar.setTimeInMillis(System.currentTimeMillis() - MDWHomeSettingSource.getDiffTime());

		// 背景を日付で分ける
		boolean isFuture = false;
		// Only an exact year, month and date match gets the today color; any other day gets the
		// normal color and is marked future if it falls after that instant.
		if (model.getDay().get(Calendar.YEAR)  == todayCalendar.get(Calendar.YEAR) &&
			model.getDay().get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH) &&
			model.getDay().get(Calendar.DATE)  == todayCalendar.get(Calendar.DATE))
		{
			targetView.setBackgroundColor(mTodayBackgroundColor);
		} else
		{
			targetView.setBackgroundColor(mDayBackgroundColor);
			// 未来の日付はグラフを表示しない
			if (model.getDay().after(todayCalendar)) {
				isFuture = true;
			}
		}

		// 日名設定
		TextView textView = (TextView)(targetView.findViewById(R.id.mdw_view_calendar_day_name));

		FontUtil.setFont(textView, FontUtil.OSWALD_MEDIUM);
		// Enabled only for days of the shown month; dayLayoutClicked checks this to ignore the
		// rest.
		textView.setEnabled(target);
		textView.setText(String.valueOf(model.getDay().get(Calendar.DATE)));

		// グラフ設定+表示/非表示設定
		View graphPanel = targetView.findViewById(R.id.mdw_calendar_day_graph);
		View activityPanel = targetView.findViewById(R.id.mdw_view_calendar_day_is_activity);

		// Bars are drawn only for in-month days up to today; other cells hide both the graph and
		// the activity marker.
		if (target == true && (!isFuture))
		{
			displayDayGraph(graphPanel, model);
			if (model.isActivity()) {
				activityPanel.setVisibility(View.VISIBLE);
				// Returning here keeps the activity marker shown for days the model flags as
				// active.
				return true;
			}

		}
		else
		{
			graphPanel.setVisibility(View.INVISIBLE);
		}

		activityPanel.setVisibility(View.INVISIBLE);
		return true;
	}

	//--------------------------------------------------------------------------
	// 日グラフの表示（比率設定)
	//--------------------------------------------------------------------------
	private void displayDayGraph(final View graphPanel, final ActivityDayModel model)
	{
		// グラフの最大歩数
		final float maxSteps = mTargetSteps * 59 / 31;

		// 計算
		float backValue   = 0.0f;	// 目標に達していない　非目標歩数
		float targetValue = model.getStepCount();	// 目標歩数
		float overValue   = 0.0f;	// 目標以上の歩数

		// maxSteps uses int arithmetic first: a 10,000 target gives 590,000 / 31 = 19,032. As back
		// / target / over, 25,000 steps give 0 / 10,000 / 9,032, 12,000 give 7,032 / 10,000 /
		// 2,000, 4,000 give 15,032 / 4,000 / 0, and zero or fewer give a full background bar. A
		// zero target hides every part.
		if(maxSteps <= targetValue)
		{
			targetValue = mTargetSteps;
			overValue = maxSteps - mTargetSteps;
		}
		else if(mTargetSteps < targetValue)
		{
			backValue = maxSteps - targetValue;
			overValue = targetValue - mTargetSteps;
			targetValue = mTargetSteps;
		}
		else if(targetValue <= 0.0f)
		{
			targetValue = 0.0f;
			backValue   = maxSteps;
			overValue   = 0.0f;
		}
		else
		{
			backValue = maxSteps - targetValue;
		}

		// グラフ設定 & ON/OFF
		graphPanel.setVisibility(View.GONE);

		// 0以下の比率は設定しないため、GONE時も直前の比率が残る
		View back   = graphPanel.findViewById(R.id.mdw_calendar_day_graph_background);
		View target = graphPanel.findViewById(R.id.mdw_calendar_day_graph_target);
		View over   = graphPanel.findViewById(R.id.mdw_calendar_day_graph_over);

		if(0.0f < backValue)
		{
			((LinearLayout.LayoutParams)back.getLayoutParams()).weight = backValue;
		}

		if(0.0f < targetValue)
		{
			((LinearLayout.LayoutParams)target.getLayoutParams()).weight = targetValue;
		}

		if(0.0f < overValue)
		{
			((LinearLayout.LayoutParams)over.getLayoutParams()).weight = overValue;
		}

		// Each part is shown only when its value is positive, so the weights of visible parts
		// always come from this call.
		if(0.0f < backValue)
		{
			back.setVisibility(View.VISIBLE);
		}
		else
		{
			back.setVisibility(View.GONE);
		}

		if(0.0f < targetValue)
		{
			target.setVisibility(View.VISIBLE);
		}
		else
		{
			target.setVisibility(View.GONE);
		}

		if(0.0f < overValue)
		{
			over.setVisibility(View.VISIBLE);
		}
		else
		{
			over.setVisibility(View.GONE);
		}

		graphPanel.setVisibility(View.VISIBLE);
	}

	//--------------------------------------------------------------------------
	// 指定IDからViewを取得/クリックのリスナー登録
	//--------------------------------------------------------------------------
	private static View getTargetView(final View view, final int viewId, final View.OnClickListener listener)
	{
		// The id must exist under view; otherwise findViewById returns null and setOnClickListener
		// throws.
		View targetView = view.findViewById(viewId);
		targetView.setOnClickListener(listener);
		return targetView;
	}

	//--------------------------------------------------------------------------
	// 選択項目の解除
	//--------------------------------------------------------------------------
	public void clearItem()
	{
		// Deselects the last selected cell and hides the detail part; with no earlier selection it
		// only hides the detail part.
		setDayItemSelected(mSelectedView, false, null);
	}

	//--------------------------------------------------------------------------
	// Viewの初期化
	//--------------------------------------------------------------------------
	public void initializeViews(FragmentActivity activity, Calendar baseCalendar, String watchName)
	{
		// These fields are set before the task starts, since createModel reads mWatchName on the
		// worker thread and the refresh and selection code use the rest.
		mWatchName = watchName;
		// 歩数や歩数率のフォーマット
		mDetailStepCountFormat        = activity.getString(R.string.mdw_step_count);
		mDetailStepCountPercentFormat = activity.getString(R.string.mdw_step_count_percent);
		mDetailCalorieConsumedFormat = activity.getString(R.string.mdw_calorie_consumed);
		
		// 背景色
		mDayBackgroundColor = activity.getResources().getColor(R.color.mdw_calendar_day_background);
		mTodayBackgroundColor = activity.getResources().getColor(R.color.mdw_calendar_today_background);
		
		// カレンダータイトル
		CharSequence title = CalendarUtil.getActivityCalendarTitleDisplayDate(activity, baseCalendar.getTime());
		mTitleView.setText(title);

		// Model作成タスク開始
		ActivityMonthModelAsyncTask scrollAsyncTask = new ActivityMonthModelAsyncTask(this, activity, baseCalendar);
		// Each call starts a new thread; its result reaches the cells only if an observer is set
		// by the time the model is built.
		scrollAsyncTask.start();
	}
	
	//--------------------------------------------------------------------------
	// 表示項目のクリック
	//--------------------------------------------------------------------------
	public void selectItem(final View view, FragmentActivity activity)
	{
		// Cells and the detail button share one listener, so the id tells them apart; any other
		// view is treated as a day cell.
		if(view.getId() == CALENDAR_DETAIL_BUTTON_ID)
		{
			onDetailButton(view, activity);
		}
		else
		{
			dayLayoutClicked(view);
		}
	}

	//--------------------------------------------------------------------------
	// Observer設定
	//--------------------------------------------------------------------------
	public void setObserver(ActivityMonthObserver observer)
	{
		// Must be set before the task finishes building the model, or that refresh is skipped.
		mObserver = observer;
	}

}
