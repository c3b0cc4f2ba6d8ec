/*
 * Part of the local stand-in for the app's servers (see StubServer): the main API (api.*):
 * to-dos and processes (/v2/task), the profile, the campus card (balance, transactions, loss,
 * password, photo, recharge, transfer) and the pay/identity code service (/v1/unicode). Answers
 * in the {errno, error, total, entities} envelope; every call needs a signed-in user's token.
 */
package stubserver;

import static stubserver.Data.b;
import static stubserver.Data.d;
import static stubserver.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MainApi {

    /** a pay or identity code handed out, until it is used or expires */
    static final class IssuedCode {
        final String account;
        final String supplier;
        final boolean identity;
        final long expiresAt;

        IssuedCode(String account, String supplier, boolean identity, long expiresAt) {
            this.account = account;
            this.supplier = supplier;
            this.identity = identity;
            this.expiresAt = expiresAt;
        }
    }

    static final Map<String, IssuedCode> CODES = new ConcurrentHashMap<>();

    private MainApi() {
    }

    static void register() {
        StubServer.route("GET", "/v2/task/me/tasks/todo", MainApi::todo);
        StubServer.route("GET", "/v2/task/me/processes/cc", r -> processes(r, true));
        StubServer.route("GET", "/v2/task/me/processes/completed", r -> processes(r, false));
        StubServer.route("GET", "/v2/task/me/processes/ongoing", r -> processes(r, null));
        StubServer.route("GET", "/v2/task/me/preference", MainApi::preference);
        StubServer.route("GET", "/v2/task/me/apps", MainApi::appList);
        StubServer.route("POST", "/infoplus/apis/v2/process/{id}", MainApi::rateProcess);
        StubServer.route("POST", "/infoplus/apis/v2d/process/{id}", MainApi::rateProcess);
        StubServer.route("GET", "/v2/task/process/{id}", MainApi::processDetail);
        StubServer.route("POST", "/v2/task/process/{id}", MainApi::rateProcess);
        StubServer.route("PUT", "/v2/task/me/preference/FavoriteApps/{id}", r -> favorite(r, true));
        StubServer.route("DELETE", "/v2/task/me/preference/FavoriteApps/{id}", r -> favorite(r, false));
        StubServer.route("GET", "/v1/me/profile", MainApi::profile);
        StubServer.route("POST", "/v1/me/profile", MainApi::setProfile);
        StubServer.route("GET", "/v1/me/card", MainApi::cards);
        StubServer.route("POST", "/v1/me/card", MainApi::setCard);
        StubServer.route("GET", "/v1/me/card/transactions", MainApi::cardTransactions);
        StubServer.route("GET", "/v1/me/card/photo", MainApi::cardPhoto);
        StubServer.route("POST", "/v1/me/card/photo", MainApi::setCardPhoto);
        StubServer.route("POST", "/v1/me/card/recharge", MainApi::recharge);
        StubServer.route("GET", "/v1/me/card/recharge", MainApi::recharges);
        StubServer.route("POST", "/card/pay", MainApi::payPage);
        StubServer.route("GET", "/v1/me/card/recharge/callback", MainApi::rechargeCallback);
        StubServer.route("POST", "/v1/me/card/transfer", MainApi::transfer);
        StubServer.route("GET", "/v1/me/card/transfer", MainApi::transfers);
        StubServer.route("GET", "/v1/unicode/identity/advertising", MainApi::advertising);
        StubServer.route("POST", "/v1/unicode", r -> openUnicode(r, true));
        StubServer.route("DELETE", "/v1/unicode", r -> openUnicode(r, false));
        StubServer.route("GET", "/v1/unicode/pay", MainApi::payCode);
        StubServer.route("GET", "/v1/unicode/identity", MainApi::identityCode);
        StubServer.route("GET", "/v1/unicode/transactions", MainApi::uniTransactions);
        StubServer.route("GET", "/v1/unicode/parameters", MainApi::uniParams);
    }

    // ------------------------------------------------------------ to-dos and processes

    private static void todo(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        boolean things = r.boolParam("thing");
        JsonArray mine = Data.filter(Data.list("todos"),
                t -> s(u, "account").equals(s(t, "assignee")) && (things || !b(t, "thing")));
        r.json(StubServer.ok(Data.pubAll(Data.sort(mine, "assignTime", true), "assignee")));
    }

    private static final String[] PROCESS_HIDDEN = {"ccTo", "participants", "readBy"};

    /** when the account read the process (epoch seconds), 0 while unread */
    private static long readAt(JsonObject p, String account) {
        JsonObject by = p.has("readBy") && p.get("readBy").isJsonObject() ? p.getAsJsonObject("readBy") : null;
        return by == null || !by.has(account) ? 0 : by.get(account).getAsLong();
    }

    private static JsonObject processOut(JsonObject p, String account) {
        JsonObject o = Data.pub(p, PROCESS_HIDDEN);
        o.addProperty("read", readAt(p, account));
        return o;
    }

    private static boolean in(JsonObject o, String field, String account) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            return false;
        }
        return o.getAsJsonArray(field).contains(StubServer.str(account));
    }

    private static String name(JsonObject p, String field) {
        JsonElement e = p.get(field);
        return e != null && e.isJsonObject() ? s(e.getAsJsonObject(), "name") : null;
    }

    /** the latest time the account acted on one of the process's tasks, 0 if never */
    private static long actedAt(JsonObject p, String account) {
        long at = 0;
        for (JsonElement e : p.has("tasks") ? p.getAsJsonArray("tasks") : new JsonArray()) {
            JsonElement by = e.getAsJsonObject().get("actionUser");
            if (by != null && by.isJsonObject() && account.equals(s(by.getAsJsonObject(), "account"))) {
                at = Math.max(at, Data.l(e.getAsJsonObject(), "actionTime"));
            }
        }
        return at;
    }

    /**
     * cc (true): processes copied to the user; completed (false): the processes the user took part
     * in, whatever their status; ongoing (null): those still "doing". keyword matches name, entry,
     * tags, owner and app. order, as SettingsAct offers it: "update" the last change, "action" the
     * user's own last action, "auto" the server's ranking (sort); else the list's own time
     * (ccUpdate for cc, update otherwise). Newest first.
     */
    private static void processes(StubServer.Req r, Boolean cc) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        String account = s(u, "account");
        String keyword = r.param("keyword", "").toLowerCase(java.util.Locale.ROOT);
        boolean unreadOnly = Boolean.TRUE.equals(cc) && r.boolParam("unread");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        Data.filter(Data.list("processes"), p ->
                (cc == null ? in(p, "participants", account) && "doing".equals(s(p, "status"))
                        : cc ? in(p, "ccTo", account) : in(p, "participants", account))
                        && (!unreadOnly || readAt(p, account) == 0)
                        && (Data.contains(p, keyword, "name", "entry", "tags")
                        || String.valueOf(name(p, "owner")).toLowerCase(java.util.Locale.ROOT).contains(keyword)
                        || String.valueOf(name(p, "app")).toLowerCase(java.util.Locale.ROOT).contains(keyword)))
                .forEach(e -> found.add(e.getAsJsonObject()));
        String order = r.param("order", "");
        String field = order.equals("auto") ? "sort" : order.equals("update") || !Boolean.TRUE.equals(cc) ? "update" : "ccUpdate";
        java.util.Comparator<JsonObject> by = order.equals("action") ? java.util.Comparator.comparingLong(p -> actedAt(p, account))
                : java.util.Comparator.comparingLong(p -> Data.l(p, field));
        found.sort(by.reversed());
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, r.intParam("start", 0)); i < found.size() && (r.intParam("limit", 0) <= 0
                || out.size() < r.intParam("limit", 0)); i++) {
            JsonObject o = processOut(found.get(i), account);
            o.remove("tasks"); // the steps come with the detail (the list rows expand to them)
            out.add(o);
        }
        r.json(StubServer.ok(out, found.size()));
    }

    private static JsonObject visibleProcess(StubServer.Req r, JsonObject u) throws Exception {
        String account = s(u, "account");
        JsonObject p = Data.byId(Data.list("processes"), r.var("id"));
        if (p == null || !(in(p, "ccTo", account) || in(p, "participants", account))) {
            r.json(StubServer.fail(404, "no such process"));
            return null;
        }
        return p;
    }

    private static void markRead(JsonObject p, String account) {
        if (!p.has("readBy") || !p.get("readBy").isJsonObject()) {
            p.add("readBy", new JsonObject());
        }
        if (readAt(p, account) == 0) {
            p.getAsJsonObject("readBy").addProperty(account, System.currentTimeMillis() / 1000);
        }
    }

    private static void processDetail(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        JsonObject p = u == null ? null : visibleProcess(r, u);
        if (p == null) {
            return;
        }
        String system = r.param("system");
        if (system != null && !system.isEmpty() && p.has("system") && !system.equals(s(p, "system"))) {
            r.json(StubServer.fail(404, "no such process in " + system));
            return;
        }
        r.json(StubServer.okOne(processOut(p, s(u, "account"))));
    }

    /** action=rate (rating 1-5, remark) or action=read */
    private static void rateProcess(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        JsonObject p = u == null ? null : visibleProcess(r, u);
        if (p == null) {
            return;
        }
        String action = r.param("action", "rate");
        if (action.equals("read")) {
            markRead(p, s(u, "account"));
        } else if (action.equals("rate")) {
            int rating = r.intParam("rating", -1);
            if (rating < 1 || rating > 5) {
                r.json(StubServer.fail(400, "rating must be 1 to 5"));
                return;
            }
            p.addProperty("rating", rating);
            p.addProperty("remark", r.param("remark", ""));
        } else {
            r.json(StubServer.fail(400, "unknown action " + action));
            return;
        }
        r.json(StubServer.okOne(processOut(p, s(u, "account"))));
    }

    /** Profile {favoriteApps} */
    private static void preference(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject o = new JsonObject();
        o.add("favoriteApps", u.has("favoriteApps") ? u.get("favoriteApps").deepCopy() : new JsonArray());
        r.json(StubServer.okOne(o));
    }

    /** AppPo of every app the user's type may use, from the portal's apps */
    private static void appList(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.list("apps")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject c = Data.find(Data.list("categories"), x -> x.getAsJsonArray("apps").contains(a.get("id")));
            JsonObject o = new JsonObject();
            o.addProperty("id", s(a, "id"));
            o.addProperty("name", s(a, "title"));
            o.addProperty("code", s(a, "infoplus_client_id"));
            o.addProperty("uri", s(a, "url"));
            o.addProperty("icon", s(a, "icon"));
            o.addProperty("tags", c == null ? "" : s(c, "title"));
            o.addProperty("category", c == null ? "" : s(c, "title"));
            o.addProperty("palette", "#1E5AA8");
            o.addProperty("recommend", Data.l(a, "visits"));
            o.addProperty("visible", Portal.forUser(a, u));
            o.addProperty("ready", true);
            out.add(o);
        }
        r.json(StubServer.ok(out));
    }

    private static void favorite(StubServer.Req r, boolean add) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        if (!u.has("favoriteApps")) {
            u.add("favoriteApps", new JsonArray());
        }
        JsonArray fav = u.getAsJsonArray("favoriteApps");
        String id = r.var("id");
        fav.remove(StubServer.str(id));
        if (add) {
            fav.add(id);
        }
        JsonObject profile = new JsonObject(); // Profile {favoriteApps}
        profile.add("favoriteApps", fav.deepCopy());
        r.json(StubServer.okOne(profile));
    }

    // ------------------------------------------------------------ profile

    private static final String[] USER_HIDDEN = {"password", "totp", "favoriteApps", "unicode", "recent", "categories",
            "accountPhotoData", "pushSettings", "remindSetting", "idCard", "identityVerified"};

    static JsonObject profileOf(JsonObject u) {
        return Data.pub(u, USER_HIDDEN);
    }

    private static void profile(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u != null) {
            r.json(StubServer.okOne(profileOf(u)));
        }
    }

    /** {code, userType}: makes that identity the default; {accountPhotoData}: a new photo */
    private static void setProfile(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject body = r.json().getAsJsonObject();
        if (body.has("accountPhotoData")) {
            String data = s(body, "accountPhotoData");
            u.addProperty("accountPhotoData", data);
            u.addProperty("accountPhotoUrl", "data:image/jpeg;base64," + data.replaceFirst("^data:[^,]*,", ""));
        }
        if (body.has("code")) {
            JsonObject chosen = Data.find(u.getAsJsonArray("identities"),
                    i -> s(body, "code").equals(s(i, "code"))
                            && (!body.has("userType") || s(body, "userType").equals(s(i, "userType"))));
            if (chosen == null) {
                r.json(400, StubServer.fail(400, "no such identity"));
                return;
            }
            for (JsonElement i : u.getAsJsonArray("identities")) {
                i.getAsJsonObject().addProperty("isDefault", i == chosen);
            }
            u.addProperty("code", s(chosen, "code"));
        }
        r.json(StubServer.okOne(profileOf(u)));
    }

    // ------------------------------------------------------------ campus card

    private static final String[] CARD_HIDDEN = {"account", "queryPassword", "photo"};

    static JsonObject cardOf(JsonObject u, String cardNo) {
        return Data.find(Data.list("cards"), c -> s(u, "account").equals(s(c, "account"))
                && (cardNo == null || cardNo.isEmpty() || cardNo.equals(s(c, "cardNo"))));
    }

    private static JsonObject cardOut(JsonObject c, JsonObject u) {
        JsonObject o = Data.pub(c, CARD_HIDDEN);
        o.add("user", profileOf(u));
        return o;
    }

    private static void cards(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonElement c : Data.filter(Data.list("cards"), c -> s(u, "account").equals(s(c, "account")))) {
            out.add(cardOut(c.getAsJsonObject(), u));
        }
        r.json(StubServer.ok(out));
    }

    /** reports a card lost or found (lost) and/or changes its query password (newPassword) */
    private static void setCard(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject c = cardOf(u, r.param("cardNo"));
        if (c == null) {
            r.json(StubServer.fail(404, "no such card"));
            return;
        }
        if (!r.param("queryPassword", "").equals(s(c, "queryPassword"))) {
            r.json(StubServer.fail(403, "wrong query password"));
            return;
        }
        if (r.param("lost") != null) {
            c.addProperty("lost", r.boolParam("lost"));
        }
        String np = r.param("newPassword", "");
        if (!np.isEmpty()) {
            c.addProperty("queryPassword", np);
        }
        JsonObject o = StubServer.ok(new JsonArray(), 1);
        o.addProperty("entities", true); // ApiResponse<Boolean>
        r.json(o);
    }

    private static void cardTransactions(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject c = cardOf(u, r.param("cardNo"));
        if (c == null) {
            r.json(StubServer.fail(404, "no such card"));
            return;
        }
        JsonArray found = Data.sort(Data.filter(Data.list("cardTransactions"), t -> s(c, "cardNo").equals(s(t, "cardNo"))),
                r.param("orderBy", "dateTimeAccount"), true);
        r.json(StubServer.ok(Data.pubAll(Data.page(found, r.intParam("start", 0), r.intParam("limit", 0)), "cardNo"),
                found.size()));
    }

    private static void cardPhoto(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject c = cardOf(u, r.param("cardNo"));
        if (c == null || s(c, "photo") == null) {
            r.json(StubServer.ok(new JsonArray()));
            return;
        }
        JsonObject p = new JsonObject();
        p.addProperty("cardNo", s(c, "cardNo"));
        p.addProperty("userId", r.param("userCode", s(u, "code")));
        p.addProperty("format", "jpeg");
        p.addProperty("photo", r.boolParam("urlOnly") ? "" : s(c, "photo"));
        p.addProperty("url", "data:image/jpeg;base64," + s(c, "photo"));
        r.json(StubServer.okOne(p));
    }

    private static void setCardPhoto(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject c = cardOf(u, r.param("cardNo"));
        String photo = r.param("photo", "");
        if (c == null || photo.isEmpty()) {
            r.json(StubServer.fail(400, c == null ? "no such card" : "no photo"));
            return;
        }
        c.addProperty("photo", photo);
        JsonArray a = new JsonArray();
        a.add(s(c, "cardNo"));
        r.json(StubServer.ok(a));
    }

    /** RechargeStatus {code, name} */
    static JsonElement status(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", code.equals("RECHARGE_PENDING") ? "Waiting for payment"
                : code.equals("RECHARGED") ? "Done" : code.equals("FAILED") ? "Failed" : code);
        return o;
    }

    static String statusCode(JsonObject o) {
        JsonElement st = o.get("status");
        return st == null ? null : st.isJsonObject() ? s(st.getAsJsonObject(), "code") : st.getAsString();
    }

    /** creates a recharge order; the pay page (postUrl) pays it and calls the callback */
    private static void recharge(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject c = cardOf(u, r.param("cardNo"));
        int amount = r.intParam("amount", 0);
        if (c == null || amount <= 0) {
            r.json(StubServer.fail(400, c == null ? "no such card" : "amount must be positive"));
            return;
        }
        JsonArray list = Data.list("recharges");
        long id = Data.nextId(list);
        String serial = String.format("R%s%04d", Data.now("yyyyMMddHHmmss"), id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("account", s(u, "account"));
        o.addProperty("cardNo", s(c, "cardNo"));
        o.addProperty("applyAmount", amount);
        o.addProperty("applyTime", Data.now("yyyy-MM-dd HH:mm:ss"));
        o.addProperty("expireTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + 15 * 60_000L)));
        o.addProperty("rechargeAmount", amount);
        o.addProperty("payTime", "");
        o.addProperty("serialNo", serial);
        o.addProperty("postUrl", "https://card.campus.example/card/pay");
        JsonObject post = new JsonObject();
        String data = "serialNo=" + serial + "&amount=" + amount;
        post.addProperty("data", Base64.getUrlEncoder().withoutPadding().encodeToString(data.getBytes("UTF-8")));
        post.addProperty("sign", Integer.toHexString(data.hashCode()));
        post.addProperty("subsysid", "card");
        post.addProperty("sysid", "taskcenter");
        o.add("postData", post);
        o.add("status", status("RECHARGE_PENDING"));
        o.addProperty("failedReason", "");
        list.add(o);
        r.json(StubServer.okOne(Data.pub(o, "account")));
    }

    private static void recharges(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        String id = r.param("id");
        String cardNo = r.param("cardNo", "");
        JsonArray found = Data.filter(Data.list("recharges"), o -> s(u, "account").equals(s(o, "account"))
                && (cardNo.isEmpty() || cardNo.equals(s(o, "cardNo"))) && (id == null || id.equals(s(o, "id"))));
        r.json(StubServer.ok(Data.pubAll(Data.sort(found, "id", true), "account")));
    }

    /** the payment page CordovaViewAct posts the order to: a form that pays it */
    private static void payPage(StubServer.Req r) throws Exception {
        String decoded = "";
        try {
            decoded = new String(Base64.getUrlDecoder().decode(r.param("data", "")), "UTF-8");
        } catch (IllegalArgumentException ignored) {
            // not an order of this stand-in
        }
        String serial = decoded.replaceAll(".*serialNo=([^&]*).*", "$1");
        JsonObject o = Data.find(Data.list("recharges"), x -> serial.equals(s(x, "serialNo")));
        if (o == null) {
            r.html(404, "<html><body><p>Unknown order</p></body></html>");
            return;
        }
        String back = "https://api.university.example/v1/me/card/recharge/callback?serialNo=" + serial;
        r.html(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pay</title></head><body>"
                + "<p>Order " + serial + ": " + s(o, "applyAmount") + "</p>"
                + "<p><a id=\"pay\" href=\"" + back + "&result=paid\">Pay</a> <a id=\"cancel\" href=\"" + back
                + "&result=cancelled\">Cancel</a></p></body></html>");
    }

    /** the pay page's result: a paid order credits the card */
    private static void rechargeCallback(StubServer.Req r) throws Exception {
        String serial = r.param("serialNo", "");
        JsonObject o = Data.find(Data.list("recharges"), x -> serial.equals(s(x, "serialNo")));
        if (o == null) {
            r.json(StubServer.fail(404, "unknown order"));
            return;
        }
        if ("RECHARGE_PENDING".equals(statusCode(o))) {
            if ("paid".equals(r.param("result"))) {
                JsonObject c = Data.find(Data.list("cards"), x -> s(o, "cardNo").equals(s(x, "cardNo")));
                double balance = money(d(c, "cardBalance") + d(o, "rechargeAmount"));
                c.addProperty("cardBalance", balance);
                o.addProperty("payTime", Data.now("yyyy-MM-dd HH:mm:ss"));
                o.add("status", status("RECHARGED"));
                cardTransaction(s(c, "cardNo"), "Recharge", "Online recharge " + serial, d(o, "rechargeAmount"), balance);
            } else {
                o.add("status", status("FAILED"));
                o.addProperty("failedReason", "cancelled");
            }
        }
        r.json(StubServer.okOne(Data.pub(o, "account")));
    }

    static double money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static void cardTransaction(String cardNo, String merchant, String description, double amount, double balance) {
        JsonObject t = new JsonObject();
        long now = System.currentTimeMillis();
        t.addProperty("cardNo", cardNo);
        t.addProperty("dateTime", now);
        t.addProperty("dateTimeAccount", now);
        t.addProperty("system", "card");
        t.addProperty("merchant", merchant);
        t.addProperty("description", description);
        t.addProperty("amount", amount);
        t.addProperty("cardBalance", balance);
        Data.list("cardTransactions").add(t);
    }

    /** moves card balance to the pay-code wallet */
    private static void transfer(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject c = cardOf(u, r.param("cardNo"));
        double amount = money(Double.parseDouble(r.param("amount", "0")));
        if (c == null) {
            r.json(StubServer.fail(404, "no such card"));
        } else if (!r.param("queryPassword", "").equals(s(c, "queryPassword"))) {
            r.json(StubServer.fail(403, "wrong query password"));
        } else if (amount <= 0 || amount > d(c, "cardBalance")) {
            r.json(StubServer.fail(400, "amount must be positive and at most the card balance"));
        } else if (b(c, "lost") || b(c, "frozen")) {
            r.json(StubServer.fail(403, "card is lost or frozen"));
        } else {
            double balance = money(d(c, "cardBalance") - amount);
            c.addProperty("cardBalance", balance);
            cardTransaction(s(c, "cardNo"), "Wallet", "Transfer to pay-code wallet", -amount, balance);
            JsonObject wallet = unicode(u).getAsJsonObject("params").getAsJsonObject("wallet");
            wallet.addProperty("balance", money(d(wallet, "balance") + amount));
            JsonArray list = Data.list("transfers");
            JsonObject t = new JsonObject();
            t.addProperty("id", Data.nextId(list));
            t.addProperty("account", s(u, "account"));
            t.addProperty("cardNo", s(c, "cardNo"));
            t.addProperty("amount", amount);
            t.add("status", status("RECHARGED"));
            String now = Data.now("yyyy-MM-dd HH:mm:ss");
            t.addProperty("payTime", now);
            t.addProperty("rechargeTime", now);
            t.addProperty("refundTime", "");
            list.add(t);
            r.json(StubServer.okOne(Data.pub(t, "account")));
        }
    }

    private static void transfers(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u != null) {
            r.json(StubServer.ok(Data.pubAll(Data.sort(Data.filter(Data.list("transfers"),
                    t -> s(u, "account").equals(s(t, "account"))), "id", true), "account")));
        }
    }

    // ------------------------------------------------------------ pay / identity code

    /** the user's code-service state: {opened, identityOnly, params{...}} */
    static JsonObject unicode(JsonObject u) {
        if (!u.has("unicode")) {
            u.add("unicode", new JsonObject());
        }
        return u.getAsJsonObject("unicode");
    }

    private static void advertising(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonArray ads = Data.filter(Data.list("alerts"), a -> !a.has("audience") || in(a, "audience", s(u, "account")));
        r.json(StubServer.ok(Data.pubAll(ads, "audience")));
    }

    private static void openUnicode(StubServer.Req r, boolean open) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject uc = unicode(u);
        uc.addProperty("opened", open);
        if (open) {
            uc.addProperty("identityOnly", r.boolParam("identityOnly"));
        } else {
            CODES.values().removeIf(c -> c.account.equals(s(u, "account")));
        }
        JsonArray a = new JsonArray();
        a.add(open ? "opened" : "suspended");
        r.json(StubServer.ok(a));
    }

    /** -1: not opened; 1: identity only; 0: identity and pay */
    private static int codeStatus(JsonObject u) {
        JsonObject uc = unicode(u);
        return !b(uc, "opened") ? -1 : b(uc, "identityOnly") ? 1 : 0;
    }

    private static String newCode(String prefix, JsonObject u, String supplier, boolean identity, long life) {
        StringBuilder code = new StringBuilder(prefix);
        while (code.length() < 18) {
            code.append(StubServer.RANDOM.nextInt(10));
        }
        CODES.put(code.toString(), new IssuedCode(s(u, "account"), supplier, identity, System.currentTimeMillis() + life));
        return code.toString();
    }

    private static JsonObject codeOut(int status, String code, String message, String supplier) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("backgroundColor", status == 0 ? "1E5AA8" : "888888"); // without '#', as PayCodeFragment.setBgColor adds it
        JsonArray sup = new JsonArray();
        if (supplier != null) {
            sup.add(supplier);
        }
        o.add("suppliers", sup);
        o.add("offlineCodes", new JsonArray());
        o.addProperty("offlineCodesExp", 0);
        o.addProperty("lastCacheTime", 0);
        return o;
    }

    private static void payCode(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        int status = codeStatus(u);
        String supplier = r.param("supplier", "wallet");
        if (status != 0) {
            r.json(StubServer.okOne(codeOut(status, "", status < 0 ? "Pay code not opened" : "Pay code suspended", supplier)));
            return;
        }
        JsonObject params = unicode(u).getAsJsonObject("params");
        JsonObject sp = params == null ? null : params.getAsJsonObject(supplier);
        if (sp == null || (sp.has("available") && !b(sp, "available"))) {
            r.json(StubServer.okOne(codeOut(2, "", "Pay channel " + supplier + " not available", supplier)));
            return;
        }
        JsonObject o = codeOut(0, newCode("28", u, supplier, false, 60_000), "Show this code to the cashier", supplier);
        if (r.boolParam("offline")) {
            JsonArray offline = new JsonArray();
            for (int i = 0; i < 5; i++) {
                offline.add(newCode("29", u, supplier, false, 24 * 3600_000L));
            }
            o.add("offlineCodes", offline);
            o.addProperty("offlineCodesExp", System.currentTimeMillis() / 1000 + 24 * 3600);
        }
        r.json(StubServer.okOne(o));
    }

    private static void identityCode(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        int status = codeStatus(u);
        String supplier = r.param("supplier");
        JsonObject o = status < 0 ? codeOut(-1, "", "Open the code service first", supplier)
                : codeOut(status, newCode("10", u, supplier, true, 60_000), s(u, "name"), supplier);
        JsonObject params = unicode(u).getAsJsonObject("params");
        if (r.boolParam("checkSupplier") && params != null) { // the pay channels the user may open
            JsonArray sup = new JsonArray();
            params.entrySet().stream().filter(e -> !e.getKey().equals("*") && b(e.getValue().getAsJsonObject(), "available"))
                    .forEach(e -> sup.add(e.getKey()));
            o.add("suppliers", sup);
        }
        r.json(StubServer.okOne(o));
    }

    private static void uniTransactions(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        String status = r.param("status", "");
        String channel = r.param("channel", "");
        JsonArray found = Data.sort(Data.filter(Data.list("uniTransactions"), t -> s(u, "account").equals(s(t, "account"))
                && (status.isEmpty() || status.equals(s(t, "status"))) && (channel.isEmpty() || channel.equals(s(t, "channel")))),
                "orderTime", true);
        r.json(StubServer.ok(Data.pubAll(Data.page(found, r.intParam("start", 0), r.intParam("limit", 0)), "account", "payCode"),
                found.size()));
    }

    private static void uniParams(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return;
        }
        JsonObject params = unicode(u).getAsJsonObject("params");
        JsonObject o = new JsonObject();
        for (String sup : r.params("supplier")) {
            if (params != null && params.has(sup)) {
                o.add(sup, params.get(sup).deepCopy());
            }
        }
        if (params != null && params.has("*")) {
            o.add("*", params.get("*").deepCopy());
        }
        r.json(StubServer.okOne(o));
    }

    /**
     * A cashier takes a pay code: debits the wallet (or the card), books the transaction and
     * pushes COMSUME_PAYCODE to the user's gateway socket. Returns false for an unknown or used
     * code or a short balance. For tests; no app request does this.
     */
    static boolean consumePayCode(String code, double amount, String merchant) {
        synchronized (StubServer.LOCK) {
            IssuedCode c = CODES.get(code);
            if (c == null || c.identity || c.expiresAt < System.currentTimeMillis()) {
                return false;
            }
            JsonObject u = Data.user(c.account);
            JsonObject payload = new JsonObject();
            payload.addProperty("payCode", code);
            payload.addProperty("amount", Math.round(amount * 100));
            payload.addProperty("merchant", merchant);
            payload.addProperty("supplier", c.supplier);
            payload.addProperty("account", c.account);
            if ("wallet".equals(c.supplier)) {
                JsonObject wallet = unicode(u).getAsJsonObject("params").getAsJsonObject("wallet");
                if (d(wallet, "balance") < amount) {
                    return false;
                }
                wallet.addProperty("balance", money(d(wallet, "balance") - amount));
            } else {
                JsonObject card = cardOf(u, null);
                if (card == null || d(card, "cardBalance") < amount || b(card, "lost") || b(card, "frozen")) {
                    return false;
                }
                double balance = money(d(card, "cardBalance") - amount);
                card.addProperty("cardBalance", balance);
                cardTransaction(s(card, "cardNo"), merchant, "Pay code " + c.supplier, -amount, balance);
            }
            CODES.remove(code);
            long now = System.currentTimeMillis();
            JsonObject t = new JsonObject();
            t.addProperty("account", c.account);
            t.addProperty("orderTime", now);
            t.addProperty("payTime", now);
            t.addProperty("refundTime", 0);
            t.addProperty("merchant", merchant);
            t.addProperty("amount", amount);
            t.addProperty("status", "PAID");
            t.addProperty("channel", c.supplier);
            Data.list("uniTransactions").add(t);
            payload.addProperty("status", "00");
            payload.addProperty("message", "paid");
            Gateway.push(c.account, "COMSUME_PAYCODE", payload);
            return true;
        }
    }
}
