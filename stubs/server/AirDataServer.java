// Stand-in for the watch library's air-data file servers (DST rules, leap second, DST IDs, maps,
// firmware, watch software) and its assist server (CEP data): a small HTTP server on this machine
// that serves the files put under its folder, each at /<server host>/<path> (see the library's
// server_url setting). The assist server's two requests are answered for real: an access ticket
// for a watch-side id, then the assist text (the file at that request's path) for that id and ticket.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AirDataServer implements AutoCloseable {
    private final HttpServer server;
    private final File folder;
    /** Access tickets given out, by watch-side id. */
    private final Map<String, String> tickets = new ConcurrentHashMap<>();

    /** Serves the files under folder on 127.0.0.1 at a free port. */
    public AirDataServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The value for the library's server_url setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        byte[] body = null;
        if (path.endsWith("/api.getAccessTicketWatch")) {
            String id = form(exchange).get("wsdid");
            if (id != null) {
                String ticket = UUID.randomUUID().toString();
                tickets.put(id, ticket);
                body = ticket.getBytes(StandardCharsets.UTF_8);
            }
        } else if (path.endsWith("/api.getAssistTextWatch")) {
            Map<String, String> form = form(exchange);
            String ticket = tickets.get(String.valueOf(form.get("wsdid")));
            if (ticket != null && ticket.equals(form.get("accessticket")) && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            }
        } else if (!path.contains("..") && file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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
