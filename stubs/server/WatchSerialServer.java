// Stand-in for the watch-serial service the watch library asks (WatchSerialGetter): a small HTTP
// server on this machine that keeps the watches registered with it (serial, model name, warranty
// start and period by module id) and answers the warranty and delete-personal-info requests, with
// the ids and values encrypted by the library's AWSEncryptionUtil, as the service does. Reached
// through the library's server_url setting.
package server;

import com.dradania.casiolib.util.AWSEncryptionUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WatchSerialServer implements AutoCloseable {
    /** What the service knows of one watch. */
    public static final class Watch {
        final String serial;
        final String modelNameGlobal;
        final String warrantyStartDate;
        final String warrantyPeriod;

        public Watch(String serial, String modelNameGlobal, String warrantyStartDate, String warrantyPeriod) {
            this.serial = serial;
            this.modelNameGlobal = modelNameGlobal;
            this.warrantyStartDate = warrantyStartDate;
            this.warrantyPeriod = warrantyPeriod;
        }
    }

    private final HttpServer server;
    /** Registered watches by module id. */
    public final Map<String, Watch> watches = new ConcurrentHashMap<>();

    public WatchSerialServer() throws IOException {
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
        JSONObject body = new JSONObject();
        int status = 200;
        try {
            Map<String, String> form = form(exchange);
            AWSEncryptionUtil.decrypt(form.get("AppID"));
            String moduleId = AWSEncryptionUtil.decrypt(form.get("ModuleID"));
            if (path.endsWith("/get_warranty_api.php")) {
                Watch watch = watches.get(moduleId);
                body.put("status", watch == null ? "0" : "1");
                if (watch != null) {
                    body.put("serial", encrypted(watch.serial));
                    body.put("model_name_global", encrypted(watch.modelNameGlobal));
                    body.put("warranty_start_date", encrypted(watch.warrantyStartDate));
                    body.put("warranty_period", encrypted(watch.warrantyPeriod));
                }
            } else if (path.endsWith("/delete_personal_info_api.php")) {
                watches.remove(moduleId);
                body.put("status", "1");
            } else {
                status = 404;
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String encrypted(String value) throws Exception {
        return URLEncoder.encode(AWSEncryptionUtil.encrypt(value), "UTF-8");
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
