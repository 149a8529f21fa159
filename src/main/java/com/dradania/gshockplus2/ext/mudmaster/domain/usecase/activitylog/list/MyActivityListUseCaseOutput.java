/*
 * Callback that receives one page of activity detail models together with its page number.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.list;

import java.util.List;

public interface MyActivityListUseCaseOutput {
    void setMyActivityDetailModelList(List myActivityDetailModellist, int page);
}
