/*
 * Part of the local stand-in for the app's servers (see StubServer): the message server
 * (message*): the user's unread messages and alerts, with read one / read all; the push
 * settings of an account (get, update, push detail, logout of the device); and the legacy to-do
 * subscription long poll of the forms server (/infoplus/message/sub).
 */
package stubserver;

import static stubserver.Data.l;
import static stubserver.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Messages {

    private Messages() {
    }

    static void register() {
        StubServer.route("GET", "/api/message/jt/unreadNum", Messages::unread);
        StubServer.route("POST", "/api/message/jt/read", Messages::read);
        StubServer.route("POST", "/api/message/jt/readAll", Messages::readAll);
        StubServer.route("POST", "/api/message/jt/action", Messages::action);
        StubServer.route("GET", "/user/jt/get", Messages::pushInfo);
        StubServer.route("POST", "/user/jt/update", Messages::updatePush);
        StubServer.route("POST", "/user/jt/pushdetail", Messages::updatePush);
        StubServer.route("POST", "/user/jt/logout", Messages::logoutPush);
        StubServer.route("GET", "/infoplus/message/sub", Messages::subscribe);
    }

    /** {errno, message} of the message server, with error and entities for the tasks that read Response */
    private static JsonObject reply(int errno, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errno", errno);
        o.addProperty("message", message);
        o.addProperty("error", errno == 0 ? "" : message);
        o.add("entities", new JsonArray());
        return o;
    }

    private static boolean expired(JsonObject m, String now) {
        return s(m, "expireTime") != null && s(m, "expireTime").compareTo(now) < 0;
    }

    static boolean isUnread(JsonObject m, String account) {
        return m.has("to") && m.getAsJsonArray("to").contains(StubServer.str(account))
                && !(m.has("readBy") && m.getAsJsonArray("readBy").contains(StubServer.str(account)));
    }

    /**
     * MessageResponse: every unread, unexpired message of the user, alerts first then newest. The
     * app asks page=0&pageSize=1 and counts the entries for its badges, so no page is cut.
     */
    private static void unread(StubServer.Req r) throws Exception {
        JsonObject u = r.user();
        if (u == null) {
            r.json(reply(10007, "access token expired or invalid"));
            return;
        }
        String now = Data.now("yyyy-MM-dd HH:mm:ss");
        JsonArray found = Data.sort(Data.filter(Data.list("messages"),
                m -> isUnread(m, s(u, "account")) && !expired(m, now)), "createTime", true);
        JsonArray ordered = Data.filter(found, m -> "alert".equals(s(m, "type")));
        ordered.addAll(Data.filter(found, m -> !"alert".equals(s(m, "type"))));
        JsonObject o = reply(0, "");
        o.add("entities", Data.pubAll(ordered, "to", "readBy"));
        o.addProperty("total", ordered.size());
        r.json(o);
    }

    private static void markRead(JsonObject m, String account) {
        if (!m.has("readBy")) {
            m.add("readBy", new JsonArray());
        }
        if (!m.getAsJsonArray("readBy").contains(StubServer.str(account))) {
            m.getAsJsonArray("readBy").add(account);
        }
    }

    private static void read(StubServer.Req r) throws Exception {
        JsonObject u = r.user();
        if (u == null) {
            r.json(reply(10007, "access token expired or invalid"));
            return;
        }
        String id = r.param("notificationId", "");
        JsonObject m = Data.find(Data.list("messages"), x -> id.equals(s(x, "notificationId"))
                && x.getAsJsonArray("to").contains(StubServer.str(s(u, "account"))));
        if (m == null) {
            r.json(reply(404, "no such message"));
            return;
        }
        markRead(m, s(u, "account"));
        r.json(reply(0, "read"));
    }

    private static void readAll(StubServer.Req r) throws Exception {
        JsonObject u = r.user();
        if (u == null) {
            r.json(reply(10007, "access token expired or invalid"));
            return;
        }
        int n = 0;
        for (JsonElement e : Data.list("messages")) {
            if (isUnread(e.getAsJsonObject(), s(u, "account"))) {
                markRead(e.getAsJsonObject(), s(u, "account"));
                n++;
            }
        }
        r.json(reply(0, n + " read"));
    }

    /** JSON {access_token, id, url}: the user pressed one of the message's own buttons */
    private static void action(StubServer.Req r) throws Exception {
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        StubServer.Token t = StubServer.TOKENS.get(String.valueOf(s(body, "access_token")));
        JsonObject u = t == null || t.refresh || t.expiresAt < System.currentTimeMillis() ? r.user() : Data.user(t.account);
        if (u == null) {
            r.json(reply(10007, "access token expired or invalid"));
            return;
        }
        String id = String.valueOf(s(body, "id"));
        String url = String.valueOf(s(body, "url"));
        JsonObject m = Data.find(Data.list("messages"), x -> id.equals(s(x, "notificationId"))
                && x.getAsJsonArray("to").contains(StubServer.str(s(u, "account"))));
        boolean known = m != null && m.has("urlList") && Data.find(m.getAsJsonArray("urlList"), b -> url.equals(s(b, "url"))) != null;
        if (!known) {
            r.json(reply(404, "no such message button"));
            return;
        }
        markRead(m, s(u, "account"));
        JsonObject a = new JsonObject();
        a.addProperty("account", s(u, "account"));
        a.addProperty("notificationId", id);
        a.addProperty("url", url);
        a.addProperty("time", Data.now("yyyy-MM-dd HH:mm:ss"));
        Data.list("messageActions").add(a);
        JsonObject o = reply(0, "done");
        o.add("entities", new JsonArray());
        r.json(o);
    }

    /** the caller may only see and change its own account's settings */
    private static JsonObject own(StubServer.Req r) throws Exception {
        JsonObject u = r.user();
        if (u == null) {
            r.json(reply(10007, "access token expired or invalid"));
            return null;
        }
        if (!s(u, "account").equals(r.param("accountNo", s(u, "account")))) {
            r.json(reply(403, "not your account"));
            return null;
        }
        if (!u.has("pushSettings")) {
            JsonObject p = new JsonObject();
            p.addProperty("accountNo", s(u, "account"));
            p.addProperty("isAllowMessage", "Y");
            p.addProperty("isPushDetail", "Y");
            u.add("pushSettings", p);
        }
        return u.getAsJsonObject("pushSettings");
    }

    private static void pushInfo(StubServer.Req r) throws Exception {
        JsonObject p = own(r);
        if (p != null) {
            JsonObject o = reply(0, "");
            o.add("entity", p.deepCopy());
            r.json(o);
        }
    }

    private static void updatePush(StubServer.Req r) throws Exception {
        JsonObject p = own(r);
        if (p == null) {
            return;
        }
        for (String k : new String[]{"alias", "isAllowMessage", "isPushDetail", "curDeviceType", "curDeviceName", "version"}) {
            String v = r.param(k);
            if (v != null) {
                if ((k.equals("isAllowMessage") || k.equals("isPushDetail")) && !v.equals("Y") && !v.equals("N")) {
                    r.json(reply(400, k + " must be Y or N"));
                    return;
                }
                p.addProperty(k, v);
            }
        }
        JsonObject o = reply(0, "updated");
        o.add("entity", p.deepCopy());
        r.json(o);
    }

    /** the device leaves: no more pushes to it */
    private static void logoutPush(StubServer.Req r) throws Exception {
        JsonObject p = own(r);
        if (p != null) {
            p.remove("alias");
            p.remove("curDeviceType");
            p.remove("curDeviceName");
            r.json(reply(0, "logged out"));
        }
    }

    /**
     * PushPo {time, message, messages, error}: the to-dos of uid assigned after since; waits up to
     * 20 s for one (the lock is released while waiting), else answers with no message.
     */
    private static void subscribe(StubServer.Req r) throws Exception {
        String uid = r.param("uid", "");
        long since = (long) Double.parseDouble(r.param("since", "0"));
        JsonObject o = new JsonObject();
        if (Data.user(uid) == null) {
            o.addProperty("error", "unknown uid");
            o.addProperty("time", since);
            r.json(o);
            return;
        }
        long until = System.currentTimeMillis() + 20_000;
        JsonArray fresh;
        while (true) {
            fresh = Data.filter(Data.list("todos"), t -> uid.equals(s(t, "assignee")) && l(t, "assignTime") > since);
            long left = until - System.currentTimeMillis();
            if (fresh.size() > 0 || left <= 0) {
                break;
            }
            StubServer.LOCK.wait(Math.min(left, 500));
        }
        long time = since;
        JsonArray titles = new JsonArray();
        for (JsonElement e : fresh) {
            time = Math.max(time, l(e.getAsJsonObject(), "assignTime"));
            titles.add(s(e.getAsJsonObject(), "name"));
        }
        o.addProperty("time", time);
        o.add("message", titles.size() == 0 ? null : titles.get(0));
        o.add("messages", titles.size() == 0 ? null : titles);
        o.add("error", null);
        r.json(o);
    }
}
