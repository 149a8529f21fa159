/*
 * Callback contract for the map search source. Its geocoding code passes back suggestion lists and
 * the first geocode hit, either as a Point with the result label or as x and y with the typed
 * query.
 */
package com.dradania.gshockplus2.ext.fish.data.datasource.detail;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;

public interface FishMemoDetailSearchMapViewSourceOutput {

    // 検索開始
    void searchPreEcecute();

    // 住所検索結果
    void searchResult(boolean isSearchSuccess,String address);

    void onError(Throwable e);

    /**
     * Set location suggestion results.
     *
     * @param suggestions list of suggestions
     */
    void setLocatorSuggestionResults(List<SuggestResult> suggestions);

    void displaySearchResult(Point location, String address);

    void displaySearchResult(double x, double y, String address);

}
