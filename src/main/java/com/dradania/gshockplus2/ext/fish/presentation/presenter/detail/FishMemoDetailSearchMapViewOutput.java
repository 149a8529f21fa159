/*
 * Callback through which a map search screen receives search start, search result, errors and
 * locator suggestions.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.detail;

import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;

public interface FishMemoDetailSearchMapViewOutput {

    void searchPreEcecute();

    void searchResult(boolean result, String address);

    void onError(Throwable e);

    void setLocatorSuggestionResults(List<SuggestResult> suggestResultList);
}
