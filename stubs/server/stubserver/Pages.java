/*
 * Part of the local stand-in for the app's servers (see StubServer): web pages about the user that
 * the app's WebView opens without a token, signing in as a real site does. A visit without the
 * page's own cookie is redirected to the SSO page (Sso, /jaccount/sso?service=<page URL> on the
 * jaccount host, the beta one for a dev or numeric host), which knows the user by the JAAuthCookie
 * that the sign-in page left and redirects back with a one-time ticket; the page takes the ticket,
 * sets its own cookie (PAGE_SESSION, host-only) and redirects to itself, and then shows the body
 * made from the user's state. A page is added with userPage(hostPrefix, path, title, body).
 */
package stubserver;

import static stubserver.Data.s;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsExchange;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

final class Pages {

    /** the page's body (HTML inside <body>) for the signed-in user */
    interface Body {
        String of(JsonObject user, StubServer.Req r) throws Exception;
    }

    static final String COOKIE = "PAGE_SESSION";
    /** one-time ticket of the SSO page -> account */
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    /** PAGE_SESSION value -> account */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();

    private Pages() {
    }

    static void clear() {
        TICKETS.clear();
        SESSIONS.clear();
    }

    static void register() {
        userPage("message", "/", "Messages", Pages::messages);
    }

    /**
     * Serves GET path (exactly; repeated slashes count as one) on every host whose name starts
     * with hostPrefix as a page about the signed-in user, with the title and the body it makes.
     */
    static void userPage(String hostPrefix, String path, String title, Body body) {
        StubServer.Route route = new StubServer.Route("GET", Pattern.compile("^" + Pattern.quote(path) + "$"),
                r -> serve(r, title, body));
        route.host = hostPrefix;
        StubServer.ROUTES.add(route);
    }

    /** the user whose page cookie the request carries, or null */
    static JsonObject sessionUser(StubServer.Req r) {
        String account = SESSIONS.get(String.valueOf(Sso.cookie(r, COOKIE)));
        return account == null ? null : Data.user(account);
    }

    /** the SSO page's way back: service with a new one-time ticket for the account */
    static String ticketFor(String service, String account) {
        String ticket = StubServer.newId();
        TICKETS.put(ticket, account);
        return service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket;
    }

    private static void serve(StubServer.Req r, String title, Body body) throws Exception {
        String here = url(r);
        String ticket = r.param("ticket");
        if (ticket != null) {
            String account = TICKETS.remove(ticket);
            if (account == null) {
                r.html(401, page(title, "<p>Unknown or used ticket</p>"));
                return;
            }
            String session = StubServer.newId();
            SESSIONS.put(session, account);
            r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/; HttpOnly");
            r.redirect(here);
            return;
        }
        String account = SESSIONS.get(String.valueOf(Sso.cookie(r, COOKIE)));
        JsonObject u = account == null ? null : Data.user(account);
        if (u == null) {
            boolean beta = r.host.contains("dev") || r.host.matches("[0-9.]+");
            r.redirect("https://jaccount" + (beta ? ".dev" : "") + ".selnotro.edu.cn/jaccount/sso?service="
                    + URLEncoder.encode(here, StandardCharsets.UTF_8));
            return;
        }
        r.html(200, page(title, body.of(u, r)));
    }

    /** the URL the visitor asked for, without a ticket */
    private static String url(StubServer.Req r) {
        URI uri = r.ex.getRequestURI();
        String host = uri.getRawAuthority() != null ? uri.getRawAuthority() : r.header("Host");
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery().replaceAll("(^|&)ticket=[^&]*", "").replaceFirst("^&", "");
        return (r.ex instanceof HttpsExchange ? "https" : "http") + "://" + host + uri.getRawPath()
                + (query.isEmpty() ? "" : "?" + query);
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** the message centre (MessageCenterFragment): the user's messages, newest first, unread marked */
    private static String messages(JsonObject u, StubServer.Req r) {
        String account = s(u, "account");
        StringBuilder list = new StringBuilder();
        int unread = 0;
        for (JsonElement e : Data.sort(Data.list("messages"), "createTime", true)) {
            JsonObject m = e.getAsJsonObject();
            if (m.getAsJsonArray("to").contains(StubServer.str(account))) {
                boolean isUnread = Messages.isUnread(m, account);
                unread += isUnread ? 1 : 0;
                list.append("<li class=\"").append(isUnread ? "unread" : "read").append("\">")
                        .append(esc(s(m, "pushTitle"))).append("</li>");
            }
        }
        return "<p id=\"unread\">" + unread + "</p><ul id=\"messages\">" + list + "</ul>";
    }
}
