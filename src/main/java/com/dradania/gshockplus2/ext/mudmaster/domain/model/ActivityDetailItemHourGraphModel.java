/*
 * Hour-graph item for ACTIVITY DETAIL. It holds the day's Calendar, a list of hour entries, a
 * title and a total step count, all fixed at construction.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/*
ACTIVITY DETAIL 時間グラフ
 */
public class ActivityDetailItemHourGraphModel extends ActivityDetailItemBaseModel {
    private final Calendar calendar;
    private final List hourDataList;
    private final String title;
    private final long totalStepCount;

    public ActivityDetailItemHourGraphModel(int type, Calendar calendar, List hourDataList, String title, long totalStepCount) {
        super(type);
        // The Calendar is stored as passed, so changes the caller makes to it show through here.
        this.calendar = calendar;
        this.hourDataList = new ArrayList();
        // The list is copied so that later changes to the caller's list do not affect this item,
        // but the elements are shared. A null list throws a NullPointerException here.
        this.hourDataList.addAll(hourDataList);
        this.title = CopyData.copy(title);
        this.totalStepCount = totalStepCount;
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    public List getHourDataList() {
        return this.hourDataList;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTotalStepCount() {
        return this.totalStepCount;
    }
}
