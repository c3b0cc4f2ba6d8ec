/*
 * Local stand-in for the app's servers (not part of the app; compiled into the tests only).
 * It replaces the campus servers the app's own code calls: the SSO/account server (Sso), the main
 * API (MainApi), the portal and the forms/mobile-config server (Portal), the message server
 * (Messages), the calendar server (Calendars), the sport server (Sport), identity verification,
 * photo review, OA documents and the smaller pages (Others), the web pages about the user that
 * sign in through the SSO page (Pages), the wss gateway (Gateway) and the
 * gRPC speech recognizer (Speech). State is kept in memory, seeded from data.json beside this
 * folder (Data). Servers only SDK stand-ins would talk to are left out.
 *
 * How it is reached (settings in maven/app/pom.xml, surefire argLine):
 *  - -Djdk.net.hosts.file=stubs/server/hosts: every host name of the app resolves to 127.0.0.2
 *    (HTTPS :443, HTTP :80, gRPC :50051), gateway.example to 127.0.0.3 (WSS :443);
 *  - -Djavax.net.ssl.trustStore=stubs/server/trust.p12: the test JVM trusts the certificate in
 *    server.p12, made with keytool for all those names;
 *  - -Dhttp.proxyHost=127.0.0.2 -Dhttp.proxyPort=80: the plain-http URLs with a fixed IP address
 *    go to the HTTP stand-in as proxy requests, so no fixed address of the code is ever called.
 * Start: StubServer.start() (idempotent; tests and AppLauncher call it).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final String HTTP_ADDRESS = "127.0.0.2";
    public static final String GATEWAY_ADDRESS = "127.0.0.3";
    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 80;
    public static final int SPEECH_PORT = 50051;
    static final char[] PASSWORD = "changeit".toCharArray();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static boolean started;
    static File dir;
    /** the state: data.json as read, changed by the endpoints; guarded by its own monitor */
    static JsonObject db;
    static final Object LOCK = new Object();
    static final List<Route> ROUTES = new ArrayList<>();
    static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    private StubServer() {
    }

    /**
     * Starts every stand-in once per JVM. Robolectric loads test classes in its own class loaders,
     * so the work is always done by this class as the system class loader has it.
     */
    public static void start() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() != system) {
            try {
                system.loadClass(StubServer.class.getName()).getMethod("start").invoke(null);
                return;
            } catch (ClassNotFoundException e) {
                // not on the system class path: start here
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stand-in servers did not start", e.getCause() != null ? e.getCause() : e);
            }
        }
        synchronized (StubServer.class) {
            if (started) {
                return;
            }
            try {
                dir = findDir();
                db = seed();
                Sso.register();
                MainApi.register();
                Portal.register();
                Messages.register();
                Calendars.register();
                Pages.register();
                Others.register();
                Sport.register();
                SSLContext ssl = sslContext();
                HttpsServer https = HttpsServer.create(new InetSocketAddress(HTTP_ADDRESS, HTTPS_PORT), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", StubServer::handle);
                https.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
                https.start();
                HttpServer http = HttpServer.create(new InetSocketAddress(HTTP_ADDRESS, HTTP_PORT), 64);
                http.createContext("/", StubServer::handle);
                http.setExecutor(Executors.newCachedThreadPool(StubServer::daemon));
                http.start();
                Gateway.start(ssl);
                Speech.start();
                started = true;
            } catch (java.net.BindException e) {
                throw new IllegalStateException("stand-in servers did not start: " + HTTP_ADDRESS + "/" + GATEWAY_ADDRESS
                        + " ports 80, 443 and " + SPEECH_PORT + " need root and must be free (another test JVM running?)", e);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in servers did not start", e);
            }
        }
    }

    /** data.json as read, its dates moved to today */
    private static JsonObject seed() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Data.shiftToToday(seed);
        return seed;
    }

    /**
     * Puts the state back to data.json and forgets every code, session and token (for tests that
     * need a fresh server; the servers keep running).
     */
    public static void reset() {
        start();
        if (systemCopy() != null) {
            inSystemCopy("reset", new Class<?>[0]);
            return;
        }
        synchronized (LOCK) {
            try {
                db = seed();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            TOKENS.clear();
            MainApi.CODES.clear();
            Sso.clear();
            Others.clear();
            Pages.clear();
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    }

    /** stubs/server: from -Dstubserver.dir, else looked for upwards from the working directory */
    private static File findDir() {
        String given = System.getProperty("stubserver.dir");
        if (given != null) {
            return new File(given);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data.json");
            if (f.isFile()) {
                return f.getParentFile();
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found");
    }

    static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        void handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;
        /** the start of the host names it answers for; null: every host */
        String host;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /**
     * Adds an endpoint. The path may hold {name} parts; it matches the end of the request path, so
     * it answers under any base path the app's URLs put before it. method "*" takes any method.
     */
    static void route(String method, String path, Handler handler) {
        StringBuilder re = new StringBuilder("^(?:/.*)?");
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(last, m.start()))).append("(?<").append(m.group(1)).append(">[^/]+)");
            last = m.end();
        }
        re.append(Pattern.quote(path.substring(last))).append("/?$");
        ROUTES.add(new Route(method, Pattern.compile(re.toString()), handler));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            for (Route route : ROUTES) {
                if (!route.method.equals("*") && !route.method.equals(r.method)
                        || route.host != null && !r.host.startsWith(route.host)) {
                    continue;
                }
                Matcher m = route.path.matcher(r.path);
                if (m.matches()) {
                    r.matcher = m;
                    synchronized (LOCK) {
                        route.handler.handle(r);
                    }
                    if (!r.sent) {
                        r.send(204, null, new byte[0]);
                    }
                    return;
                }
            }
            r.send(404, "text/plain; charset=utf-8", ("no stand-in for " + r.method + " " + r.path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            try {
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (IOException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    /** One request, with its query, form and JSON parameters, and the ways to answer it. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String host;
        final String path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final byte[] body;
        Matcher matcher;
        boolean sent;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = uri.getRawPath().replaceAll("/{2,}", "/");
            parse(uri.getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(text());
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            String t = text().trim();
            return t.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(t);
        }

        String var(String name) {
            return decode(matcher.group(name));
        }

        String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int intParam(String name, int def) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean boolParam(String name) {
            return Boolean.parseBoolean(param(name));
        }

        List<String> params(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.emptyList() : v;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** the caller's access token: access_token or accessToken query/form, or a Bearer header */
        /** the Bearer header before the query: a request the app re-sends after a refresh keeps its old URL */
        String token() {
            String auth = header("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return auth.substring(7).trim();
            }
            return param("access_token", param("accessToken"));
        }

        /** the signed-in user of a valid, unexpired access token, else null */
        JsonObject user() {
            Token t = token() == null ? null : TOKENS.get(token());
            if (t == null || t.refresh || t.expiresAt < System.currentTimeMillis()) {
                return null;
            }
            return Data.user(t.account);
        }

        void send(int code, String type, byte[] b) throws IOException {
            if (type != null) {
                ex.getResponseHeaders().set("Content-Type", type);
            }
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            if (b.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(b);
                }
            }
            sent = true;
        }

        void json(int code, JsonElement e) throws IOException {
            send(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        void json(JsonElement e) throws IOException {
            json(200, e);
        }

        void html(int code, String html) throws IOException {
            send(code, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        void redirect(String location) throws IOException {
            ex.getResponseHeaders().set("Location", location);
            send(302, null, new byte[0]);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- tokens

    static final class Token {
        final String account;
        final boolean refresh;
        final long expiresAt;

        Token(String account, boolean refresh, long expiresAt) {
            this.account = account;
            this.refresh = refresh;
            this.expiresAt = expiresAt;
        }
    }

    static String newId() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    /** Issues a token pair for an account: {access_token, refresh_token, token_type, expires_in}. */
    static JsonObject issueTokens(String account) {
        long life = db.has("tokenLifetimeSeconds") ? db.get("tokenLifetimeSeconds").getAsLong() : 7200;
        String access = newId();
        String refresh = newId();
        TOKENS.put(access, new Token(account, false, System.currentTimeMillis() + life * 1000));
        TOKENS.put(refresh, new Token(account, true, Long.MAX_VALUE));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("token_type", "Bearer");
        o.addProperty("expires_in", life);
        o.addProperty("scope", "basic");
        return o;
    }

    /** the copy of this class the system class loader has, when this one is another (Robolectric's) */
    private static Class<?> systemCopy() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() == system) {
            return null;
        }
        try {
            return system.loadClass(StubServer.class.getName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object inSystemCopy(String method, Class<?>[] types, Object... args) {
        try {
            return systemCopy().getMethod(method, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * Signs an account in without the login page (for tests): the token endpoint's JSON reply
     * {access_token, refresh_token, token_type, expires_in}.
     */
    public static String signIn(String account) {
        start();
        if (systemCopy() != null) {
            return (String) inSystemCopy("signIn", new Class<?>[]{String.class}, account);
        }
        synchronized (LOCK) {
            if (Data.user(account) == null) {
                throw new IllegalArgumentException("no user " + account + " in data.json");
            }
            return GSON.toJson(issueTokens(account));
        }
    }

    /**
     * A cashier takes a pay code the app shows (for tests): debits the wallet or the card, books
     * the transaction and pushes COMSUME_PAYCODE over the gateway. False for an unknown, used or
     * expired code or a short balance.
     */
    public static boolean consumePayCode(String code, double amount, String merchant) {
        start();
        if (systemCopy() != null) {
            return (Boolean) inSystemCopy("consumePayCode", new Class<?>[]{String.class, double.class, String.class},
                    code, amount, merchant);
        }
        return MainApi.consumePayCode(code, amount, merchant);
    }

    /**
     * Lets every access token of an account expire now (for tests of the token refresh); its
     * refresh tokens stay valid.
     */
    public static void expireAccessTokens(String account) {
        start();
        if (systemCopy() != null) {
            inSystemCopy("expireAccessTokens", new Class<?>[]{String.class}, account);
            return;
        }
        TOKENS.replaceAll((k, t) -> t.account.equals(account) && !t.refresh ? new Token(t.account, false, 0) : t);
    }

    /**
     * Adds an entry to a top-level list of the state (for tests, as the server's other users
     * would): a message to "messages", a to-do to "todos". The JSON is an object.
     */
    public static void add(String list, String json) {
        start();
        if (systemCopy() != null) {
            inSystemCopy("add", new Class<?>[]{String.class, String.class}, list, json);
            return;
        }
        synchronized (LOCK) {
            Data.list(list).add(JsonParser.parseString(json));
        }
    }

    /** A list of the state (e.g. "runs", "calendars") as JSON text, for tests that check what it holds. */
    public static String state(String name) {
        start();
        if (systemCopy() != null) {
            return (String) inSystemCopy("state", new Class<?>[]{String.class}, name);
        }
        synchronized (LOCK) {
            return Data.list(name).toString();
        }
    }

    /** Sets fields of an account's record (for tests), from a JSON object such as {"birthday":{...}}. */
    public static void updateUser(String account, String fieldsJson) {
        start();
        if (systemCopy() != null) {
            inSystemCopy("updateUser", new Class<?>[]{String.class, String.class}, account, fieldsJson);
            return;
        }
        synchronized (LOCK) {
            JsonParser.parseString(fieldsJson).getAsJsonObject().entrySet()
                    .forEach(e -> Data.user(account).add(e.getKey(), e.getValue()));
        }
    }

    /** Revokes every token of an account, as a logout does (for tests of the forced logout). */
    public static void revokeTokens(String account) {
        start();
        if (systemCopy() != null) {
            inSystemCopy("revokeTokens", new Class<?>[]{String.class}, account);
            return;
        }
        revokeAll(account);
    }

    /** Revokes every token of an account (logout). */
    static void revokeAll(String account) {
        TOKENS.values().removeIf(t -> t.account.equals(account));
    }

    // ---------------------------------------------------------------- envelopes

    /** {errno:0, error:"", total, entities:[...]} of the main API and the portal */
    static JsonObject ok(JsonArray entities, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", 0);
        o.addProperty("error", "");
        o.addProperty("total", String.valueOf(total));
        o.add("entities", entities);
        return o;
    }

    static JsonObject ok(JsonArray entities) {
        return ok(entities, entities.size());
    }

    static JsonObject okOne(JsonElement entity) {
        JsonArray a = new JsonArray();
        if (entity != null && !entity.isJsonNull()) {
            a.add(entity);
        }
        return ok(a);
    }

    static JsonObject fail(int errno, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("error", error);
        o.addProperty("message", error);
        o.addProperty("total", "0");
        return o;
    }

    /** answers errno 10007 (token expired or unknown) and returns null when nobody is signed in */
    static JsonObject signedIn(Req r) throws IOException {
        JsonObject u = r.user();
        if (u == null) {
            r.json(fail(10007, "access token expired or invalid"));
        }
        return u;
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
