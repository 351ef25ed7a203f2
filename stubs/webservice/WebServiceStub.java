/* Stand-in for the app's web service, which can't be had here: a small HTTP server on this machine that answers
 * the app's requests from the data files beside it. Start it with `java stubs/webservice/WebServiceStub.java [port]`
 * from the project's folder; the port defaults to the one the app's WebServiceClass names.
 *   GET  ads.php                             the ad configuration (data/ads.json)
 *   GET  lan_control.php?tbname=T            {"result": rows of table T}
 *   GET  select_categories.php?tbname=T      rows of table T
 *   POST select_preview.php (form field Type) the rows of tbl_themes of that type
 *   GET  images/NAME                         an image file
 * Each table is data/T.json, a JSON array with one row a line; "images/..." values are answered as full URLs. */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebServiceStub {
    public static final int DEFAULT_PORT = 8765;
    private static final Path DATA = Paths.get("stubs", "webservice", "data");

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Web service stand-in listening on port " + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", WebServiceStub::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String table = query.getOrDefault("tbname", "");
        byte[] body;
        String type = "application/json";
        if (path.equals("ads.php")) {
            body = read("ads.json");
        } else if (path.equals("lan_control.php") && table.matches("\\w+")) {
            body = ("{\"result\":" + rows(table, null) + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("select_categories.php") && table.matches("\\w+")) {
            body = rows(table, null).getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("select_preview.php") && exchange.getRequestMethod().equals("POST")) {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = rows("tbl_themes", form(request).get("Type")).getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("images/\\w+\\.png")) {
            body = read(path);
            type = "image/png";
        } else {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (type.equals("application/json")) {
            String images = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            body = new String(body, StandardCharsets.UTF_8).replace("\"images/", images).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The table's rows, only those of the given type when one is given; a missing table has none. */
    private static String rows(String table, String type) throws IOException {
        Path file = DATA.resolve(table + ".json");
        List<String> rows = new ArrayList<>();
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.startsWith("{") && (type == null || line.contains("\"type\":\"" + type + "\""))) {
                    rows.add(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
                }
            }
        }
        return "[" + String.join(",", rows) + "]";
    }

    private static byte[] read(String name) throws IOException {
        Path file = DATA.resolve(name);
        return Files.exists(file) ? Files.readAllBytes(file) : null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
