/*
 * Part of the local stand-in for the app's servers (see StubServer): the portal server
 * (jwb.../jwbMaintenance): apps and categories, the user's category order, favourites and recently
 * used apps, popular (by use) and new (by date) apps, the front-page modules, customized entries,
 * icons, tech certificates with feedback, and the offline recommend package config; also the
 * forms/mobile server (form*): app.config and the latest-version check.
 */
package stubserver;

import static stubserver.Data.b;
import static stubserver.Data.l;
import static stubserver.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class Portal {

    private static final String BASE = "/jwbMaintenance";

    private Portal() {
    }

    static void register() {
        StubServer.route("GET", BASE + "/app/me/apps", r -> withUser(r, u -> StubServer.ok(apps(Data.list("apps")))));
        StubServer.route("GET", BASE + "/app/me/category", r -> withUser(r, u -> StubServer.ok(categories(u))));
        StubServer.route("POST", BASE + "/app/me/category", Portal::setCategories);
        StubServer.route("GET", BASE + "/app/me/newApps", r -> withUser(r, u ->
                StubServer.ok(apps(Data.page(Data.sort(Data.list("apps"), "createTime", true), 0, listSize())))));
        StubServer.route("GET", BASE + "/app/me/popularapps", r -> withUser(r, u ->
                StubServer.ok(apps(Data.page(Data.sort(Data.list("apps"), "visits", true), 0, listSize())))));
        StubServer.route("GET", BASE + "/app/me/favorite", r -> withUser(r, u -> StubServer.ok(favorites(u))));
        StubServer.route("POST", BASE + "/app/me/favorite", r -> changeFavorites(r, true));
        StubServer.route("POST", BASE + "/app/me/cancel/favorite", r -> changeFavorites(r, false));
        StubServer.route("GET", BASE + "/app/me/recently", Portal::recent);
        StubServer.route("PUT", BASE + "/app/me/recently", Portal::useApp);
        StubServer.route("POST", BASE + "/app/statistic/user/behavior", Portal::behavior);
        StubServer.route("GET", BASE + "/app/frontpage/layout", r -> withUser(r, u -> StubServer.ok(frontPage(u))));
        StubServer.route("GET", BASE + "/app/me/customized", Portal::customized);
        StubServer.route("GET", BASE + "/app/me/custoimized", Portal::customized);
        StubServer.route("PUT", BASE + "/app/feedback", Portal::feedback);
        StubServer.route("GET", BASE + "/app/icon/{iconId}", Portal::icon);
        StubServer.route("GET", BASE + "/app/techCert", Portal::techCert);
        StubServer.route("GET", BASE + "/app/search", Portal::searchPage);
        StubServer.route("GET", BASE + "/app/domain/whitelist", r -> withUser(r, u -> StubServer.ok(Data.list("domainWhitelist").deepCopy())));
        StubServer.route("GET", BASE + "/popular/recommend/jsonConf", r -> withUser(r, u -> {
            JsonObject o = StubServer.ok(new JsonArray());
            o.add("entities", Data.obj("recommend").deepCopy());
            return o;
        }));
        StubServer.route("GET", "/mobile/app.config", Portal::appConfig);
        StubServer.route("GET", "/mobile/android/lastest", Portal::latestVersion);
    }

    interface Answer {
        JsonObject of(JsonObject user) throws Exception;
    }

    private static void withUser(StubServer.Req r, Answer a) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u != null) {
            r.json(a.of(u));
        }
    }

    private static int listSize() {
        return Data.obj("portal").has("listSize") ? Data.obj("portal").get("listSize").getAsInt() : 8;
    }

    private static final String[] APP_HIDDEN = {"visits", "createTime", "userTypes"};

    static JsonArray apps(JsonArray a) {
        return Data.pubAll(a, APP_HIDDEN);
    }

    static JsonObject app(String id) {
        return Data.byId(Data.list("apps"), id);
    }

    /** the categories in the user's order, each with its apps as items */
    private static JsonArray categories(JsonObject u) {
        List<JsonObject> cats = new ArrayList<>();
        Data.list("categories").forEach(e -> cats.add(e.getAsJsonObject()));
        JsonArray order = u.has("categories") ? u.getAsJsonArray("categories") : new JsonArray();
        cats.sort((x, y) -> Integer.compare(indexIn(order, s(x, "id"), cats.indexOf(x)), indexIn(order, s(y, "id"), cats.indexOf(y))));
        JsonArray out = new JsonArray();
        int index = 0;
        for (JsonObject c : cats) {
            JsonObject o = Data.pub(c, "apps");
            o.addProperty("index", index++);
            JsonArray items = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("apps")) {
                JsonObject a = app(id.getAsString());
                if (a != null) {
                    JsonObject ao = Data.pub(a, APP_HIDDEN);
                    ao.addProperty("parentName", s(c, "title"));
                    items.add(ao);
                }
            }
            o.add("apps", items);
            out.add(o);
        }
        return out;
    }

    private static int indexIn(JsonArray order, String id, int def) {
        JsonObject o = Data.find(order, x -> id.equals(s(x, "id")));
        return o == null ? 10_000 + def : o.get("index").getAsInt();
    }

    /** body {items:[{id, index, type, canManage}]}: the user's new category order */
    private static void setCategories(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonArray order = new JsonArray();
        for (JsonElement e : items(r)) {
            JsonObject i = e.getAsJsonObject();
            if (Data.byId(Data.list("categories"), s(i, "id")) == null) {
                r.json(StubServer.fail(400, "no category " + s(i, "id")));
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", s(i, "id"));
            o.addProperty("index", i.has("index") ? i.get("index").getAsInt() : order.size());
            order.add(o);
        }
        u.add("categories", order);
        r.json(StubServer.ok(categories(u)));
    }

    private static JsonArray items(StubServer.Req r) {
        JsonElement body = r.json();
        if (body.isJsonArray()) {
            return body.getAsJsonArray();
        }
        return body.isJsonObject() && body.getAsJsonObject().has("items") ? body.getAsJsonObject().getAsJsonArray("items") : new JsonArray();
    }

    private static JsonArray favoriteIds(JsonObject u) {
        if (!u.has("favoriteApps")) {
            u.add("favoriteApps", new JsonArray());
        }
        return u.getAsJsonArray("favoriteApps");
    }

    private static JsonArray favorites(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement id : favoriteIds(u)) {
            JsonObject a = app(id.getAsString());
            if (a != null) {
                JsonObject o = Data.pub(a, APP_HIDDEN);
                o.addProperty("index", out.size());
                out.add(o);
            }
        }
        return out;
    }

    /** add: the given apps, in their index order, are the new list (the app sends all it keeps); else removes them */
    private static void changeFavorites(StubServer.Req r, boolean add) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonArray given = Data.sort(items(r), "index", false);
        JsonArray fav = favoriteIds(u);
        JsonArray next = new JsonArray();
        if (add) {
            for (JsonElement e : given) {
                String id = s(e.getAsJsonObject(), "id");
                if (app(id) == null) {
                    r.json(StubServer.fail(400, "no app " + id));
                    return;
                }
                next.add(id);
            }
        }
        for (JsonElement e : fav) {
            boolean named = Data.find(given, i -> e.getAsString().equals(s(i, "id"))) != null;
            if (!add && !named) {
                next.add(e.getAsString());
            }
        }
        u.add("favoriteApps", next);
        r.json(StubServer.ok(favorites(u)));
    }

    private static void recent(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonArray recent = u.has("recent") ? u.getAsJsonArray("recent") : new JsonArray();
        r.json(StubServer.ok(Data.page(Data.sort(recent, "updateTimestamp", true), 0, r.intParam("limit", 0))));
    }

    /** {behaviors:[{entranceCode, targetType, targetId, targetData, operateTime}], syncId}: counts app use */
    private static void behavior(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject body = r.json().getAsJsonObject();
        String syncId = s(body, "syncId");
        JsonArray synced = Data.list("behaviorSyncIds");
        JsonArray ok = new JsonArray();
        ok.add(syncId);
        if (syncId != null && synced.contains(StubServer.str(syncId))) {
            r.json(StubServer.ok(ok)); // already counted
            return;
        }
        if (syncId != null) {
            synced.add(syncId);
        }
        for (JsonElement e : body.has("behaviors") ? body.getAsJsonArray("behaviors") : new JsonArray()) {
            JsonObject be = e.getAsJsonObject();
            Data.list("behaviors").add(be.deepCopy());
            JsonObject a = "app".equals(s(be, "targetType")) ? app(s(be, "targetId")) : null;
            if (a == null) {
                continue;
            }
            a.addProperty("visits", l(a, "visits") + 1);
            used(u, a, s(be, "operateTime"));
        }
        r.json(StubServer.ok(ok));
    }

    /** RecentBean {targetId, targetType, url}: the app was opened just now */
    private static void useApp(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject a = app(s(r.json().getAsJsonObject(), "targetId"));
        if (a == null) {
            r.json(StubServer.fail(400, "no app " + s(r.json().getAsJsonObject(), "targetId")));
            return;
        }
        r.json(StubServer.okOne(used(u, a, null).deepCopy()));
    }

    /** the app goes to the top of the user's recently used ones */
    private static JsonObject used(JsonObject u, JsonObject a, String time) {
        if (!u.has("recent")) {
            u.add("recent", new JsonArray());
        }
        JsonArray recent = u.getAsJsonArray("recent");
        Data.removeIf(recent, x -> s(a, "id").equals(s(x, "targetId")));
        JsonObject o = new JsonObject();
        o.addProperty("id", Data.nextId(recent));
        o.addProperty("targetId", s(a, "id"));
        o.addProperty("targetType", "app");
        o.addProperty("targetName", s(a, "title"));
        o.addProperty("targetNameEn", s(a, "titleEn"));
        o.addProperty("url", s(a, "url"));
        o.addProperty("updateTimestamp", time != null ? time : Data.now("yyyy-MM-dd HH:mm:ss"));
        o.addProperty("accountNo", s(u, "account"));
        recent.add(o);
        return o;
    }

    private static String userType(JsonObject u) {
        JsonObject def = Data.find(u.getAsJsonArray("identities"), i -> b(i, "isDefault"));
        return def == null ? null : s(def, "userType");
    }

    static boolean forUser(JsonObject o, JsonObject u) {
        if (!o.has("userTypes")) {
            return true;
        }
        String t = userType(u);
        return t != null && o.getAsJsonArray("userTypes").contains(StubServer.str(t));
    }

    /**
     * the modules in orderNum order, each with its items: an app id gives that app, an object (a
     * banner, a theme) is sent as it is; modules and items for other user types left out
     */
    private static JsonArray frontPage(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.sort(Data.list("frontpage"), "orderNum", false)) {
            JsonObject m = e.getAsJsonObject();
            if (!forUser(m, u)) {
                continue;
            }
            JsonObject o = Data.pub(m, "items", "userTypes");
            JsonArray items = new JsonArray();
            for (JsonElement id : m.getAsJsonArray("items")) {
                JsonObject a = id.isJsonObject() ? id.getAsJsonObject() : app(id.getAsString());
                if (a != null && forUser(a, u)) {
                    items.add(Data.pub(a, APP_HIDDEN));
                }
            }
            o.add("items", items);
            out.add(o);
        }
        return out;
    }

    private static void customized(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u != null) {
            r.json(StubServer.ok(Data.pubAll(Data.sort(Data.filter(Data.list("customized"), c -> forUser(c, u)), "index", false),
                    "userTypes")));
        }
    }

    /** FeedbackBean {jAccount, name, content, targetType, targetId, details}; answers the CertInfo */
    private static void feedback(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject f = r.json().getAsJsonObject();
        JsonObject cert = Data.find(Data.list("certs"), c -> s(c, "certId").equals(s(f, "targetId")));
        if (s(f, "content") == null || s(f, "content").trim().isEmpty() || cert == null) {
            r.json(StubServer.fail(400, "feedback needs content and a known targetId"));
            return;
        }
        JsonArray list = Data.list("feedback");
        f.addProperty("id", Data.nextId(list));
        f.addProperty("account", s(u, "account"));
        f.addProperty("time", Data.now("yyyy-MM-dd HH:mm:ss"));
        list.add(f);
        cert.addProperty("feedbackCount", l(cert, "feedbackCount") + 1);
        r.json(StubServer.okOne(cert.deepCopy())); // the certificate the feedback is about
    }

    private static void icon(StubServer.Req r) throws Exception {
        String id = r.var("iconId");
        JsonObject icons = Data.obj("icons");
        if (!icons.has(id)) {
            r.json(StubServer.fail(404, "no icon " + id));
            return;
        }
        JsonObject bean = new JsonObject();
        // a sprite of <symbol id="N"> entries, as SvgXmlUtil.parseXml reads it
        bean.addProperty("data", "<svg xmlns=\"http://www.w3.org/2000/svg\">" + icons.get(id).getAsString() + "</svg>");
        bean.addProperty("checked", false);
        bean.addProperty("name", id);
        JsonObject o = StubServer.ok(new JsonArray());
        o.add("entities", bean);
        r.json(o);
    }

    /**
     * The web search page of the SEARCH and POPULAR modules: the apps whose title or tags hold ?q=
     * (the popular ones without it), each a link
     * that also fills the app's search box; the app's box reaches it through onSearchInputFromApp,
     * and a confirmed search loads it again with the words.
     */
    private static void searchPage(StubServer.Req r) throws Exception {
        String q = r.param("q", "").trim().toLowerCase();
        StringBuilder list = new StringBuilder("<ul id=\"apps\">");
        for (JsonElement e : q.isEmpty() ? Data.page(Data.sort(Data.list("apps"), "visits", true), 0, listSize()) : Data.list("apps")) {
            JsonObject a = e.getAsJsonObject();
            String words = (s(a, "title") + "," + s(a, "titleEn") + "," + s(a, "tags")).toLowerCase();
            if (words.contains(q)) {
                list.append("<li><a href=\"").append(s(a, "url")).append("\" onclick=\"webViewInterface.updateAppSearchInputValue('")
                        .append(s(a, "title")).append("')\">").append(s(a, "title")).append("</a></li>");
            }
        }
        r.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Search</title><script>"
                + "function onSearchInputFromApp(json) { var o = JSON.parse(json);"
                + " if (o.action == 'confirm') location.search = '?q=' + encodeURIComponent(o.value); }"
                + "</script></head><body>" + list + "</ul></body></html>");
    }

    private static void techCert(StubServer.Req r) throws Exception {
        String certId = r.param("certId", "");
        r.json(StubServer.ok(Data.filter(Data.list("certs"), c -> certId.equals(s(c, "certId")))));
    }

    /** Banners; banners and ads whose "until" date has passed are left out */
    private static void appConfig(StubServer.Req r) throws Exception {
        JsonObject cfg = Data.obj("appConfig").deepCopy();
        String today = Data.now("yyyy-MM-dd");
        for (String list : new String[]{"banners", "advertising"}) {
            if (cfg.has(list)) {
                JsonArray kept = Data.filter(cfg.getAsJsonArray(list), x -> s(x, "until") == null || s(x, "until").compareTo(today) >= 0);
                cfg.add(list, Data.pubAll(kept, "until"));
            }
        }
        r.json(cfg);
    }

    /**
     * VersionInfo: the newest release (version, apk, description) and the newest beta (versionBeta,
     * apkBeta, descriptionBeta) of the releases in data.json, compared part by part as numbers.
     */
    private static void latestVersion(StubServer.Req r) throws Exception {
        JsonObject stable = null;
        JsonObject beta = null;
        for (JsonElement e : Data.list("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (b(v, "beta")) {
                beta = beta == null || newer(s(v, "version"), s(beta, "version")) ? v : beta;
            } else {
                stable = stable == null || newer(s(v, "version"), s(stable, "version")) ? v : stable;
            }
        }
        if (stable == null) {
            r.json(404, StubServer.fail(404, "no release"));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", s(stable, "version"));
        o.addProperty("apk", s(stable, "apk"));
        o.addProperty("description", s(stable, "description"));
        JsonObject b = beta != null && newer(s(beta, "version"), s(stable, "version")) ? beta : stable;
        o.addProperty("versionBeta", s(b, "version"));
        o.addProperty("apkBeta", s(b, "apk"));
        o.addProperty("descriptionBeta", s(b, "description"));
        o.addProperty("update", newer(s(stable, "version"), r.param("v", "0")));
        r.json(o);
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? num(x[i]) : 0;
            long q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static long num(String part) {
        String d = part.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }
}
