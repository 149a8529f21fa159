/*
 * Callbacks through which StampDetailSearchMapViewSource reports geocode points, suggestion lists
 * and search status to its view.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import java.util.List;

public interface StampDetailSearchMapViewSourceOutput {
    void searchResult(boolean result, String message);
    void displaySearchResult(double x,double y,String label);
    void onError(Throwable e);
    void setLocatorSuggestionResults(List suggestResults);

    void searchPreEcecute();
}
