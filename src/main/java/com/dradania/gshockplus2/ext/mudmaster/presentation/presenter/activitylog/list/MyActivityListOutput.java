/*
 * Activity list view callbacks: receives a list page with a count, plus a nested route-count
 * callback.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.list;

import java.util.List;

public interface MyActivityListOutput {
	public interface RouteCount {

		void setRouteCount(int beforeUpdateCount);
	}
	public void setMyActivityDetailModelList(List list, int count);
}
