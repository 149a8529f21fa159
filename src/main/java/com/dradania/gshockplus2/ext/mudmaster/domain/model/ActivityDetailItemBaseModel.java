/*
 * Base for ACTIVITY DETAIL items; holds an int type fixed at construction.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.model;

/*
ACTIVITY DETAIL 項目の基本モデル
 */
public class ActivityDetailItemBaseModel {
    protected final int type;

    public ActivityDetailItemBaseModel(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
