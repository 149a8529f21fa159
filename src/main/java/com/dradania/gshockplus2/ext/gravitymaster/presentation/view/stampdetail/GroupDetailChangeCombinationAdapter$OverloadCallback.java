package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

/**
 * callback function
 */
public interface GroupDetailChangeCombinationAdapter$OverloadCallback{
    /**
     * callback function when overload
     */
    void onOverload();
}
