/*
 * Part of the local stand-in for the app's servers (see StubServer): the smaller servers the
 * app's own code calls: identity verification (stu-verify*: apply, the 0x42 result check and the
 * pages the app opens), the card-photo review (nics*: changePhoto) and the building scan page
 * (scancode*; beta 10.119.2.147:8087 through the http proxy setting); the OA documents of the
 * forms server (form, logs, content as a PDF, submit an action); and the images the app loads from
 * the forms server (banners, app icons), drawn as one solid square each; the release packages of
 * the versions in data.json (downloads*), the pay-code records page (selfcard*), the policy
 * pages (portal*) and the NFC page (campus-portal*).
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

    static void clear() {
        CHECKS.clear();
    }

    static void register() {
        StubServer.route("POST", "/api/sdk/identities/apply", Others::applyIdentity);
        StubServer.route("POST", "/api/sdk/identities/mode0x42", Others::identityResult);
        StubServer.route("GET", "/p/finish", r -> r.html(200, page("Identity verified", "<p id=\"result\">finished</p>")));
        StubServer.route("GET", "/p/error", r -> r.html(200, page("Identity not verified", "<p id=\"result\">error</p>")));
        StubServer.route("POST", "/jwbRepair/changePhoto", Others::photoReview);
        StubServer.route("GET", "/buildingScanCode", Others::buildingScan);
        for (String v : new String[]{"v2", "v2d"}) {
            String base = "/infoplus/apis/" + v + "/oa/doc/{id}";
            StubServer.route("GET", base + "/form", r -> oaDoc(r, "form"));
            StubServer.route("GET", base + "/logs", r -> oaDoc(r, "logs"));
            StubServer.route("GET", base + "/content", r -> oaDoc(r, "content"));
            StubServer.route("POST", base + "/form", Others::submitOaDoc);
        }
        StubServer.route("GET", "/infoplus/file/oa/{id}.pdf", Others::oaPdf);
        StubServer.route("GET", "/mobile/{name}.png", Others::image);
        StubServer.route("GET", "/mobile/android/{apk}.apk", Others::apk);
        Pages.userPage("selfcard", "/unicode/records", "Pay-code records", Others::payRecords);
        StubServer.route("GET", "/policy/{name}.html", Others::policy);
        StubServer.route("GET", "/maintenance/fd/nfc", Others::nfcPage);
        StubServer.route("GET", "/infoplus/file/enterprise/{enterprise}/icon/{name}", Others::image);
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
                // the app sends each picture as a data URL (data:image/png;base64,...)
                if (Base64.getMimeDecoder().decode(String.valueOf(s(b, "photoBase64")).replaceFirst("^data:[^,]*,", "")).length == 0) {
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

    private static final String[] OA_HIDDEN = {"assignees", "logs", "finished"};

    private static JsonObject oaDocOf(StubServer.Req r) throws Exception {
        JsonObject u = StubServer.signedIn(r);
        if (u == null) {
            return null;
        }
        JsonObject d = Data.byId(Data.list("oaDocs"), r.var("id"));
        if (d == null || !d.getAsJsonArray("assignees").contains(StubServer.str(s(u, "account")))) {
            r.json(StubServer.fail(404, "no such document"));
            return null;
        }
        return d;
    }

    /** form: OADocForm; logs: the OADocLog list, oldest first; content: the URL of the document's PDF */
    private static void oaDoc(StubServer.Req r, String part) throws Exception {
        JsonObject d = oaDocOf(r);
        if (d == null) {
            return;
        }
        if (part.equals("form")) {
            JsonObject f = Data.pub(d, OA_HIDDEN);
            f.remove("id");
            f.remove("content");
            if (Data.b(d, "finished")) {
                f.add("actions", new com.google.gson.JsonArray());
            }
            r.json(StubServer.okOne(f));
        } else if (part.equals("logs")) {
            r.json(StubServer.ok(Data.sort(d.has("logs") ? d.getAsJsonArray("logs") : new com.google.gson.JsonArray(),
                    "finishTime", false)));
        } else {
            com.google.gson.JsonArray a = new com.google.gson.JsonArray();
            a.add("https://" + r.host + "/infoplus/file/oa/" + s(d, "id") + ".pdf");
            r.json(StubServer.ok(a));
        }
    }

    /** OADocResult {action, comment, openViewId, checkItems}: takes one of the form's actions */
    private static void submitOaDoc(StubServer.Req r) throws Exception {
        JsonObject d = oaDocOf(r);
        if (d == null) {
            return;
        }
        JsonObject res = r.json().getAsJsonObject();
        JsonObject action = res.has("action") && res.get("action").isJsonObject() ? res.getAsJsonObject("action") : null;
        JsonObject known = action == null || Data.b(d, "finished") ? null
                : Data.find(d.getAsJsonArray("actions"), a -> String.valueOf(s(action, "name")).equals(s(a, "name")));
        if (known == null) {
            r.json(StubServer.fail(400, "not an action of this document"));
            return;
        }
        com.google.gson.JsonArray dests = action.has("destinations") && action.get("destinations").isJsonArray()
                ? action.getAsJsonArray("destinations") : new com.google.gson.JsonArray();
        if (known.getAsJsonArray("destinations").size() > 0 && dests.size() == 0) {
            r.json(StubServer.fail(400, "choose a destination"));
            return;
        }
        if (!d.has("logs")) {
            d.add("logs", new com.google.gson.JsonArray());
        }
        JsonObject log = new JsonObject();
        log.addProperty("status", "DONE");
        log.addProperty("finishTime", System.currentTimeMillis());
        log.addProperty("actionName", s(known, "name"));
        log.add("destination", dests.size() > 0 ? dests.get(0) : null);
        log.addProperty("comment", s(res, "comment"));
        d.getAsJsonArray("logs").add(log);
        d.addProperty("finished", true);
        r.json(StubServer.ok(new com.google.gson.JsonArray()));
    }

    /** the document as a one-page PDF with its title and text */
    private static void oaPdf(StubServer.Req r) throws Exception {
        JsonObject d = Data.byId(Data.list("oaDocs"), r.var("id"));
        if (d == null) {
            r.html(404, page("Not found", ""));
            return;
        }
        String text = (s(d, "title") + " - " + s(d, "content")).replaceAll("[^ -~]", "?").replace("\\", "").replace("(", "[").replace(")", "]");
        String stream = "BT /F1 12 Tf 40 780 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            pdf.append(String.format("%010d 00000 n \n", o));
        }
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        r.send(200, "application/pdf", pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    /** a PNG of one colour taken from the name, so different images tell apart */
    private static void image(StubServer.Req r) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (r.var("name").hashCode() & 0xBFBFBF);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        r.send(200, "image/png", out.toByteArray());
    }

    /** a release named in data.json's versions, as a zip (the package format) naming its version */
    private static void apk(StubServer.Req r) throws Exception {
        String name = r.var("apk") + ".apk";
        JsonObject v = Data.find(Data.list("versions"), x -> name.equals(s(x, "apk")));
        if (v == null) {
            r.html(404, page("Not found", ""));
            return;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // The package written here is a zip holding only a META-INF/VERSION entry with the version
        // and description lines, so unlike a real Android package, which must carry a manifest and
        // compiled code, it can be downloaded and unzipped but not installed.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/VERSION"));
            zip.write((s(v, "version") + "\n" + s(v, "description") + "\n").getBytes("UTF-8"));
            zip.closeEntry();
        }
        r.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + name);
        r.send(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    /** a policy of data.json's policies as a page: its title and a paragraph a section */
    private static void policy(StubServer.Req r) throws Exception {
        JsonObject p = Data.find(Data.list("policies"), x -> r.var("name").equals(s(x, "name")));
        if (p == null) {
            r.html(404, page("Not found", ""));
            return;
        }
        StringBuilder body = new StringBuilder();
        for (com.google.gson.JsonElement e : p.getAsJsonArray("sections")) {
            body.append("<p>").append(esc(e.getAsString())).append("</p>");
        }
        r.html(200, page(esc(s(p, "title")), body.toString()));
    }

    /** the user's pay-code transactions (a page about the user, see Pages), newest first */
    private static String payRecords(JsonObject u, StubServer.Req r) {
        StringBuilder rows = new StringBuilder("<table id=\"records\">");
        for (com.google.gson.JsonElement e : Data.sort(Data.filter(Data.list("uniTransactions"),
                t -> s(u, "account").equals(s(t, "account"))), "orderTime", true)) {
            JsonObject t = e.getAsJsonObject();
            rows.append("<tr><td>").append(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Data.l(t, "orderTime"))))
                    .append("</td><td>").append(esc(String.valueOf(s(t, "merchant")))).append("</td><td>")
                    .append(String.format("%.2f", Data.d(t, "amount"))).append("</td><td>").append(s(t, "status")).append("</td></tr>");
        }
        return rows + "</table>";
    }

    /** the NFC service page of the pay-code menu: the code service's maintenance state from app.config */
    private static void nfcPage(StubServer.Req r) throws Exception {
        JsonObject uc = Data.obj("appConfig").getAsJsonObject("unicode");
        r.html(200, page("NFC", "<p id=\"status\">" + (Data.b(uc, "isMaintenance") ? esc(String.valueOf(s(uc, "msg")))
                : "NFC card service available") + "</p>"));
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

    /** the identity form page (stu-verify ?formId=) */
    private static void root(StubServer.Req r) throws Exception {
        if (r.host.startsWith("stu-verify") && r.param("formId") != null) {
            r.html(200, page("Identity verification", "<p id=\"form\">" + esc(r.param("formId")) + "</p>"));
        } else {
            r.html(404, page("Not found", ""));
        }
    }
}
