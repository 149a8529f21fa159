// Stand-in for the GeoPlugin web service the country judgement asks (json.gp: the country of the
// address the request comes from): a small HTTP server on this machine that answers from the
// address-to-country table given to it, in the service's JSON. Tests point the library's
// GeoPlugin host name at it through the library's server-address setting.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class GeoPluginServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> countries = new HashMap<>();

    /** Serves on a free port of 127.0.0.1; countries maps a client address to its country code. */
    public GeoPluginServer(Map<String, String> countries) throws IOException {
        this.countries.putAll(countries);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/json.gp", this::answer);
        server.start();
    }

    /** The address the setting takes: "127.0.0.1:port". */
    public String getAddress() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String client = exchange.getRemoteAddress().getAddress().getHostAddress();
        String code = countries.get(client);
        JSONObject body = new JSONObject();
        try {
            body.put("geoplugin_request", client);
            body.put("geoplugin_status", code == null ? 404 : 200);
            body.put("geoplugin_countryCode", code == null ? "" : code);
        } catch (JSONException e) {
            body = new JSONObject();
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
