// Stand-in for the online geocoding service the mapping runtime's locator asks: a small HTTP
// server on this machine that answers the geocode REST requests (suggest, findAddressCandidates,
// reverseGeocode; JSON) from the places given to it. Tests and the start command run it at the
// address the app's locator setting names.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unlike the real service, places are found only by a plain case-insensitive substring match
 * either way over the given list, every candidate scores 100 whatever the match quality,
 * suggestions carry no magicKey, and request parameters other than location, SingleLine and text,
 * such as result limits or output format, are ignored.
 */
public final class GeocodeServer implements AutoCloseable {
    /** A named place; latitude and longitude in degrees (WGS 84). */
    public static final class Place {
        final String label;
        final double latitude;
        final double longitude;

        public Place(String label, double latitude, double longitude) {
            this.label = label;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private final HttpServer server;
    private final List<Place> places = new CopyOnWriteArrayList<>();

    private final String path;

    /** Serves under the given service URL, e.g. http://127.0.0.1:port/.../GeocodeServer (port 0: any free one). */
    public GeocodeServer(String serviceUrl, List<Place> places) throws IOException {
        URI uri = URI.create(serviceUrl);
        this.places.addAll(places);
        path = uri.getPath();
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(path, this::answer);
        server.start();
    }

    /** The service URL it answers at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JSONObject body = new JSONObject();
        try {
            if (path.endsWith("/reverseGeocode")) {
                String[] xy = query.getOrDefault("location", "").split(",");
                Place nearest = xy.length == 2 ? nearest(Double.parseDouble(xy[1]), Double.parseDouble(xy[0])) : null;
                // With no places or a malformed location this stub answers an empty object, where
                // the real service returns an error object.
                if (nearest != null) {
                    // Only Match_addr is filled in, while the real service's address carries
                    // several more fields.
                    body.put("address", new JSONObject().put("Match_addr", nearest.label));
                    body.put("location", location(nearest));
                }
            } else if (path.endsWith("/findAddressCandidates")) {
                JSONArray candidates = new JSONArray();
                for (Place place : matching(query.getOrDefault("SingleLine", ""))) {
                    candidates.put(new JSONObject().put("address", place.label).put("location", location(place)).put("score", 100));
                }
                body.put("candidates", candidates);
            } else if (path.endsWith("/suggest")) {
                JSONArray suggestions = new JSONArray();
                for (Place place : matching(query.getOrDefault("text", ""))) {
                    suggestions.put(new JSONObject().put("text", place.label).put("isCollection", false));
                }
                body.put("suggestions", suggestions);
            } else {
                body.put("error", new JSONObject().put("code", 400).put("message", "Unknown operation"));
            }
        } catch (JSONException | NumberFormatException e) {
            body = new JSONObject();
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : places) {
            double distance = Math.pow(place.latitude - latitude, 2) + Math.pow(place.longitude - longitude, 2);
            if (distance < bestDistance) {
                best = place;
                bestDistance = distance;
            }
        }
        return best;
    }

    private List<Place> matching(String text) {
        List<Place> found = new ArrayList<>();
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        for (Place place : places) {
            String label = place.label.toLowerCase(Locale.ROOT);
            if (!wanted.isEmpty() && (label.contains(wanted) || wanted.contains(label))) found.add(place);
        }
        return found;
    }

    private static JSONObject location(Place place) throws JSONException {
        return new JSONObject().put("x", place.longitude).put("y", place.latitude)
                .put("spatialReference", new JSONObject().put("wkid", 4326));
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return values;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
