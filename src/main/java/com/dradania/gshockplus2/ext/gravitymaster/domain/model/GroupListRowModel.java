/*
 * Carries one group's id, route list, title, date text, first day and country code as a plain
 * Lombok data holder.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class GroupListRowModel {
    private int groupId;
    private List route;
    private String title;
    private String date;
    private Date firstDay;
    private String countryCode;

    /**
     * Takes countryCode before firstDay, unlike the field order, so callers must match this
     * argument order.
     */
    public GroupListRowModel(int groupId,List route,String title,String date,String countryCode,Date firstDay){
        this.groupId=groupId;
        this.route=route;
        this.title=title;
        this.date=date;
        this.firstDay=firstDay;
        this.countryCode=countryCode;
    }

}
