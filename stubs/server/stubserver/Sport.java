/*
 * Part of the local stand-in for the app's servers (see StubServer): the sport server (pe*) of
 * the running module: the checkpoints near the runner and the rules for the runner's sex, and the
 * check of uploaded runs (graded and free) against those rules. Answers {code, msg, data}; the
 * runner is named by the Authorization header (account or access token).
 */
package stubserver;

import static stubserver.Data.d;
import static stubserver.Data.l;
import static stubserver.Data.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Serves three JSON routes of a running service: a lookup of nearby checkpoints plus the rules for
 * the runner's sex, and two uploads of runs, one graded and one only measured. Each handler first
 * resolves the runner from the Authorization header, as an account name or as an unexpired
 * non-refresh token, and replies code -1 itself when neither matches. Checkpoints within
 * radiusMetres of the given lng,lat, measured by a haversine distance, come back with issign
 * forced to N. Uploads sum the distance and duration of tracks whose status is normal and derive
 * seconds per km. Graded uploads also test each run against the rule limits and required
 * signpoints, and every result is appended to the runs list in Data.
 */
final class Sport {

    private Sport() {
    }

    static void register() {
        StubServer.route("GET", "/api/running/point-rule", Sport::pointRule);
        StubServer.route("POST", "/api/running/result/upload", r -> upload(r, true));
        StubServer.route("POST", "/api/running/upload", r -> upload(r, false));
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject runner(StubServer.Req r) throws Exception {
        String uid = r.header("Authorization");
        JsonObject u = uid == null ? null : Data.user(uid.replaceFirst("(?i)^Bearer ", ""));
        if (u == null && uid != null) {
            StubServer.Token t = StubServer.TOKENS.get(uid.replaceFirst("(?i)^Bearer ", ""));
            u = t == null || t.refresh || t.expiresAt < System.currentTimeMillis() ? null : Data.user(t.account);
        }
        if (u == null) {
            r.json(reply(-1, "unknown runner", null));
        }
        return u;
    }

    /** metres between two "lng,lat" points */
    static double metres(String a, String b) {
        String[] p = a.split(",");
        String[] q = b.split(",");
        double lng1 = Math.toRadians(Double.parseDouble(p[0].trim()));
        double lat1 = Math.toRadians(Double.parseDouble(p[1].trim()));
        double lng2 = Math.toRadians(Double.parseDouble(q[0].trim()));
        double lat2 = Math.toRadians(Double.parseDouble(q[1].trim()));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject rules(JsonObject u) {
        int sex = "female".equals(s(u, "gender")) ? 2 : 1;
        return Data.find(Data.obj("sport").getAsJsonArray("rules"), x -> x.get("sex").getAsInt() == sex);
    }

    /** ?location=lng,lat: the checkpoints within the sport area's radius, and the runner's rules */
    private static void pointRule(StubServer.Req r) throws Exception {
        JsonObject u = runner(r);
        if (u == null) {
            return;
        }
        String here = r.param("location", "");
        JsonObject sport = Data.obj("sport");
        JsonArray points = new JsonArray();
        try {
            for (JsonElement e : sport.getAsJsonArray("checkpoints")) {
                if (metres(here, s(e.getAsJsonObject(), "location")) <= d(sport, "radiusMetres")) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("issign", "N");
                    points.add(c);
                }
            }
        } catch (RuntimeException ex) {
            r.json(reply(-1, "location must be lng,lat", null));
            return;
        }
        JsonObject o = new JsonObject();
        o.add("points", points);
        o.add("rules", rules(u));
        r.json(reply(200, "ok", o));
    }

    /** SportRecord[]: each run checked against the rules (graded) or only measured (free) */
    private static void upload(StubServer.Req r, boolean graded) throws Exception {
        JsonObject u = runner(r);
        if (u == null) {
            return;
        }
        JsonObject rule = rules(u);
        JsonArray out = new JsonArray();
        for (JsonElement e : r.json().getAsJsonArray()) {
            JsonObject run = e.getAsJsonObject();
            double metres = 0;
            long duration = 0;
            JsonArray tracks = new JsonArray();
            for (JsonElement te : run.has("tracks") ? run.getAsJsonArray("tracks") : new JsonArray()) {
                JsonObject t = te.getAsJsonObject();
                long start = Long.MAX_VALUE;
                long end = 0;
                for (JsonElement pe : t.has("points") ? t.getAsJsonArray("points") : new JsonArray()) {
                    long time = l(pe.getAsJsonObject(), "locatetime");
                    start = Math.min(start, time);
                    end = Math.max(end, time);
                }
                boolean ok = "normal".equals(s(t, "status"));
                if (ok) {
                    metres += d(t, "distance");
                    duration += l(t, "duration");
                }
                JsonObject tc = new JsonObject();
                tc.addProperty("trid", s(t, "trid"));
                tc.addProperty("distance", d(t, "distance"));
                tc.addProperty("stime", start == Long.MAX_VALUE ? 0 : start);
                tc.addProperty("etime", end);
                tc.addProperty("tstate", ok ? "1" : "0");
                tracks.add(tc);
            }
            long spavg = metres > 0 ? Math.round(duration / (metres / 1000)) : 0; // seconds per km
            int fravg = run.has("fravg") ? run.get("fravg").getAsInt() : 0;
            boolean passed = true;
            if (graded && rule != null) {
                passed = metres >= d(rule, "dtlimit") && duration >= l(rule, "lduration")
                        && (spavg >= l(rule, "spmin") && spavg <= l(rule, "spmax"))
                        && (fravg >= l(rule, "frmin") && fravg <= l(rule, "frmax"));
                for (JsonElement pe : run.has("signpoints") ? run.getAsJsonArray("signpoints") : new JsonArray()) {
                    JsonObject p = pe.getAsJsonObject();
                    passed &= !"Y".equals(s(p, "isneed")) || "Y".equals(s(p, "issign"));
                }
            }
            JsonObject rc = new JsonObject();
            rc.addProperty("sid", s(run, "sid"));
            rc.addProperty("ctime", System.currentTimeMillis());
            rc.addProperty("rikm", graded && rule != null ? d(rule, "dtlimit") / 1000 : 0);
            rc.addProperty("ackm", Math.round(metres) / 1000.0);
            rc.addProperty("spavg", spavg);
            rc.addProperty("duration", duration);
            rc.addProperty("fravg", fravg);
            rc.addProperty("fstate", passed ? "1" : "0");
            rc.add("tracks", tracks);
            out.add(rc);
            JsonObject kept = rc.deepCopy();
            kept.addProperty("account", s(u, "account"));
            kept.addProperty("graded", graded);
            Data.list("runs").add(kept);
        }
        r.json(reply(200, "ok", out));
    }
}
