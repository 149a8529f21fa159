/*
 * Callback that receives one page of point models and that page's number.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.activitylog.list;

import java.util.List;

public interface SpotListUseCaseOutput {
    void setMyPointModelList(List myPointModellist, int page);
}
