/*
 * Callback through which a view receives a loaded memo detail model and the outcome and Uri of a
 * GPX export.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.detail;

import android.net.Uri;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;

public interface FishMemoDetailOutput {
    void setFishMemoDetailModel(FishMemoDetailModel model);

    void finishOutputGPXfile(boolean result, Uri fileUri);
}
