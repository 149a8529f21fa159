package com.dradania.gshockplus2.ext.mudmaster.presentation.view.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyPointModel;
import com.dradania.gshockplus2.ext.mudmaster.presentation.view.BaseMudMasterActivity$MudMasterActivityCallback;

/**
 * Implemented by detail fragments to receive the spot model loaded by SpotDetailActivity.
 */
public interface SpotDetailActivity$SpotDetailCallback extends BaseMudMasterActivity$MudMasterActivityCallback {
    void setMyPointModel(MyPointModel myPointModel);
}
