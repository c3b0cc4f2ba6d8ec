/*
 * Part of the local stand-in for the app's servers (see StubServer): the SSO / account server
 * (jaccount*, account*): the OAuth2 authorize page with its login form, the token endpoint
 * (authorization_code and refresh_token grants), express login, logout, the TOTP check and the
 * SSO page of the sites about the user (Pages), and the account pages (phone, e-mail, password).
 * It checks the users of data.json; codes, sessions and tokens live in memory.
 */
package stubserver;

import static stubserver.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves OAuth2-style sign-in and account pages from three in-memory maps: CODES holds one-use
 * authorization codes that last ten minutes, SESSIONS maps JAAuthCookie values to accounts, and
 * EXPRESS maps express-login uuids to the approving account, or to an empty string while pending.
 * A login form with a known account and a matching password stores a code and a session, sets the
 * cookie, and redirects to the redirect_uri, which must start with a configured prefix, adding the
 * code and state. The token endpoint removes the code and issues tokens through StubServer. A
 * refresh gets a fresh access token but hands back the same refresh token. Express login runs in
 * order: uuid, then approval by a signed-in caller, then status polling that turns the approval
 * into a code. Logout revokes the account's tokens and sessions, and clear empties all three maps.
 */
final class Sso {

    /** a code handed out by the login form, until the token endpoint takes it */
    private static final class Code {
        final String account;
        final String redirectUri;
        final long expiresAt;

        Code(String account, String redirectUri) {
            this.account = account;
            this.redirectUri = redirectUri;
            this.expiresAt = System.currentTimeMillis() + 10 * 60_000L;
        }
    }

    private static final Map<String, Code> CODES = new ConcurrentHashMap<>();
    /** JAAuthCookie value -> account, set by a successful login form */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** express-login uuid -> approving account ("" while pending) */
    private static final Map<String, String> EXPRESS = new ConcurrentHashMap<>();

    private Sso() {
    }

    static void clear() {
        CODES.clear();
        SESSIONS.clear();
        EXPRESS.clear();
    }

    static void register() {
        StubServer.route("GET", "/oauth2/authorize", Sso::authorizePage);
        StubServer.route("POST", "/oauth2/authorize", Sso::authorizeSubmit);
        StubServer.route("POST", "/oauth2/token", Sso::token);
        StubServer.route("*", "/oauth2/logout", Sso::logout);
        StubServer.route("*", "/jaccount/logout", Sso::logout);
        StubServer.route("GET", "/jaccount/expresslogin/uuid", Sso::expressUuid);
        StubServer.route("GET", "/jaccount/expresslogin/status", Sso::expressStatus);
        StubServer.route("POST", "/jaccount/expresslogin", Sso::expressLogin);
        StubServer.route("POST", "/jaccount/checkTotp", Sso::checkTotp);
        StubServer.route("GET", "/jaccount/sso", Sso::ssoPage);
        Pages.userPage("account", "/profile/", "Account", Sso::accountPage);
        StubServer.route("POST", "/profile/account/{action}", Sso::accountChange);
    }

    /** the account pages (/profile/#/account/edit...): the user's phone and e-mail, a form for each change */
    private static String accountPage(JsonObject u, StubServer.Req r) {
        return "<p id=\"mobile\">" + Pages.esc(s(u, "mobile")) + "</p><p id=\"email\">" + Pages.esc(s(u, "email")) + "</p>"
                + "<form method=\"post\" action=\"/profile/account/editPassWord\"><input type=\"password\" name=\"oldPassword\">"
                + "<input type=\"password\" name=\"newPassword\"></form>"
                + "<form method=\"post\" action=\"/profile/account/editPhoneNumber\"><input name=\"mobile\"></form>"
                + "<form method=\"post\" action=\"/profile/account/editEmail\"><input name=\"email\"></form>";
    }

    /** a form of the account pages: the new password (after the old one), phone or e-mail */
    private static void accountChange(StubServer.Req r) throws Exception {
        JsonObject u = Pages.sessionUser(r);
        String action = r.var("action");
        String field = action.equals("editPassWord") ? "newPassword" : action.equals("editPhoneNumber") ? "mobile" : "email";
        String value = r.param(field, "");
        if (u == null) {
            r.html(401, Pages.page("Account", "<p>Sign in first</p>"));
        } else if (value.isEmpty() || !action.equals("editEmail") && !action.equals("editPhoneNumber") && !action.equals("editPassWord")
                || action.equals("editPassWord") && !s(u, "password").equals(r.param("oldPassword"))) {
            r.html(400, Pages.page("Account", "<p id=\"error\">Not changed</p>"));
        } else {
            u.addProperty(field.equals("newPassword") ? "password" : field, value);
            r.html(200, Pages.page("Account", "<p id=\"result\">Saved</p>"));
        }
    }

    private static boolean redirectAllowed(String uri) {
        if (uri == null) {
            return false;
        }
        for (com.google.gson.JsonElement p : Data.obj("oauth2").getAsJsonArray("redirectUris")) {
            if (uri.startsWith(p.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void authorizePage(StubServer.Req r) throws Exception {
        if (!"code".equals(r.param("response_type", "code")) || !redirectAllowed(r.param("redirect_uri"))) {
            r.html(400, page("<p>invalid_request: unknown redirect_uri or response_type</p>"));
            return;
        }
        r.html(200, form(r, null));
    }

    private static void authorizeSubmit(StubServer.Req r) throws Exception {
        String redirect = r.param("redirect_uri");
        if (!redirectAllowed(redirect)) {
            r.html(400, page("<p>invalid_request: unknown redirect_uri</p>"));
            return;
        }
        JsonObject u = Data.user(r.param("user", ""));
        if (u == null || !r.param("pass", "").equals(s(u, "password"))) {
            r.html(200, form(r, "Wrong account or password"));
            return;
        }
        String code = StubServer.newId();
        CODES.put(code, new Code(s(u, "account"), redirect));
        String session = StubServer.newId();
        SESSIONS.put(session, s(u, "account"));
        r.ex.getResponseHeaders().add("Set-Cookie", "JAAuthCookie=" + session + "; Path=/; Secure; HttpOnly");
        String state = r.param("state");
        r.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (state == null || state.isEmpty() ? "" : "&state=" + java.net.URLEncoder.encode(state, "UTF-8")));
    }

    private static String form(StubServer.Req r, String error) {
        StringBuilder hidden = new StringBuilder();
        for (String k : new String[]{"response_type", "client_id", "redirect_uri", "scope", "state"}) {
            if (r.param(k) != null) {
                hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"")
                        .append(esc(r.param(k))).append("\">");
            }
        }
        return page("<h3>Sign in</h3>" + (error == null ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"" + esc(r.path) + "\">" + hidden
                + "<p><input id=\"user\" name=\"user\" placeholder=\"Account\"></p>"
                + "<p><input id=\"pass\" name=\"pass\" type=\"password\" placeholder=\"Password\"></p>"
                + "<p><button id=\"submit\" type=\"submit\">Sign in</button></p></form>");
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject error(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    private static void token(StubServer.Req r) throws Exception {
        String grant = r.param("grant_type", "");
        if (grant.equals("authorization_code")) {
            Code c = CODES.remove(r.param("code", ""));
            if (c == null || c.expiresAt < System.currentTimeMillis()) {
                r.json(400, error("invalid_grant", "unknown, used or expired code"));
                return;
            }
            // The redirect_uri is compared only when the token request sends one. OAuth 2.0 (RFC
            // 6749) requires the token request to repeat a redirect_uri that was given at
            // authorization, and rejects the request when it is missing. This stub accepts its
            // absence.
            if (c.redirectUri != null && r.param("redirect_uri") != null && !r.param("redirect_uri").equals(c.redirectUri)) {
                r.json(400, error("invalid_grant", "redirect_uri differs from the authorize request"));
                return;
            }
            r.json(StubServer.issueTokens(c.account));
        } else if (grant.equals("refresh_token")) {
            String refresh = r.param("refresh_token", "");
            StubServer.Token t = StubServer.TOKENS.get(refresh);
            if (t == null || !t.refresh) {
                r.json(401, error("invalid_grant", "refresh token revoked or unknown"));
                return;
            }
            JsonObject o = StubServer.issueTokens(t.account);
            StubServer.TOKENS.remove(o.get("refresh_token").getAsString());
            o.addProperty("refresh_token", refresh);
            r.json(o);
        } else {
            r.json(400, error("unsupported_grant_type", grant));
        }
    }

    static String cookie(StubServer.Req r, String name) {
        String h = r.header("Cookie");
        if (h == null) {
            return null;
        }
        for (String part : h.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    /** the account of the JAAuthCookie session, or of the access token */
    private static String account(StubServer.Req r) {
        String session = cookie(r, "JAAuthCookie");
        if (session != null && SESSIONS.containsKey(session)) {
            return SESSIONS.get(session);
        }
        JsonObject u = r.user();
        return u == null ? null : s(u, "account");
    }

    private static void logout(StubServer.Req r) throws Exception {
        String account = account(r);
        if (account != null) {
            StubServer.revokeAll(account);
            SESSIONS.values().removeIf(account::equals);
        }
        r.ex.getResponseHeaders().add("Set-Cookie", "JAAuthCookie=; Path=/; Max-Age=0");
        String back = r.param("post_logout_redirect_uri", r.param("redirect_uri"));
        if (back != null && redirectAllowed(back)) {
            r.redirect(back);
        } else {
            r.json(StubServer.ok(new JsonArray()));
        }
    }

    /**
     * The SSO page a site about the user sends its visitor to (Pages): knowing the user by the
     * JAAuthCookie that the sign-in page left, it redirects back to service with a one-time ticket.
     */
    private static void ssoPage(StubServer.Req r) throws Exception {
        String session = cookie(r, "JAAuthCookie");
        String account = session == null ? null : SESSIONS.get(session);
        String service = r.param("service", "");
        if (!service.startsWith("http")) {
            r.html(400, page("<p>invalid_request: no service</p>"));
        } else if (account == null) {
            r.html(401, page("<p>Sign in first</p>"));
        } else {
            r.redirect(Pages.ticketFor(service, account));
        }
    }

    /** the device that wants to sign in asks for a uuid (shown as jaccount://login?uuid=...) */
    private static void expressUuid(StubServer.Req r) throws Exception {
        String uuid = StubServer.newId();
        EXPRESS.put(uuid, "");
        JsonArray a = new JsonArray();
        a.add(uuid);
        r.json(StubServer.ok(a));
    }

    /** ... and polls until the app approved it, then gets a code for the token endpoint */
    private static void expressStatus(StubServer.Req r) throws Exception {
        String account = EXPRESS.get(r.param("uuid", ""));
        if (account == null) {
            r.json(404, StubServer.fail(404, "unknown uuid"));
        } else if (account.isEmpty()) {
            r.json(StubServer.fail(1, "pending"));
        } else {
            EXPRESS.remove(r.param("uuid"));
            String code = StubServer.newId();
            CODES.put(code, new Code(account, null));
            JsonArray a = new JsonArray();
            a.add(code);
            r.json(StubServer.ok(a));
        }
    }

    /** the app, signed in through its JAAuthCookie, approves the other device's uuid */
    private static void expressLogin(StubServer.Req r) throws Exception {
        String account = account(r);
        if (account == null) {
            r.json(401, StubServer.fail(401, "not signed in"));
            return;
        }
        String uuid = r.param("uuid", "");
        if (!EXPRESS.containsKey(uuid)) {
            r.json(404, StubServer.fail(404, "unknown or expired uuid"));
            return;
        }
        EXPRESS.put(uuid, account);
        JsonArray a = new JsonArray();
        a.add(account + " signed in on the other device");
        r.json(StubServer.ok(a));
    }

    /** TOTP settings of the asked accounts that the caller may see (its own) */
    private static void checkTotp(StubServer.Req r) throws Exception {
        String account = account(r);
        if (account == null) {
            r.json(StubServer.fail(10007, "not signed in"));
            return;
        }
        JsonArray out = new JsonArray();
        for (String a : r.param("accounts", "").split(",")) {
            JsonObject u = Data.user(a.trim());
            if (u != null && a.trim().equals(account) && u.has("totp")) {
                JsonObject t = u.getAsJsonObject("totp");
                JsonObject o = new JsonObject();
                o.addProperty("account", a.trim());
                o.addProperty("version", s(t, "version"));
                o.addProperty("deviceModel", s(t, "deviceModel"));
                o.addProperty("key", s(t, "key"));
                o.addProperty("localVersion", "");
                out.add(o);
            }
        }
        r.json(StubServer.ok(out));
    }
}
