package com.dradania.gshockplus2.ext.mudmaster.presentation.view.steptracker.calendar;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDayModel;

/**
 * Told of a click on a day of the month calendar; true when the click was handled.
 */
public interface ActivityMonthObserver {
    boolean onClickCalendarDay(ActivityDayModel activityDayModel);
}
