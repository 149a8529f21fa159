package com.dradania.gshockplus2.ext.gravitymaster.presentation.view.stampdetail;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;

/**
 * group detail callback function for fragment
 */
public interface GroupDetailActivity$GroupDetailFragmentOutput{
    /**
     * Set group detail model
     * @param groupDetailModel group detail model
     */
    void setGroupDetailModel(GroupDetailModel groupDetailModel);
}
