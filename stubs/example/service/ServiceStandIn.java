// Stand-in for the https://service.example server: files from a folder and a small JSON API on 127.0.0.1.
package example.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ServiceStandIn {
    private static final String PORT = "hd.service.port";
    private final File folder;
    private final HttpServer server;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    private ServiceStandIn(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
    }

    public static ServiceStandIn start(File folder) {
        if (System.getProperty(PORT) == null) {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().equals("service.example") && !url.getHost().equals("pages.example")) {
                        throw new IOException(url.getHost());
                    }
                    return new URL("http", "127.0.0.1", Integer.getInteger(PORT), url.getFile()).openConnection();
                }
            });
        }
        try {
            return new ServiceStandIn(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body = path.startsWith("/api/") ? api(path.substring(5), exchange).toString().getBytes(UTF_8)
                    : Files.readAllBytes(new File(folder, path).toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            exchange.sendResponseHeaders(path.startsWith("/api/") ? 401 : 404, -1);
        }
        exchange.close();
    }

    private JSONObject api(String name, HttpExchange exchange) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        switch (name) {
            case "signin": {
                JSONObject in = new JSONObject(body);
                String key = in.getString("provider") + "\n" + in.getString("idToken");
                return new JSONObject()
                        .put("accessToken", newToken(accessTokens, key))
                        .put("refreshToken", newToken(refreshTokens, key));
            }
            case "refresh": {
                String key = refreshTokens.get(new JSONObject(body).getString("refreshToken"));
                return new JSONObject().put("accessToken", newToken(accessTokens, key));
            }
            case "plan":
            case "widget-buttons": {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                JSONObject account = account(accessTokens.get(auth.substring(7)));
                return name.equals("plan") ? new JSONObject().put("active", account.optBoolean("plan"))
                        : new JSONObject().put("buttons", new JSONArray(account.optString("buttons", "[]")));
            }
            default:
                throw new IOException(name);
        }
    }

    private String newToken(Map<String, String> tokens, String key) throws Exception {
        account(key);
        String token = UUID.randomUUID().toString();
        tokens.put(token, key);
        return token;
    }

    private JSONObject account(String key) throws Exception {
        JSONArray accounts = new JSONObject(Files.readString(new File(folder, "accounts.json").toPath()))
                .getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if ((account.getString("provider") + "\nidtoken." + account.getString("account")).equals(key)) {
                return account;
            }
        }
        throw new IOException("No account " + key);
    }
}
