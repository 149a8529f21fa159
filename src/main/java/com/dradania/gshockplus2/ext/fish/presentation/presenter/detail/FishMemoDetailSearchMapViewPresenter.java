/*
 * Passes map search requests from a view to one FishMemoDetailSearchMapViewUseCase and forwards
 * that use case's results back to the view. The use case is built once in the constructor from the
 * context, memo model, image view and this presenter. Requests such as address lookup, suggestions
 * and picking a suggestion go straight through. Each result callback is dropped when the view
 * callback is null.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.detail;

import android.content.Context;
import android.widget.ImageView;

import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.usecase.detail.FishMemoDetailSearchMapViewUseCase;
import com.dradania.gshockplus2.ext.fish.domain.usecase.detail.FishMemoDetailSearchMapViewUseCaseOutput;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;

public class FishMemoDetailSearchMapViewPresenter implements FishMemoDetailSearchMapViewUseCaseOutput {
    private FishMemoDetailSearchMapViewUseCase fishMemoDetailSearchMapViewUseCase;
    private FishMemoDetailSearchMapViewOutput callback;

    public FishMemoDetailSearchMapViewPresenter(Context context, FishMemoDetailModel fishMemoModel, ImageView imageView, FishMemoDetailSearchMapViewOutput callback) {
        // The use case receives this presenter before the callback field is set, so any result it
        // reports during construction meets the null checks below and is dropped.
        fishMemoDetailSearchMapViewUseCase = new FishMemoDetailSearchMapViewUseCase(context, fishMemoModel, imageView, this);
        this.callback = callback;
    }

    public MapView getMapView() {
        return fishMemoDetailSearchMapViewUseCase.getMapView();
    }

    public void findLocation(String address) {
        fishMemoDetailSearchMapViewUseCase.findLocation(address);
    }

    /**
     * Returns the use case's boolean unchanged.
     */
    public boolean getSuggestions(String query) {
        return fishMemoDetailSearchMapViewUseCase.getSuggestions(query);
    }

    public void findSearchLocation(SuggestResult suggestResult) {
        fishMemoDetailSearchMapViewUseCase.findSearchLocation(suggestResult);
    }

    @Override
    public void searchPreEcecute() {
        if (callback != null){
            callback.searchPreEcecute();
        }
    }

    @Override
    public void searchResult(boolean result, String address) {
        if (callback != null){
            callback.searchResult(result, address);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null){
            callback.onError(e);
        }
    }

    @Override
    public void setLocatorSuggestionResults(List<SuggestResult> suggestResultList) {
        if (callback != null){
            callback.setLocatorSuggestionResults(suggestResultList);
        }
    }
}
