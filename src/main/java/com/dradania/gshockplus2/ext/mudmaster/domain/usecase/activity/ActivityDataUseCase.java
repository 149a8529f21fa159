/*
 * Builds the activity calendar flags for one month or for one day. It queries logged entries from
 * one of two data sources, chosen by the device type string, and attaches the flags to a model
 * from ActivityDataCache. Each method first reads the current day or hour in the home-setting time
 * offset. It then builds a UTC search window that starts one day before the viewed period and ends
 * one day after it. Each entry's start and end are shifted by the entry's own offset, clipped to
 * the viewed period, and the day or hour indices they cover are set true. Month follows Calendar's
 * zero-based convention, because it is compared directly with Calendar.MONTH.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activity;

import com.dradania.gshockplus2.ext.fish.data.datasource.FishDeviceDataSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.detail.FishMemoDetailSource;
import com.dradania.gshockplus2.ext.fish.data.entity.FishDetailPointEntity;
import com.dradania.gshockplus2.ext.mudmaster.data.cache.ActivityDataCache;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWActivitySource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWDeviceDataSource;
import com.dradania.gshockplus2.ext.mudmaster.data.datasource.MDWHomeSettingSource;
import com.dradania.gshockplus2.ext.mudmaster.data.entity.MDWActivityEntity;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityMonthModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * アクティビティ機能で使用するデータの取得を行う
 */
public class ActivityDataUseCase {
    /**
     * １ヶ月で利用する最大日数
     */
    private static final int MAX_DAY_COUNT = 31;

    /**
     * １日で利用する最大時数
     */
    private static final int MAX_HOUR_COUNT = 24;


    /**
     * アクティビティ機能が利用されている月のモデルと
     * ミッションログが記録されている日の情報が格納されたモデルを返す
     *
     * @param year  ログが記録されている日の情報を取得する年
     * @param month ログが記録されている日の情報を取得する月
     * @return ActivityMonthModel ミッションログが記録されている日の情報
     */
    public static ActivityMonthModel getActivityMonthModelWithMissionLogFlag(int year, int month, String deviceType) {
        //時間帯調整用のタイムゾーン取得
        TimeZone utcTz = TimeZone.getTimeZone("UTC");
        // Forces a zero raw offset on the UTC zone so the calendar never shifts fields by itself;
        // the home-setting offset is added by hand below.
        utcTz.setRawOffset(0);
        Calendar cal = Calendar.getInstance(utcTz);
        // Offset in milliseconds from the home settings; narrowing it to int in the next line
        // keeps its value for any magnitude below about 24.8 days.
        long timeOffset = MDWHomeSettingSource.getTimeZoneMilliseconds();
        // Shifting the UTC instant by the offset makes the calendar fields read as local
        // wall-clock time, so the value read next is the local day of the month.
        cal.add(Calendar.MILLISECOND, (int) (timeOffset));//時間帯を調整
        //閲覧中の日付と現在日時を比較するので現在の日付を取得
        int today = cal.get(Calendar.DATE);

        //検索範囲の指定
        //その月の１日の0時0分0秒を取得
        cal.set(year, month, 1, 0, 0, 0);
        // set(year, month, ...) leaves the milliseconds of the current time in place, so they are
        // zeroed here to make start exactly midnight.
        cal.set(Calendar.MILLISECOND, 0);

        //前日から開始したログも含めるために１日前の日時を設定
        cal.add(Calendar.DATE, -1);
        //トレーニング開始日時検索の開始日
        Date start = cal.getTime();


        //トレーニング終了日上で月をまたぎログのみ存在する場合等を
        //考慮してトレーニング終了日時が取得対象月を超える場合も考慮する
        //その月の１日の0時0分0秒を取得
        cal.set(year, month, 1, 0, 0, 0);

        //取得範囲から月の翌月の1日目の時間を含める為に1日先の時間を設定する（ミリ秒除く）
        cal.add(Calendar.MONTH, 1);
        // Steps from midnight on the 1st of the next month back one millisecond to the month's
        // last instant, then forward one day. For month 0 the window therefore runs from midnight
        // on the last day of the prior month to 23:59:59.999 on the 1st of month 1.
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.MILLISECOND, -1);
        cal.add(Calendar.DATE, 1);
        //トレーニング開始日時検索の終了日
        Date end = cal.getTime();

        //カレンダーの最大日数をフラグリストのサイズに設定
        boolean[] activityFlag = new boolean[MAX_DAY_COUNT];

        //カレンダーを戻しておく（再利用の為）
        cal = Calendar.getInstance(utcTz);

        // Only the two listed device types query any data; any other value, including null, leaves
        // every flag false.
        if ("PRT-B50".equals(deviceType)) {
            //検索された情報分、開始日時と終了日から対象日を取得してフラグを設定する
            List<MDWActivityEntity> activityList = MDWActivitySource.getActivityLogStartToEnd(start, end, MDWDeviceDataSource.getActiveDeviceId());
            // Index i of activityFlag stands for day i+1 of the viewed month.
            for (MDWActivityEntity entity : activityList) {
                //トレーニング開始日を計算
                cal.setTime(entity.getStart_time());
                // The entry's own stored offset is applied, not the home-setting one, so its start
                // day is judged with the entry's offset.
                cal.add(Calendar.MILLISECOND, (int) (entity.getTimeZone()));
                int dateYear = cal.get(Calendar.YEAR);
                int dateMonth = cal.get(Calendar.MONTH);

                //対象月か確認
                //月が一致する場合は対象日を取得し、そうでない場合は閲覧可能日の範囲がわからない為に-1を設定
                int startDate;
                // A start outside the viewed month becomes -1; the window admits such starts, for
                // example on the day before the 1st.
                if (dateYear == year && dateMonth == month) {
                    //対象日を計算
                    startDate = cal.get(Calendar.DATE) - 1;
                } else {
                    startDate = -1;
                }


                //トレーニング終了日を計算
                int endDate;
                // An entry with no end time is treated as running up to today's day of the month,
                // taken from the current time read at the top.
                if (entity.getEnd_time() != null) {
                    cal.setTime(entity.getEnd_time());
                    cal.add(Calendar.MILLISECOND, (int) (entity.getTimeZone()));
                    dateYear = cal.get(Calendar.YEAR);
                    dateMonth = cal.get(Calendar.MONTH);
                    //対象月か確認
                    //月が一致する場合は対象日を取得し、そうでない場合は閲覧可能日の範囲がわからない為に-1を設定
                    if (dateYear == year && dateMonth == month) {
                        //対象日を計算
                        endDate = cal.get(Calendar.DATE) - 1;
                    } else {
                        endDate = -1;
                    }
                } else {
                    // Example: if today is the 12th, an unfinished entry ends at index 11.
                    endDate = today - 1;
                }

                //閲覧可能日の開始と終了が設定できない場合は次の計測データへ
                if (startDate != -1 || endDate != -1) {

                    //閲覧可能日の開始が設定できない場合は対象月の1日目から設定
                    if (startDate == -1) {
                        // The entry starts before the month and ends inside it, so filling begins
                        // at day 1. Example: a start on the prior month's last day and an end on
                        // the 2nd give startDate -1 → 0 and endDate 1, which flags days 1 and 2.
                        // When both ends fall outside the month, the condition above is false and
                        // the entry sets no flags.
                        startDate = 0;
                        //閲覧可能日の終了が設定できない場合は対象月の最終より
                    } else if (endDate == -1) {
                        // The entry starts inside the month and ends after it, so filling runs
                        // through index 30. Example: a start on the 29th gives indices 28 to 30,
                        // whatever the month's length.
                        endDate = MAX_DAY_COUNT - 1;
                    }
                    //開始日から終了日の記録フラグをONにする
                    while (startDate <= endDate) {
                        // Example: a start on the 3rd and an end on the 5th set indices 2, 3 and
                        // 4. If endDate is below startDate, the loop runs zero times.
                        activityFlag[startDate] = true;
                        startDate++;
                    }
                }
            }
        } else if ("PRT-B70".equals(deviceType)) {
            //取得対象となるメモの位置情報を取得する
            List<FishDetailPointEntity> activityList = FishMemoDetailSource.list(FishDeviceDataSource.getFishDeviceEntity());
            // list takes only the device entity, so the start and end window computed above plays
            // no part in this branch.
            for (FishDetailPointEntity entity : activityList) {
                //トレーニング開始日を計算
                cal.setTime(entity.getDate());
                // Each point has a single timestamp, which is used as both start and end below, so
                // a point flags at most its own day.
                cal.add(Calendar.MILLISECOND, (int) (entity.getTimeZone()));
                int dateYear = cal.get(Calendar.YEAR);
                int dateMonth = cal.get(Calendar.MONTH);

                //対象月か確認
                //月が一致する場合は対象日を取得し、そうでない場合は閲覧可能日の範囲がわからない為に-1を設定
                int startDate;
                if (dateYear == year && dateMonth == month) {
                    //対象日を計算
                    startDate = cal.get(Calendar.DATE) - 1;
                } else {
                    startDate = -1;
                }

                //トレーニング終了日を計算
                int endDate;
                if (entity.getDate() != null) {
                    cal.setTime(entity.getDate());
                    cal.add(Calendar.MILLISECOND, (int) (entity.getTimeZone()));
                    dateYear = cal.get(Calendar.YEAR);
                    dateMonth = cal.get(Calendar.MONTH);
                    //対象月か確認
                    //月が一致する場合は対象日を取得し、そうでない場合は閲覧可能日の範囲がわからない為に-1を設定
                    if (dateYear == year && dateMonth == month) {
                        //対象日を計算
                        endDate = cal.get(Calendar.DATE) - 1;
                    } else {
                        endDate = -1;
                    }
                } else {
                    endDate = today - 1;
                }

                //閲覧可能日の開始と終了が設定できない場合は次の計測データへ
                if (startDate != -1 || endDate != -1) {
                    //閲覧可能日の開始が設定できない場合は対象月の1日目から設定
                    if (startDate == -1) {
                        startDate = 0;
                        //閲覧可能日の終了が設定できない場合は対象月の最終日
                    } else if (endDate == -1) {
                        endDate = MAX_DAY_COUNT - 1;
                    }
                    //開始日から終了日の記録フラグをONにする
                    while (startDate <= endDate) {
                        activityFlag[startDate] = true;
                        startDate++;
                    }
                }
            }
        }

        //カレンダーモデルを更新し、データとして挿入
        ActivityMonthModel model = ActivityDataCache.getActivityMonthModel(year, month, new ActivityDataCacheObserver());
        // The month model with its other data comes from ActivityDataCache; setActivityFlag
        // attaches the flags computed here before it is returned.
        model.setActivityFlag(activityFlag);
        return model;
    }


    /**
     * Works like the month method but for a single day. It sets one flag for each hour 0 to 23
     * that an entry covers on that day, then fills every hour between the first and last flagged
     * hour. The day model comes from the cache, looked up with the cache's last calorie-count
     * time, and is returned carrying those flags.
     */
    public static ActivityDayModel getActivityDayModelWithMissionLogFlag(int year, int month, int day, String deviceType) {
        //時間帯調整用のタイムゾーン取得
        TimeZone utcTz = TimeZone.getTimeZone("UTC");
        utcTz.setRawOffset(0);
        Calendar cal = Calendar.getInstance(utcTz);
        long timeOffset = MDWHomeSettingSource.getTimeZoneMilliseconds();
        // After this shift, the value read next is the local current hour, and that hour is used
        // as the end of any entry with no end time.
        cal.add(Calendar.MILLISECOND, (int) (timeOffset));
        //閲覧中の時間と現在日時を比較するので現在の時間を取得
        int today = cal.get(Calendar.HOUR_OF_DAY);

        //検索範囲の指定(開始日は取得対象日の0時0分)
        //対象日の0時0分0秒を取得
        cal.set(year, month, day, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        //前日から開始したログも含めるために１日前の日時を設定
        cal.add(Calendar.DATE, -1);
        //トレーニング開始日時検索の開始日
        Date start = cal.getTime();

        //トレーニング終了日は当日の23時59分なので次の日の00時00分
        cal.set(year, month, day, 0, 0, 0);
        // From midnight of the following day, the code steps back 1 ms and then forward one day,
        // so end is 23:59:59.999 on the day after the viewed day. With start at midnight of the
        // day before, this gives a three-day window.
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.MILLISECOND, -1);
        cal.add(Calendar.DATE, 1);
        //トレーニング開始日時検索の終了日
        Date end = cal.getTime();

        //１日の最大時間数をフラグリストのサイズに設定
        boolean[] activityFlag = new boolean[MAX_HOUR_COUNT];
        //カレンダーを戻しておく（再利用の為）
        cal = Calendar.getInstance(utcTz);

        if ("PRT-B50".equals(deviceType)) {
            //検索された情報分、開始日時と終了日から対象時間を取得してフラグを設定
            List<MDWActivityEntity> activityList = MDWActivitySource.getActivityLogStartToEnd(start, end, MDWDeviceDataSource.getActiveDeviceId());
            for (MDWActivityEntity entity : activityList) {
                //トレーニング開始時間を計算
                cal.setTime(entity.getStart_time());
                cal.add(Calendar.MILLISECOND, (int) (entity.getTimeZone()));
                int dateYear = cal.get(Calendar.YEAR);
                int dateMonth = cal.get(Calendar.MONTH);
                int dateDay = cal.get(Calendar.DATE);

                //閲覧可能時間の開始と終了を設定
                //対象日か確認
                //対象日が一致すれば時間を設定、そうでない場合は閲覧可能日の範囲がわからない為に-1を設定
                int startHour;
                // Year, month and day must all match. An entry that started the previous evening
                // gets -1 here and is later filled from hour 0.
                if (dateYear == year && dateMonth == month && dateDay == day) {
                    //計測開始の時間を設定
                    startHour = cal.get(Calendar.HOUR_OF_DAY);
                } else {
                    startHour = -1;
                }

                //トレーニング終了時間を計算
                int endHour;
                if (entity.getEnd_time() != null) {
                    cal.setTime(entity.getEnd_time());
                    cal.add(Calendar.MILLISECOND, (int) (entity.getTimeZone()));
                    dateYear = cal.get(Calendar.YEAR);
                    dateMonth = cal.get(Calendar.MONTH);
                    dateDay = cal.get(Calendar.DATE);
                    //対象日か確認
                    //対象日が一致すれば時間記録フラグをONにし、そうでない場合は範囲がわからないので-1を設定
                    if (dateYear == year && dateMonth == month && dateDay == day) {
                        //計測終了の時間を設定
                        endHour = cal.get(Calendar.HOUR_OF_DAY);
                    } else {
                        endHour = -1;
                    }
                } else {
                    // Example: at 14:20, an unfinished entry that began at 9:00 flags hours 9 to
                    // 14.
                    endHour = today;
                }

                //閲覧可能時間の開始と終了が設定できない場合は次の計測データへ
                if (startHour != -1 || endHour != -1) {
                    //閲覧可能時間の開始が設定できない場合は対象日の時間の最初から設定
                    if (startHour == -1) {
                        startHour = 0;
                        //閲覧可能時間の終了が設定できない場合は対象日の時間の最終から設定
                    } else if (endHour == -1) {
                        // An entry that runs past midnight is filled through hour 23.
                        endHour = MAX_HOUR_COUNT - 1;
                    }
                    //開始日から終了日の記録フラグをONにする
                    while (startHour <= endHour) {
                        // Example: a start at 07:40 and an end at 09:10 set hours 7, 8 and 9.
                        activityFlag[startHour] = true;
                        startHour++;
                    }
                }
            }
        } else if ("PRT-B70".equals(deviceType)) {
            //取得対象となるメモの位置情報を取得する
            List<FishDetailPointEntity> activityList = FishMemoDetailSource.list(FishDeviceDataSource.getFishDeviceEntity());
            for (FishDetailPointEntity entity : activityList) {
                //トレーニング開始日を計算
                cal.setTime(entity.getDate());
                // As in the month method, each point's one timestamp serves as both start and end,
                // so a point flags only its own hour on the viewed day.
                cal.add(Calendar.MILLISECOND, (int) (entity.getTimeZone()));
                int dateYear = cal.get(Calendar.YEAR);
                int dateMonth = cal.get(Calendar.MONTH);
                int dateDay = cal.get(Calendar.DATE);

                //対象日か確認
                //対象日が一致する場合は時間を取得し、そうでない場合は閲覧可能時間の範囲がわからない為に-1を設定
                int startHour;
                if (dateYear == year && dateMonth == month && dateDay == day) {
                    //対象時間を計算
                    startHour = cal.get(Calendar.HOUR_OF_DAY);
                } else {
                    startHour = -1;
                }

                //トレーニング終了日を計算
                int endHour;
                if (entity.getDate() != null) {
                    cal.setTime(entity.getDate());
                    cal.add(Calendar.MILLISECOND, (int) (entity.getTimeZone()));
                    dateYear = cal.get(Calendar.YEAR);
                    dateMonth = cal.get(Calendar.MONTH);
                    dateDay = cal.get(Calendar.DATE);
                    //対象日か確認
                    //対象日が一致する場合は時間を取得し、そうでない場合は閲覧可能時間の範囲がわからない為に-1を設定
                    if (dateYear == year && dateMonth == month && dateDay == day) {
                        //対象時間を計算
                        endHour = cal.get(Calendar.HOUR_OF_DAY);
                    } else {
                        endHour = -1;
                    }
                } else {
                    endHour = today;
                }

                //閲覧可能時間の開始と終了が設定できない場合は次の計測データへ
                if (startHour != -1 || endHour != -1) {
                    //閲覧可能時間の開始が設定できない場合は対象日の最初の時間から設定
                    if (startHour == -1) {
                        startHour = 0;
                        //閲覧可能時間の終了が設定できない場合は対象日の最後の時間
                    } else if (endHour == -1) {
                        endHour = MAX_HOUR_COUNT - 1;
                    }
                    //開始時間から終了時間の記録フラグをONにする
                    while (startHour <= endHour) {
                        activityFlag[startHour] = true;
                        startHour++;
                    }
                }
            }
        }

        //計測データ分のフラグを計算し終えたらONになっているフラグの最小および最大を求める
        int minFlag = -1;
        // One pass finds the lowest and highest flagged hours; both stay -1 when nothing is
        // flagged.
        int maxFlag = -1;
        for (int i = 0; i < MAX_HOUR_COUNT; i++) {
            if (activityFlag[i]) {
                //最小指定済みの場合は最大として更新
                if (minFlag != -1) {
                    maxFlag = i;
                    //最小指定がまだの場合はセット
                } else {
                    // On the first hit, min and max both take i, so a single flagged hour leaves
                    // min equal to max.
                    maxFlag = i;
                    minFlag = maxFlag;
                }
            }
        }

        //取得した最小から最大までを対象にフラグをONに変更
        for (int i = minFlag + 1; i < maxFlag; i++) {
            // Fills the gaps between separate entries or points so the day shows one continuous
            // span. Example: flags at hours 8 and 15 give min 8 and max 15, which sets hours 9 to
            // 14. With no flags, i starts at 0 and the loop stops at once because max is -1.
            activityFlag[i] = true;
        }

        //カレンダーモデルを更新し、データとして挿入
        ActivityDayModel model = ActivityDataCache.getActivityDayModel(year, month, day, ActivityDataCache.getCalorieCountLastTime(), new ActivityDataCacheObserver());
        model.setActivityFlag(activityFlag);
        return model;
    }

    /**
     * Returns the cached day model without computing or attaching any activity flags.
     */
    public static ActivityDayModel getActivityDayModel(int year, int month, int day) {
        return ActivityDataCache.getActivityDayModel(year, month, day, ActivityDataCache.getCalorieCountLastTime(), new ActivityDataCacheObserver());
    }

}
