/*
 * Spot list view callback that receives the loaded list and a count.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list;

import java.util.List;

public interface SpotListOutput {
	public void setMyPointModelList(List list, int count);
}
