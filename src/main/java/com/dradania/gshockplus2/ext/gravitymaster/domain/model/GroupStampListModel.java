/*
 * Holds an untyped list of stamps. The no-argument constructor starts with an empty mutable
 * ArrayList.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class GroupStampListModel {
    private List models;
    public GroupStampListModel(){
        models=new ArrayList();
    }
    public GroupStampListModel(List models){
        // Keeps the given list itself, so later changes to that list show here.
        this.models=models;
    }
}
