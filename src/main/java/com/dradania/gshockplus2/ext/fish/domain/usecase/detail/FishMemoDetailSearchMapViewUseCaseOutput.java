/*
 * Receives detail map search events: start, outcome with a message, errors, and place suggestions
 * for the search input.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.detail;

import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;

public interface FishMemoDetailSearchMapViewUseCaseOutput {

    public void searchPreEcecute();

    public void searchResult(boolean result, String msg);

    public void onError(Throwable t);

    public void setLocatorSuggestionResults(List<SuggestResult> _suggestionResults);

}
