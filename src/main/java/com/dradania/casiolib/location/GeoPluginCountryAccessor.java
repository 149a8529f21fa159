/*
 * Looks up the device's country by sending an HTTP GET to the GeoPlugin JSON service, either for
 * the caller's network address or for a given latitude and longitude. Both public requestCountry
 * overloads build a URL, let getUrl put the host that the preferences give in place of the real
 * one, and pass it to the private requestCountry(URL). That method reads the body, and
 * parseResponse maps the country code it holds to a CountryType. Any failure along this path comes
 * back as UNKNOWN rather than as an exception.
 */
package com.dradania.casiolib.location;

import android.content.Context;
import android.net.Uri;

import com.dradania.casiolib.location.CountryJudgmentServer.CountryType;
import com.dradania.casiolib.util.CasioLibPrefs;
import com.dradania.casiolib.util.Log;
import com.dradania.casiolib.util.Log.Tag;
import com.dradania.casiolib.util.ServerUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to get country code from external server.
 */
public class GeoPluginCountryAccessor {

    private static final String GEO_PLUGIN_URL = "http://www.geoplugin.net/json.gp";
    private static final String GEO_PLUGIN_URL_WITH_LOCATION =
            "http://www.geoplugin.net/extras/location.gp";
    /**
     * Used for both the connect and the read timeout, so one request can stall for about 10
     * seconds in total before it fails.
     */
    private static final int TIMEOUT = (int) TimeUnit.SECONDS.toMillis(5);

    private static final String KEY_GEO_PLUGIN_COUNTRY_CODE = "geoplugin_countryCode";

    private static final String GEO_PLUGIN_URL_PARAM_LATITUDE = "lat";
    private static final String GEO_PLUGIN_URL_PARAM_LONGITUDE = "long";
    private static final String GEO_PLUGIN_URL_PARAM_FORMAT = "format";
    private static final String GEO_PLUGIN_URL_PARAM_FORMAT_JSON = "json";

    private static final String ENCODE_CHARSET = "UTF-8";

    private GeoPluginCountryAccessor() {
    }

    /**
     * Parses the JSON response and obtains country code.
     *
     * @param response response
     * @return {@link CountryType}
     */
    private static CountryType parseResponse(String response)
            throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject(response);
        // A body without this key makes getString throw a JSONException, which the caller's catch
        // turns into UNKNOWN.
        String countryCode = URLDecoder.decode(json.getString(
                KEY_GEO_PLUGIN_COUNTRY_CODE), ENCODE_CHARSET);
        // Codes that match no constant fall back to OTH: "JP" gives OTH, while "TW" gives TW.
        CountryType ret = CountryType.getCountryTypeFromCountryCode(countryCode,
                CountryType.OTH);
        Log.d(Tag.OTHER, "GeoPluginCountryAccessor parseResponse countryCode="
                + countryCode + ", ret=" + ret);
        return ret;
    }

    /**
     * Get country by web API access.
     * @return {@link CountryType}
     */
    public static CountryType requestCountry(Context context) {
        try {
            // Exceptions from getUrl, such as a malformed URL, are logged here and reported as
            // UNKNOWN.
            return  requestCountry(getUrl(context, GEO_PLUGIN_URL));
        } catch (Exception e) {
            Log.w(Tag.OTHER, "catch:", e);
            return CountryType.UNKNOWN;
        }
    }

    /**
     * Get country by web API access.
     * @return {@link CountryType}
     */
    public static CountryType requestCountry(Context context, double lat, double lon) {
        // The builder has no scheme or path, so its string form is only the query: lat 31.2 and
        // lon 121.5 give "?lat=31.2&long=121.5&format=json", which is appended to the base URL.
        final Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter(GEO_PLUGIN_URL_PARAM_LATITUDE, String.valueOf(lat));
        builder.appendQueryParameter(GEO_PLUGIN_URL_PARAM_LONGITUDE, String.valueOf(lon));
        builder.appendQueryParameter(GEO_PLUGIN_URL_PARAM_FORMAT, GEO_PLUGIN_URL_PARAM_FORMAT_JSON);
        try {
            return  requestCountry(getUrl(context, GEO_PLUGIN_URL_WITH_LOCATION + builder.toString()));
        } catch (Exception e) {
            Log.w(Tag.OTHER, "catch:", e);
            return CountryType.UNKNOWN;
        }
    }

    /**
     * The URL with its host replaced by the address the settings give for it.
     */
    private static URL getUrl(Context context, String url) throws MalformedURLException {
        String host = Uri.parse(url).getHost();
        // String.replace swaps every occurrence of the host text in the whole URL, not only the
        // authority part.
        return new URL(url.replace(host, CasioLibPrefs.getServerAddress(context, host)));
    }

    /**
     * Get the country code using "GeoPlugin"(http://www.geoplugin.net/)
     *
     * @param url URL
     * @return {@link CountryType}
     */
    private static CountryType requestCountry(URL url) {
        Log.d(Tag.OTHER, "GeoPluginCountryAccessor requestCountry url: "
                + url);

        CountryType type = CountryType.UNKNOWN;
        String response = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        int httpStatusCode;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(TIMEOUT);
            urlConnection.setReadTimeout(TIMEOUT);
            urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            httpStatusCode = urlConnection.getResponseCode();
            // For error statuses, getInputStream throws an IOException, so those responses end in
            // the catch below and yield UNKNOWN.
            inputStream = urlConnection.getInputStream();
            response = ServerUtil.convertToString(inputStream);

            Log.d(Tag.OTHER, "GeoPluginCountryAccessor requestCountry"
                    + " HttpStatusCode: " + httpStatusCode);
            Log.d(Tag.OTHER, "GeoPluginCountryAccessor requestCountry"
                    + " ResponseData: " + response);

            // Only a 200 response is parsed. Any other status that still returns a body leaves the
            // result at UNKNOWN.
            if (httpStatusCode == HttpURLConnection.HTTP_OK) {
                type = parseResponse(response);
            }
        } catch (Exception e) {
            // Network, read and parse errors are all absorbed here, so the caller always gets a
            // CountryType and never an exception.
            Log.d(Tag.OTHER, "catch:" + e.getMessage());
        } finally {
            // Processes for disconnection.
            if (urlConnection != null) {
                // This runs on both the success and the failure paths, so the connection is
                // released however the request ends.
                urlConnection.disconnect();
            }
        }
        return type;
    }

}// end of GeoPluginCountryAccessor class
