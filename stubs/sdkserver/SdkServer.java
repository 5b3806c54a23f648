package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the SDK's sign-in server, which cannot be had here: a small HTTP server on the port
 * of server_url, answering form POSTs with JSON. "login" keeps guest accounts, Facebook ids and
 * their bindings and gives user ids with a sign computed from them; "roleLogin" records roles.
 */
public class SdkServer {
    private final HttpServer server;
    private final Map<String, Long> guests = new HashMap<>();
    private final Map<String, Long> facebookIds = new HashMap<>();
    private final List<Map<String, String>> roleLogins = new ArrayList<>();
    private long lastUserId = 10000;

    private SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", new Handler() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                return login(form);
            }
        });
        server.createContext("/roleLogin", new Handler() {
            @Override
            JSONObject answer(Map<String, String> form) throws JSONException {
                synchronized (SdkServer.this) {
                    roleLogins.add(form);
                }
                return new JSONObject().put("code", "1000").put("message", "role recorded");
            }
        });
        server.start();
    }

    /** Starts a server on the port of serverUrl, such as "http://localhost:18080/". */
    public static SdkServer start(String serverUrl) throws IOException {
        return new SdkServer(URI.create(serverUrl).getPort());
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Map<String, String>> getRoleLogins() {
        return new ArrayList<>(roleLogins);
    }

    /** "type" is guest (account), facebook (facebookId), bind (account, facebookId) or app (userId). */
    private synchronized JSONObject login(Map<String, String> form) throws JSONException {
        String type = value(form, "type");
        String account = value(form, "account");
        String facebookId = value(form, "facebookId");
        String code = "1000";
        Long userId;
        if (type.equals("guest") && !account.isEmpty()) {
            userId = guests.containsKey(account) ? guests.get(account) : newUser(guests, account);
        } else if (type.equals("facebook") && !facebookId.isEmpty()) {
            userId = facebookIds.containsKey(facebookId) ? facebookIds.get(facebookId) : newUser(facebookIds, facebookId);
        } else if (type.equals("bind") && guests.containsKey(account) && !facebookId.isEmpty()) {
            userId = guests.get(account);
            if (facebookIds.containsKey(facebookId) && !facebookIds.get(facebookId).equals(userId)) {
                return refuse("This Facebook account is bound to another account");
            }
            facebookIds.put(facebookId, userId);
            code = "1006";
        } else if (type.equals("app") && (guests.containsValue(parse(value(form, "userId")))
                || facebookIds.containsValue(parse(value(form, "userId"))))) {
            userId = parse(value(form, "userId"));
        } else {
            return refuse("Unknown or empty account");
        }
        return new JSONObject().put("code", code).put("message", "OK").put("userId", userId).put("sign", sign(userId));
    }

    private long newUser(Map<String, Long> accounts, String key) {
        accounts.put(key, ++lastUserId);
        return lastUserId;
    }

    private static Long parse(String userId) {
        try {
            return Long.valueOf(userId);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("code", "1001").put("message", message);
    }

    private static String value(Map<String, String> form, String key) {
        return form.containsKey(key) ? form.get(key) : "";
    }

    /** The sign of a user id: the hex MD5 digest of the id and this server's secret. */
    static String sign(long userId) {
        try {
            StringBuilder hex = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5").digest((userId + ":stand-in-secret").getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private abstract static class Handler implements HttpHandler {
        abstract JSONObject answer(Map<String, String> form) throws JSONException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = new HashMap<>();
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            for (String field : body.split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2) {
                    form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
                }
            }
            byte[] answer;
            try {
                answer = answer(form).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
    }
}
