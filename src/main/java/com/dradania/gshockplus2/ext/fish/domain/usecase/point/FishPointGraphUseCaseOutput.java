/*
 * Receiver for the point screen's results: parsed port lists and the raw port JSON, port history,
 * current location, search suggestions, found map points and search outcomes.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.point;

import android.location.Location;

import com.dradania.gshockplus2.ext.fish.domain.model.FishHistoryPortModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.List;

public interface FishPointGraphUseCaseOutput {
    /**
     * The two lists are split by whether the country code is "Unknown", and either list may be
     * empty.
     */
    void setFMWPortModelList(List<FishPortModel> fMWPortModelList, List<FishPortModel> unknownPortList);

    void setFMWHistoryPortModelList(List<FishHistoryPortModel> fmwHistoryPortModelList);

    void setLocation(Location location);

    void setFindLocationResults(Point singleEndPoint);

    void searchResult(boolean isLocationOnTheMap, String address);

    /**
     * Receives the same JSON text that was parsed, right after the lists.
     */
    void setFMWPortModelJson(String fmwPortModelJson);

    void setSuggestionResults(List<SuggestResult> suggestions);
}
