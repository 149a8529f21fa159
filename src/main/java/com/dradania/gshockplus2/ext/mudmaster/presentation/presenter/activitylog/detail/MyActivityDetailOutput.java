/*
 * View-side callback that receives a loaded activity detail model, and the outcome and target Uri
 * of a GPX export.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.activitylog.detail;

import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;

import android.net.Uri;

public interface MyActivityDetailOutput {
	public void setMyActivityModel(MyActivityDetailModel model);

    public void finishOutputGPXfile(boolean isSuccess, Uri uri);
}
