package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.list;

/**
 * onCheckedChanged fires when at least one group is selected. onNotChecked fires when none are.
 */
public interface GroupListAdapter$GroupItemCheckCallback {
    public void onCheckedChanged();
    public void onNotChecked();
}
