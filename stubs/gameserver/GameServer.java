// Stand-in for the game's server, which is not rebuilt here: an HTTP server on 127.0.0.1 that
// answers the SDK's form POSTs (and GETs, their query read as the form) at MAIN_URI + SUFFIX with
// the {status, msg, data} envelope. It
// issues a DID to each device identifier (`di`) of an activation request, takes statistics
// uploads, and serves the remote config and ad mediation of config.json beside it (or of the JSON
// it is given): only the sections newer than the client's `section_utimes`, and status 2 "no
// update" for the mediation whose md5 the client sends as `last_md5`. It checks purchases (a
// `purchase_token` or `purchaseToken` field, from the subscription and the in-app check): valid,
// with an expiry 30 days on, unless the token or the product is in `rejected`, which fails the check
// (status 0). It logs a device in as a player (`game_server`: a uid per device, a new token per
// login) and keeps the data the player saves (`token`, `data`) to give it back (`token`),
// refusing a token it did not give. (The request's `uid` is the device parameter NetModule adds,
// so the token tells the player.) It prints every request it gets and keeps their forms in
// `received`.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import app.config.AppConfig;

public class GameServer {
    /** The device parameters that NetModule adds to every request to this server. */
    private static final Set<String> DEVICE_PARAMS = new HashSet<>(Arrays.asList("gaid", "aid", "slan", "pf",
            "cou", "s_cou", "n_cou", "mod", "brd", "ltz", "prod", "board", "host", "pkg", "ver", "verc", "did",
            "uuid", "sid", "os", "isp", "bucket", "uid", "log_raw", "subanm"));
    public final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<>();
    /** Purchase tokens or product ids whose purchase check this server fails. */
    public final Set<String> rejected = ConcurrentHashMap.newKeySet();
    private final Map<String, String> dids = new ConcurrentHashMap<>();
    private final Map<String, String> uids = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> saved = new ConcurrentHashMap<>();
    private final JsonObject config;
    private final HttpServer server;

    public GameServer() throws IOException {
        this(0);
    }

    /** Serves on the given port, or on a free one for 0. */
    public GameServer(int port) throws IOException {
        this(port, new String(GameServer.class.getResourceAsStream("config.json").readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Serves the config and mediation of the given JSON ({"sections": {...}, "mediation": {...}}). */
    public GameServer(int port, String configJson) throws IOException {
        config = JsonParser.parseString(configJson).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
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
        Map<String, String> form = parseForm(body + "&" + Objects.toString(exchange.getRequestURI().getRawQuery(), ""));
        String path = exchange.getRequestURI().getPath();
        Map<String, String> own = new LinkedHashMap<>(form);
        own.keySet().removeAll(DEVICE_PARAMS);
        System.out.println("server> " + exchange.getRequestMethod() + " " + path + " " + own
                + " (+" + (form.size() - own.size()) + " device params)");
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

    private Map<String, Object> answer(Map<String, String> form) {
        if (form.containsKey("log_id") && form.containsKey("log_data")) {
            return envelope(1, "ok", "");
        }
        if (form.containsKey("di")) {
            String did = dids.computeIfAbsent(form.get("di"), di -> UUID.randomUUID().toString());
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("abslot", Math.floorMod(did.hashCode(), 100));
            user.put("did", did);
            user.put("gen_time", System.currentTimeMillis());
            user.put("install_time", form.get("insttime"));
            return envelope(1, "ok", new Gson().toJson(user));
        }
        if (form.containsKey("section_utimes")) {
            Map<String, Long> known = new HashMap<>();
            for (String pair : form.get("section_utimes").split(",")) {
                int split = pair.indexOf('_');
                if (split > 0) {
                    known.put(pair.substring(0, split), Long.parseLong(pair.substring(split + 1)));
                }
            }
            JsonObject newer = new JsonObject();
            for (Map.Entry<String, JsonElement> section : config.getAsJsonObject("sections").entrySet()) {
                long utime = section.getValue().getAsJsonObject().get("utime").getAsLong();
                if (utime > known.getOrDefault(section.getKey(), -1L)) {
                    newer.add(section.getKey(), section.getValue());
                }
            }
            return envelope(1, "ok", newer.toString());
        }
        if (form.containsKey("last_md5")) {
            JsonObject mediation = config.getAsJsonObject("mediation");
            if (mediation.get("md5").getAsString().equals(form.get("last_md5"))) {
                return envelope(2, "no update", "");
            }
            return envelope(1, "ok", mediation.toString());
        }
        String purchaseToken = form.containsKey("purchase_token") ? form.get("purchase_token") : form.get("purchaseToken");
        if (purchaseToken != null) {
            String product = form.containsKey("product_id") ? form.get("product_id") : form.get("productId");
            if (rejected.contains(purchaseToken) || rejected.contains(product)) {
                return envelope(0, "purchase rejected", "");
            }
            Map<String, Object> check = new LinkedHashMap<>();
            check.put("is_valid", true);
            check.put("expire_at", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
            check.put("product_id", product);
            return envelope(1, "ok", new Gson().toJson(check));
        }
        if (form.containsKey("game_server")) {
            boolean isNew = !uids.containsKey(form.get("did"));
            String uid = uids.computeIfAbsent(form.get("did"), did -> String.valueOf(100000 + uids.size()));
            String token = UUID.randomUUID().toString();
            tokens.put(token, uid);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("identity_type", "device");
            user.put("is_new", isNew);
            user.put("token", token);
            user.put("uid", uid);
            return envelope(1, "ok", new Gson().toJson(user));
        }
        if (form.containsKey("token")) {
            String uid = tokens.get(form.get("token"));
            if (uid == null) {
                return envelope(401, "invalid token", "");
            }
            if (form.containsKey("data")) {
                saved.put(uid, form.get("data"));
                return envelope(1, "ok", "");
            }
            return envelope(1, "ok", saved.getOrDefault(uid, ""));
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
