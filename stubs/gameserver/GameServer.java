// Stand-in for the game's server, which is not rebuilt here: an HTTP server on 127.0.0.1 that
// answers the SDK's form POSTs at MAIN_URI + SUFFIX with the {status, msg, data} envelope.
// It prints every request it gets and keeps their forms in `received`.
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.config.AppConfig;

public class GameServer {
    public final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URI to hand to AppConfig.ServerUris.setBaseUris. */
    public String baseUri() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);
        String path = exchange.getRequestURI().getPath();
        System.out.println("server> " + exchange.getRequestMethod() + " " + path + " " + form);
        if (!path.equals("/" + AppConfig.ServerUris.SUFFIX)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        received.add(form);
        byte[] answer = new Gson().toJson(answer(form)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, Object> answer(Map<String, String> form) {
        if (form.containsKey("log_id") && form.containsKey("log_data")) {
            return envelope(1, "ok", "");
        }
        return envelope(0, "unknown request", "");
    }

    private static Map<String, Object> envelope(int status, String msg, String data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
