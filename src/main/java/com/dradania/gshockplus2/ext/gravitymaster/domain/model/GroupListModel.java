/*
 * Wraps an untyped list with a count. The one-argument constructor leaves count at 0.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import java.util.List;

import lombok.Data;

@Data
public class GroupListModel {
    private List models;
    private int count = 0;
    public GroupListModel(List models){
        this.models=models;
    }
    public GroupListModel(List models,int count){
        this.models=models;
        this.count = count;
    }
}
