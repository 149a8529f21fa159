package com.dradania.gshockplus2.ext.fish.data.datasource;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;

/**
 * 住所検索
 */
public interface SearchAddressSourceOutput {

    /**
     * Set location suggestion results.
     *
     * @param suggestions list of suggestions
     */
    void setSuggestionResults(List<SuggestResult> suggestions);

    // 住所検索結果
    void displaySearchResult(Point location, String address);
    /**
     * Receives a single point for a location search, with no address attached.
     */
    void setFindLocationResults(Point returnResults);
}
