// Stand-in for the mapping runtime's public API: address search against a geocoding service. It
// asks the service at its URL with the geocode REST requests (suggest, findAddressCandidates,
// reverseGeocode; JSON answers) and completes with what the service found, or with no results
// when the service can't be reached.
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.concurrent.CompletedFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.Loadable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class LocatorTask extends Loadable {
    private final String mUri;

    public LocatorTask(String uri) {
        mUri = uri;
    }

    /**
     * Unlike the runtime, whose async calls return at once and do their work off the calling
     * thread, each search method here blocks its caller for the whole request (up to 5 seconds to
     * connect and 5 to read) and then returns a future that is already complete.
     */
    public ListenableFuture<List<SuggestResult>> suggestAsync(String searchText) {
        List<SuggestResult> results = new ArrayList<>();
        JSONArray suggestions = ask("suggest", "text=" + encode(searchText)).optJSONArray("suggestions");
        for (int i = 0; suggestions != null && i < suggestions.length(); i++) {
            results.add(new SuggestResult(suggestions.optJSONObject(i).optString("text")));
        }
        return new CompletedFuture<>(results);
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(String searchText) {
        List<GeocodeResult> results = new ArrayList<>();
        JSONArray candidates = ask("findAddressCandidates", "SingleLine=" + encode(searchText)).optJSONArray("candidates");
        for (int i = 0; candidates != null && i < candidates.length(); i++) {
            JSONObject candidate = candidates.optJSONObject(i);
            results.add(new GeocodeResult(candidate.optString("address"), point(candidate.optJSONObject("location"))));
        }
        return new CompletedFuture<>(results);
    }

    public ListenableFuture<List<GeocodeResult>> geocodeAsync(SuggestResult suggestResult) {
        return geocodeAsync(suggestResult.getLabel());
    }

    public ListenableFuture<List<GeocodeResult>> reverseGeocodeAsync(Point location) {
        List<GeocodeResult> results = new ArrayList<>();
        // No spatial reference is sent with the location, and the service reads bare x and y as
        // WGS84 longitude and latitude.
        JSONObject answer = ask("reverseGeocode", "location=" + location.getX() + "," + location.getY());
        JSONObject address = answer.optJSONObject("address");
        if (address != null) {
            results.add(new GeocodeResult(address.optString("Match_addr"), point(answer.optJSONObject("location"))));
        }
        return new CompletedFuture<>(results);
    }

    private static Point point(JSONObject location) {
        return location == null ? null
                : new Point(location.optDouble("x"), location.optDouble("y"), SpatialReferences.getWgs84());
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One GET request to the service; an empty answer when it can't be reached or read. */
    private JSONObject ask(String operation, String query) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUri + "/" + operation + "?f=json&" + query).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
