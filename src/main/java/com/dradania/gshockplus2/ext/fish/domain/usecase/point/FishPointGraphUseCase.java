/*
 * Connects the fishing-point screen to its data sources: current location, address suggestions and
 * search, port history, and parsing of port JSON. Each request makes a new source with this object
 * as its output, and the results it reports are forwarded to FishPointGraphUseCaseOutput. Port
 * JSON is split into ports with a known country code and ports whose code is "Unknown". Most
 * forwards skip the callback when it is null.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.point;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util._Log;
import com.dradania.gshockplus2.ext.fish.data.datasource.LocationSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.LocationSourceOutput;
import com.dradania.gshockplus2.ext.fish.data.datasource.SearchAddressSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.SearchAddressSourceOutput;
import com.dradania.gshockplus2.ext.fish.data.datasource.point.FishPointGraphSource;
import com.dradania.gshockplus2.ext.fish.data.datasource.point.FishPointGraphSourceOutput;
import com.dradania.gshockplus2.ext.fish.data.entity.FishPortEntity;
import com.dradania.gshockplus2.ext.fish.domain.model.FishHistoryPortModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishPortModel;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.tasks.geocode.SuggestResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FishPointGraphUseCase implements LocationSourceOutput, SearchAddressSourceOutput, FishPointGraphSourceOutput {

    FishPointGraphUseCaseOutput callback;
    protected Context mContext;

    public FishPointGraphUseCase(Context context, FishPointGraphUseCaseOutput callback) {
        this.callback = callback;
    }

    /**
     * Expects an array of rows, each read by position: ints at 0 and 1, the country code at 2,
     * strings at 3 and 4, doubles at 5 and 6. A row such as [1, 2, "Unknown", "a", "b", 35.0,
     * 139.0] goes to unknownPortList.
     */
    public void setPortDataJson(String json) {
        _Log.d("json:" + json);
        List<FishPortModel> fMWPortModelList = new ArrayList<>();
        List<FishPortModel> unknownPortList = new ArrayList<>();
        try {
            JSONArray jsonArrayAll = new JSONArray(json);
            for (int i = 0; i < jsonArrayAll.length(); i++) {
                JSONArray jsonArray = jsonArrayAll.getJSONArray(i);
                String countryCode = jsonArray.getString(2);
                if (!"Unknown".equals(countryCode)) {
                    fMWPortModelList.add(new FishPortModel(jsonArray.getInt(0), jsonArray.getInt(1), countryCode,
                            jsonArray.getString(3), jsonArray.getString(4), jsonArray.getDouble(5), jsonArray.getDouble(6)));
                } else {
                    unknownPortList.add(new FishPortModel(jsonArray.getInt(0), jsonArray.getInt(1), countryCode,
                            jsonArray.getString(3), jsonArray.getString(4), jsonArray.getDouble(5), jsonArray.getDouble(6)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            _Log.d(e.getMessage());
        }
        _Log.d("fMWPortModelList:" + fMWPortModelList.size());

        if (callback != null) {
            callback.setFMWPortModelList(fMWPortModelList, unknownPortList);
            // The raw JSON text is passed on after the parsed lists.
            callback.setFMWPortModelJson(json);
        }
    }

    public void loadLocation() {
        new LocationSource(this).loadLocation();
    }

    public void loadPortHistory() {
        new FishPointGraphSource(this).loadData();
    }

    @Override
    public void setLocation(Location location) {
        if (callback != null) {
            callback.setLocation(location);
        }
    }

    public void getSuggestions(String query) {
        new SearchAddressSource(this).getSuggestions(query);
    }

    public void findLocation(String query) {
        new SearchAddressSource(this).findLocation(query);
    }

    public void findSearchLocation(SuggestResult suggestion) {
        new SearchAddressSource(this).findSuggestLocation(suggestion);
    }

    @Override
    public void setSuggestionResults(List<SuggestResult> suggestionResults) {
        if (callback != null) {
            callback.setSuggestionResults(suggestionResults);
        }
    }

    @Override
    public void setFindLocationResults(Point mapPoint) {
        if (callback != null) {
            callback.setFindLocationResults(mapPoint);
        }
    }

    @Override
    public void displaySearchResult(Point resultPoint, String address) {
        Log.i("displaySearchResult", "displaySearchResultx:" + resultPoint.getX() + " y:" + resultPoint.getY() + " address:" + address);
        // Always reports true for isLocationOnTheMap, together with the found address.
        callback.searchResult(true, address);
    }

    @Override
    public void setFMWPortEntityList(List<FishPortEntity> fmwPortEntityList) {
        _Log.d("setFMWPortEntityList:");
        List<FishHistoryPortModel> fmwHistoryPortModelList = new ArrayList<>();
        // A null list still produces an empty history list, which is sent to the callback.
        if (fmwPortEntityList != null) {
            for (FishPortEntity portEntity : fmwPortEntityList) {
                fmwHistoryPortModelList.add(new FishHistoryPortModel(portEntity));
            }
        }
        if (callback != null) {
            callback.setFMWHistoryPortModelList(fmwHistoryPortModelList);
        }
    }
}
