/*
 * Bundles a group's stamp list with its id, title, memo and display date. Lombok's @Data supplies
 * accessors, equals and toString.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import lombok.Data;

@Data
public class GroupDetailModel {

    private GroupStampListModel model;
    private  int groupId;
    private String title;
    private String memo;
    private String date;

    public GroupDetailModel(int groupId,GroupStampListModel model,String title,String memo,String date){
        this.groupId=groupId;
        this.model=model;
        this.title=title;
        this.memo=memo;
        this.date=date;
    }

    /**
     * Leaves groupId at 0 and title, memo and date null.
     */
    public GroupDetailModel(GroupStampListModel model) {
        this.model=model;
    }
}
