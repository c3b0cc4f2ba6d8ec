/*
 * Part of the local stand-in for the app's servers (see StubServer): the smaller servers the
 * app's own code calls: identity verification (stu-verify*: apply, the 0x42 result check and the
 * pages the app opens), the card-photo review (nics*: changePhoto) and the building scan page
 * (scancode*; beta 10.119.2.147:8087 through the http proxy setting).
 */
package stubserver;

import static stubserver.Data.s;

import com.google.gson.JsonObject;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Others {

    /** transId -> account of an identity check in progress */
    private static final Map<String, String> CHECKS = new ConcurrentHashMap<>();

    private Others() {
    }

    static void register() {
        StubServer.route("POST", "/api/sdk/identities/apply", Others::applyIdentity);
        StubServer.route("POST", "/api/sdk/identities/mode0x42", Others::identityResult);
        StubServer.route("GET", "/p/finish", r -> r.html(200, page("Identity verified", "<p id=\"result\">finished</p>")));
        StubServer.route("GET", "/p/error", r -> r.html(200, page("Identity not verified", "<p id=\"result\">error</p>")));
        StubServer.route("POST", "/jwbRepair/changePhoto", Others::photoReview);
        StubServer.route("GET", "/buildingScanCode", Others::buildingScan);
        StubServer.ROUTES.add(new StubServer.Route("GET", java.util.regex.Pattern.compile("^/$"), Others::root));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject identityReply(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", ok ? "200" : "400");
        o.addProperty("success", ok);
        o.addProperty("message", message);
        return o;
    }

    /** {authInfo, token}: token is the user's access token; starts a check of the user's identity */
    private static void applyIdentity(StubServer.Req r) throws Exception {
        JsonObject body = r.json().getAsJsonObject();
        StubServer.Token t = StubServer.TOKENS.get(String.valueOf(s(body, "token")));
        JsonObject u = t == null || t.refresh || t.expiresAt < System.currentTimeMillis() ? null : Data.user(t.account);
        if (u == null || s(body, "authInfo") == null || s(body, "authInfo").isEmpty()) {
            r.json(identityReply(false, u == null ? "invalid token" : "no authInfo"));
            return;
        }
        String transId = StubServer.newId();
        CHECKS.put(transId, s(u, "account"));
        JsonObject o = identityReply(true, "apply accepted");
        JsonObject data = new JsonObject();
        data.addProperty("authResultInfo", Base64.getEncoder().encodeToString(("apply:" + transId).getBytes("UTF-8")));
        data.addProperty("transId", transId);
        o.add("data", data);
        JsonObject extra = new JsonObject();
        extra.addProperty("name", s(u, "name"));
        extra.addProperty("idCard", s(u, "idCard"));
        extra.addProperty("transId", transId);
        o.add("extra", extra);
        r.json(o);
    }

    /** {authInfo, transId}: completes the check the apply started; marks the user verified */
    private static void identityResult(StubServer.Req r) throws Exception {
        JsonObject body = r.json().getAsJsonObject();
        String transId = String.valueOf(s(body, "transId"));
        String account = CHECKS.remove(transId);
        if (account == null || s(body, "authInfo") == null || s(body, "authInfo").isEmpty()) {
            r.json(identityReply(false, account == null ? "unknown transId" : "no authInfo"));
            return;
        }
        Data.user(account).addProperty("identityVerified", Data.now("yyyy-MM-dd HH:mm:ss"));
        JsonObject o = identityReply(true, "verified");
        JsonObject data = new JsonObject();
        data.addProperty("authResultInfo", Base64.getEncoder().encodeToString(("verified:" + transId).getBytes("UTF-8")));
        data.addProperty("transId", transId);
        o.add("data", data);
        r.json(o);
    }

    /** PhotoReviewBean {accountNo, cardBase64, photoBase64, sign, timestamp, accessToken} -> CommonResponse */
    private static void photoReview(StubServer.Req r) throws Exception {
        JsonObject b = r.json().getAsJsonObject();
        StubServer.Token t = StubServer.TOKENS.get(String.valueOf(s(b, "accessToken")));
        String msg = null;
        if (t == null || t.refresh || t.expiresAt < System.currentTimeMillis()) {
            msg = "invalid access token";
        } else if (!t.account.equals(s(b, "accountNo"))) {
            msg = "accountNo is not the token's account";
        } else {
            try {
                if (Base64.getMimeDecoder().decode(String.valueOf(s(b, "photoBase64"))).length == 0) {
                    msg = "empty photo";
                }
            } catch (IllegalArgumentException e) {
                msg = "photoBase64 is not base64";
            }
        }
        JsonObject o;
        if (msg != null) {
            o = Calendars.reply(400, msg, null);
        } else {
            JsonObject review = new JsonObject();
            review.addProperty("id", Data.nextId(Data.list("photoReviews")));
            review.addProperty("accountNo", t.account);
            review.addProperty("status", "PENDING");
            review.addProperty("time", Data.now("yyyy-MM-dd HH:mm:ss"));
            Data.list("photoReviews").add(review);
            o = Calendars.reply(200, "submitted for review", StubServer.str(s(review, "id")));
        }
        r.json(o);
    }

    private static void buildingScan(StubServer.Req r) throws Exception {
        String building = r.param("buildingName", "");
        JsonObject o = new JsonObject();
        o.addProperty("buildingName", building);
        o.addProperty("time", Data.now("yyyy-MM-dd HH:mm:ss"));
        Data.list("buildingScans").add(o);
        r.html(200, page("Building check-in", "<p id=\"building\">" + esc(building) + "</p><p id=\"time\">"
                + s(o, "time") + "</p>"));
    }

    /** the identity form page (stu-verify ?formId=) and the message centre (message* /) */
    private static void root(StubServer.Req r) throws Exception {
        if (r.host.startsWith("stu-verify") && r.param("formId") != null) {
            r.html(200, page("Identity verification", "<p id=\"form\">" + esc(r.param("formId")) + "</p>"));
        } else if (r.host.startsWith("message")) {
            JsonObject u = r.user();
            StringBuilder list = new StringBuilder("<ul>");
            if (u != null) {
                for (com.google.gson.JsonElement e : Data.list("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.getAsJsonArray("to").contains(StubServer.str(s(u, "account")))) {
                        list.append("<li>").append(esc(String.valueOf(s(m, "pushTitle")))).append("</li>");
                    }
                }
            }
            r.html(u == null ? 401 : 200, page("Messages", u == null ? "<p>Sign in first</p>" : list + "</ul>"));
        } else {
            r.html(404, page("Not found", ""));
        }
    }
}
