// Stands in for the app's outside HTTP services: one loopback server (JDK HttpServer) on which each service file registers its paths.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()} (port from the system property stub.port, default 8089) or
 * {@link #start(int)} (0 picks a free port); {@link #stop()} ends it. Services reach each other's data
 * through {@link #store}; tests reach a service's own registration methods through {@link #service(Class)}.
 */
public final class LocalServer {
    public static final String HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 8089;
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Gson GSON_WITH_NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** A service serves some paths; adding one means one new file and one entry here. */
    public interface Service {
        void register(LocalServer server);
    }

    public interface Handler {
        void handle(Call call) throws IOException;
    }

    private static List<Service> services() {
        return Arrays.asList(new DiagnosticBackend(), new BlockBackend(), new CrmDevices(), new CrmSso(), new CrmProfile(),
                new BigCommerceOrders(), new Recommendations(), new CrmFeedback(), new PreviewProgram(), new Subscriptions(), new CarouselHighlights(),
                new GemsWarranty(), new CareCenterLocations(), new VanillaForum(), new Contentful());
    }

    public final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Map<String, Handler>> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Service> registered = new LinkedHashMap<>();
    private final Set<String> apiKeys = ConcurrentHashMap.newKeySet();

    private LocalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
        // Keys the callers send in x-api-key / code headers; the Remote Config defaults use local-api-key.
        for (String key : System.getProperty("stub.api.keys", "local-api-key").split(",")) {
            if (!key.isBlank()) apiKeys.add(key.trim());
        }
        for (Service s : services()) {
            s.register(this);
            registered.put(s.getClass(), s);
        }
    }

    public static LocalServer start() throws IOException {
        return start(Integer.getInteger("stub.port", DEFAULT_PORT));
    }

    public static LocalServer start(int port) throws IOException {
        LocalServer server = new LocalServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ ; a service's base URL is this plus its prefix (block/, crm/, diagnostic/). */
    public String baseUrl() {
        return "http://" + HOST + ":" + port() + "/";
    }

    public <T extends Service> T service(Class<T> type) {
        return type.cast(registered.get(type));
    }

    public void acceptApiKey(String key) {
        apiKeys.add(key);
    }

    /** Refuses the call (401) unless the named header carries one of the accepted API keys. */
    public void requireApiKey(Call call, String header) {
        String key = call.header(header);
        if (key == null || !apiKeys.contains(key)) {
            throw new Failure(401, "Missing or unknown " + header);
        }
    }

    /** Registers a handler for an exact path (leading slash, no host) and one HTTP method. */
    public void route(String method, String path, Handler handler) {
        routes.computeIfAbsent(path, p -> new ConcurrentHashMap<>()).put(method, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        try {
            Map<String, Handler> byMethod = routes.get(exchange.getRequestURI().getPath());
            if (byMethod == null) {
                throw new Failure(404, "No such path: " + exchange.getRequestURI().getPath());
            }
            Handler handler = byMethod.get(exchange.getRequestMethod());
            if (handler == null) {
                throw new Failure(405, "Method not allowed: " + exchange.getRequestMethod());
            }
            handler.handle(call);
        } catch (Failure f) {
            call.error(f.status, f.getMessage());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            call.error(400, "Malformed request: " + e.getMessage());
        } catch (RuntimeException e) {
            call.error(500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Thrown by handlers to answer with an HTTP error status and a {"Message": ...} body. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request and its answer: headers, query, JSON body in; JSON, text or nothing out. */
    public static final class Call {
        private final HttpExchange exchange;
        private JsonElement body;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public Map<String, String> query() {
            Map<String, String> result = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw == null || raw.isEmpty()) return result;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return result;
        }

        /** The body parsed as JSON; an empty body reads as JsonNull. */
        public JsonElement json() throws IOException {
            if (body == null) {
                body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            }
            return body;
        }

        /** The body as a JSON object; anything else is a 400. */
        public JsonObject object() throws IOException {
            JsonElement element = json();
            if (!element.isJsonObject()) throw new Failure(400, "JSON object expected");
            return element.getAsJsonObject();
        }

        /** Gson writes value (a JsonElement, Map, String …); a String goes out as a JSON string. */
        public void respond(int status, Object value) throws IOException {
            respond(status, value, GSON);
        }

        /** As respond, but JSON nulls are written out, for clients that want every key present. */
        public void respondWithNulls(int status, Object value) throws IOException {
            respond(status, value, GSON_WITH_NULLS);
        }

        private void respond(int status, Object value, Gson gson) throws IOException {
            byte[] bytes = gson.toJson(value == null ? JsonNull.INSTANCE : value).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        public void respondEmpty(int status) throws IOException {
            exchange.sendResponseHeaders(status, -1);
        }

        /** Adds a response header (Location, Set-Cookie …); call before responding. */
        public void addHeader(String name, String value) {
            exchange.getResponseHeaders().add(name, value);
        }

        /** Answers with text of the given content type (HTML pages, plain text). */
        public void respondText(int status, String contentType, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** The value of one cookie the request carries, or null. */
        public String cookie(String name) {
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers == null) return null;
            for (String header : headers) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
                }
            }
            return null;
        }

        void error(int status, String message) throws IOException {
            JsonObject body = new JsonObject();
            body.addProperty("Message", message);
            respond(status, body);
        }
    }

    /** Helpers for JSON fields that may be absent or null. */
    public static String string(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static boolean bool(JsonObject object, String name, boolean fallback) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsBoolean();
    }

    public static boolean isBlank(String s) {
        return s == null || s.isBlank();
    }

    /** In-memory data shared by the services: named tables, ids, and tokens that can be checked later. */
    public static final class Store {
        private final Map<String, Map<String, ?>> tables = new ConcurrentHashMap<>();
        private final SecureRandom random = new SecureRandom();

        @SuppressWarnings("unchecked")
        public <V> Map<String, V> table(String name) {
            return (Map<String, V>) tables.computeIfAbsent(name, n -> new ConcurrentHashMap<String, V>());
        }

        public String newId() {
            return UUID.randomUUID().toString();
        }

        /** A random string of the given number of decimal digits (PIN codes). */
        public String digits(int count) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) sb.append(random.nextInt(10));
            return sb.toString();
        }

        /** Issues an opaque token in a realm, valid for ttlSeconds, standing for subject. */
        public String issueToken(String realm, String subject, long ttlSeconds) {
            byte[] bytes = new byte[24];
            random.nextBytes(bytes);
            String value = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            Map<String, Token> tokens = table("tokens." + realm);
            tokens.put(value, new Token(subject, Instant.now().plusSeconds(ttlSeconds)));
            return value;
        }

        /** The token as issued, expired or not; null if this realm never issued it or revoked it. */
        public Token token(String realm, String value) {
            if (value == null) return null;
            Map<String, Token> tokens = table("tokens." + realm);
            return tokens.get(value);
        }

        /** The subject of a token that is issued and not expired, else null. */
        public String subject(String realm, String value) {
            Token token = token(realm, value);
            return token == null || token.expired() ? null : token.subject;
        }

        public void revoke(String realm, String value) {
            if (value != null) table("tokens." + realm).remove(value);
        }
    }

    public static final class Token {
        public final String subject;
        public final Instant expiresAt;

        Token(String subject, Instant expiresAt) {
            this.subject = subject;
            this.expiresAt = expiresAt;
        }

        public boolean expired() {
            return Instant.now().isAfter(expiresAt);
        }
    }

    /** Standalone: java -cp target/test-classes:gson.jar localserver.LocalServer [-Dstub.port=8089] */
    public static void main(String[] args) throws IOException {
        LocalServer server = start();
        System.out.println("Local server on " + server.baseUrl() + " (diagnostic/, block/, crm/, bigcommerce/, highlights/, preview/, subscriptions/, azure/)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        // The worker threads are daemons; keep the JVM alive until it is stopped.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
