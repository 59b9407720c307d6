// Stand-in for the app's gateway server, which can't be had here: a small HTTP server on this
// machine that answers the API names that the app sends (see seller-data.json beside this file
// for the data that it ships). The gateway client stand-in (mtopsdk.*) sends each request to
// {gateway.url}/gw/{api}/{version}/ with the parameters as the JSON text "data" and the
// session's token in the x-sid header; the answer is {"api","v","ret":["CODE::message"],"data"}.
// Start it alone: GatewayServer [port] (the port 0 takes a free one), with the data file given by
// the gateway.data setting (a system property), by default the one beside this file.
package gatewayserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public final class GatewayServer {
    public static final String DATA_SETTING = "gateway.data";
    public static final String DEFAULT_DATA = "stubs/gatewayserver/seller-data.json";
    public static final int DEFAULT_PORT = 7001;

    private final HttpServer http;
    private final SellerApis apis;

    private GatewayServer(HttpServer http, SellerApis apis) {
        this.http = http;
        this.apis = apis;
    }

    /** Starts a server on this machine, on the port given (0 takes a free one), with the shipped data. */
    public static GatewayServer start(int port) throws IOException {
        String path = System.getProperty(DATA_SETTING, DEFAULT_DATA);
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        try {
            return start(port, new JSONObject(text));
        } catch (JSONException e) {
            throw new IOException("Data file " + path + " is not JSON", e);
        }
    }

    public static GatewayServer start(int port, JSONObject data) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GatewayServer server = new GatewayServer(http, new SellerApis(data));
        http.createContext("/gw/", server::handle);
        http.createContext("/a/", server.apis.feedback::handle);
        http.createContext("/files/", server.apis.feedback::handle);
        http.createContext("/banners/", server::picture);
        http.createContext("/packages/", server.apis.pluginPackages::handle);
        http.createContext("/api/easymock/", new MockToolApis(data)::handle);
        server.apis.address = server.url();
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "gateway-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the gateway.url setting. */
    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String api = parts.length > 2 ? parts[2] : "";
        String version = parts.length > 3 ? parts[3] : "1.0";
        JSONObject answer = new JSONObject();
        try {
            answer.put("api", api);
            answer.put("v", version);
            JSONObject params = readParams(exchange);
            String token = exchange.getRequestHeaders().getFirst("x-sid");
            try {
                Object data = apis.call(api, params, token);
                answer.put("ret", new JSONArray().put("SUCCESS::OK"));
                answer.put("data", data == null ? new JSONObject() : data);
            } catch (SellerApis.ApiError e) {
                answer.put("ret", new JSONArray().put(e.code + "::" + e.getMessage()));
                answer.put("data", new JSONObject());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        sendJson(exchange, answer);
    }

    static void sendJson(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /banners/{name}: a picture of the folder of that name beside the data file. */
    private void picture(HttpExchange exchange) throws IOException {
        String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
        java.nio.file.Path file = Paths.get(System.getProperty(DATA_SETTING, DEFAULT_DATA)).toAbsolutePath()
                .resolveSibling("banners").resolve(name);
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The request's "data" parameter, from the query or the form body, as JSON. */
    private static JSONObject readParams(HttpExchange exchange) throws IOException {
        String data = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            data = formValue(query, "data");
        }
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                String form = formValue(body.toString("UTF-8"), "data");
                if (form != null) {
                    data = form;
                }
            }
        }
        try {
            return data == null || data.trim().isEmpty() ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static String formValue(String form, String key) throws IOException {
        for (String pair : form.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0 && key.equals(URLDecoder.decode(pair.substring(0, split), "UTF-8"))) {
                return URLDecoder.decode(pair.substring(split + 1), "UTF-8");
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        GatewayServer server = start(port);
        System.out.println("Gateway server at " + server.url() + " (set -Dgateway.url=" + server.url() + ")");
    }
}
